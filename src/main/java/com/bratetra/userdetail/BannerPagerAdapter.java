/*
 * Feeds a ViewPager one ImageView per album; each loads its file URL with centre crop and reports
 * its position to the click listener. The pages are the views themselves. Every
 * notifyDataSetChanged rebuilds them all, because getItemPosition answers POSITION_NONE for any
 * page.
 */
package com.bratetra.userdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;

import java.util.ArrayList;
import java.util.List;

import app.image2.ImageLoaderPresenter;

/**
 * The profile's banner: one page for each picture; a tap tells the listener the page.
 */
public class BannerPagerAdapter extends PagerAdapter {
    public Activity activity;
    public List<Album> albums = new ArrayList<>();
    /**
     * The page count is cached from the list size only in setData, and refresh keeps it, so a list
     * that grows or shrinks needs setData.
     */
    public int count;
    public ImageClickListener listener;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public BannerPagerAdapter(Activity activity, List<Album> albums) {
        this.activity = activity;
        setData(albums);
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Album> albums) {
        // A null list becomes an empty one, giving zero pages.
        this.albums = albums == null ? new ArrayList<Album>() : albums;
        count = this.albums.size();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and re-create each page on a data change, so new images load.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.loadDefault(albums.get(position).getFile_url(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view added in instantiateItem is itself the object, so it can be removed directly.
        container.removeView((View) object);
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }
}

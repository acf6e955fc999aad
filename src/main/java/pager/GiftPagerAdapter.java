/*
 * Serves a fixed array of GridViews as ViewPager pages, one grid per position. The page object is
 * the grid itself, so isViewFromObject compares by identity. refresh casts each grid's adapter to
 * BaseAdapter, which fails for any other adapter type.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The gift panel's pages, one grid of gifts each.
 */
public class GiftPagerAdapter extends PagerAdapter {
    public GridView[] gridViews;

    public GiftPagerAdapter(GridView[] gridViews) {
        this.gridViews = gridViews;
    }

    /**
     * Redraws every page, e.g. after the selected gift changed.
     */
    public void refresh() {
        for (GridView gridView : gridViews) {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return gridViews.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same grid instance is added on every instantiate. destroyItem removes it from the
        // container, which lets it be added again later.
        container.addView(gridViews[position]);
        return gridViews[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

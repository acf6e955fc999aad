/*
 * Shows preview images, one per row, taken either from an array of URLs or from a list of albums,
 * depending on which constructor was used. Tapping any image calls the PreviewCallback, if one was
 * given. Each constructor fills only one of the two sources and leaves the other null.
 */
package app.ui.wallet;

import android.view.View;

import com.app.model.protocol.bean.Album;
import com.luck.picture.lib.photoview.PhotoView;
import com.bravatro.bratetra.R;

import java.util.List;

import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class PhotoPreviewAdapter extends BaseAdapter<BaseViewHolder> {

    public List<Album> albums;
    public String[] urls;
    public PreviewCallback callback;
    public ImageLoaderPresenter imageLoader;

    public PhotoPreviewAdapter(String[] urls, PreviewCallback callback) {
        this.callback = callback;
        this.urls = urls;
        imageLoader = new ImageLoaderPresenter();
    }

    public PhotoPreviewAdapter(List<Album> albums, PreviewCallback callback) {
        this.callback = callback;
        this.albums = albums;
        imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_preview;
    }

    /**
     * A null or empty source counts as zero rows; albums are checked first here, while binding
     * checks URLs first.
     */
    @Override
    public int getItemCount() {
        if (hasAlbums()) {
            return albums.size();
        }
        if (hasUrls()) {
            return urls.length;
        }
        return 0;
    }

    public final boolean hasAlbums() {
        return albums != null && !albums.isEmpty();
    }

    public final boolean hasUrls() {
        return urls != null && urls.length > 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (hasUrls()) {
            // Each row loads one URL directly; with albums, the album's file URL is used instead.
            imageLoader.loadDefault(urls[position], holder.getImageView(R.id.preview_image));
        } else if (hasAlbums()) {
            imageLoader.loadDefault(albums.get(position).getFile_url(), holder.getImageView(R.id.preview_image));
        }
        // The view under preview_image is cast to PhotoView, so the item layout must use that
        // widget with this id.
        PhotoView imageView = holder.getView(R.id.preview_image);
        // All rows share one listener, since the callback takes no position.
        imageView.setOnClickListener(clickListener);
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (callback != null) {
                callback.onPreviewClick();
            }
        }
    };

    public interface PreviewCallback {

        void onPreviewClick();

    }

}

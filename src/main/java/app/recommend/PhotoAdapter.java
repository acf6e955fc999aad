/*
 * Shows up to three photos of an album as list cells, loading each photo's file URL into the
 * iv_photo image view. Clicks on a cell or on its photo both go to the RecommendPresenter, which
 * is asked to open the album gallery at the clicked position for the user given at construction.
 */
package app.recommend;

import android.view.View;

import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.bratetra.recommend.R;

import listener.OnViewClickListener;

import java.util.List;

import app.image2.ImageLoaderPresenter;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class PhotoAdapter extends BaseAdapter<BaseViewHolder> {

    public List<Album> photos;

    public ImageLoaderPresenter imageLoader;
    public RecommendPresenter clickHandler;
    public User user;

    public PhotoAdapter(List<Album> photos, RecommendPresenter clickHandler, User user) {
        this.photos = photos;
        imageLoader = new ImageLoaderPresenter(-1);
        this.clickHandler = clickHandler;
        this.user = user;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // Listeners are attached once per holder, not on each bind. The cell and the photo view
        // each get their own listener instance, and both open the same gallery.
        holder.itemView.setOnClickListener(new PhotoClickListener(holder));
        holder.setClickListener(R.id.iv_photo, new PhotoClickListener(holder));
    }

    public class PhotoClickListener extends OnViewClickListener {

        public BaseViewHolder holder;

        public PhotoClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // The position is read when the click happens, so a holder reused for another row
            // reports its current row rather than the one it was created for.
            clickHandler.showAlbumGallery(holder.getPosition(),user);
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setVisibility(R.id.iv_photo, View.VISIBLE);
        MLog.i("jdoe", photos.get(position).getFile_url());
        // position is always below min(3, photos.size()), so this lookup stays in range.
        imageLoader.loadDefault(photos.get(position).getFile_url(), holder.getImageView(R.id.iv_photo));
        holder.itemView.setTag(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recom_photo;
    }

    @Override
    public int getItemCount() {
        // At most three photos are shown; a shorter album shows only the photos it has.
        return Math.min(3, photos.size());
    }
}

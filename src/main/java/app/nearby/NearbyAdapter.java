/*
 * Fills a fixed three-cell, three-span grid with one user's album photos and loads each URL
 * through an ImageLoaderPresenter. Taps on a cell or on its photo view go to
 * NearbyPresenter.openAlbumViewer with the holder's current adapter position and the user given at
 * construction.
 */
package app.nearby;

import android.view.View;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.bratetra.nearby.R;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

import java.util.List;

/**
 * Grid of album photos. Every tap opens the album viewer for the listed user, at the position of
 * the tapped holder.
 */
public class NearbyAdapter extends BaseAdapter<BaseViewHolder> {

    public List<Album> albums;

    public ImageLoaderPresenter imageLoader;
    public NearbyPresenter presenter;
    public User user;

    public NearbyAdapter(List<Album> albums, NearbyPresenter presenter, User user) {
        this.albums = albums;
        this.imageLoader = new ImageLoaderPresenter(-1);
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);

        // The whole cell and the photo view each get their own listener bound to the same holder,
        // so either tap opens the same album position.
        holder.itemView.setOnClickListener(new PhotoClickListener(holder));
        holder.setClickListener(R.id.iv_photo, new PhotoClickListener(holder));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.setVisibility(R.id.iv_photo, View.VISIBLE);
        // getItemCount returns 3, so positions 0 to 2 are read here and albums needs at least
        // three entries.
        imageLoader.loadDefault(albums.get(position).getFile_url(), viewHolder.getImageView(R.id.iv_photo));
        viewHolder.itemView.setTag(viewHolder);
    }

    @Override
    public int getItemCount() {
        // Three photos, as the recommend list's strip shows.
        return 3;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_near_photo;
    }

    public class PhotoClickListener extends OnViewClickListener {
        public BaseViewHolder holder;

        public PhotoClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // The position is read at tap time. The presenter adds one because it puts the avatar
            // first, so tapping cell 0 opens the first album photo.
            presenter.openAlbumViewer(holder.getAdapterPosition(), user);
        }
    }
}

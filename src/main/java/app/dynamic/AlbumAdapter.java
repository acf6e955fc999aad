/*
 * Binds a presenter's album list into a RecyclerView strip with the item_user_photo layout and
 * loads each picture's file URL through an image loader. The list is read from the presenter on
 * every count and bind rather than copied, so a subclass changes the source just by overriding
 * getAlbums. Clicks are wired once per holder and report the holder's position at tap time.
 */
package app.dynamic;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Album;
import com.bratetra.userdetail.R;

import java.util.List;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import userdetail.UserDetailPresenter;

/**
 * The strip of a profile's album pictures; a tap tells the listener the picture.
 */
public class AlbumAdapter extends BaseAdapter<BaseViewHolder> {
    public UserDetailPresenter presenter;
    public OnItemClickListener listener;
    /**
     * loadDefault clamps -1 to 0, so no placeholder is drawn while a picture loads.
     */
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public AlbumAdapter(Context context, UserDetailPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<Album> getAlbums() {
        return presenter.getAlbums();
    }

    @Override
    public int getDataCount() {
        return getAlbums() == null ? 0 : getAlbums().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_photo;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not when the holder was created,
                    // because one holder is reused for many rows.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        imageLoader.loadDefault(getAlbums().get(position).getFile_url(), holder.getImageView(R.id.iv_photo));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Binds a list of album pictures into a grid, one item_dynamic_image cell each, and loads each
 * picture's file URL into the cell's image. A tap on the image reports the holder's position to
 * the listener set by setOnItemClickListener, if one is set. The constructor keeps the given list
 * itself, so the item count follows that list.
 */
package preview;

import android.view.View;

import com.app.model.protocol.bean.Album;
import com.bratetra.dynamiclist.R;

import java.util.List;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

/**
 * A dynamic's pictures as a grid; a tap tells the listener the picture's position.
 */
public class PreviewAdapter extends BaseAdapter<BaseViewHolder> {

    public List<Album> photos;
    public OnItemClickListener listener;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public PreviewAdapter(List<Album> photos) {
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_image;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.setClickListener(R.id.iv_image, new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    // The position is read when tapped, not captured when the holder was made, so
                    // a reused holder reports the row it currently shows.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        imageLoader.loadDefault(photos.get(position).getFile_url(), holder.getImageView(R.id.iv_image));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

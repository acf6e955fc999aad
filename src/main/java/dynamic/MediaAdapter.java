/*
 * Grid adapter over the presenter's media list, with one add slot after the media while fewer than
 * the maximum are picked. A tap sends its position to the presenter's view, which tells a medium
 * from the add slot.
 */
package dynamic;

import android.view.View;

import com.bratetra.dynamiclist.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

/**
 * The picked media, then a slot to add more while there is room.
 */
public class MediaAdapter extends BaseAdapter<BaseViewHolder> {

    public CreateDynamicPresenter presenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public MediaAdapter(CreateDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        int count = presenter.getMediaList().size();
        // There is one cell more than the media, for the add slot, until the limit is reached: 8
        // media give 9 cells, and 9 media give 9 cells with no add slot.
        return count < presenter.getMaxCount() ? count + 1 : count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_create_dynamic_media;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The position is read at tap time, not bind time, so it matches the row even
                // after the list has changed.
                presenter.getView().onMediaClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null medium marks the add slot, which shows the add label and hides the picture.
        boolean add = presenter.getMedia(position) == null;
        holder.setVisibility(R.id.tv_add, add ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.iv_media, add ? View.GONE : View.VISIBLE);
        if (!add) {
            imageLoader.loadDefault(presenter.getMedia(position).getPath(), holder.getImageView(R.id.iv_media));
        }
    }
}

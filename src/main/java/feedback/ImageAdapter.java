/*
 * Grid of the feedback pictures picked, with a trailing add cell while fewer than the presenter's
 * maximum are picked. Each tap passes its position to the view, which decides whether it was the
 * add cell.
 */
package feedback;

import android.view.View;

import com.bratetra.feedback.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

/**
 * The pictures chosen, then a cell that adds more while there is room.
 */
public class ImageAdapter extends BaseAdapter<BaseViewHolder> {
    public FeedBackPresenter presenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public ImageAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        int size = presenter.getSelectedImages().size();
        // 9 pictures fill the grid with no add cell, while 4 give 5 cells.
        return size < presenter.getMaxImageCount() ? size + 1 : size;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback_image;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The add cell is the one just past the last picture; it shows the add label, and no image
        // is loaded into it.
        boolean add = position == presenter.getSelectedImages().size();
        holder.setVisible(R.id.tv_add, add);
        if (!add) {
            imageLoader.loadFile(presenter.getSelectedImages().get(position).getPath(), holder.getImageView(R.id.iv_image));
        }
        holder.setOnClickListener(clickListener, position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The position comes from the tag set at bind time; a value equal to the picture count
            // means the add cell.
            presenter.view.onImageClick((int) v.getTag(v.getId()));
        }
    };
}

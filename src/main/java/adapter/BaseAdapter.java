package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.service.ServiceLocator;

/**
 * The app's RecyclerView adapter base. The rows are the header rows followed by the data rows.
 * With one layout, getLayoutId() names it; otherwise a row's view type is its position, or what a
 * subclass's getItemViewType gives, and getItemLayout(viewType) names the layout to inflate.
 * onViewHolderCreated runs once for each new holder, which is where listeners that read the
 * holder's position at click time are attached.
 */
public abstract class BaseAdapter<H extends BaseViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * The RecyclerView's context, set when the adapter is attached and when it makes a holder.
     */
    public Context context;

    public int getHeaderCount() {
        return 0;
    }

    public int getDataCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount();
    }

    /**
     * The one layout of every row, or 0 when the rows differ.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * The layout for a view type. By default the view type is the layout id.
     */
    public int getItemLayout(int viewType) {
        return viewType;
    }

    /**
     * Columns for a GridLayoutManager the adapter is attached to; 0 leaves its span count.
     */
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutId() != 0 ? getLayoutId() : position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (getSpanCount() > 0 && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(getSpanCount());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        int layout = getLayoutId() != 0 ? getLayoutId() : getItemLayout(viewType);
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        H holder = (H) new BaseViewHolder(view);
        onViewHolderCreated(holder);
        return holder;
    }

    /**
     * Called once for each new holder, before it is first bound.
     */
    public void onViewHolderCreated(H holder) {
    }

    /**
     * Loads url into the holder's ImageView id; placeholder 0 or below means none.
     */
    public void loadImage(H holder, int id, String url, int placeholder) {
        ServiceLocator.imageLoader().loadImage(url, holder.getImageView(id), Math.max(placeholder, 0));
    }
}

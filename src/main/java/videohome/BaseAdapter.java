/*
 * Generic RecyclerView adapter base: subclasses build holders in createViewHolder and fill rows in
 * bindItem, while this class counts the items, records the parent's Context when a holder is
 * created, and attaches the click and long-click listeners to each new item view. Listeners are
 * attached only at creation time, so they must be set before the list first lays out.
 */
package videohome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Null until onCreateViewHolder runs, so inflateView only works from holder creation onward.
     */
    public Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    public List<T> items;

    /**
     * Read only in setupItemView, so assigning a listener later leaves holders that already exist
     * without it.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public BaseAdapter(List<T> data) {
        this.items = data;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseAdapter adapter, View view, int position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public View inflateView(int layoutRes) {
        // With a null root the layout's own params are dropped, which is why setupItemView assigns
        // new ones.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    public abstract void bindItem(K holder, T t, int position);

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Context is assigned first so that createViewHolder can call inflateView.
        final K holder = createViewHolder();
        setupItemView(holder);
        return holder;
    }

    public abstract K createViewHolder();

    public final void setupItemView(final K holder) {
        if (holder == null) {
            return;
        }
        View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        // Rows span the parent's width and take the height of their content.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //点击事件设置
        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves made after binding,
                    // and it can be RecyclerView.NO_POSITION while a layout is pending.
                    getOnItemClickListener().onItemClick(BaseAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
        //长按事件设置
        if (getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as consumed.
                    return getOnItemLongClickListener().onItemLongClick(BaseAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
    }
}

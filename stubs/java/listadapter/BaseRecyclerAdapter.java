package listadapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Muti-Barrage's barrage adapter (com.jieWang:Muti-Barrage, repackaged; not served by
 * a registry): the items to show and a view for each.
 */
public abstract class BaseRecyclerAdapter<T> {
    public final List<T> items = new ArrayList<>();
    public OnItemClickListener<T> listener;
    public Runnable observer;

    public void setData(List<T> data) {
        items.addAll(data);
        if (observer != null) {
            observer.run();
        }
    }

    public abstract View createView(T data);

    public static class ViewHolder<T> {
        public final View itemView;
        public final T data;

        public ViewHolder(View itemView, T data) {
            this.itemView = itemView;
            this.data = data;
        }
    }
}

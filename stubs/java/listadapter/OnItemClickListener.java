package listadapter;

/**
 * Stand-in for Muti-Barrage's item click listener (com.jieWang:Muti-Barrage, repackaged; not served
 * by a registry).
 */
public interface OnItemClickListener<T> {
    void onItemClick(BaseRecyclerAdapter.ViewHolder<T> holder, T data);
}

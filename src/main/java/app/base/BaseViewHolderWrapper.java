package app.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain RecyclerView holder over an item view.
 */
public class BaseViewHolderWrapper extends RecyclerView.ViewHolder {

    public BaseViewHolderWrapper(View itemView) {
        super(itemView);
    }
}

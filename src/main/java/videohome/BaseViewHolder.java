/*
 * Plain RecyclerView holder, the holder type BaseAdapter's bound requires.
 */
package videohome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}

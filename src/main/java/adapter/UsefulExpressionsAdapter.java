/*
 * Binds each phrase into an item_useful_expressions_item row through BaseAdapter's single-layout
 * path. It puts the one stored listener on each row's tv_item.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.braletia.chatinput.R;

import java.util.List;

/**
 * The chat input's strip of useful phrases; a tapped phrase (its tv_item) goes to the listener.
 */
public class UsefulExpressionsAdapter extends BaseAdapter<BaseViewHolder> {
    public List<String> expressions;
    public View.OnClickListener itemClickListener;

    public UsefulExpressionsAdapter(List<String> expressions, Context context) {
        this.expressions = expressions;
        // Sets a context before the adapter is attached; BaseAdapter replaces it on attach and
        // again each time it creates a holder.
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getDataCount() {
        return expressions.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_useful_expressions_item;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_item, expressions.get(position));
        // The listener receives only the tapped tv_item and gets no position tag. The field is
        // read at bind time, so a listener set later reaches only rows bound after that.
        holder.setClickListener(R.id.tv_item, itemClickListener);
    }
}

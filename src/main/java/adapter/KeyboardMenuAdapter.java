/*
 * Shows each entry as a centred TextView built in code, with the entry's icon drawn above its
 * title, and finds an entry's position by its type string.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import model.ChatItem;

/**
 * The chat input's "more" panel: one cell for each entry, its icon above its title.
 */
public class KeyboardMenuAdapter extends android.widget.BaseAdapter {
    public final Context context;
    public final List<ChatItem> items;

    public KeyboardMenuAdapter(Context context, List<ChatItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The position of the entry of this type, or -1.
     */
    public int getPositionByType(String type) {
        // Linear scan where the first entry whose type matches wins. An entry whose getType()
        // returns null throws here.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType().equals(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChatItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and every property set below is reset on it. Any other
        // view is ignored, and a new TextView is made with no layout inflated.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(items.get(position).getTitle());
        // getIcon() is used as a drawable resource id in the top slot; 0 leaves the cell without
        // an icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).getIcon(), 0, 0);
        return view;
    }
}

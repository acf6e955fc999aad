package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The chat input's "more" panel: one cell for each menu type.
 */
public class KeyboardMenuAdapter extends android.widget.BaseAdapter {
    public List<String> types;

    public KeyboardMenuAdapter(List<String> types) {
        this.types = types;
    }

    /**
     * The position of the menu of this type, or -1.
     */
    public int getPositionByType(String type) {
        return types.indexOf(type);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public String getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(types.get(position));
        return view;
    }
}

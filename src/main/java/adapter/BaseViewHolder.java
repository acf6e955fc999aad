package adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of BaseAdapter rows: finds the row's views by id, once each, and sets them. Setters
 * skip an id the row does not have.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The row's view with this id, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the view, or makes it invisible while keeping its space.
     */
    public void setVisible(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelected(int id, boolean selected) {
        View view = getView(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * Checks a Checkable view; any other view is selected instead.
     */
    public void setChecked(int id, boolean checked) {
        View view = getView(id);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else if (view != null) {
            view.setSelected(checked);
        }
    }

    public void setBackgroundResource(int id, int resId) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Sets the row's click listener; the listener reads position back as view.getTag(view.getId()).
     */
    public void setOnClickListener(View.OnClickListener listener, int position) {
        itemView.setTag(itemView.getId(), position);
        itemView.setOnClickListener(listener);
    }

    /**
     * As setOnClickListener(listener, position), for the row's view id.
     */
    public void setOnClickListener(int id, View.OnClickListener listener, int position) {
        View view = getView(id);
        if (view != null) {
            view.setTag(id, position);
            view.setOnClickListener(listener);
        }
    }
}

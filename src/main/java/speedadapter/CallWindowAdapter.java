/*
 * Turns each CallWindow into a plain TextView that shows its content, built with the context kept
 * here. Item taps go to the listener passed in, which is stored in the base adapter's listener
 * field.
 */
package speedadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.CallWindow;

import listadapter.BaseRecyclerAdapter;
import listadapter.OnItemClickListener;

/**
 * The speed-dating barrage's items: each user's line.
 */
public class CallWindowAdapter extends BaseRecyclerAdapter<CallWindow> {
    public final Context context;

    public CallWindowAdapter(OnItemClickListener<CallWindow> listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public View createView(CallWindow data) {
        // A new view is made for every item.
        TextView view = new TextView(context);
        view.setText(data.getContent());
        return view;
    }
}

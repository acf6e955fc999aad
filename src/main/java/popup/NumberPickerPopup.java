/*
 * A focusable, wrap-content popup that lists counts through NumberSelectAdapter, plus a separate
 * custom entry. Count picks go through the adapter's callback, and the custom tap goes to
 * customClickListener. Both can be set after construction, because the adapter exists from the
 * constructor on and the listener is read at click time. show measures the content and places the
 * popup directly above its anchor.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.SelectNumber;
import com.bravatro.assemble.R;

import java.util.List;

import adapter.NumberSelectAdapter;

/**
 * The gift panel's count popup: the counts on offer, and a custom entry for typing one.
 */
public class NumberPickerPopup extends PopupWindow {
    public NumberSelectAdapter adapter;
    public OnCustomClickListener customClickListener;

    public NumberPickerPopup(Context context, List<SelectNumber> numbers) {
        // The last argument makes the popup focusable, so it takes touches and key events while it
        // is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_number_picker, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with setOutsideTouchable, a background drawable, even an empty ColorDrawable,
        // lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        RecyclerView recyclerView = getContentView().findViewById(R.id.rv_numbers);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NumberSelectAdapter(numbers);
        recyclerView.setAdapter(adapter);
        getContentView().findViewById(R.id.tv_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set does nothing.
                if (customClickListener != null) {
                    customClickListener.onCustomClick();
                }
            }
        });
    }

    /**
     * Shows the popup above anchor.
     */
    public void show(View anchor) {
        // The content has not been laid out before the first show, so it is measured here to get
        // its height for the offset.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: with an anchor 120 px high and content 400 px high, the y offset is -520. The
        // popup's top then lands 400 px above the anchor's top, so its bottom meets the anchor's
        // top.
        showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
    }

    public void setNumberSelectCallback(NumberSelectAdapter.Callback callback) {
        adapter.setCallback(callback);
    }

    public void setOnCustomClickListener(OnCustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    public interface OnCustomClickListener {
        void onCustomClick();
    }
}

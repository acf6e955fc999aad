// Stand-in for AndroidPicker's single-column picker (cn.qqtheme.framework:WheelPicker, not
// served): a bottom dialog with cancel and submit over the platform's NumberPicker wheel. The
// wheel's own look (line spacing, divider, pressed colour) stays the platform's.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class SinglePicker<T> {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    public final Activity activity;
    public final List<T> items;
    public final Dialog dialog;
    public final TextView cancelButton;
    public final TextView submitButton;
    public final View topLine;
    public final NumberPicker wheel;
    public OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        cancelButton = button(activity, android.R.string.cancel);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        submitButton = button(activity, android.R.string.ok);
        submitButton.setOnClickListener(v -> submit());
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        topLine = new View(activity);
        topLine.setVisibility(View.GONE);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheel = new NumberPicker(activity);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        wheel.setDisplayedValues(names.length == 0 ? null : names);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    static TextView button(Activity activity, int text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 32, 0, 32);
        return button;
    }

    public void setSelectedIndex(int index) {
        wheel.setValue(index);
    }

    /**
     * This setter and the next four ignore their argument in this stub, whereas AndroidPicker's
     * SinglePicker applies the line spacing, divider and text colours to its wheel.
     */
    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
    }

    public void setPressedTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSubmitTextColor(int color) {
        submitButton.setTextColor(color);
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The item on the wheel is picked.
     */
    public void submit() {
        dialog.dismiss();
        if (listener != null && !items.isEmpty()) {
            listener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
        }
    }
}

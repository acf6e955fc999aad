/*
 * Builds an action sheet that sits at the bottom of the screen, with one text row per item in the
 * order given. Each row is inflated from item_action_sheet, gets the item's title and, if set, its
 * color, and is added to ll_items. Tapping a row closes the sheet first, then tells the listener
 * the row's position and item.
 */
package commondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.userdetail.R;

import java.util.List;

import actionsheet.ActionSheetItem;

/**
 * An action sheet: one row for each item at the bottom of the screen; a row tells the listener
 * and closes the sheet.
 */
public class ActionSheetDialog extends Dialog {
    /**
     * Read when a row is tapped, not when rows are built, so it can be set after construction; if
     * it is null, a tap only closes the sheet.
     */
    public ItemClickListener listener;

    public ActionSheetDialog(Context context, List<ActionSheetItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout list = findViewById(R.id.ll_items);
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals so each row's click handler keeps its own index and item; for
            // example, the third row always reports 2.
            final int position = i;
            final ActionSheetItem item = items.get(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_action_sheet, list, false);
            row.setText(item.getTitle());
            // A color of 0 keeps the layout's text color; any other value is used as a color
            // resource id.
            if (item.color != 0) {
                row.setTextColor(context.getResources().getColor(item.color));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, so the sheet is already closing even
                    // if the listener opens another dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
            list.addView(row);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, ActionSheetItem item);
    }
}

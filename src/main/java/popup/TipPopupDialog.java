/*
 * Builds the entire dialog in its constructor from a TipPopup: a title-less window with a
 * transparent background, the title and text, the close mark, and one inflated button per entry in
 * the buttons list. The callback is read only at click time, so setCallback may come after
 * construction; with no callback, a click only dismisses. Each button hands the callback its own
 * client_url, and the close mark hands it the popup field.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

import callback.PopupCallback;
import dialog.TextDialog;

/**
 * Shows a TipPopup: its title, text and buttons, and a close mark when show_close is set. A
 * button tells the callback its client_url, the close mark tells it the popup; both dismiss.
 */
public class TipPopupDialog extends Dialog {
    public TipPopup tipPopup;
    public PopupCallback callback;
    public ImageView iconView;

    public TipPopupDialog(Context context, TipPopup tipPopup) {
        super(context);
        this.tipPopup = tipPopup;
        // This must come before setContentView, since a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_popup);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iconView = findViewById(R.id.iv_icon);
        TextDialog.showText(findViewById(R.id.tv_title), tipPopup.getTitle());
        TextDialog.showText(findViewById(R.id.tv_content), tipPopup.getContent());
        View closeView = findViewById(R.id.iv_close);
        // GONE, unlike INVISIBLE, also frees the space the close mark would take.
        closeView.setVisibility(tipPopup.isShow_close() ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The field is read at click time, so the callback gets whatever tipPopup
                    // holds when the user taps.
                    callback.onCancel(TipPopupDialog.this.tipPopup);
                }
                dismiss();
            }
        });
        // A null button list adds no buttons, and an empty list adds none either.
        if (tipPopup.getButtons() != null) {
            LinearLayout buttonsView = findViewById(R.id.ll_buttons);
            for (Button button : tipPopup.getButtons()) {
                buttonsView.addView(buttonView(buttonsView, button));
            }
        }
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    public final View buttonView(LinearLayout parent, final Button button) {
        // Inflating with the parent gives the view LinearLayout params, but it is not attached;
        // the caller adds it.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tip_popup_button, parent, false);
        view.setText(button.getContent());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(button.getClient_url());
                }
                dismiss();
            }
        });
        return view;
    }
}

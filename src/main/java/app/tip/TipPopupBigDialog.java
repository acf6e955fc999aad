/*
 * Extends the tip popup so that a popup with an icon URL shows the icon through the app's image
 * loader.
 */
package app.tip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.TipPopup;

import app.service.ServiceLocator;
import popup.TipPopupDialog;

/**
 * A TipPopupDialog that also shows the popup's icon, large, above the title.
 */
public class TipPopupBigDialog extends TipPopupDialog {

    public TipPopupBigDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup);
        // An empty or null icon leaves the icon view as the parent dialog set it.
        if (!TextUtils.isEmpty(tipPopup.getIcon())) {
            iconView.setVisibility(View.VISIBLE);
            ServiceLocator.imageLoader().loadImage(tipPopup.getIcon(), iconView, 0);
        }
    }
}

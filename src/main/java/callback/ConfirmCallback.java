package callback;

import android.app.Dialog;

/**
 * Told when the confirm button of a dialog is clicked.
 */
public interface ConfirmCallback {

    void confirm(Dialog dialog);
}

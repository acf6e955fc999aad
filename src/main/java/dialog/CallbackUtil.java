package dialog;

/**
 * The default reactions of a ConfirmDialog2 listener, which a listener hands on to when it has
 * nothing of its own to do: none.
 */
public class CallbackUtil {

    public static void notifyDismiss(ConfirmDialog2.ConfirmDialogListener listener, String type) {
    }

    public static void onCancel(ConfirmDialog2.ConfirmDialogListener listener, String type) {
    }
}

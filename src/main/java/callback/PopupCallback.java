package callback;

/**
 * Told what a popup's buttons do: onConfirm gets the url of the button clicked, onCancel the
 * popup's data when it is closed.
 */
public interface PopupCallback {

    void onCancel(Object object);

    boolean onConfirm(Object object);
}

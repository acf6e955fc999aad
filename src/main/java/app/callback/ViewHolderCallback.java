package app.callback;

/**
 * Marks the card holders.
 */
public interface ViewHolderCallback {
}

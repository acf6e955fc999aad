package app.callback;

/**
 * Marks the item holders.
 */
public interface ViewHolderMarker {
}

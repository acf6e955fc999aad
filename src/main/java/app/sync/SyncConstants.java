package app.sync;

public final class SyncConstants {
    /**
     * RC4 key of the stored text fields.
     */
    public static final String cipherKey = "app.sync.DataStore";
}

package callback;

/**
 * Extra data handed on with a DownloadCallback.
 */
public class AudioCallback {
}

package download;

import callback.AudioCallback;

/**
 * Told the local path of a finished download, or of an upload's URL; empty when it failed.
 */
public interface DownloadCallback {
    void onComplete(String path, AudioCallback data);
}

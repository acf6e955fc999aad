package app.service;

import com.app.model.net.HTTPCaller;

/**
 * File uploads to the app's storage.
 */
public class OssService {
    public static final OssService instance = new OssService();

    /**
     * Uploads the file as the given type and gives its URL, or null when the upload failed.
     */
    public String uploadFile(String fileName, String type) {
        return HTTPCaller.Instance().uploadSync(fileName, type);
    }
}

/*
 * Uploads an image reply through ReplyUploadPresenter.uploadReply and tells the view once that
 * upload's completion runnable runs.
 */
package qi;

import android.text.TextUtils;

import com.app.util.ImageUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import ge.ReplyUploadPresenter;
import ui.BaseView;

/**
 * An image reply: the picked picture's upload.
 */
public class ImageChatPresenter extends ReplyUploadPresenter {

    private final ImageChatView view;

    public ImageChatPresenter(ImageChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Uploads the first picked picture, compressed when it was, with its size, as this reply's
     * image.
     */
    public void uploadImage(List<LocalMedia> list) {
        // A null or empty pick does nothing, and the view hears nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        LocalMedia media = list.get(0);
        // Uses the compressed file only when compression ran and left a path; otherwise it uses
        // the original path.
        String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        // The size is width X height, e.g. 1080X1920; if either dimension is 0, ImageUtil computes
        // the size from the file at path instead.
        String size = media.getWidth() == 0 || media.getHeight() == 0 ? ImageUtil.getBitmapSize(path)
                : media.getWidth() + "X" + media.getHeight();
        uploadReply(path, "image", 0, size, new Runnable() {
            @Override
            public void run() {
                view.onUploadSuccess();
            }
        });
    }
}

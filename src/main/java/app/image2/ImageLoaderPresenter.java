package app.image2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import app.service.ImageLoader;
import app.service.ServiceLocator;

/**
 * Loads images into views through the app's ImageLoader, with this presenter's default image
 * (a drawable id; 0 or below for none) shown until and unless the image is there.
 */
public class ImageLoaderPresenter {

    public final int defaultRes;

    public ImageLoaderPresenter() {
        this(0);
    }

    public ImageLoaderPresenter(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public ImageLoader loader() {
        return ServiceLocator.imageLoader();
    }

    public void loadDefault(String url, ImageView imageView) {
        loadPlaceholder(url, imageView, defaultRes);
    }

    public void loadPlaceholder(String url, ImageView imageView, int placeholder) {
        loader().loadImage(url, imageView, Math.max(placeholder, 0));
    }

    public void loadFile(String path, ImageView imageView) {
        loader().loadImage(path, imageView, Math.max(defaultRes, 0), true, false, false, new RequestDataCallback<Boolean>());
    }

    public void loadBitmap(String url, RequestDataCallback<Bitmap> callback) {
        loader().loadBitmap(url, false, callback);
    }
}

package app.image2;

import android.widget.ImageView;

import app.service.ImageLoader;
import app.service.ServiceLocator;

/**
 * Loads images into views through the app's image loader of a level (0 or less: the shared one).
 */
public class ImageLoaderPresenter extends BasePresenter {

    public final ImageLoader imageLoader;

    public ImageLoaderPresenter(int level) {
        imageLoader = ServiceLocator.imageLoader(level);
    }

    /**
     * A local file.
     */
    public void loadFile(String path, ImageView imageView) {
        imageLoader.loadImage(path, imageView, -1);
    }

    /**
     * A URL, with placeholder while it loads.
     */
    public void showImage(String url, ImageView imageView, int placeholder) {
        imageLoader.loadImage(url, imageView, placeholder);
    }
}

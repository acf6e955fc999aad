package app.service;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import util.Converter;

/**
 * Several loadImage overloads share the name; they differ only by arity and by whether a callback
 * is given.
 */
public interface ImageLoader {

    /**
     * The boolean second argument is named url; the first string is passed as is.
     */
    void loadBitmap(String message, boolean url, RequestDataCallback<Bitmap> cb);

    void loadImage(String finishFormId, ImageView imageView, int resId, RequestDataCallback<Boolean> cb);

    void loadUrl(String url, ImageView imageView);

    void loadImage(String url, ImageView imageView, int resId);

    /**
     * Two int resource ids; the first is loaded and the second follows the view.
     */
    void loadResource(int resId, ImageView imageView, int resId2);

    /**
     * The only overload with the three boolean flags. It reports success through a Boolean
     * callback.
     */
    void loadImage(String url, ImageView imageView, int resId, boolean isLocalFile, boolean isAppend, boolean hideToolbar, RequestDataCallback<Boolean> cb);

    void transformResource(int resId, Converter<ImageView, Bitmap> cb);

    void loadAvatar(String id, ImageView imageView);

}

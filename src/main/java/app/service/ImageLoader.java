/*
 * Declares image loading into ImageViews and Bitmaps, reached through ServiceLocator.imageLoader()
 * or its overload that takes an image level. Results come back through a RequestDataCallback
 * carrying a Bitmap or a Boolean. transformResource instead uses a Converter from ImageView to
 * Bitmap.
 */
package app.service;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import util.Converter;

public interface ImageLoader {

    /**
     * The flag says the url is the path of a local file.
     */
    void loadBitmap(String url, boolean isLocalFile, RequestDataCallback<Bitmap> cb);

    void loadImage(String url, ImageView imageView, int resId, RequestDataCallback<Boolean> cb);

    void loadUrl(String url, ImageView imageView);

    void loadImage(String url, ImageView imageView, int resId);

    void loadResource(int resId, ImageView imageView, int placeholder);

    /**
     * The fullest loadImage overload. The shorter overloads take a subset of its url, view, resId
     * and callback parameters.
     */
    void loadImage(String url, ImageView imageView, int resId, boolean isLocalFile, boolean isAppend, boolean hideToolbar, RequestDataCallback<Boolean> cb);

    void transformResource(int resId, Converter<ImageView, Bitmap> cb);

    void loadAvatar(String url, ImageView imageView);

}

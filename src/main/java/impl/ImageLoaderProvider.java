/*
 * Shares one GlideImageLoader built with level 0; get(level) returns it for zero or below and
 * builds a new loader on every call above zero.
 */
package impl;

import app.service.ImageLoader;

public class ImageLoaderProvider {
    public static final ImageLoader instance = new GlideImageLoader(0);

    public static ImageLoader get() {
        return instance;
    }

    public static ImageLoader get(int level) {
        return level <= 0 ? instance : new GlideImageLoader(level);
    }
}

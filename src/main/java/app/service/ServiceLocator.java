/*
 * Static entry points for the navigator and the image loader. Each returns whatever its provider's
 * get() hands back. The image loader also has an overload that passes a level through to the
 * provider.
 */
package app.service;

import impl.ActivityNavigatorProvider;
import impl.ImageLoaderProvider;

public class ServiceLocator {

    public static ActivityNavigator activityNavigator() {
        return ActivityNavigatorProvider.get();
    }

    public static ImageLoader imageLoader() {
        return ImageLoaderProvider.get();
    }

    public static ImageLoader imageLoader(int imageLevel) {
        return ImageLoaderProvider.get(imageLevel);
    }

}

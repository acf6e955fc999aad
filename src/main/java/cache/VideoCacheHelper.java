package cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The one video cache of the app.
 */
public class VideoCacheHelper {

    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    /**
     * Drops the cached copy of url, if there is one.
     */
    public static void removeCache(Context context, String url) {
        if (url != null) {
            getProxy(context).getCacheFile(url).delete();
        }
    }
}

// Stand-in for the QQ open SDK's Tencent entry (called je.fy_2 in the app). Sharing hands
// the share to the QQ app, which is not installed on this host: it answers so, with a UiError.
package je;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class fy_2 {
    /**
     * The UiError code for "QQ is not installed".
     */
    public static final int ERROR_NOT_INSTALLED = -6;

    public final String appId;
    public final Context context;
    public final String authority;

    public fy_2(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context;
        this.authority = authority;
    }

    /**
     * createInstance(appId, context, fileProviderAuthority).
     */
    public static fy_2 fy(String appId, Context context, String authority) {
        return new fy_2(appId, context, authority);
    }

    /**
     * isQQInstalled(context).
     */
    public boolean yv(Context context) {
        return false;
    }

    /**
     * shareToQQ(activity, params, listener).
     */
    public void kq(Activity activity, Bundle params, mj_2 listener) {
        listener.md(new ej_2(ERROR_NOT_INSTALLED, "QQ未安装", null));
    }
}

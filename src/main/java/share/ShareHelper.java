/*
 * Provides one shared QQ sharing helper. init copies the QQ app id from the runtime app
 * configuration into APP_ID and creates the tencent object once, from the application context and
 * the package name plus ".fileprovider". shareToQQ packs the share data into a Bundle and passes
 * it, along with the current activity and shareListener, to that object. shareListener only logs
 * the outcome.
 */
package share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.util.MLog;

import je.ej_2;
import je.fy_2;
import je.mj_2;

public class ShareHelper {
    public Context context;
    public static String APP_ID = "YOUR_QQ_APP_ID";
    public static ShareHelper instance;
    public fy_2 tencent;

    public ShareHelper(Context context) {
        init(context);
    }



    /**
     * 单例模式获取对象
     */
    public static ShareHelper getInstance(Context context) {
        // Only the context from the first call is used; later calls return the same instance with
        // its original context.
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ(ShareB shareB) {
        Bundle params = new Bundle();
        // A non-image share sends a title, link, summary and remote image URL; an image share
        // sends only getIcon, as a local image path. Both kinds add the app name.
        if (!shareB.isShareImg()) {
            params.putString("title", shareB.getTitle());
            params.putString("targetUrl", shareB.getUrl());
            params.putString("summary", shareB.getContent());
            params.putString("imageUrl", shareB.getIcon());
            params.putInt("req_type", 1);
        } else {
            params.putString("imageLocalUrl", shareB.getIcon());
            params.putInt("req_type", 5);
        }
        params.putString("appName", shareB.getApp_name());
        CoreActivity activity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
        // With no tencent object or no current activity, the share is dropped without any callback
        // or log.
        if (tencent != null && activity != null) {
            tencent.kq(activity, params, shareListener);
        }
    }

    /**
     * QQ分享结果回调
     */
    public mj_2 shareListener = new mj_2() {
        @Override
        public void mj(Object response) {
            MLog.i("QQ分享成功");
        }

        @Override
        public void md(ej_2 uiError) {
            MLog.i("QQ分享出错了");
        }

        @Override
        public void onCancel() {
            MLog.i("QQ分享取消");
        }
    };

    public boolean isSupported() {
        return tencent.yv(context);
    }

    /**
     * 初始化
     */
    public final void init(final Context context) {
        APP_ID = RuntimeData.getInstance().getAppConfig().qqConfig.appid;
        this.context = context;
        // An empty id is only logged; the tencent object is still created with it.
        if (TextUtils.isEmpty(APP_ID)) {
            MLog.e("snn", "APP_ID 或 SECRET 为 空");
        } else {
            MLog.e("snn", "APP_ID: " + APP_ID);
        }
        if (tencent == null) {
            tencent = fy_2.fy(APP_ID, context.getApplicationContext(), context.getPackageName() + ".fileprovider");
            MLog.d("snn", context.getPackageName() + ".fileprovider");
        }
    }
}

/*
 * Registers the app with vivo push. It reads the app id and api key from metadata and reports both
 * keys when either one is empty. It then initializes PushClient and turns push on with this object
 * as the state listener. A registration id that is already available goes to the callback as
 * "vivo_" plus the id.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.cody.pusher.vivo.VivoPushMessageReceiverImpl;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import callback.PushTokenCallback;
import pushbase.UnregisterInfo;
import pushbase.BasePushManager;

public class VivoPushManager extends BasePushManager implements IPushActionListener {


	/**
	 * Called back for the turnOnPush request made in register; it only logs the state.
	 */
	@Override
	public void onStateChanged(int state) {
		log("vivo \u63a8\u9001\u670d\u52a1\u5f00\u542f\u72b6\u6001 " + state);
	}

	@Override
	public void register(Context mContext, final PushTokenCallback callback) {
		String appid = readMeta(mContext, "com.vivo.push.app_id");
		String appkey = readMeta(mContext, "com.vivo.push.api_key");
		// 任一配置缺失时，两项都提示
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
			reportMissing("com.vivo.push.app_id");
			reportMissing("com.vivo.push.api_key");
			return;
		}
		log("vivo appid= " + appid + "; appkey " + appkey);
		// The callback is stored before push is turned on.
		VivoPushMessageReceiverImpl.setTokenCallback(callback);
		PushClient.getInstance(mContext).initialize();
		PushClient.getInstance(mContext).isSupport();
		PushClient.getInstance(mContext).turnOnPush(this);
		String regid = PushClient.getInstance(mContext).getRegId();
		// An empty id or a null callback sends nothing from this method.
		if (!TextUtils.isEmpty(regid) && callback != null) {
			log("vivo tokenvivo_" + regid);
			callback.onToken("vivo_" + regid);
		}
	}

	@Override
	public void unregister(Context mContext, UnregisterInfo bean) {
	}

}

package app.image2;

import android.text.TextUtils;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.executor.ExecutorManager;
import app.service.AppServiceLocator;
import download.DownloadCallback;
import impl.InteractionBase;
import ui.BaseView;

/**
 * Presenter base with the router, the logged-in user and the check of server answers.
 */
public class BasePresenter2 extends BasePresenter {

    /**
     * When the data shown expires, in seconds since the epoch; 0 for never.
     */
    public long expiredAt;

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    /**
     * Whether the data shown has expired and is to be loaded again.
     */
    public boolean isVipExpired() {
        return expiredAt > 0 && System.currentTimeMillis() / 1000 >= expiredAt;
    }

    /**
     * The app's router (the Navigator).
     */
    public InteractionBase getDataStore() {
        return AppServiceLocator.interactionBase();
    }

    /**
     * Whether the app runs in its review ("auth") version, as the client config said.
     */
    public boolean isAuthVersion() {
        AuthVersion authVersion = getDataStore().getValue("auth_version", false);
        return authVersion != null && authVersion.isIs_auth_version();
    }

    /**
     * Tells that the user's dynamics may have changed; no list keeps them yet.
     */
    public void notifyDynamicChange() {
    }

    public User getCurrentUser() {
        return RuntimeData.getInstance().getUser();
    }

    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    /**
     * False when there is no answer (the network failed; toasted when showToast) or the answer
     * is one the router handles: a tip popup (-2), a dialog (-3) or a recharge prompt. True
     * otherwise, also for other errors, which the caller reads from the answer.
     */
    public boolean checkCallbackData(BaseProtocol protocol, boolean showToast) {
        BaseView view = getView();
        if (protocol == null) {
            if (showToast && view != null) {
                view.showToast("网络连接失败，请稍后再试");
            }
            return false;
        }
        if (protocol.isTipPopupError() || protocol.isDialogError()) {
            getDataStore().handleTipPopup(protocol.getTip_popup());
            return false;
        }
        if (protocol.getError_code() == protocol.ErrorVideoSpeed || protocol.getError_code() == protocol.ErrorVoiceSpeed
                || protocol.getError() != protocol.ErrorNone && protocol.getRecharge() != null) {
            getDataStore().handleRecharge(protocol.getRecharge());
            return false;
        }
        return true;
    }

    /**
     * Opens a link the server gave: an app:// screen, a url:// page or a web page.
     */
    public void openUrl(String url) {
        getDataStore().openPage(url);
    }

    /**
     * Uploads the files at paths (of a type) in the background, one after another, and hands the
     * callback their served URLs, comma-separated, on the main thread; when one fails, the view
     * is told instead.
     */
    public void uploadFiles(final List<String> paths, final String type, final DownloadCallback callback) {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                for (String path : paths) {
                    urls.add(HTTPCaller.Instance().uploadSync(path, type));
                }
                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (urls.contains(null)) {
                            getView().hideProgress();
                            getView().showToast("上传失败，请重试");
                        } else {
                            callback.onComplete(TextUtils.join(",", urls), null);
                        }
                    }
                });
            }
        });
    }
}

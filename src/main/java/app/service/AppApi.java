/*
 * Collects app-level operations reached through ActivityNavigator.appApi(): login state and stored
 * account values, update checks, file and APK downloads, notifications, clipboard, sharing, and
 * app lifecycle calls. Server-backed calls reply through a RequestDataCallback typed with their
 * reply class. The three download-style calls report through a DownloadCallback instead. The
 * boolean methods answer synchronously. protocolUrlApi() gives access to a ProtocolUrlApi for the
 * protocol URL entries.
 */
package app.service;

import android.app.Notification;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

import download.DownloadCallback;

public interface AppApi {

    void saveConfig(int state, String login);

    boolean isLoggedIn();

    void downloadFile(String url, DownloadCallback callback);

    /**
     * Reports its outcome through a DownloadCallback, like downloadFile and downloadApk, rather
     * than through a RequestDataCallback. UserApi.loginWithThirdParty, which takes only a
     * ThirdLogin, replies with a User instead.
     */
    void thirdPartyLogin(ThirdLogin thirdLogin, String openId, DownloadCallback callback);

    void openPage(String url);

    void bindAccount(String phoneNumber, String password, String smsCode, String accountType, RequestDataCallback<GeneralResultP> callback);

    void initApp();

    ProtocolUrlApi protocolUrlApi();

    /**
     * Same signature as ActivityNavigator.getLocation, so a Location can be requested through
     * either interface.
     */
    void getLocation(RequestDataCallback<Location> callback);

    void saveAccount(String account, String password, String nickname, boolean remember);

    boolean isValidPhone(String phoneNumber);

    void showNotification(Notification notification);

    void checkUpdate(boolean userMention, RequestDataCallback<UpdateP> cb);

    void downloadApk(String url, DownloadCallback callback);

    void reportError(String message);

    void saveValue(String value);

    void logout();

    /**
     * Unlike the other server calls here, the reply type is a plain Boolean rather than a protocol
     * class.
     */
    void setNotificationEnabled(boolean enabled, RequestDataCallback<Boolean> callback);

    void getSettings(RequestDataCallback<GeneralResultP> callback);

    void stopLocation();

    void putString(String key, String value);

    void exitApp();

    void getThemes(RequestDataCallback<ClientThemesP> cb);

    boolean isFeatureEnabled(String featureName);

    void clearUserData();

    /**
     * Same signature as ActivityNavigator.getProtocolUrls, so the ProtocolUrlListP can be fetched
     * from either interface.
     */
    void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void copyToClipboard(String text);

    void share(ShareB shareB);

    boolean isDebugMode();

    void clearCache();

    void restartApp();

    void getPayments(String type, RequestDataCallback<PaymentsP> callback);

    void setFlag(String key, boolean value);

    void showToast(String toast);

}

/*
 * Declares the app-wide navigation facade that ServiceLocator.activityNavigator() hands out. It
 * opens and finishes activities, passes extras and forms between screens, and makes a few server
 * calls whose replies arrive through a RequestDataCallback typed with the reply class. init
 * receives a Context, an AppConfig and a RuntimeData, and getContext and getAppConfig return
 * values of the first two kinds. appApi() is also the source that
 * AppServiceLocator.interactionBase() casts to InteractionBase.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

import listener.ActivityListener;

public interface ActivityNavigator {

    Context getContext();

    /**
     * The only opening method here that takes the source Activity as a parameter. The others take
     * just the target class, or an Intent for startForm.
     */
    void openActivityFrom(Activity activity, Class<? extends Activity> activityClass, Form form, boolean isFirstLaunch, int requestCode);

    void init(Context context, AppConfig appConfig, RuntimeData runtimeData);

    <T> T getValue(String key, boolean remove);

    void finishActivity(Activity activity);

    void logout();

    void openActivity(Class<? extends Activity> actionType, String name);

    void setTitle(String title);

    void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void getLocation(RequestDataCallback<Location> callback);

    <T> T getExtra(Intent intent);

    AppConfig getAppConfig();

    AppApi appApi();

    void finishAll();

    void openActivityForResult(Class<? extends Activity> actionType, int requestCode);

    void setExtra(String key, Object value);

    void startForm(Intent intent, Form form);

    AppCompatActivity getTopActivity();

    void openForm(Class<? extends Activity> actionType, Form form, boolean isFirstLaunch, int requestCode);

    void verifyPhone(String phone, RequestDataCallback<GeneralResultP> callback);

    void setLoading(boolean loading);

    void setFullScreen(boolean isHidden, boolean isFirstLaunch);

    void openNamedActivity(Class<? extends Activity> activityType, String name, int requestCode);

    /**
     * Differs from PaymentApi.uploadFile, which takes a String type and reports through a
     * DownloadCallback and a CustomerProgress. Here the file type is an int and the reply is a
     * GeneralResultP.
     */
    void uploadFile(String fileName, int fileType, RequestDataCallback<GeneralResultP> callback);

    void checkVersion(RequestDataCallback<GeneralResultP> callback);

    String getIntentData(Intent intent);

    /**
     * Three strings come first, then the int feedbackType, then the callback. Because the first
     * three are all strings, swapping two of them still compiles.
     */
    void reportEvent(String eventParams, String sourcePage, String extraParams, int feedbackType, RequestDataCallback<GeneralResultP> callback);

    String getMetaData(String confKey);

    String getString(String key);

    void addListener(ActivityListener activityListener);

    void openFormForResult(Class<? extends Activity> actionType, Form form, int requestCode);

    String getPreference(String key, boolean unused);

    void showDialog(Context context, int index, String message);

}

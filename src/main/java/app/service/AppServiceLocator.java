/*
 * Extends ServiceLocator with static getters for the feature APIs, each of which delegates to its
 * provider's get(). It also builds two singletons in static fields when the class is initialised:
 * the locator itself and an AgoraRtcManager used as the audio engine. OssService is the one
 * service read from its own static field instead of through a provider.
 */
package app.service;

import impl.CallApiProvider;
import impl.ChatApiProvider;
import impl.GiftApiProvider;
import impl.GroupChatApiProvider;
import impl.InteractionBase;
import impl.PaymentApiProvider;
import impl.UserApiProvider;
import impl.UserListApiProvider;

public class AppServiceLocator extends ServiceLocator {

    public static PaymentApi getPaymentApi() {
        return PaymentApiProvider.get();
    }

    public static UserApi getUserApi() {
        return UserApiProvider.get();
    }

    public static InteractionBase interactionBase() {
        // The AppApi from the navigator is cast here. This throws ClassCastException if the AppApi
        // in use does not also implement InteractionBase.
        return (InteractionBase) activityNavigator().appApi();
    }

    public static GroupChatApi getGroupChatApi() {
        return GroupChatApiProvider.get();
    }

    public static UserListApi getUserListApi() {
        return UserListApiProvider.get();
    }

    public static CallApi getCallApi() {
        return CallApiProvider.get();
    }

    public static ChatApi getChatApi() {
        return ChatApiProvider.get();
    }

    public static GiftApi getGiftApi() {
        return GiftApiProvider.get();
    }

    public static final AppServiceLocator serviceLocator = new AppServiceLocator();
    /**
     * Constructed during class initialisation, so the first use of AppServiceLocator also
     * constructs the RTC manager. getAudioEngine returns this same object, typed as
     * core.AudioEngine.
     */
    public static final app.rtc.AgoraRtcManager audioEngine = new app.rtc.AgoraRtcManager();

    public static AppServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    /**
     * The calls' media engine (one for the app).
     */
    public core.AudioEngine getAudioEngine() {
        return audioEngine;
    }

    /**
     * The services are made on first use; nothing is left to set up.
     */
    public static void init() {
    }

    /**
     * Unlike the other getters, this reads a static field of OssService directly rather than going
     * through a provider.
     */
    public static OssService getOssService() {
        return OssService.instance;
    }
}

package callback;

import com.braletia.chatinput.ChatInput2;

/**
 * The group room's bodies for the input buttons it does not offer (calls, exchanges, camera):
 * they do nothing there.
 */
public class ChatInputCallbacks {
    public static void onTopicClick(ChatInput2.Callback callback) {
    }

    public static void onCallAudioClick(ChatInput2.Callback callback) {
    }

    public static void call(ChatInput2.Callback callback) {
    }

    public static void onCallVideoClick(ChatInput2.Callback callback) {
    }

    public static void onExchangeWechatClick(ChatInput2.Callback callback) {
    }

    public static void onExchangeLocationClick(ChatInput2.Callback callback) {
    }

    public static void onCameraClick(ChatInput2.Callback callback) {
    }
}

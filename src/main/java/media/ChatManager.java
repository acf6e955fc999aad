package media;

import com.app.model.RuntimeData;
import com.app.util.SoundManager;

/**
 * The sounds of the chat: plays the app's sound assets, one at a time.
 */
public class ChatManager {

    public static final ChatManager instance = new ChatManager();

    public static ChatManager getInstance() {
        return instance;
    }

    public void playSound(String asset, boolean loop, int streamType) {
        SoundManager.getInstance().playAssetsAudio(RuntimeData.getInstance().getContext(), asset, loop, streamType);
    }

    public void release() {
        SoundManager.getInstance().stopPlay();
    }
}

package call;

import android.view.ViewGroup;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;

import app.call.CallManager;

/**
 * The voice room's side of calls and gifts. Nothing fills roomActive and giftContainer in yet, so
 * no room is active.
 */
public class AudioManager {
    private static final AudioManager instance = new AudioManager();
    public boolean roomActive;
    public ViewGroup giftContainer;

    public static AudioManager getInstance() {
        return instance;
    }

    /**
     * A call dialog the server pushed goes to CallManager; isShare is for the room.
     */
    public void handleAgoraDialog(AgoraDialog dialog, boolean isShare) {
        CallManager.getInstance().showAgoraDialog(dialog);
    }

    public boolean isRoomActive() {
        return roomActive;
    }

    public void reset() {
        roomActive = false;
        giftContainer = null;
    }

    /**
     * Reports a user of the room; with no room there is nothing to report to.
     */
    public void reportUser(User receiver, String source, String roomId) {
    }

    /**
     * The room's gift container, or null when no room shows one.
     */
    public ViewGroup getGiftContainer() {
        return giftContainer;
    }
}

package call;

import android.widget.Toast;

import com.app.model.RuntimeData;

import app.call.CallManager;

/**
 * Keeps other sounds out of a call.
 */
public class CallStateManager {
    private static final CallStateManager instance = new CallStateManager();

    public static CallStateManager getInstance() {
        return instance;
    }

    /**
     * True while a call is on; then showTip tells the user so, with the text resId when given.
     */
    public boolean checkInCall(boolean showTip, int resId) {
        if (!CallManager.getInstance().isInCall()) {
            return false;
        }
        if (showTip) {
            Toast.makeText(RuntimeData.getInstance().getContext(), resId != 0 ? RuntimeData.getInstance().getContext().getString(resId)
                    : "正在通话中", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}

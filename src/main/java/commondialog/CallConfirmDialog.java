/*
 * Offers a video call, an audio call, the call tips or cancel, and routes every tap through one
 * onClick. That handler always dismisses the dialog, then tells the listener which choice was
 * made, if a listener is set. Cancel has no listener method, so it only closes the dialog.
 * showAuthVersion hides the tips row and showNormalVersion shows it again.
 */
package commondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.app.model.protocol.bean.GroupAbilitie;
import com.bratetra.userdetail.R;

import java.util.List;

/**
 * Asks which call to make, video or audio; the normal version also offers the call tips.
 */
public class CallConfirmDialog extends Dialog implements View.OnClickListener {
    public List<GroupAbilitie> abilities;
    public CallListener listener;

    public CallConfirmDialog(Context context, List<GroupAbilitie> abilities) {
        super(context);
        this.abilities = abilities;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_confirm);
        findViewById(R.id.tv_video).setOnClickListener(this);
        findViewById(R.id.tv_audio).setOnClickListener(this);
        findViewById(R.id.tv_tip).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setCallListener(CallListener listener) {
        this.listener = listener;
    }

    public void showAuthVersion() {
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
    }

    public void showNormalVersion() {
        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
    }

    /**
     * Cancel, and any id not matched below, fall through with only the dismiss. A null listener
     * also ends here after the dialog is closed.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_video) {
            listener.onVideoCall();
        } else if (v.getId() == R.id.tv_audio) {
            listener.onAudioCall();
        } else if (v.getId() == R.id.tv_tip) {
            listener.onTipClick();
        }
    }

    public interface CallListener {
        void onVideoCall();

        void onAudioCall();

        void onTipClick();
    }
}

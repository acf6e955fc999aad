package dialog;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.AgoraDialog;
import com.bravatro.assemble.R;

import app.call.CallManager;

/**
 * An invitation to a call: accepting hands the call dialog to CallManager, rejecting tells the server.
 */
public class AgoraInviteDialog extends TextDialog {
    public final AgoraDialog agoraDialog;

    public AgoraInviteDialog(Context context, AgoraDialog agoraDialog) {
        super(context);
        this.agoraDialog = agoraDialog;
        String title = agoraDialog.getTitle();
        setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.dialog_invite_title) : title,
                agoraDialog.getContent());
        cancelView.setText(R.string.dialog_reject);
        confirmView.setText(R.string.dialog_accept);
    }

    /**
     * Rejecting tells the server, which tells the caller.
     */
    @Override
    protected void onCancelClick() {
        app.service.AppServiceLocator.getCallApi().getAgoraDialog(agoraDialog.getId(), "reject",
                new com.app.model.net.RequestDataCallback<AgoraDialog>());
    }

    @Override
    protected void onConfirmClick() {
        CallManager.getInstance().showAgoraDialog(agoraDialog);
    }
}

/*
 * Shows either an offer to open a red packet (mode 0) or a notice that the packet is all taken
 * (any other mode, with no cancel button). In mode 0, confirm asks the payment API to open the
 * packet by id. The listener gets 1 or 0, and then either a result dialog or the server's error is
 * shown. Because TextDialog dismisses right after onConfirmClick, all of this arrives after this
 * dialog has closed.
 */
package dialog;

import android.content.Context;
import android.widget.Toast;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;

import app.service.AppServiceLocator;

/**
 * A red packet. Mode 0 offers to open it: the server opens it, the listener gets 1 (opened) or 0
 * (not), and an opened packet's result follows. Mode 1 tells that it is all taken. source names
 * where it was shown ("chat").
 */
public class RedPacketDialog extends TextDialog {
    public final RedBaoInfo redBaoInfo;
    public final int mode;
    public final String source;
    public RedPacketListener listener;

    public RedPacketDialog(Context context, RedBaoInfo redBaoInfo, int mode, String source) {
        super(context);
        this.redBaoInfo = redBaoInfo;
        this.mode = mode;
        this.source = source;
        String title = getContext().getString(R.string.dialog_red_packet_title);
        if (mode == 0) {
            setText(title, redBaoInfo.getContent());
            confirmView.setText(R.string.dialog_red_packet_open);
        } else {
            setText(title, getContext().getString(R.string.dialog_red_packet_over));
            hideCancel();
        }
    }

    public void setListener(RedPacketListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        // In the all-taken mode, confirm only closes the dialog.
        if (mode != 0) {
            return;
        }
        // The context and id are captured before the asynchronous request, because the dialog is
        // dismissed before the reply arrives.
        final Context context = getContext();
        final int id = redBaoInfo.getRed_packet_id();
        AppServiceLocator.getPaymentApi().openRedPacket(String.valueOf(id), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                // A null reply counts as not opened: the listener gets 0 and no toast is shown.
                boolean opened = redPacket != null && redPacket.isErrorNone();
                if (listener != null) {
                    listener.onResult(opened ? 1 : 0);
                }
                if (opened) {
                    new RedPacketResultDialog(context, id).show();
                } else if (redPacket != null) {
                    Toast.makeText(context, redPacket.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface RedPacketListener {

        void onResult(int status);
    }
}

/*
 * Shows what an opened red packet held. It first shows the default title, and its empty text is
 * hidden. It then fetches the packet by id and replaces both with the server's title and content
 * once a good reply arrives.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;

import app.service.AppServiceLocator;

/**
 * What an opened red packet held: the dialog asks the server for the packet and shows its title
 * and text.
 */
public class RedPacketResultDialog extends TextDialog {

    public RedPacketResultDialog(Context context, int redPacketId) {
        super(context);
        setText(getContext().getString(R.string.dialog_red_packet_title), null);
        hideCancel();
        // The request is sent from the constructor, so the text can change while the dialog is
        // already showing. On failure, the default title stays.
        AppServiceLocator.getPaymentApi().getRedPacket(String.valueOf(redPacketId), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                if (redPacket != null && redPacket.isErrorNone()) {
                    String title = redPacket.getTitle();
                    // An empty title from the server falls back to the default title.
                    setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.dialog_red_packet_title) : title,
                            redPacket.getContent());
                }
            }
        });
    }
}

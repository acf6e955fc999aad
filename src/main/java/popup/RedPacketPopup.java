/*
 * Fills a TextDialog from a RedPacket. When the title is null or empty it uses the
 * dialog_red_packet_title string, and the text is null when there is no RedPacket. It also hides
 * the cancel button.
 */
package popup;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * Tells of a red packet: its title and text.
 */
public class RedPacketPopup extends TextDialog {

    public RedPacketPopup(Context context, RedPacket redPacket) {
        super(context);
        String title = redPacket == null ? null : redPacket.getTitle();
        setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.dialog_red_packet_title) : title,
                redPacket == null ? null : redPacket.getContent());
        hideCancel();
    }
}

/*
 * Builds in code a vertical form with two number-only fields, for the diamond amount and the share
 * count, and a Send button. Send posts both values to the group chat API for this group. A success
 * closes the dialog; a failure shows the server's reason and leaves the dialog open.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedBaoInfo;

import app.service.AppServiceLocator;

/**
 * Sends a red packet to a group: how many diamonds, split into how many shares.
 */
public class SendRedPacketDialog extends Dialog {
    public int groupId;
    public EditText amountEdit;
    public EditText numberEdit;
    public Button sendButton;

    public SendRedPacketDialog(Context context, int groupId) {
        super(context);
        this.groupId = groupId;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        amountEdit = new EditText(context);
        // Number-only input keeps letters out of the fields. The values are still sent as the raw
        // text typed.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountEdit.setHint("diamonds");
        numberEdit = new EditText(context);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEdit.setHint("shares");
        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(v -> send());
        layout.addView(amountEdit);
        layout.addView(numberEdit);
        layout.addView(sendButton);
        setContentView(layout);
    }

    public void send() {
        String amount = amountEdit.getText().toString();
        String number = numberEdit.getText().toString();
        // If either field is empty, nothing is sent and the dialog stays open.
        if (amount.isEmpty() || number.isEmpty()) {
            return;
        }
        // The group id is turned into a string with + "". The type "normal" and the trailing empty
        // string go to the API exactly as written.
        AppServiceLocator.getGroupChatApi().sendRedBao(groupId + "", "normal", number, amount, "", new RequestDataCallback<RedBaoInfo>() {
            @Override
            public void dataCallback(RedBaoInfo data) {
                // A null reply does nothing: the dialog stays open and no message is shown.
                if (data == null) {
                    return;
                }
                if (data.isSuccess()) {
                    dismiss();
                } else {
                    // The dialog stays open after a failure, so the user can change the values and
                    // send again.
                    Toast.makeText(getContext(), data.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bratetra.login.R;

/**
 * Asks to confirm the choice of female, which can't be changed later: confirm, cancel or close,
 * each closes it and tells the listener.
 */
public class GenderSelectDialog extends Dialog {

    public interface GenderSelectListener {
        void cancel();

        void confirm();

        void close();
    }

    public GenderSelectListener listener;

    /**
     * @param cancelable whether back and a tap outside close it (telling nothing)
     */
    public GenderSelectDialog(Context context, boolean cancelable) {
        super(context);
        setContentView(R.layout.dialog_gender_select);
        setCancelable(cancelable);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    public void setListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (listener == null) {
                return;
            }
            if (v.getId() == R.id.tv_confirm) {
                listener.confirm();
            } else if (v.getId() == R.id.tv_cancel) {
                listener.cancel();
            } else {
                listener.close();
            }
        }
    };
}

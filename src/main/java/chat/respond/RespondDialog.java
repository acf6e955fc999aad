/*
 * Shows the quick-reply picker as a dialog: it builds a presenter bound to itself, hands it the
 * user, and fills a RecyclerView with a RespondAdapter over the presenter's list. Button clicks go
 * to the presenter, which calls back through RespondView to submit the selection, show the upload
 * popup or close. A SubmitListener set by the caller receives the chosen replies and, on the
 * close-and-notify path, a dismissal notice.
 */
package chat.respond;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.views.WLinearLayoutManager;
import com.bratetra.chat.R;

import dialog.BaseDialog;
import dialog.TipDialog;
import listener.OnViewClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RespondDialog extends BaseDialog implements RespondView {

    /**
     * Created once by createPresenter and shared with the adapter, so both read the same reply
     * list.
     */
    private RespondPresenter presenter;
    private RecyclerView recyclerView;
    private SubmitListener listener;

    public RespondDialog(Context context, User user) {
        this(context, R.style.dialog, user);
    }

    public RespondDialog(Context context, int themeResId, User user) {
        super(context, themeResId);
        setContentView(R.layout.dialog_respond_chat);

        Window window = getWindow();
        // set color of the status bar
        if (null != window) {
            int Build_VERSION = Build.VERSION.SDK_INT;
            if (Build_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // On API 24 and later a hidden DecorView field holding the semi-transparent status
                // bar color is set by reflection; any failure is swallowed so the dialog still
                // opens.
                if (Build_VERSION >= Build.VERSION_CODES.N) {
                    try {
                        Class clazz = Class
                                .forName("com.android.internal.policy.DecorView");
                        Field field = clazz
                                .getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {
                    }
                }
            }
        }

        setCanceledOnTouchOutside(false);
        // bindUser must come before the adapter is attached, since the adapter reads the list
        // through the presenter's user.
        presenter.bindUser(user);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RespondAdapter(presenter));

        findViewById(R.id.v_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_reply).setOnClickListener(clickListener);
        findViewById(R.id.rl_edit_respond).setOnClickListener(clickListener);
    }

    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.v_close) {
                // The close button dismisses without calling the listener's onDismiss, unlike the
                // edit path below.
                dismiss();
            } else if (v.getId() == R.id.rl_edit_respond) {
                presenter.getDataStore().openRespondChat();
                dismissAndNotify();
            } else {
                // Any other registered view, here the reply button, asks the presenter to check
                // and submit the selection.
                presenter.send();
            }
        }
    };

    @Override
    public void submit(ArrayList<Respond> list) {
        // The dialog closes only when there is something to send and a listener to receive it;
        // otherwise it stays open with a toast.
        if (list.size() > 0 && listener != null) {
            listener.onSubmit(list);
            dismiss();
        } else {
            showToast("请先选择要发送的消息");
        }
    }

    public final TipPopup buildTipPopup(int position, String type) {
        TipPopup tipPopup = new TipPopup();

        ArrayList<com.app.model.protocol.bean.Button> buttonList = new ArrayList<>();
        com.app.model.protocol.bean.Button button = new com.app.model.protocol.bean.Button();
        // The main button's label depends on whether type is first_upload, and it links to the URL
        // of the entry at position.
        button.setContent(TextUtils.equals(type, "first_upload") ? "马上录制" : "马上上传");
        button.setStyle("background");
        button.setClient_url(presenter.getRespond(position).getUrl());

        com.app.model.protocol.bean.Button closeBtn = new com.app.model.protocol.bean.Button();
        closeBtn.setContent("一会再去");
        closeBtn.setStyle("close");

        buttonList.add(button);
        buttonList.add(closeBtn);
        tipPopup.setButtons(buttonList);
        tipPopup.setTitle("温馨提示");
        tipPopup.setShow_close(false);
        // Type first gives fixed ordering text; any other type names the entry at position, so
        // that entry must exist.
        String content = TextUtils.equals(type, "first") ? "<font color=\"#666666\">请按照顺序：</font>" +
                "<font color=\"#FF0065\"><b>1、2、3、4、5" +
                "<br />" +
                "编辑常用回复语</b></font>" : "<font color=\"#666666\">请按照顺序编辑<br />请先编辑</font>" +
                "<font color=\"#FF0064\"><b>" + presenter.getRespond(position).getContent() + "</b></font>";
        tipPopup.setContent(content);
        return tipPopup;
    }

    @Override
    public RespondPresenter createPresenter() {
        // Created on first call and reused, so repeated calls return the same presenter.
        if (presenter == null) {
            presenter = new RespondPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showUploadPopup() {
        List<Respond> list = presenter.getRespondList();
        int position = -1;
        // There is no break, so the last entry that is clickable with status 0 wins, e.g. matches
        // at 1 and 3 give position 3.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCan_click() == 1 && list.get(i).getStatus() == 0) {
                position = i;
            }
        }
        if (position == -1) {
            return;
        }
        // An empty type selects the upload button label and the message that names that entry.
        showPopup(buildTipPopup(position, ""));
    }

    public final void showPopup(TipPopup popup) {
        TipDialog dialog = new TipDialog(getContext(), popup);
        dialog.show();
    }

    @Override
    public void dismissAndNotify() {
        dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    /**
     * onSubmit gets the selected replies from submit; onDismiss is called only from
     * dismissAndNotify.
     */
    public interface SubmitListener {
        void onSubmit(ArrayList<Respond> list);

        void onDismiss();
    }
}

/*
 * Holds the user whose quick replies are shown and decides which are selected and sent. bindUser
 * restores the last sent selection from shared preferences or, on first use, selects every usable
 * entry with content. send() checks the review and blocked counts, saves the chosen indexes as a
 * comma list and hands the selection to the view. Status 1 counts as under review, 2 as usable and
 * any other value as blocked.
 */
package chat.respond;

import android.text.TextUtils;

import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;
import ui.BaseView;

public class RespondPresenter extends BasePresenter2 {

    private RespondView view;
    private User user;

    /**
     * The replies under review and those not usable yet, counted afresh by send(), which checks
     * their totals against 5.
     */
    private int auditingCount, blockedCount;

    public RespondPresenter(RespondView view) {
        this.view = view;
    }

    public List<Respond> getRespondList() {
        // user is null until bindUser has run.
        return user.getRespond_message();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void showUploadTip() {
        view.showUploadPopup();
    }

    public Respond getRespond(int position) {
        if (user.getRespond_message() == null || user.getRespond_message().size() <= position) {
            return null;
        }
        return user.getRespond_message().get(position);
    }

    public void restoreSelection(User user, String last_time_select) {
        try {
            // The stored string looks like "0,3,"; split drops the trailing empty piece, giving
            // indexes 0 and 3.
            String[] indexs = last_time_select.split(",");
            int counts = 0;
            int audio = 0;
            for (int i = 0; i < indexs.length; i++) {
                int index = Integer.parseInt(indexs[i]);
                // Stored indexes whose entry is no longer usable are counted instead of selected.
                if (user.getRespond_message().get(index).getStatus() != 2) {
                    counts++;
                } else {
                    user.getRespond_message().get(index).setSelect(true);
                    if (TextUtils.equals(user.getRespond_message().get(index).getType(), "audio")) {
                        audio++;
                    }
                }
            }
            // If none of the stored indexes is usable now, every usable entry is selected as on
            // first use.
            if (counts == indexs.length) {
                updateSelectStates(user);
            } else if (audio == 0) {//如果没有选中语音，且第一条可用，就选中第一条
                if (user.getRespond_message().get(0).getStatus() == 2) {
                    user.getRespond_message().get(0).setSelect(true);
                }
            }
        } catch (Exception ignored) {
            // A bad number or an index past the list ends the restore early, keeping what was
            // already selected.
            ignored.printStackTrace();
        }
    }

    /**
     * 选中可用文本
     */
    public void updateSelectStates(User user) {
        List<Respond> list = user.getRespond_message();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) {
                // These counters add to the fields; send() zeroes and recounts them before use.
                auditingCount++;
            } else if (list.get(i).getStatus() != 2) {
                blockedCount++;
            } else {//选中可选的文本消息
                if (list.get(i).getDetail() != null && !TextUtils.isEmpty(list.get(i).getDetail().getContent())) {
                    list.get(i).setSelect(true);
                }
            }
        }
    }

    public void bindUser(User user) {
        String last_time_select = SPManager.getInstance().getString("last_time_select_chat", "");
        if (TextUtils.isEmpty(last_time_select)) {//首次进入全部选中一次
            updateSelectStates(user);
        } else {
            restoreSelection(user, last_time_select);
        }
        this.user = user;
    }

    public void onClose() {//关闭对话框
        view.dismissAndNotify();
    }

    public void send() {
        auditingCount = 0;
        blockedCount = 0;
        for (Respond respond : getRespondList()) {
            if (respond.getStatus() == 1) {
                auditingCount++;
            } else if (respond.getStatus() != 2) {
                blockedCount++;
            }
        }
        // E.g. 2 under review and 3 blocked make 5, so sending waits for review; all 5 blocked
        // shows the other toast.
        if (auditingCount > 0 && auditingCount + blockedCount == 5) {
            view.showToast("正在审核中，审核通过后可正常发送");
            return;
        }
        if (blockedCount == 5) {
            view.showToast("请先去编辑回复语");
            return;
        }
        //过滤出选中的消息
        ArrayList<Respond> selectList = new ArrayList<>();
        List<Respond> list = getRespondList();
        String last_time_select = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                selectList.add(list.get(i));
                // Selected indexes are joined with a trailing comma, e.g. "0,3,", the form
                // restoreSelection reads back.
                last_time_select += i + ",";
            }
        }
        // An empty selection keeps the string saved earlier; submit still runs, and the view
        // handles the empty list.
        if (!TextUtils.isEmpty(last_time_select)) {
            SPManager.getInstance().putString("last_time_select_chat", last_time_select);
        }
        view.submit(selectList);
    }

}

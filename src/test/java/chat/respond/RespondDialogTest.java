/*
 * Exercises the reply picker dialog over the reply list of user 101, who is logged in before each
 * test inside a RespondChatActivity. open builds a fresh dialog whose listener stores the
 * submitted list in sent, then shows it and drains the main looper so the rows bind. tap clicks
 * one view in a bound row and lets a second of looper time pass. selected reads the selection
 * flags off the User's own Respond objects, which is where the dialog's choices show up. tearDown
 * clears the account and stops the server.
 */
package chat.respond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bratetra.chat.R;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.RespondChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class RespondDialogTest {
    AppServer server;
    Activity activity;
    RespondDialog dialog;
    /**
     * Reset to null by open, so a null after the send button means nothing was submitted.
     */
    ArrayList<Respond> sent;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        Server.logIn(server, 101);
        activity = Robolectric.buildActivity(RespondChatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Opens the picker over the logged-in user's replies, as the chat does.
     */
    void open(User user) {
        sent = null;
        dialog = new RespondDialog(activity, user);
        dialog.setListener(new RespondDialog.SubmitListener() {
            @Override
            public void onSubmit(ArrayList<Respond> list) {
                sent = list;
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
        // Drains posted work so the RecyclerView has bound its rows before
        // findViewHolderForAdapterPosition is used.
        ShadowLooper.idleMainLooper();
    }

    void tap(int row, int id) {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // Runs main-looper tasks that fall due within the next second, so toasts and delayed
        // updates are visible to the next assertion.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Indexes of the selected rows, in list order.
     */
    static List<Integer> selected(User user) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < user.getRespond_message().size(); i++) {
            if (user.getRespond_message().get(i).isSelect()) {
                rows.add(i);
            }
        }
        return rows;
    }

    static User loggedIn() {
        return RuntimeData.getInstance().getUser();
    }

    @Test
    public void sendsTheChosenRepliesWithOneVoice() {
        User user = loggedIn();
        // The tip holds HTML markup; the row shows its text with the tags stripped, as the
        // assertion below checks.
        user.getRespond_message().get(4).setEdit_content("回复率高50%，<font color='#0EA2EB'>去上传</font>");
        open(user);
        assertEquals(5, ((RecyclerView) dialog.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("回复率高50%，去上传", ((android.widget.TextView) ((RecyclerView) dialog.findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_tip)).getText().toString());
        // First use: the usable replies (status 2) are chosen; the one under review and the one
        // not made are not.
        assertEquals(List.of(0, 1, 2), selected(user));
        // An image reply opens in the picture preview.
        tap(2, R.id.tv_content);
        assertEquals(PicturePreviewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The only voice chosen stays chosen.
        tap(0, R.id.iv_select);
        assertEquals("必须选择一条语音", ShadowToast.getTextOfLatestToast());
        // Another voice takes its place.
        tap(3, R.id.v_select);
        assertEquals(List.of(1, 2, 3), selected(user));
        // Tapping row 0 swaps the voice back, giving [0, 1, 2] again: only one voice is chosen at
        // a time.
        tap(0, R.id.iv_select);
        assertEquals(List.of(0, 1, 2), selected(user));
        // The row not made yet can't be chosen; a text can be dropped.
        tap(4, R.id.v_select);
        tap(1, R.id.iv_select);
        // The tap on row 4 changes nothing, and row 1 is dropped, leaving [0, 2].
        assertEquals(List.of(0, 2), selected(user));

        dialog.findViewById(R.id.tv_reply).performClick();
        // Only the selected rows are sent, in row order: the voice from row 0 and the image from
        // row 2.
        assertEquals(2, sent.size());
        assertEquals("audio", sent.get(0).getType());
        assertEquals("image", sent.get(1).getType());
        assertFalse(dialog.isShowing());
        // The choice is saved as each selected index followed by a comma, so rows 0 and 2 give
        // "0,2,".
        assertEquals("0,2,", SPManager.getInstance().getString("last_time_select_chat", ""));

        // Next time the same replies are chosen again.
        User again = com.alibaba.fastjson.JSON.parseObject(server.users.get(101).toJSONString(), User.class);
        // A fresh User parsed from the server holds no flags left over from the dialog, so the
        // selection must come from the saved key.
        open(again);
        assertEquals(List.of(0, 2), selected(again));
    }

    /**
     * A saved choice that no longer fits the list (it had more rows) still lets the send tell
     * that every reply is under review.
     */
    @Test
    public void nothingIsSentWhileEveryReplyIsUnderReview() {
        // Index 9 is past the end of the five-row list.
        SPManager.getInstance().putString("last_time_select_chat", "9,");
        User user = loggedIn();
        for (Respond respond : user.getRespond_message()) {
            // Status 1 on every reply, so none has the usable status 2.
            respond.setStatus(1);
        }
        open(user);
        dialog.findViewById(R.id.tv_reply).performClick();
        assertNull(sent);
        assertEquals("正在审核中，审核通过后可正常发送", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the dialog open.
        assertTrue(dialog.isShowing());
    }
}

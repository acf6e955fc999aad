/*
 * Shows ConfirmDialog and TipPopupDialog on a real activity, clicks their buttons and checks what
 * reaches each callback through the shared calls list. Each dialog must also close itself after
 * the click.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ConfirmCallback;
import callback.PopupCallback;
import popup.TipPopupDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * One log for both callbacks, so a stray onCancel or a second call shows up as an extra entry.
     */
    final List<Object> calls = new ArrayList<>();
    AppCompatActivity activity;

    @Before
    public void setUp() {
        // The RuntimeData singleton is set up again before each test, and each test gets a new
        // activity to host its dialog.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void confirmDialogTellsItsCallback() {
        ConfirmDialog dialog = new ConfirmDialog(activity, "下线通知", "账号在别处登录");
        dialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {
                calls.add(dialog);
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the confirm view must pass the dialog itself to confirm and then dismiss it.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Collections.singletonList(dialog), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipPopupButtonTellsItsUrl() {
        Button button = new Button();
        button.setContent("去看看");
        button.setClient_url("app://main/home");
        TipPopup tipPopup = new TipPopup();
        tipPopup.setTitle("提示");
        // With one Button, ll_buttons is expected to hold one child, labelled with the button's
        // content.
        tipPopup.setButtons(Collections.singletonList(button));
        TipPopupDialog dialog = new TipPopupDialog(activity, tipPopup);
        dialog.setCallback(new PopupCallback() {
            @Override
            public void onCancel(Object object) {
                calls.add("cancel");
            }

            @Override
            public boolean onConfirm(Object object) {
                calls.add(object);
                return true;
            }
        });
        dialog.show();
        ViewGroup buttons = dialog.findViewById(R.id.ll_buttons);
        assertEquals("去看看", ((TextView) buttons.getChildAt(0)).getText().toString());
        // The click must pass the button's client_url to onConfirm and never call onCancel, so the
        // log holds only the URL.
        buttons.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("app://main/home"), calls);
        assertFalse(dialog.isShowing());
    }
}

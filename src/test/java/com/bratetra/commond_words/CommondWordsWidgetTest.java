/*
 * Tests the saved-phrases screen for user 103, which starts with two phrases in its adapter. One
 * phrase is added through the add screen and then deleted again from its swipe menu. Another is
 * tapped, which finishes the screen with that phrase's text as the result. Activities are started
 * by the code under test and built by Robolectric from the recorded intent, and results are handed
 * back with receiveResult.
 */
package com.bratetra.commond_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.activity.AddCommWordActivity;
import com.bravatro.assemble.activity.CommondWordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class CommondWordsWidgetTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns from the recorded queue. A second
        // call therefore gives the next started activity, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The view with that text in the tree below view, or null.
     */
    static View withText(View view, String text) {
        // The search is depth first, visiting children in index order, so the first match in that
        // order is returned. text must not be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void phrasesAreAddedUsedAndDeleted() throws Exception {
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().openCommondWords();
        CommondWordsActivity activity = Robolectric.buildActivity(CommondWordsActivity.class, nextStarted()).setup().get();
        CommondWordsWidget widget = (CommondWordsWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The two starting phrases must be in the adapter before the add, so that the later count
        // of three means exactly one phrase was added.
        Server.await(() -> widget.adapter.getItemCount() == 2);

        // Add one.
        widget.findViewById(R.id.btn_top_right).performClick();
        // The add screen is started for a result by the phrase activity, so its intent comes from
        // that activity's shadow, not from the application's queue.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddCommWordActivity addActivity = Robolectric.buildActivity(AddCommWordActivity.class, add).setup().get();
        ((EditText) addActivity.findViewById(com.bravatro.assemble.R.id.et_content)).setText("周末一起爬山吗");
        addActivity.findViewById(com.bravatro.assemble.R.id.tv_save).performClick();
        Server.await(addActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addActivity).getResultCode());
        // The same intent is handed back with RESULT_OK and no data. The widget is then expected
        // to reload to three items.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        Server.await(() -> widget.adapter.getItemCount() == 3);

        // Delete it from its swipe menu.
        // The menu item holding the word.
        View row = widget.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        ((View) withText(row, "删除").getParent()).performClick();
        // The click goes to the parent of the 删除 label in the third row. Afterwards the server's
        // common_words list for 103 must be empty, so the added phrase was the only entry stored
        // there.
        Server.await(() -> widget.adapter.getItemCount() == 2);
        assertTrue(server.users.get(103).getJSONArray("common_words").isEmpty());

        // Use one: the chat gets it as the screen's result.
        widget.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content).performClick();
        // Tapping a phrase's text finishes the screen at once. The result intent carries the text
        // at position 1 under BaseActivity.RESULT_STR.
        assertTrue(activity.isFinishing());
        assertEquals("在忙什么呢？", shadowOf(activity).getResultIntent().getStringExtra(BaseActivity.RESULT_STR));
    }
}

/*
 * Checks the order in which BaseWidget's hooks run inside a BaseActivity, that the Intent's PARAM
 * and PARAM_STR extras reach the widget, and that setResult finishes the activity carrying the
 * result string. Each hook appends its name to a shared list that the test compares in one go.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetTest {

    /**
     * Static so the widget, which the activity builds itself, can write to it; nothing clears it,
     * and this class has one test.
     */
    static final List<String> calls = new ArrayList<>();

    public static class TestWidget extends BaseWidget {
        public TestWidget(Context context) {
            super(context);
        }

        @Override
        public BasePresenter getPresenter() {
            calls.add("getPresenter");
            return new BasePresenter();
        }

        @Override
        public void onCreateContent() {
            calls.add("onCreateContent");
            loadLayout(android.R.layout.simple_list_item_1);
            // Gives the inherited smartRefreshLayout a value before onAfterCreate calls
            // requestDataFinish.
            smartRefreshLayout = new SmartRefreshLayout(getContext());
        }

        @Override
        public void addViewAction() {
            calls.add("addViewAction");
        }

        @Override
        public void onAfterCreate() {
            // getParam prints as "[user]" because it is the ArrayList put in the Intent.
            calls.add("onAfterCreate " + getParam() + " " + getParamStr());
            setText(android.R.id.text1, getParamStr());
            requestDataFinish(true);
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }
    }

    public static class TestActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The widget is made after super.onCreate, and its hooks run from there on.
            setContentView(new TestWidget(this));
        }
    }

    @Test
    public void startsItsWidgetAndHandsOnTheParams() {
        // Read first, so the check is relative to whatever other tests have already started.
        int started = RuntimeData.getInstance().startedActivities;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra(BaseActivity.PARAM, new ArrayList<>(List.of("user")))
                .putExtra(BaseActivity.PARAM_STR, "7");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();

        // The presenter is fetched first, then content and view actions are set up, then
        // onAfterCreate runs, and onResume comes last.
        assertEquals(List.of("getPresenter", "onCreateContent", "addViewAction",
                "onAfterCreate [user] 7", "onResume"), calls);
        assertEquals("7", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        assertSame(activity, RuntimeData.getInstance().getCurrentCoreActivity());
        assertEquals(started + 1, RuntimeData.getInstance().startedActivities);

        // Reaches the activity through its widget, the way widget code ends a screen.
        activity.getWidget().getActivity().setResult("hi");
        assertTrue(activity.isFinishing());
        assertEquals("hi", shadowOf(activity).getResultIntent().getStringExtra(BaseActivity.RESULT_STR));
    }
}

/*
 * Checks BaseFragment's visibility hooks on a CoreActivity: TestFragment records each onFirstLoad
 * and onFragmentVisibleChange call in order, and the test adds, hides and shows it with
 * synchronous commits before comparing that record with the expected sequence.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class TestFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public BasePresenter getPresenter() {
            return new BasePresenter();
        }

        @Override
        public void onCreateContent(Bundle savedInstanceState) {
            // simple_list_item_1 holds a TextView with id text1, which setText targets.
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        public void onFirstLoad() {
            calls.add("first");
        }

        @Override
        public void onFragmentVisibleChange(boolean isVisible) {
            calls.add("visible " + isVisible);
        }
    }

    @Test
    public void loadsOnceWhenFirstVisibleThenFollowsVisibility() {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        TestFragment fragment = new TestFragment();
        // commitNow runs the transaction synchronously, so its hooks have fired before the next
        // line.
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setText(android.R.id.text1, "tab");
        assertEquals("tab", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());

        manager.beginTransaction().hide(fragment).commitNow();
        manager.beginTransaction().show(fragment).commitNow();
        // The first load runs once, before the first visible-true, and each hide or show then
        // reports its change.
        assertEquals(List.of("first", "visible true", "visible false", "visible true"), fragment.calls);
    }
}

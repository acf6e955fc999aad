/*
 * Checks that OnViewClickListener lets only the first of two quick clicks through unless it is
 * built as repeatable. It also checks that a click is accepted again once MIN_INTERVAL of looper
 * clock has passed.
 */
package listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnViewClickListenerTest {

    @Test
    public void ignoresAQuickSecondClickUnlessRepeatable() {
        // An array lets the anonymous listeners count their calls, since the lambda cannot change
        // a local int.
        int[] clicks = new int[2];
        OnViewClickListener debounced = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                clicks[0]++;
            }
        };
        OnViewClickListener repeatable = new OnViewClickListener(true) {
            @Override
            public void onViewClick(View v) {
                clicks[1]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // Two clicks with no time between them: the debounced listener passes one, and the
        // repeatable one passes both.
        for (int i = 0; i < 2; i++) {
            debounced.onClick(view);
            repeatable.onClick(view);
        }
        assertEquals(1, clicks[0]);
        assertEquals(2, clicks[1]);

        // Advancing the looper clock by MIN_INTERVAL ms is enough for the debounced listener to
        // accept the next click.
        ShadowLooper.idleMainLooper(OnViewClickListener.MIN_INTERVAL, TimeUnit.MILLISECONDS);
        debounced.onClick(view);
        assertEquals(2, clicks[0]);
    }
}

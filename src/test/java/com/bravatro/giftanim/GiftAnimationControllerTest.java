/*
 * Checks that GiftAnimationController shows queued gifts one at a time in a FrameLayout and
 * removes each after its show-and-out time. The end listener counts each notice and hands the
 * controller the container again, as the comment in the test describes. Looper time is advanced by
 * SHOW_MILLIS plus OUT_MILLIS per gift, and the test reads the name and count text views after
 * each step.
 */
package com.bravatro.giftanim;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import gift.GiftAnimation;

@RunWith(RobolectricTestRunner.class)
public class GiftAnimationControllerTest {
    /**
     * Counts end notices; each test gets a new instance, so the count starts at 0.
     */
    int ends;

    @Test
    public void queuedGiftsShowOneAfterAnother() {
        // The shared RuntimeData singleton is given the test application before any activity or
        // controller is built.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final GiftAnimationController controller = new GiftAnimationController(activity);
        // As the router does: the container is (re)attached each time the listener hears an end.
        controller.setListener(new GiftAnimationController.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                ends++;
                controller.setContainer(container);
            }
        });
        controller.addGift(new GiftAnimation("小王", null, 1, 2, "玫瑰", null, null, 1, null, false, 0));
        controller.addGift(new GiftAnimation("小李", null, 3, 2, "跑车", null, null, 5, null, true, 0));
        // After both adds, the listener has already run once, and it is that call that gives the
        // controller its container; the first gift is showing and the second is waiting.
        assertEquals(1, ends);
        assertEquals("小王 送出 玫瑰", shownName(container));

        // One gift's full time on screen is its show time plus its exit time, so idling that long
        // ends one gift and starts the next.
        Duration oneGift = Duration.ofMillis(GiftAnimationController.SHOW_MILLIS + GiftAnimationController.OUT_MILLIS);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(oneGift);
        assertEquals(2, ends);
        assertEquals("小李 送出 跑车", shownName(container));
        // The count argument 5 is shown as "x5" in tv_gift_num.
        assertEquals("x5", ((TextView) container.findViewById(R.id.tv_gift_num)).getText().toString());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(oneGift);
        assertEquals(3, ends);
        // With the queue empty, the third end notice comes and no gift view remains in the
        // container.
        assertEquals(0, container.getChildCount());
    }

    /**
     * It first asserts exactly one child, so a view left behind by the previous gift fails the
     * test instead of being read by mistake.
     */
    static String shownName(FrameLayout container) {
        assertEquals(1, container.getChildCount());
        return ((TextView) container.findViewById(R.id.tv_gift_name)).getText().toString();
    }
}

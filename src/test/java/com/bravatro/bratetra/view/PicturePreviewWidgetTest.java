/*
 * Opens the picture preview through the router against an in-process AppServer and checks paging,
 * closing by tap or downward fling, the greeting button, and hiding that button. open builds an
 * album event on user 101's second of three pictures, and one test builds a dynamic event instead.
 * Tests drive the ViewPager2, send touch events, or call onFling directly, then check the title,
 * finishing, or server events. tearDown calls getValue on the auth_version extra, clears the
 * account and stops the server.
 */
package com.bravatro.bratetra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.AuthVersion;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.bratetra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import event.AlbumPreviewEvent;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class PicturePreviewWidgetTest {
    AppServer server;
    /**
     * Set by open or by the test that builds its own event; finishing is checked on it.
     */
    PicturePreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        Server.logIn(server, 103);
        // No activity of an earlier test is in front.
        RuntimeData.getInstance().setCurrentActivity(null);
    }

    @After
    public void tearDown() {
        // authVersionHidesTheAccost stores this extra on the shared service, and getValue is
        // called with true on it after every test.
        AppServiceLocator.interactionBase().getValue("auth_version", true);
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Opens the preview of Lily's album on its second picture, as a list's album strip does.
     */
    PicturePreviewWidget open() {
        ArrayList<Album> albums = new ArrayList<>();
        // Builds three album URLs served by the test server, numbered 1 to 3.
        for (int i = 1; i <= 3; i++) {
            albums.add(new Album(server.baseUrl() + "/images/album_101_" + i + ".png"));
        }
        // Position 1 starts the preview on the second picture, and the first argument names user
        // 101 as owner.
        AppServiceLocator.interactionBase().openPicturePreview(new AlbumPreviewEvent(101, "from_album", 1, albums, 0, 0));
        activity = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The activity hands out its widget; the cast matches this screen's widget type.
        return (PicturePreviewWidget) activity.getWidget();
    }

    /**
     * A dynamic's pictures with an empty album list beside them page as the pictures.
     */
    @Test
    public void picturesWithAnEmptyAlbumListPage() {
        // A dynamic event carrying two picture paths; its album list is emptied just below.
        AlbumPreviewEvent event = new AlbumPreviewEvent(101, "d1", "from_dynamic", false, 0, 0, 0, "0", 0, new String[]{"a.png", "b.png"});
        event.albums = new ArrayList<>();
        AppServiceLocator.interactionBase().openPicturePreview(event);
        activity = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PicturePreviewWidget widget = (PicturePreviewWidget) activity.getWidget();
        // Jumps to the second page without animation, so the title updates at once to "2/2".
        widget.viewPager.setCurrentItem(1, false);
        assertEquals("2/2", ((TextView) widget.findViewById(R.id.tv_top_title)).getText().toString());
    }

    /**
     * A single-pointer event at x 300, with down time and event time both set to time and no meta
     * state.
     */
    static MotionEvent touch(int action, float y, long time) {
        return MotionEvent.obtain(time, time, action, 300, y, 0);
    }

    @Test
    public void showsTheTappedPictureAndATapCloses() throws Exception {
        PicturePreviewWidget widget = open();
        // The pager opens on the event's position, 1, so the title reads "2/3".
        assertEquals(1, widget.viewPager.getCurrentItem());
        assertEquals("2/3", ((TextView) widget.findViewById(R.id.tv_top_title)).getText().toString());
        // The ViewPager2's first child is the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) widget.viewPager.getChildAt(0);
        // Page 1 is bound after setup, so the test waits for its holder.
        Server.await(() -> pages.findViewHolderForAdapterPosition(1) != null);
        View picture = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_image);

        // The zoomable view takes taps only once it has a picture; the download may still run.
        ((android.widget.ImageView) picture).setImageDrawable(new ColorDrawable(0xFF888888));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, now));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, now + 50));
        // Gives the pending tap handling half a second of main-clock time before finishing is
        // checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownwardFlingCloses() {
        PicturePreviewWidget widget = open();
        long now = SystemClock.uptimeMillis();
        // A 200-pixel downward move with a vertical velocity of 2000 closes the preview.
        widget.onFling(touch(MotionEvent.ACTION_DOWN, 200, now), touch(MotionEvent.ACTION_UP, 400, now + 100), 0, 2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accostGreetsTheOwnerAndShowsTheBar() throws Exception {
        PicturePreviewWidget widget = open();
        View accost = widget.findViewById(R.id.rl_accost);
        // The greeting button shows when the auth version is not set.
        assertEquals(View.VISIBLE, accost.getVisibility());
        accost.performClick();
        // After greeting, the bottom chat bar shows once the server has answered.
        Server.await(() -> widget.rootBottom.getVisibility() == View.VISIBLE);
        assertEquals("Lily", widget.nicknameText.getText().toString());
        // One event reached user 101, the album's owner.
        assertEquals(1, server.events.get(101).size());
    }

    @Test
    public void authVersionHidesTheAccost() {
        AuthVersion authVersion = new AuthVersion();
        // The auth version flag hides the greeting button and its animation.
        authVersion.setIs_auth_version(true);
        AppServiceLocator.interactionBase().setExtra("auth_version", authVersion);
        PicturePreviewWidget widget = open();
        assertEquals(View.GONE, widget.findViewById(R.id.rl_accost).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.svga_accost).getVisibility());
    }
}

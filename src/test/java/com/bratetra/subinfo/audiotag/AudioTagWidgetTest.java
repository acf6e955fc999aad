/*
 * Checks that user 102's voice tag screen refuses a recording shorter than the minimum that the
 * server sends. The screen is opened through the router and waits for its content to load. The
 * recorder is then driven by taps while the main clock is advanced. Afterward the test checks the
 * toast, the widget's cleared path, and that the server's stored audio_url is unchanged.
 */
package com.bratetra.subinfo.audiotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;
import com.bravatro.assemble.activity.AudioTagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class AudioTagWidgetTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; tearDown stops it and clears the shared account.
        server = Server.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void aRecordingShorterThanTheServersMinimumIsRefused() throws Exception {
        // Logging in first lets the router and screen act as user 102.
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openAudioTag();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the router's intent, so the screen gets the extras the router set.
        Activity screen = Robolectric.buildActivity(AudioTagActivity.class, intent).setup().get();
        // tv_content fills once the server's settings arrive; the minimum is read only after that.
        Server.await(() -> ((TextView) screen.findViewById(R.id.tv_content)).getText().length() > 0);
        PerfectAudioView recorder = screen.findViewById(R.id.voice_record_view);
        // minAudioTime is in milliseconds: 5000 is the server's five seconds.
        assertEquals(5000, recorder.minAudioTime);

        // Three seconds: enough for the recorder's own minimum, short of the server's five.
        recorder.recordView.performClick();
        // Advances the main clock three seconds between start and stop.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        recorder.recordView.performClick();
        // The toast carries the measured length, here 3 seconds, and asks for another recording.
        assertEquals("录音时间太短（3秒），请再录一次", ShadowToast.getTextOfLatestToast());
        // The recorder's grandparent is the AudioTagWidget, and the refusal leaves its path empty.
        assertEquals("", ((AudioTagWidget) recorder.getParent().getParent()).audioPath);
        // The seeded audio_url is untouched, so nothing was uploaded.
        assertEquals("/audio/intro_102.wav", server.users.get(102).getString("audio_url"));
        // A refused recording keeps the screen open for another try.
        assertFalse(screen.isFinishing());
    }
}

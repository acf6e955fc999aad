/*
 * Records a voice monologue as user 102 on the upload screen and checks that the server replaced
 * the stored audio. The router opens the screen. The test writes bytes where the recorder points
 * and advances the clock six seconds between two taps. It then waits for the screen to finish and
 * reads user 102's record.
 */
package com.bratetra.subinfo.audiotag.uploadaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;
import com.bravatro.assemble.activity.UpLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class MonologueUpLoadWidgetTest {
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

    @Test
    public void aRecordedMonologueIsUploaded() throws Exception {
        // The upload screen acts for whoever is logged in, so the login comes before the open.
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openUpLoad();
        Activity activity = Robolectric.buildActivity(UpLoadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // On this screen the recorder is the view under iv_upload_talk.
        PerfectAudioView recorder = activity.findViewById(R.id.iv_upload_talk);
        // The first tap starts recording and sets recorder.audioPath.
        recorder.recordView.performClick();
        // The host has no microphone: what it would have recorded is written here.
        Files.write(new File(recorder.audioPath).toPath(), new byte[]{1, 2, 3, 4, 5});
        // Six seconds on the main clock become the recording's length, so audio_duration below is
        // 6.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The second tap stops recording and sends the file.
        recorder.recordView.performClick();

        // The screen finishes only once the upload has gone through.
        Server.await(activity::isFinishing);
        // The seeded intro URL must be replaced by the new upload's URL.
        assertNotEquals("/audio/intro_102.wav", server.users.get(102).getString("audio_url"));
        assertEquals(6, server.users.get(102).getIntValue("audio_duration"));
    }
}

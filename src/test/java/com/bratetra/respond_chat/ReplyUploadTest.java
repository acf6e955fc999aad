/*
 * Drives the audio and image ready-reply screens as user 101 against an in-process AppServer, then
 * checks what that server stored. Each test is opened through the app's router, like the app
 * itself does. The test captures the intent the router started and builds the activity from that
 * intent. It then records or picks, waits for the screen to finish, and reads the reply record and
 * uploaded bytes back from the server's maps. setUp starts a fresh server and logs in before every
 * test. tearDown clears the shared account and stops the server, so no login or server state
 * carries into the next test.
 */
package com.bratetra.respond_chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bratetra.editinfo.R;
import com.bratetra.perfect.audiotag.PerfectAudioView;
import com.bravatro.assemble.activity.AudioChatActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

/**
 * Making a ready reply: a voice recorded, or an image picked, goes up and is kept under review.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyUploadTest {
    /**
     * Created fresh in setUp and stopped in tearDown; the helpers read its users and files maps
     * directly.
     */
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // Every test acts as user 101, so reply(index) always reads user 101's respond_message
        // array.
        Server.logIn(server, 101);
    }

    @After
    public void tearDown() {
        // AccountManager is a singleton shared across tests, so it is cleared before the server
        // goes away.
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * The router starts screens from the application context, and Robolectric records each intent.
     * This pops the oldest unread one, so each call returns the next started intent, or null when
     * none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The index is 1-based, matching the slot string passed to the open call: reply(1) reads
     * element 0 and reply(5) reads element 4.
     */
    JSONObject reply(int index) {
        return server.users.get(101).getJSONArray("respond_message").getJSONObject(index - 1);
    }

    /**
     * The map key is everything after "/files/", so ".../files/abc.wav" maps to "abc.wav". Without
     * that marker, indexOf gives -1 and the cut would start at character 6.
     */
    byte[] served(String url) throws Exception {
        return server.files.get(url.substring(url.indexOf("/files/") + "/files/".length()));
    }

    @Test
    public void recordedVoiceIsUploaded() throws Exception {
        AppServiceLocator.interactionBase().openAudioChat("1");
        // Building from the router's intent lets the slot extra reach the screen.
        Activity activity = Robolectric.buildActivity(AudioChatActivity.class, nextStarted()).setup().get();
        TextView readText = activity.findViewById(R.id.tv_content);
        // tv_content is filled only when the server's answer arrives, so the checks below wait for
        // it.
        Server.await(() -> readText.getText().length() > 0);
        assertEquals("第1条：语音", ((TextView) activity.findViewById(com.bravatro.assemble.R.id.tv_respond_title)).getText().toString());
        assertEquals("重新录制", ((TextView) activity.findViewById(com.bravatro.assemble.R.id.tv_top_right)).getText().toString());

        PerfectAudioView recorder = activity.findViewById(R.id.voice_record_view);
        // The first tap starts recording and sets recorder.audioPath, the file written just below.
        activity.findViewById(R.id.tv_audio_record).performClick();
        // The host has no microphone: what it would have recorded is written here.
        byte[] voice = {1, 2, 3, 4, 5};
        // Files.write creates or truncates the file, so the upload carries exactly these five
        // bytes.
        Files.write(new File(recorder.audioPath).toPath(), voice);
        // Moves the main clock forward five seconds, which the recorder counts as the length;
        // audio_duration is checked against 5 below.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The second tap stops recording and starts the upload.
        activity.findViewById(R.id.tv_audio_record).performClick();

        // The screen finishes only after the upload has gone through, so the server record is
        // complete from here on.
        Server.await(activity::isFinishing);
        JSONObject reply = reply(1);
        // A status of 1 is what the server holds for this reply right after upload; the reopen
        // below meets it as under review.
        assertEquals(1, reply.getIntValue("status"));
        assertEquals("audio", reply.getString("type"));
        assertEquals(5, reply.getJSONObject("detail").getIntValue("audio_duration"));
        // The content URL must serve back the exact recorded bytes.
        assertArrayEquals(voice, served(reply.getJSONObject("detail").getString("content")));

        // Opened again while under review, it can't be recorded anew.
        AppServiceLocator.interactionBase().openAudioChat("1");
        // This pops the intent from the second openAudioChat, because the first one was already
        // taken.
        Activity again = Robolectric.buildActivity(AudioChatActivity.class, nextStarted()).setup().get();
        // tv_top_right is the re-record action checked earlier; while the reply is under review it
        // shows a toast instead of recording.
        again.findViewById(com.bravatro.assemble.R.id.tv_top_right).performClick();
        assertEquals("该条常用回复语正在审核中，暂时无法重新上传", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void pickedImageIsUploaded() throws Exception {
        AppServiceLocator.interactionBase().openImageChat("5");
        Activity activity = Robolectric.buildActivity(ImageChatActivity.class, nextStarted()).setup().get();
        activity.findViewById(R.id.tv_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Keeps the request code and intent so receiveResult below can route the result back to
        // this screen's onActivityResult.
        assertEquals(188, pick.requestCode);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Only the round trip matters here: these bytes must come back unchanged from the server.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 6, 7};
        Files.write(picture.toPath(), image);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // Width and height travel with the pick and come back as the size string "640X480".
        media.setWidth(640);
        media.setHeight(480);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Answers the picker as if one item was chosen, under the selection key the picture
        // library reads.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));

        Server.await(activity::isFinishing);
        JSONObject reply = reply(5);
        assertEquals(1, reply.getIntValue("status"));
        assertEquals("image", reply.getString("type"));
        // The size is width, "X" and height, so 640 and 480 give "640X480".
        assertEquals("640X480", reply.getJSONObject("detail").getString("size"));
        assertArrayEquals(image, served(reply.getJSONObject("detail").getString("content")));
    }
}

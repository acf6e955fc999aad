/*
 * Tests publishing a post with one picked medium as user 102, whose server record already holds
 * one post. setUp opens the create screen through the service locator before each test. publish
 * types the text, opens the gallery from the add slot and fakes the picker's answer with a file
 * written to the cache directory, then publishes. feed opens the user's own feed and waits until
 * it lists two posts. The tests check the stored post, the head of the feed, video playback from
 * the feed, and that text without a medium is refused.
 */
package com.bratetra.createdynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.form.VideoForm;
import com.app.player.ikj.IjkVideoView;
import com.bratetra.dynamiclist.R;
import com.bravatro.assemble.activity.CreateDynamicActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class CreateDynamicWidgetTest {
    AppServer server;
    /**
     * activity and widget are rebuilt by setUp for each test, so every test starts on a new create
     * screen.
     */
    Activity activity;
    CreateDynamicWidget widget;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openCreateDynamic();
        activity = Robolectric.buildActivity(CreateDynamicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        widget = (CreateDynamicWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Picks the file of that name from the gallery (the add slot, then 照片 in the sheet) and
     * publishes it with the text.
     */
    void publish(String text, String name, byte[] data) throws Exception {
        ((EditText) widget.findViewById(R.id.et_content)).setText(text);
        // Position 0 of the media list is the add slot. Its click is expected to show a sheet
        // whose item rows sit in ll_items, and index 1 is the row used.
        widget.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        LinearLayout rows = Server.awaitDialog().findViewById(com.bravatro.assemble.R.id.ll_items);
        rows.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is expected to be started for a result with PictureSelectUtil.REQUEST_AVATAR
        // as its request code.
        assertEquals(PictureSelectUtil.REQUEST_AVATAR, pick.requestCode);

        // No real picker runs. The test writes data to a file in the cache directory and answers
        // with a LocalMedia pointing at it, under the picture library's EXTRA_RESULT_SELECTION
        // extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // Two items means the picked medium now sits beside the add slot.
        assertEquals(2, widget.mediaAdapter.getItemCount());

        widget.findViewById(R.id.tv_publish).performClick();
        Server.await(activity::isFinishing);
        // publish returns only once the screen is finishing and the success toast has been shown.
        assertEquals("动态发布成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Mia's feed, once it lists the new dynamic.
     */
    static app.dynamic2.DynamicWidget feed() throws Exception {
        AppServiceLocator.interactionBase().openMineDynamic();
        Activity feed = Robolectric.buildActivity(com.bravatro.assemble.activity.MineDynamicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        app.dynamic2.DynamicWidget list = (app.dynamic2.DynamicWidget) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
        // Two items, the earlier post plus the new one, and a bound holder at position 0 are both
        // needed before callers read or click the first row.
        Server.await(() -> list.adapter.getItemCount() == 2 && list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void aPickedPictureIsPublishedAndListed() throws Exception {
        ((EditText) widget.findViewById(R.id.et_content)).setText("新的一天");
        // The counter shows 4/100字 because 新的一天 is four characters against a limit of 100.
        assertEquals("4/100字", ((TextView) widget.findViewById(R.id.tv_word_length)).getText().toString());
        publish("新的一天", "sea.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2});
        JSONObject dynamic = server.dynamics.getJSONArray("102").getJSONObject(0);
        assertEquals("新的一天", dynamic.getString("content"));
        // The stored URL contains /files/, the path under which the fake server keeps uploaded
        // files.
        assertTrue(dynamic.getJSONArray("file_urls").getString(0).contains("/files/"));

        // The new one heads Mia's feed.
        assertEquals("新的一天", feed().presenter.getDynamicAt(0).getContent());
    }

    @Test
    public void aPublishedVideoPlaysInTheFeed() throws Exception {
        publish("海浪", "sea.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        app.dynamic2.DynamicWidget list = feed();
        View row = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // For a video post the image grid is GONE. The cover click must start the full-screen
        // player with a VideoForm whose URL ends with the uploaded file name, /sea.mp4.
        assertEquals(View.GONE, row.findViewById(R.id.rv_image).getVisibility());
        row.findViewById(R.id.view_video_cover).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((VideoForm) open.getSerializableExtra("param")).url.endsWith("/sea.mp4"));
        Activity play = Robolectric.buildActivity(FullScreenPlayActivity.class, open).setup().get();
        // The player view is the first child of player_container and must be playing right after
        // setup.
        assertTrue(((IjkVideoView) ((ViewGroup) play.findViewById(R.id.player_container)).getChildAt(0)).isPlaying());
    }

    @Test
    public void withoutAMediumNothingIsPublished() throws Exception {
        ((EditText) widget.findViewById(R.id.et_content)).setText("只有文字");
        widget.findViewById(R.id.tv_publish).performClick();
        // Without a medium, publishing only shows the 发动态需图片哦～ toast. The screen stays open, and
        // the server still holds just the one earlier post for 102.
        assertEquals("发动态需图片哦～", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, server.dynamics.getJSONArray("102").size());
    }
}

package com.bratetra.createdynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bratetra.dynamiclist.R;
import com.bravatro.assemble.activity.CreateDynamicActivity;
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

    @Test
    public void aPickedPictureIsPublishedAndListed() throws Exception {
        ((EditText) widget.findViewById(R.id.et_content)).setText("新的一天");
        assertEquals("4/100字", ((TextView) widget.findViewById(R.id.tv_word_length)).getText().toString());
        // The add slot, then 照片 in the sheet.
        widget.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        LinearLayout rows = Server.awaitDialog().findViewById(com.bravatro.assemble.R.id.ll_items);
        rows.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectUtil.REQUEST_AVATAR, pick.requestCode);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2};
        Files.write(picture.toPath(), image);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        assertEquals(2, widget.mediaAdapter.getItemCount());

        widget.findViewById(R.id.tv_publish).performClick();
        Server.await(activity::isFinishing);
        assertEquals("动态发布成功！", ShadowToast.getTextOfLatestToast());
        JSONObject dynamic = server.dynamics.getJSONArray("102").getJSONObject(0);
        assertEquals("新的一天", dynamic.getString("content"));
        assertTrue(dynamic.getJSONArray("file_urls").getString(0).contains("/files/"));

        // The new one heads Mia's feed.
        AppServiceLocator.interactionBase().openMineDynamic();
        Activity feed = Robolectric.buildActivity(com.bravatro.assemble.activity.MineDynamicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        app.dynamic2.DynamicWidget list = (app.dynamic2.DynamicWidget) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
        Server.await(() -> list.adapter.getItemCount() == 2);
        assertEquals("新的一天", list.presenter.getDynamicAt(0).getContent());
    }

    @Test
    public void withoutAMediumNothingIsPublished() throws Exception {
        ((EditText) widget.findViewById(R.id.et_content)).setText("只有文字");
        widget.findViewById(R.id.tv_publish).performClick();
        assertEquals("发动态需图片哦～", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, server.dynamics.getJSONArray("102").size());
    }
}

/*
 * Robolectric tests for the mine page's settings screens: ID photo upload, ID number, call price
 * and feedback. setUp starts a fresh local server per test, and each test logs in, calls a router
 * method and builds the activity it started with started(). The test then works the screen's views
 * and checks the server's user records and stored files. pick() answers the photo picker the
 * screen opened, find() locates views by type and text, and served() maps a file URL back to the
 * bytes the server kept.
 */
package com.bratetra.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.cardidauth.CardIdNumWidget;
import com.bratetra.feesetting.FeeSettingWidget;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

/**
 * The mine page's settings screens, opened through the router as its menu does.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so user records start unchanged.
        server = Server.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    /**
     * Takes the last activity the router started and builds its class with that intent, so extras
     * such as paramStr arrive.
     */
    static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(intent.getComponent() == null ? null : classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component names an activity class, so the unchecked cast holds; a missing class
            // fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, parent before children: returns the first view of the given type whose text
     * equals text, or when text is null the first of that type, or null. A non-null text casts to
     * TextView, so the type must then be a TextView kind.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The picker the screen opened hands back a picture on the phone holding data.
     */
    static void pick(Activity screen, byte[] data) throws Exception {
        // A temp name per call, so two picks in one test get separate files.
        File picture = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(picture.toPath(), data);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Answers the latest start-for-result, which is the picker the preceding click opened.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // The picker ignores a pick soon after its last one, by a clock started anew here.
        Field lastPick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastPick.setAccessible(true);
        lastPick.setLong(null, 0);
    }

    byte[] served(String url) {
        // The key is what follows "/files/", e.g. "/files/hold.png" gives "hold.png".
        return server.files.get(url.substring(url.indexOf("/files/") + "/files/".length()));
    }

    @Test
    public void pickedIdPhotosAreUploadedForTheNumberPage() throws Exception {
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openCardIdAuth();
        Activity screen = started();
        // The hold photo gets bytes {1,2}, the avatar photo below gets {3,4}, so the two uploads
        // can be told apart.
        screen.findViewById(com.bratetra.realnameauth.R.id.iv_hold_identity_authentication).performClick();
        pick(screen, new byte[]{1, 2});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(com.bratetra.realnameauth.R.id.iv_identity_authentication_avatar).performClick();
        pick(screen, new byte[]{3, 4});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(com.bratetra.realnameauth.R.id.tv_commit).performClick();
        // Commit uploads both photos and finishes the screen before starting the number page.
        Server.await(screen::isFinishing);
        // The number page receives both URLs in paramStr, comma-separated, hold photo first.
        String[] urls = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("paramStr").split(",");
        assertArrayEquals(new byte[]{1, 2}, served(urls[0]));
        assertArrayEquals(new byte[]{3, 4}, served(urls[1]));
    }

    @Test
    public void anIdNumberUnder15CharactersIsRefused() throws Exception {
        Server.logIn(server, 102);
        // Passes paramStr in the same comma form the upload page produces.
        AppServiceLocator.interactionBase().openCardIdNum("/files/hold.png,/files/avatar.png");
        Activity screen = started();
        ((EditText) screen.findViewById(com.bratetra.realnameauth.R.id.et_name)).setText("王小明");
        ((EditText) screen.findViewById(com.bratetra.realnameauth.R.id.et_idcard)).setText("11010119900101");
        screen.findViewById(com.bratetra.realnameauth.R.id.tv_commit).performClick();
        // A 14-digit number is refused locally with a toast.
        assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
        // The refused number sent nothing, so the server has no id_card.
        assertNull(server.users.get(102).get("id_card"));

        ((EditText) screen.findViewById(com.bratetra.realnameauth.R.id.et_idcard)).setText("110101199001011234");
        // Lets queued main-thread work run before the second commit.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(com.bratetra.realnameauth.R.id.tv_commit).performClick();
        Dialog result = Server.awaitDialog();
        assertTrue(find(result.getWindow().getDecorView(), TextView.class, "提交成功，请等待审核") != null);
        // The stored hold photo is the first entry of paramStr.
        assertEquals("/files/hold.png", server.users.get(102).getJSONObject("id_card").getString("hold"));
    }

    @Test
    public void aChosenPriceIsSavedAndShown() throws Exception {
        // Leo (sex 1) has fortune level 3: 30 diamonds a minute is within reach, the next price
        // is not; he leaves that one's dialog with 再想想 and then sets 30.
        server.users.get(103).put("fortune_level", 3);
        Server.logIn(server, 103);
        AppServiceLocator.interactionBase().openFeeSetting();
        Activity screen = started();
        // With text null, find returns the first FeeSettingWidget in the window.
        FeeSettingWidget widget = find(screen.getWindow().getDecorView(), FeeSettingWidget.class, null);
        // The price dialog needs the user's data, so the presenter's user must load first.
        Server.await(() -> widget.presenter.user != null);
        // Index 3 is the price beyond his level, left with 再想想; index 2 is then confirmed with 设置.
        for (int index : new int[]{3, 2}) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screen.findViewById(com.bratetra.mysetting.R.id.rl_audio_price).performClick();
            Dialog picker = Server.awaitDialog();
            // Picker index 2 is the 30-diamond price, as the assertions below show.
            find(picker.getWindow().getDecorView(), NumberPicker.class, null).setValue(index);
            find(picker.getWindow().getDecorView(), TextView.class, "OK").performClick();
            Dialog confirm = Server.awaitDialog();
            find(confirm.getWindow().getDecorView(), TextView.class, index == 3 ? "再想想" : "设置").performClick();
        }
        // The label reads 30 diamonds a minute only once the server has accepted the price.
        Server.await(() -> "30钻石/分钟".equals(((TextView) screen.findViewById(com.bratetra.mysetting.R.id.tv_audio_price)).getText().toString()));
        // The server stores the price as the string "30".
        assertEquals("30", server.users.get(103).getString("audio_price"));
    }

    @Test
    public void feedbackUnder8CharactersIsRefusedAndLongerIsSentWithItsPicture() throws Exception {
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openFeedBack();
        Activity screen = started();
        EditText text = screen.findViewById(com.bratetra.feedback.R.id.et_feedback);
        // Three characters inside spaces, six with them; both are under 8, so it is refused.
        text.setText(" 太卡了  ");
        screen.findViewById(com.bratetra.feedback.R.id.tv_commit).performClick();
        assertEquals("请输入不少于8个字的反馈内容", ShadowToast.getTextOfLatestToast());
        // The refused text never reached the server.
        assertNull(server.users.get(102).get("feedbacks"));

        // 13 characters, so this one is accepted.
        text.setText("视频通话经常卡顿，希望优化");
        RecyclerView images = screen.findViewById(com.bratetra.feedback.R.id.recyclerview_image);
        // Layout creates the image list's rows; item 0 opens the picker.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 1000);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(screen, new byte[]{5, 6});
        screen.findViewById(com.bratetra.feedback.R.id.tv_commit).performClick();
        Server.await(() -> server.users.get(102).get("feedbacks") != null);
        // Each check idles the main looper, so the finish queued after the server reply can run.
        Server.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return screen.isFinishing();
        });
        assertEquals("视频通话经常卡顿，希望优化", server.users.get(102).getJSONArray("feedbacks").getJSONObject(0).getString("content"));
        // The test never picks a type, yet the record holds "feature".
        assertEquals("feature", server.users.get(102).getJSONArray("feedbacks").getJSONObject(0).getString("type"));
        // The images field holds the single uploaded picture's URL.
        assertArrayEquals(new byte[]{5, 6}, served(server.users.get(102).getJSONArray("feedbacks").getJSONObject(0).getString("images")));
    }
}

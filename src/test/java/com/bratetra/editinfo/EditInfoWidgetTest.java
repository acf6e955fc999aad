/*
 * Tests the profile editor for user 102. One test changes the nickname through its own page; the
 * other picks an avatar from the album. Both leave with Back and confirm the save dialog, and only
 * then check what the server stored. Screens opened for a result are built by Robolectric from the
 * recorded intent, and their results are forwarded to the editor with receiveResult. The avatar
 * test also checks that the uploaded bytes reached the server's file store.
 */
package com.bratetra.editinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.NickNameActivity;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import dialog.ConfirmDialog2;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class EditInfoWidgetTest {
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

    static String content(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when no holder is bound at that position, so callers can poll it inside
        // Server.await; "Mia2".equals(null) is simply false.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void anEditedNicknameIsSavedOnLeavingAndShown() throws Exception {
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openEditInfo();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        // The widget is reached as the parent of the recyclerview view, not as the content view's
        // first child.
        EditInfoWidget widget = (EditInfoWidget) screen.findViewById(R.id.recyclerview).getParent();
        RecyclerView list = widget.recyclerView;
        // Row 3 is the nickname row. The wait needs more than three presenter items and a bound
        // holder at position 3 before its text is read.
        Server.await(() -> widget.presenter.getItems().size() > 3 && list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Mia", content(list, 3));

        // The nickname row opens its page; the page hands back the new name.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The nickname page is started for a result by the editor and receives the current name in
        // paramStr.
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NickNameActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Mia", page.getStringExtra("paramStr"));
        NickNameActivity nickName = Robolectric.buildActivity(NickNameActivity.class, page).setup().get();
        ((EditText) nickName.findViewById(com.bravatro.assemble.R.id.et_content)).setText("Mia2");
        nickName.findViewById(com.bravatro.assemble.R.id.tv_save).performClick();
        // The nickname page's own result code and intent are forwarded unchanged, the way the
        // system would deliver them when that page finishes.
        shadowOf(screen).receiveResult(page, shadowOf(nickName).getResultCode(), shadowOf(nickName).getResultIntent());
        // The row showing Mia2 shows that the editor applied the returned name; the server is not
        // checked until the save.
        Server.await(() -> "Mia2".equals(content(list, 3)));

        // Back asks to save; saving sends the name and closes the editor.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent as a key-down event to the activity. The save prompt is a ConfirmDialog2,
        // and clicking its confirmView both saves and finishes the screen.
        Dialog dialog = Server.awaitDialog();
        assertTrue(dialog instanceof ConfirmDialog2);
        ((ConfirmDialog2) dialog).confirmView.performClick();
        Server.await(() -> screen.isFinishing());
        assertEquals("Mia2", server.users.get(102).getString("nickname"));
        // The editor finishes with RESULT_OK after saving.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPickedAvatarIsUploadedAndItsUrlSaved() throws Exception {
        Server.logIn(server, 102);
        AppServiceLocator.interactionBase().openEditInfo();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        EditInfoWidget widget = (EditInfoWidget) screen.findViewById(R.id.recyclerview).getParent();
        RecyclerView list = widget.recyclerView;
        // Row 0 is the avatar row. Its holder must be bound before it can be clicked.
        Server.await(() -> list.findViewHolderForAdapterPosition(0) != null);

        // The avatar row's tip offers the album; the picker hands back a picture on the phone.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tv_album choice starts the picker for a result. The test answers it with a
        // LocalMedia for a file written to the cache directory.
        Server.awaitDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1};
        Files.write(picture.toPath(), image);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // isModified turning true shows the picked file was taken in before the editor is left.
        Server.await(() -> widget.presenter.isModified());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((ConfirmDialog2) Server.awaitDialog()).confirmView.performClick();
        Server.await(() -> screen.isFinishing());
        String url = server.users.get(102).getString("avatar_url");
        // The part of the saved URL after "/files/" is the key into the server's file map. For
        // example, a URL ending in /files/abc gives the key abc, and the bytes stored under it
        // must equal the bytes written.
        assertArrayEquals(image, server.files.get(url.substring(url.indexOf("/files/") + "/files/".length())));
    }
}

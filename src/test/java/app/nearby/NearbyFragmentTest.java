/*
 * Runs the nearby tab of the main screen against a local server. open logs a seeded user in,
 * builds MainActivity, waits for the first tab to settle and switches to nearby. It then polls
 * until users are loaded and the first row is laid out. The tests cover several paths: the
 * location consent dialog leading to a permission request, refusal leading to the no-permission
 * page, and chat-up playback. They also cover rebinding a row, the album strip opening the
 * preview, and a reload once the viewer's VIP end time has passed.
 */
package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;
import com.bratetra.nearby.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import adapter.BaseViewHolder;
import app.observer.AccountManager;
import event.AlbumPreviewEvent;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {
    AppServer server;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    NearbyFragment open(int userId) throws Exception {
        Server.logIn(server, userId);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The nearby tab is clicked only after the main screen has settled on tab 0.
        Server.await(() -> main.currentTab == 0);
        main.findViewById(com.bravatro.assemble.R.id.tab_nearby).performClick();
        NearbyFragment fragment = (NearbyFragment) main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        // Users can arrive before the first row is laid out, so both are awaited.
        Server.await(() -> fragment.presenter.getUsers().size() > 0 && row(fragment, 0) != null);
        return fragment;
    }

    static View row(NearbyFragment fragment, int position) {
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void asksForLocationThenListsTheMembers() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // The last known location is set before opening so it can be read as soon as permission is
        // granted.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        NearbyFragment fragment = open(103);
        // Confirming the consent dialog is what leads the activity to request location permission.
        Server.awaitDialog().findViewById(com.bravatro.assemble.R.id.tv_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Granting on the shadow only changes permission state; the activity's result callback is
        // called directly to deliver the answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // the location answer comes after the request has returned
        ShadowLooper.idleMainLooper();
        // The location read after the grant is stored in RuntimeData.
        assertEquals(31.23, RuntimeData.getInstance().location.getLatitude(), 1e-6);
        assertEquals(View.GONE, fragment.findViewById(R.id.ll_location_no_permission).getVisibility());
        assertEquals(2, fragment.adapter.getItemCount());
    }

    @Test
    public void refusedLocationShowsTheNoPermissionPage() throws Exception {
        NearbyFragment fragment = open(103);
        // Cancelling the consent dialog leaves permission ungranted; the refresh that follows must
        // show the no-permission page with an empty list.
        Server.awaitDialog().findViewById(com.bravatro.assemble.R.id.tv_cancel).performClick();
        ((SmartRefreshLayout) fragment.findViewById(R.id.refreshLayout)).autoRefresh();
        Server.await(() -> fragment.findViewById(R.id.ll_location_no_permission).getVisibility() == View.VISIBLE);
        assertEquals(0, fragment.adapter.getItemCount());
    }

    @Test
    public void chatUpPlaysOnTheRowAndShowsTheRing() throws Exception {
        NearbyFragment fragment = open(103);
        View row = row(fragment, 0);
        row.findViewById(R.id.rl_chatup).performClick();
        // The ring gift view is added to the main activity once chat-up takes effect.
        Server.await(() -> main.findViewById(com.bravatro.bratetra.R.id.fl_ring_gift) != null);
        assertEquals("chat_up.svga", ((SVGAImageView) row.findViewById(R.id.svga_chatup)).asset);
        // The chat icon stays invisible while the animation plays and is visible again after a
        // second of main-looper time.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_chat_icon).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chat_icon).getVisibility());
        // Chat-up leaves one event on the server for user 101.
        assertEquals(1, server.events.get(101).size());
    }

    @Test
    public void aRowBoundToAUserWithoutInfoShowsNone() throws Exception {
        NearbyFragment fragment = open(103);
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertFalse(((TextView) holder.itemView.findViewById(R.id.tv_info)).getText().toString().isEmpty());
        fragment.presenter.getUsers().get(1).setInfo_text("");
        // Rebinding the first row's holder with the second user, whose info text was just emptied,
        // must clear the old text rather than keep it.
        fragment.adapter.onBindViewHolder((BaseViewHolder) holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void albumStripOpensThePicturePreview() throws Exception {
        NearbyFragment fragment = open(103);
        RecyclerView album = row(fragment, 0).findViewById(R.id.rv_album);
        // The first row's album strip lays out three pictures; tapping the first sends position 1
        // in the preview event.
        assertEquals(3, album.getChildCount());
        album.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((AlbumPreviewEvent) next.getSerializableExtra("param")).position);
    }

    /**
     * Lily's VIP is about to end: the list she refreshes expires then, and shown again after it
     * ends it reloads.
     */
    @Test
    public void theListReloadsWhenTheViewersVipEnds() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        AppServer.Handler userList = server.handlers.get("userlist/getUserList");
        // Wraps the server's user-list handler to count only nearby requests, then forwards every
        // call unchanged.
        server.handlers.put("userlist/getUserList", (session, args) -> {
            if ("nearby".equals(args.getString(0))) {
                loads.incrementAndGet();
            }
            return userList.handle(session, args);
        });
        NearbyFragment fragment = open(101);
        // The end time is in whole seconds, two seconds ahead, set on the server before the
        // refresh reads it.
        long end = System.currentTimeMillis() / 1000 + 2;
        server.users.get(101).put("vip_expired_at", end);
        ((SmartRefreshLayout) fragment.findViewById(R.id.refreshLayout)).autoRefresh();
        Server.await(() -> fragment.presenter.expiredAt == end);
        controller.pause().resume();
        // Baseline count taken after a resume that falls before the end time.
        int shown = loads.get();

        Server.await(() -> System.currentTimeMillis() / 1000 >= end);
        controller.pause().resume();
        // After the end time one resume triggers exactly one more nearby load, and the stored end
        // time goes back to 0.
        Server.await(() -> loads.get() == shown + 1 && fragment.presenter.expiredAt == 0);
        assertTrue(fragment.presenter.getUsers().size() > 0);
    }
}

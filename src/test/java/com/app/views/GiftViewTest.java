/*
 * Drives the gift panel as a profile opens it, against the local server. open logs in the sender,
 * opens the recipient's profile, taps the gift entry and waits until gift data and both type tabs
 * are in. Tests pick gifts by building a cell from the first page's grid adapter and clicking it,
 * then tap send. Balances are checked both in the server's user records and on the panel. The last
 * test sends through the API as one user and then logs in as the receiver to see the animation.
 */
package com.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bratetra.userdetail.UserDetailWidget;
import com.bravatro.bratetra.dialog.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GiftViewTest {
    AppServer server;
    /**
     * Set by open; tests use it to reach the combo view.
     */
    UserDetailWidget host;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    GiftView open(int sender, int recipient) throws Exception {
        // The panel as the recipient's profile opens it.
        Server.logIn(server, sender);
        AppServiceLocator.interactionBase().openUserDetailById(recipient);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        host = (UserDetailWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Server.await(() -> host.isUserLoaded);
        tap(host.findViewById(R.id.rl_gift));
        GiftView giftView = host.giftView;
        // The server's gift list has two types, so both tabs must be present.
        Server.await(() -> giftView.dataLoaded && giftView.tabLayout.getTabCount() == 2);
        return giftView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A tap a while after the last one: the panel ignores quick repeats.
     */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /**
     * The balance as the server holds it.
     */
    static int diamonds(AppServer server, int userId) {
        return server.users.get(userId).getJSONObject("diamond_info").getIntValue("amount");
    }

    /**
     * Taps the gift at position of the current type's first page.
     */
    static void tapGift(GiftView giftView, int position) {
        GridView grid = giftView.pagerAdapter.gridViews[0];
        // getView with no view to reuse builds a fresh cell, and clicking it runs that cell's own
        // click handling.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void sendingTakesThePriceFromTheDiamondsAndShowsTheNewBalance() throws Exception {
        // Sender 103 starts with 200 diamonds; the recipient is 101.
        GiftView giftView = open(103, 101);
        assertEquals("200", text(giftView, R.id.tv_diamond_num));
        tapGift(giftView, 2);
        assertEquals("咖啡", giftView.selectedGift.getName());
        tap(giftView.findViewById(R.id.tv_give));

        Server.await(() -> host.giftComboView.getVisibility() == View.VISIBLE);
        // One of the gift at position 2 costs 10: 200 − 10 = 190.
        assertEquals(190, diamonds(server, 103));
        assertEquals("190", text(giftView, R.id.tv_diamond_num));
        // The presenter's copy of the user is updated too, not only the label.
        assertEquals(190, giftView.presenter.getUser().getDiamond_info().getAmount());
        // The panel hides after a send and the combo view takes over.
        assertEquals(View.GONE, giftView.getVisibility());
        // The recipient's gift wall keeps it.
        JSONObject kept = server.users.get(101).getJSONArray("user_gifts").getJSONObject(0);
        assertEquals("咖啡", kept.getString("name"));
        assertEquals(1, kept.getIntValue("num"));
    }

    @Test
    public void comboTapSendsTheSameGiftAgain() throws Exception {
        GiftView giftView = open(103, 101);
        tapGift(giftView, 3);
        tap(giftView.findViewById(R.id.v_give));
        Server.await(() -> host.giftComboView.getVisibility() == View.VISIBLE);
        // The first send shows a combo count of x1.
        assertEquals("x1", text(host.giftComboView, R.id.tv_combo));

        host.giftComboView.performClick();
        Server.await(() -> "x2".equals(text(host.giftComboView, R.id.tv_combo)));
        // Two sends of the gift at position 3 cost 20 each: 200 − 2 × 20 = 160.
        assertEquals(160, diamonds(server, 103));
        assertEquals(2, server.users.get(101).getJSONArray("user_gifts").getJSONObject(0).getIntValue("num"));
    }

    @Test
    public void tooFewDiamondsOpensTheRechargePrompt() throws Exception {
        // User 101 has 50 diamonds, too few for the gift at position 5.
        GiftView giftView = open(101, 103);
        assertEquals("50", text(giftView, R.id.tv_diamond_num));
        tapGift(giftView, 5);
        tap(giftView.findViewById(R.id.tv_give));

        assertTrue(Server.awaitDialog() instanceof RechargeDialog);
        // Nothing is charged and the recipient gets no gift record.
        assertEquals(50, diamonds(server, 101));
        assertEquals("50", text(giftView, R.id.tv_diamond_num));
        assertFalse(server.users.get(103).containsKey("user_gifts"));
    }

    @Test
    public void rechargeEntryOpensTheRechargeTheListOffers() throws Exception {
        GiftView giftView = open(103, 101);
        tap(giftView.findViewById(R.id.view_recharge));
        assertTrue(Server.awaitDialog() instanceof RechargeDialog);
    }

    @Test
    public void typesAreTabsWithPagesOfEightGifts() throws Exception {
        GiftView giftView = open(103, 101);
        assertEquals("礼物", giftView.tabLayout.getTabAt(0).getText().toString());
        // Nine gifts: two pages, so the page dots show.
        assertEquals(2, giftView.viewPager.getAdapter().getCount());
        // Eight gifts per page, so the ninth sits alone on the second page.
        assertEquals(1, giftView.pagerAdapter.gridViews[1].getAdapter().getCount());
        assertEquals(View.VISIBLE, giftView.findViewById(R.id.cpi).getVisibility());

        giftView.tabLayout.getTabAt(1).select();
        assertEquals(1, giftView.viewPager.getAdapter().getCount());
        // With one page the dots become INVISIBLE.
        assertEquals(View.INVISIBLE, giftView.findViewById(R.id.cpi).getVisibility());
        // Switching type selects that type's first gift.
        assertEquals("皇冠", giftView.selectedGift.getName());
    }

    @Test
    public void aTypeShownAgainHasOnlyItsFirstGiftSelected() throws Exception {
        GiftView giftView = open(103, 101);
        tapGift(giftView, 2);
        giftView.tabLayout.getTabAt(1).select();
        giftView.tabLayout.getTabAt(0).select();
        assertTrue(giftView.presenter.getGift(0).isSelect());
        assertFalse(giftView.presenter.getGift(2).isSelect());
    }

    @Test
    public void countPickedOrTypedIsSent() throws Exception {
        GiftView giftView = open(103, 101);
        tap(giftView.findViewById(R.id.rl_number));
        assertTrue(giftView.numberPopup.isShowing());
        // The arrow is shown selected while the popup is open.
        assertTrue(giftView.arrowImage.isSelected());
        ViewGroup list = giftView.numberPopup.getContentView().findViewById(R.id.rv_numbers);
        Server.await(() -> list.getChildCount() > 1);
        // The second row of the list is 10.
        list.getChildAt(1).performClick();
        assertEquals("10", text(giftView, R.id.tv_gift_number));
        assertFalse(giftView.numberPopup.isShowing());

        tap(giftView.findViewById(R.id.rl_number));
        giftView.numberPopup.getContentView().findViewById(R.id.tv_custom).performClick();
        assertEquals(View.VISIBLE, giftView.chatInput.getVisibility());
        TextView input = giftView.chatInput.findViewById(R.id.et_content);
        View commit = giftView.chatInput.findViewById(R.id.tv_commit);
        // Four digits are more than a count may have: the commit does nothing.
        input.setText("1234");
        commit.performClick();
        assertEquals("10", text(giftView, R.id.tv_gift_number));
        input.setText("3");
        commit.performClick();
        assertEquals(View.GONE, giftView.chatInput.getVisibility());
        // A valid typed count replaces the picked one and closes both the input and the popup.
        assertEquals("3", text(giftView, R.id.tv_gift_number));
        assertFalse(giftView.numberPopup.isShowing());

        tapGift(giftView, 3);
        tap(giftView.findViewById(R.id.tv_give));
        // Three of the gift at position 3: 200 − 3 × 20 = 140.
        Server.await(() -> diamonds(server, 103) == 140);
    }

    @Test
    public void receivedGiftAnimatesOnTheReceiversScreen() throws Exception {
        Server.logIn(server, 103);
        Gift[] answer = new Gift[1];
        // User 103 sends gift "1" to user 101 with a count of 2.
        AppServiceLocator.getGiftApi().sendGift("1", "101", "0", 2, "normal", new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift gift) {
                answer[0] = gift;
            }
        });
        Server.await(() -> answer[0] != null);
        // Logs the sender out before the receiver logs in.
        AccountManager.getInstance().clear();

        Server.logIn(server, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the gift animation's view has been added.
        Server.await(() -> main.findViewById(R.id.tv_gift_name) != null);
        assertEquals("Leo 送出 玫瑰", text(main.getWindow().getDecorView(), R.id.tv_gift_name));
        // The count shown matches the 2 that was sent.
        assertEquals("x2", text(main.getWindow().getDecorView(), R.id.tv_gift_num));
    }
}

/*
 * Covers the recharge paths opened from the 我的 tab's top menu: diamond products, memberships, and
 * a membership offer's countdown. The first two tests log in as user 102, open a dialog from a
 * top-menu row, pick the second product, tap pay and wait for the toast saying the order went
 * unpaid. The server's order list then holds one unpaid order, and for diamonds no amount is
 * credited. The last test builds a VipProductAdapter directly over a Recharge held by an inline
 * RechargeSource and advances the main looper's clock to watch the countdown.
 */
package app.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.bratetra.dialog.RechargeDialog;
import com.bravatro.bratetra.dialog.RechargeVipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import adapter.BaseViewHolder;

import app.observer.AccountManager;
import app.person.PersonFragment;
import server.AppServer;
import source.RechargeSource;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {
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
    public void aDiamondProductMakesAnUnpaidOrderAndTellsThatWeChatIsMissing() throws Exception {
        Server.logIn(server, 102);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.await(() -> main.currentTab == 0);
        main.findViewById(com.bravatro.assemble.R.id.tab_mine).performClick();
        PersonFragment fragment = (PersonFragment) main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        // topMenuAdapter can be null until the menu loads, so the wait checks it before looking up
        // the first row.
        Server.await(() -> fragment.topMenuAdapter != null && fragment.topMenuView.findViewHolderForAdapterPosition(0) != null);
        // The top menu's recharge entry.
        fragment.topMenuView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = Server.awaitDialog();
        assertTrue(dialog instanceof RechargeDialog);
        RechargeDialog recharge = (RechargeDialog) dialog;
        // All three diamond products are loaded before any row is tapped.
        Server.await(() -> recharge.productAdapter.getItemCount() == 3);
        RecyclerView products = recharge.findViewById(com.bravatro.assemble.R.id.rv_products);
        Server.await(() -> products.findViewHolderForAdapterPosition(1) != null);
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second row selects product d300.
        assertEquals("d300", recharge.productAdapter.getSelectedProduct().getId());

        // Lets work posted up to one second ahead on the main looper run before paying.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        recharge.findViewById(com.bravatro.assemble.R.id.tv_pay).performClick();
        Server.await(() -> "未安装微信，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The first order in user 102's server record holds the chosen product, the weixin channel
        // and the unpaid status.
        JSONObject order = server.users.get(102).getJSONArray("orders").getJSONObject(0);
        assertEquals("d300", order.getString("product_id"));
        assertEquals("weixin", order.getString("channel"));
        assertEquals("unpaid", order.getString("status"));
        // The diamond amount stays at 0 because the order was never paid.
        assertEquals(0, server.users.get(102).getJSONObject("diamond_info").getIntValue("amount"));
    }

    @Test
    public void theVipMenuListsTheMembershipsAndOrdersOneUnpaid() throws Exception {
        Server.logIn(server, 102);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.await(() -> main.currentTab == 0);
        main.findViewById(com.bravatro.assemble.R.id.tab_mine).performClick();
        PersonFragment fragment = (PersonFragment) main.getSupportFragmentManager().findFragmentById(com.bravatro.assemble.R.id.fl_content);
        Server.await(() -> fragment.topMenuAdapter != null && fragment.topMenuView.findViewHolderForAdapterPosition(1) != null);
        // The top menu's membership entry.
        fragment.topMenuView.findViewHolderForAdapterPosition(1).itemView.performClick();
        RechargeVipDialog vip = (RechargeVipDialog) Server.awaitDialog();
        // Both the membership adapter and the two payment channels must be loaded before a row is
        // tapped and paid.
        Server.await(() -> vip.vipAdapter != null && vip.channelAdapter.getItemCount() == 2);
        assertEquals(3, vip.vipAdapter.getItemCount());
        RecyclerView products = vip.findViewById(com.bravatro.assemble.R.id.rv_products);
        Server.await(() -> products.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the membership that the order below records as vip88.
        products.findViewHolderForAdapterPosition(1).itemView.performClick();

        vip.findViewById(com.bravatro.assemble.R.id.tv_pay).performClick();
        Server.await(() -> "未安装微信，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.users.get(102).getJSONArray("orders").getJSONObject(0);
        assertEquals("vip88", order.getString("product_id"));
        assertEquals("unpaid", order.getString("status"));
    }

    /**
     * A membership whose amount text has a percent sign binds, and its countdown counts down its
     * own product even when its row's holder no longer shows it.
     */
    @Test
    public void aVipCountdownKeepsToItsProductAfterItsRowIsGone() throws Exception {
        // Two products: the first counts down from 2, and its amount text holds HTML tags and a
        // percent sign; the second has no countdown set.
        Recharge recharge = new Recharge();
        Product first = new Product();
        first.setCountdown(2);
        first.setTip("");
        first.setClient_amount_text("<b>8折</b> 省20%");
        first.setOriginal_amount_text("¥30");
        Product second = new Product();
        second.setTip("");
        second.setClient_amount_text("¥60");
        second.setOriginal_amount_text("¥90");
        recharge.setProducts(new ArrayList<>(Arrays.asList(first, second)));
        // The source hands back the same Recharge and ignores updates, so only the adapter changes
        // the products.
        VipProductAdapter adapter = new VipProductAdapter(null, recharge.getProducts(), new RechargeSource() {
            @Override
            public Recharge getRecharge() {
                return recharge;
            }

            @Override
            public void updateRecharge(Recharge r) {
            }
        });
        // The list serves only as the parent argument for onCreateViewHolder; the holder is never
        // attached to it.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // Bound outside a list: the holder has no adapter position.
        adapter.onBindViewHolder(holder, 0);
        // The expected values fit one step per second: 2 at bind, 1 after 1.5 s, and 0 after 2.5 s
        // in all.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1, first.getCountdown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, first.getCountdown());
    }
}

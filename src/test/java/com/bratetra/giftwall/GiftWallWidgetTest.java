/*
 * Tests the gift wall of user 104, viewed while logged in as 103. The screen is opened with 104's
 * server record. It must show a title carrying the count 2/4 and one grid cell for each of two
 * gifts, in order, with name and quantity.
 */
package com.bratetra.giftwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bratetra.userdetail.R;
import com.bravatro.assemble.activity.GiftWallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.observer.AccountManager;
import app.service.AppServiceLocator;
import server.AppServer;
import support.Server;

@RunWith(RobolectricTestRunner.class)
public class GiftWallWidgetTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        Server.logIn(server, 103);
        // The current activity held in RuntimeData is reset to null so none from an earlier test
        // is left there.
        RuntimeData.getInstance().setCurrentActivity(null);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void listsTheGiftsTheServerHoldsWithTheTitle() throws Exception {
        AppServiceLocator.interactionBase().openGiftWall(JSON.parseObject(server.users.get(104).toJSONString(), User.class));
        GiftWallActivity activity = Robolectric.buildActivity(GiftWallActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView title = activity.findViewById(R.id.txt_top_center);
        // The whole title string is compared. The grid is then awaited to hold two cells, the same
        // number as the first figure in the title.
        Server.await(() -> "已收到礼物2/4".equals(title.getText().toString()));
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        Server.await(() -> grid.getChildCount() == 2);
        assertEquals("Rose", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // tv_num shows the quantity with an x in front, so the first gift, held three times, reads
        // x3.
        assertEquals("x3", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Kiss", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}

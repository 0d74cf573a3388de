/*
 * Covers the paid recharge path. The test sets ALPayClass.result to 0 before the recharge screen
 * is built and waits for ALPayClass.lastOrder, which holds order number, token and notify URL. It
 * then sends the server's pay.notify itself, twice, to show an order is credited only once.
 * unpaidAgain() puts result back to 1 and clears lastOrder so later tests see unpaid orders, then
 * ends the screen.
 */
package com.zalbero.hailuo.alapi;

import static com.zalbero.hailuo.commerce.CommerceTest.click;
import static com.zalbero.hailuo.commerce.CommerceTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.MyRechargeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The paid path: only here, among the tests, is the Alipay stand-in set to answer paid. */
public class ALPayClassPaidTest extends AppTest {
    private ActivityController<MyRechargeActivity> screen;

    @After
    public void unpaidAgain() throws Exception {
        finishRequests();
        // 1 is the unpaid answer the other tests rely on.
        ALPayClass.result = 1;
        ALPayClass.lastOrder = null;
        screen.pause().stop().destroy();
    }

    @Test
    public void aPaidOrderIsCreditedOnceThroughTheServersNotify() throws Exception {
        String uid = login();
        // Set before the screen is built, so the order it places is answered as paid.
        ALPayClass.result = 0;
        ALPayClass.lastOrder = null;
        screen = Robolectric.buildActivity(MyRechargeActivity.class).setup();
        MyRechargeActivity recharge = screen.get();
        // The recharge screen is used only after both payment methods have loaded.
        waitFor(() -> count(recharge, R.id.recharge_listview_pay) == 2);
        click(recharge, R.id.recharge_btn_pay);
        waitFor(() -> ALPayClass.lastOrder != null);
        // the gateway's notify, which a paid order brings: orderNo and the order's token, to callapiurl
        assertTrue(ALPayClass.lastOrder[2].endsWith("api.php?m=pay.notify"));
        assertEquals("支付成功", api("pay.notify", "orderNo", ALPayClass.lastOrder[0], "token", ALPayClass.lastOrder[1]).getString("errmsg"));
        // A second notify for the same order is refused as already paid, so the balance is
        // credited once.
        assertEquals("订单已支付", api("pay.notify", "orderNo", ALPayClass.lastOrder[0], "token", ALPayClass.lastOrder[1]).getString("errmsg"));
        // One second of idling lets the delayed payment answer reach the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("支付成功！", toast());
        assertTrue(recharge.isFinishing());
        // After the single credited order, the server reports "60" points.
        assertEquals("60", api("my.personInfo", "uid", uid).getJSONObject("rst").getString("point"));
    }
}

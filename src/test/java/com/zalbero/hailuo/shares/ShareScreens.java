package com.zalbero.hailuo.shares;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.PlanBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the shares and plans tests share: a user made through the server, and reading the screens. */
abstract class ShareScreens extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Screens left open would keep their EventBus subscriptions into the next test, and main-thread work left queued
     * (such as ButterKnife re-enabling clicks after one) would never run.
     */
    @After
    public void closeScreens() throws Exception {
        finishRequests();
        for (ActivityController<?> c : opened) close(c.get());
    }

    /** Closes a screen as the back key does: finish, then its lifecycle to the end. */
    void close(Activity a) {
        a.finish();
        for (ActivityController<?> c : opened) if (c.get() == a && !a.isDestroyed()) c.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        shadowOf(c.get()).clearNextStartedActivities();    // the main screen's permission requests
        return c.get();
    }

    /** Registers a new user, saves the uid as the app's login does and, given a card code, redeems it for coins. */
    static String login(String card) throws Exception {
        String uid = login();
        if (card != null) assertEquals("0", api("my.paycard", "uid", uid, "cardNO", card).getString("errno"));
        return uid;
    }

    /** A plan made for the user through the server, holding the given shares. */
    static String plan(String uid, int... sids) throws Exception {
        String planid = api("plan.plan_create", "uid", uid).getJSONObject("rst").getString("planid");
        for (int sid : sids) api("plan.append", "uid", uid, "planid", planid, "sid", String.valueOf(sid));
        return planid;
    }

    static int coins(String uid) throws Exception {
        return api("my.personInfo", "uid", uid).getJSONObject("rst").getInt("point");
    }

    /** Runs the main looper, letting frames and delayed posts through, until the condition holds. */
    static void settle(BooleanSupplier c) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        });
    }

    /** A user's tap: the click, then the main thread's queued work (a user cannot tap twice within one frame). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the value to become the expected one, and fails showing the last value if it does not. */
    static void awaitEquals(Object expected, Supplier<Object> actual) {
        try {
            settle(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    /** Whether the app's own toast layout showed this text; plain toasts (no view) are passed over. */
    static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && text.equals(text(t.getView(), R.id.toast_tv))) return true;
        }
        return false;
    }

    /** The latest dialog, once it shows this message. */
    static AlertDialog dialog(String message) {
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The content of the popup that has the given view, once it shows. */
    static View popup(int id) {
        settle(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing() && w.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first row of the screen's list, once it shows. */
    static View firstRow(Activity a, int listId) {
        settle(() -> {
            RecyclerView list = a.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The plan picker's cells, "*" marking the chosen plan and "+" the create cell. */
    static String cells(GridView gv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            PlanBean p = (PlanBean) gv.getAdapter().getItem(i);
            b.append(i == 0 ? "" : ",").append("-1".equals(p.getPlanid()) ? "+" : p.getName() + (p.isSelected() ? "*" : ""));
        }
        return b.toString();
    }

    static void tapCell(GridView gv, int i) {
        settle(() -> gv.getChildCount() == gv.getAdapter().getCount());
        tap(gv.getChildAt(i));
    }

    /** The shares a plan holds on the server, by code. */
    static String held(String uid, String planid) throws Exception {
        JSONArray items = api("plan.plan_detail", "uid", uid, "planid", planid).getJSONArray("rst");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < items.length(); i++) b.append(i == 0 ? "" : ",").append(items.getJSONObject(i).getString("shares_code"));
        return b.toString();
    }
}

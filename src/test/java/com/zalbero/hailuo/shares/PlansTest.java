/*
 * Tests the investment-plan screens end to end: the Home tab's card pager, the Shares tab's plan
 * picker, the plan editor and the share details page. Each test logs in, seeds plans with share
 * ids through plan(uid, ids...), drives the views and then checks both what the screen shows and
 * what api(...) reads back, such as coins and plan items. The private helpers render the dot row,
 * the picker cells and the editor rows as short strings, so a whole screen state is compared in
 * one assertEquals. Home tab tests also run the Shares tab first when they need the picker loaded.
 */
package com.zalbero.hailuo.shares;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.EditPlanActivity;
import com.zalbero.hailuo.activity.MyCollectActivity;
import com.zalbero.hailuo.activity.MyRechargeActivity;
import com.zalbero.hailuo.activity.SharesDetailsActivity;
import com.zalbero.hailuo.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlansTest extends ShareScreens {

    /** The main screen on its default tab, Home, with its cards loaded. */
    private MainActivity home() {
        // A null second argument opens the main screen without a prepared intent.
        MainActivity main = open(MainActivity.class, null);
        // Cards count as loaded once the pager has an adapter.
        settle(() -> pager(main) != null && pager(main).getAdapter() != null);
        return main;
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.fragment_home_viewPager);
    }

    /** The card the pager shows now. */
    private static View card(MainActivity main) {
        ViewPager p = pager(main);
        // page returns null until the pager is laid out, so this waits rather than failing at
        // once.
        settle(() -> page(p) != null);
        return page(p);
    }

    private static View page(ViewPager p) {
        // A child is the shown page when its left edge is within 2 px of the pager's scroll
        // offset. For example, after setCurrentItem(1) on a 1080 px wide pager, scrollX is 1080
        // and the child whose left is 1080 matches. The width check skips the unlaid-out state,
        // where every child sits at 0 and the first one would match.
        for (int i = 0; p.getWidth() > 0 && i < p.getChildCount(); i++) if (Math.abs(p.getChildAt(i).getLeft() - p.getScrollX()) < 2) return p.getChildAt(i);
        return null;
    }

    /** The dots under the cards: the selected one shows its number, the others ".". */
    private static String dots(MainActivity main) {
        ViewGroup g = main.findViewById(R.id.fragment_home_linearLayout_point);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView tv = g.getChildAt(i).findViewById(R.id.item_position_textView);
            // With three cards and the second selected, this builds ".2.".
            b.append(tv.getVisibility() == View.VISIBLE ? tv.getText() : ".");
        }
        return b.toString();
    }

    /** Opens the Shares tab's plan picker and waits for it to list these plans, "+" for the create cell. */
    private static void assertPicker(MainActivity main, String expected) {
        tap(main.findViewById(R.id.fragment_shares_tv_add));
        View pop = popup(R.id.popup_addtoplan_gv);
        GridView gv = pop.findViewById(R.id.popup_addtoplan_gv);
        awaitEquals(expected, () -> cells(gv));
        // Cancel closes the popup so that a later call can open it again.
        tap(pop.findViewById(R.id.popup_addtoplan_tv_cancel));
    }

    /** Home, after a visit to the Shares tab so that its plan picker is loaded too. */
    private MainActivity homeAndPicker() {
        MainActivity main = home();
        tap(main.findViewById(R.id.main_radio_shares));
        // The test treats a "(" in the Shares title as the sign that the tab has loaded its data.
        settle(() -> text(main, R.id.fragment_shares_tv_title).contains("("));
        return main;
    }

    private static void back(MainActivity main) {
        tap(main.findViewById(R.id.main_radio_home));
        // Waits until the pager is visible again before the test touches a card.
        settle(() -> pager(main).isShown());
    }

    // ---------------------------------------------------------------- Home tab

    @Test
    public void homeShowsOneCardPerPlanAndTheCreateCard() throws Exception {
        String uid = login(null);
        // One plan with three shares and one empty plan; the empty one is created second.
        plan(uid, 1, 2, 3);
        plan(uid);
        MainActivity main = home();
        // Two plans give three pages: one card per plan plus the create card.
        assertEquals(3, pager(main).getAdapter().getCount());
        assertEquals("1..", dots(main));
        // A fresh plan starts with three optimizations left for the day.
        assertEquals("今日还可以优化3次", text(card(main), R.id.item_plan_tv_optimizationNum));
        pager(main).setCurrentItem(1, false);
        awaitEquals(".2.", () -> dots(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_tv_edit).getVisibility());
        pager(main).setCurrentItem(2, false);
        awaitEquals("..3", () -> dots(main));
        // The edit button is hidden while the create card is the current page.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_tv_edit).getVisibility());
        assertEquals(View.VISIBLE, card(main).findViewById(R.id.item_plan_ll_create).getVisibility());
    }

    @Test
    public void createCardMakesAPlanThatTheSharesPickerGetsToo() throws Exception {
        login(null);
        MainActivity main = homeAndPicker();
        // A new user has no plans, so the picker lists only the create cell.
        assertPicker(main, "+");
        back(main);
        tap(card(main).findViewById(R.id.item_plan_textView_create));
        // After the create tap there are two pages, the new plan and the create card.
        settle(() -> pager(main).getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, card(main).findViewById(R.id.item_plan_relativeLayout_data).getVisibility());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.fragment_home_linearLayout_point)).getChildCount());
        // The picker on the Shares tab was reloaded too and now lists the new plan.
        assertPicker(main, "方案1,+");
    }

    @Test
    public void planLimitHidesTheCreateCardAndThePlus() throws Exception {
        String uid = login(null);
        plan(uid);
        plan(uid);
        MainActivity main = homeAndPicker();
        // The star marks the first plan's cell; the "+" is still offered with two plans.
        assertPicker(main, "方案1*,方案2,+");
        tap(main.findViewById(R.id.fragment_shares_tv_add));
        GridView gv = popup(R.id.popup_addtoplan_gv).findViewById(R.id.popup_addtoplan_gv);
        // Index 2 is the "+" cell, which creates a third plan.
        tapCell(gv, 2);
        // With three plans the "+" cell is gone from the picker.
        awaitEquals("方案1*,方案2,方案3", () -> cells(gv));
        back(main);
        settle(() -> pager(main).getAdapter().getCount() == 3);
        pager(main).setCurrentItem(2, false);
        // The last of three pages is now a plan card, and its create area is hidden.
        assertEquals(View.GONE, card(main).findViewById(R.id.item_plan_ll_create).getVisibility());
    }

    @Test
    public void deleteInEditModeRemovesThePlanAndReloadsThePicker() throws Exception {
        String uid = login(null);
        plan(uid, 1, 2);
        plan(uid);
        MainActivity main = homeAndPicker();
        assertPicker(main, "方案1*,方案2,+");
        back(main);
        tap(main.findViewById(R.id.fragment_home_tv_edit));
        // Entering edit mode relabels the button as cancel.
        assertEquals("取消", text(main, R.id.fragment_home_tv_edit));
        settle(() -> card(main).findViewById(R.id.item_plan_textView_delete).isShown());
        tap(card(main).findViewById(R.id.item_plan_textView_delete));
        settle(() -> pager(main).getAdapter().getCount() == 2);
        // Deleting ends edit mode, so the label goes back to edit.
        assertEquals("编辑", text(main, R.id.fragment_home_tv_edit));
        assertEquals("1.", dots(main));
        // The server also holds just one plan afterwards.
        assertEquals(1, api("shares.groom", "uid", uid).getJSONObject("rst").getJSONArray("items").length());
        // The remaining plan moves first and takes the star.
        assertPicker(main, "方案2*,+");
    }

    @Test
    public void oneTouchOptimizeShowsTheNewFiguresAndTakesTheCoins() throws Exception {
        String uid = login("HL100-0002");
        String planid = plan(uid, 1, 12, 23);
        MainActivity main = home();
        tap(card(main).findViewById(R.id.item_plan_textView_optimization));
        tap(dialog("本次优化需要消耗10海螺币，是否确定进行优化").getButton(DialogInterface.BUTTON_POSITIVE));
        awaitEquals("今日还可以优化2次", () -> text(card(main), R.id.item_plan_tv_optimizationNum));
        JSONObject saved = api("shares.groom", "uid", uid).getJSONObject("rst").getJSONArray("items").getJSONObject(0);
        // A nonzero score shows that the optimize actually ran on the server.
        assertNotEquals("0", saved.getString("hscore"));
        assertEquals(saved.getString("hscore"), text(card(main), R.id.item_plan_textView_grade));
        assertEquals(saved.getString("risk"), text(card(main), R.id.item_plan_textView_risk));
        assertEquals(90, coins(uid));

        // the day's other two optimizations spent elsewhere: none left
        api("plan.plan_add", "uid", uid, "planid", planid);
        api("plan.plan_add", "uid", uid, "planid", planid);
        // A freshly opened home screen reads the now-exhausted count from the server.
        MainActivity again = home();
        tap(card(again).findViewById(R.id.item_plan_textView_optimization));
        assertTrue(toasted("今日已无优化次数！"));
        // The refused optimize takes no coins: still 70.
        assertEquals(70, coins(uid));
    }

    @Test
    public void aRefusedOptimizeCanBeAskedForAgain() throws Exception {
        String uid = login("HL500-0001");
        String planid = plan(uid, 1, 12, 23);
        MainActivity main = home();
        tap(card(main).findViewById(R.id.item_plan_textView_optimization));
        // The dialog is already shown while the server still allows optimizing.
        AlertDialog ask = dialog("本次优化需要消耗10海螺币，是否确定进行优化");
        // meanwhile the day's optimizations are spent elsewhere, so the server refuses this one
        for (int i = 0; i < 3; i++) api("plan.plan_add", "uid", uid, "planid", planid);
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(() -> toasted("今日已无优化次数！"));
        // Clearing the recorded toasts makes the next check see only a newly shown toast.
        ShadowToast.reset();
        // A second tap has to reach the server and be refused again, not stay stuck after the
        // first refusal.
        tap(card(main).findViewById(R.id.item_plan_textView_optimization));
        settle(() -> toasted("今日已无优化次数！"));
    }

    @Test
    public void optimizeWithTooFewCoinsLeadsToRecharge() throws Exception {
        String uid = login(null);
        plan(uid, 1, 2, 3);
        MainActivity main = home();
        tap(card(main).findViewById(R.id.item_plan_textView_optimization));
        // With 0 coins the dialog asks for a recharge, and its positive button opens the recharge
        // screen.
        tap(dialog("本次优化需要消耗10海螺币，您的海螺币余额为0，请先去充值").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(MyRechargeActivity.class.getName(), waitForNext(main).getComponent().getClassName());
        // No coins are taken on this path.
        assertEquals(0, coins(uid));
    }

    // ---------------------------------------------------------------- plan editor

    private EditPlanActivity editor(MainActivity main) {
        tap(card(main).findViewById(R.id.item_plan_textView_adjust));
        EditPlanActivity edit = open(EditPlanActivity.class, waitForNext(main));
        // The editor counts as ready once its list has at least one row.
        settle(() -> rows(edit) != null && rows(edit).getAdapter().getItemCount() > 0);
        return edit;
    }

    private static RecyclerView rows(EditPlanActivity edit) {
        return edit.findViewById(R.id.activity_edit_plan_recyclerView);
    }

    /** The editor's rows, "name weight" each, "+" for the add row. */
    private static String shares(EditPlanActivity edit) {
        RecyclerView rv = rows(edit);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            String name = text(v, R.id.item_create_share_tv_name);
            // An empty name marks the add row. Two shares plus the add row give "海螺科技 0.0%,东方航运
            // 0.0%,+".
            b.append(i == 0 ? "" : ",").append(name.isEmpty() ? "+" : name + " " + text(v, R.id.item_create_share_tv_percent));
        }
        return b.toString();
    }

    /** The row's view, scrolled to; again if the editor scrolls the list meanwhile (it does after an add). */
    private static View row(RecyclerView rv, int i) {
        settle(() -> {
            // Returns true once the row has a holder; until then it scrolls toward it and polls
            // again.
            if (rv.findViewHolderForAdapterPosition(i) != null) return true;
            rv.scrollToPosition(i);
            return false;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the add row, picks "search" and chooses the first share the keyword finds. */
    private static void addBySearch(EditPlanActivity edit, String keyword) {
        RecyclerView rv = rows(edit);
        // The last row is the add row.
        tap(row(rv, rv.getAdapter().getItemCount() - 1));
        tap(popup(R.id.item_popupwindows_camera).findViewById(R.id.item_popupwindows_camera));
        View search = popup(R.id.popup_search_et);
        RecyclerView found = search.findViewById(R.id.popup_search_recyclerView);
        settle(() -> found.getAdapter().getItemCount() > 0);    // the search the popup ran when it was built
        ((EditText) search.findViewById(R.id.popup_search_et)).setText(keyword);
        // The first result must match the keyword, so a stale result from the popup's initial
        // search is never tapped.
        settle(() -> found.getAdapter().getItemCount() > 0 && found.findViewHolderForAdapterPosition(0) != null
                && keyword.equals(text(found.findViewHolderForAdapterPosition(0).itemView, R.id.item_popup_search_tv_name)));
        tap(found.findViewHolderForAdapterPosition(0).itemView);
    }

    private static View restore(EditPlanActivity edit) {
        // The title bar's third child is the restore control.
        return ((ViewGroup) edit.findViewById(R.id.title_bar)).getChildAt(2);
    }

    @Test
    public void editorAddsBySearchRefusesADuplicateAndRestores() throws Exception {
        String uid = login(null);
        plan(uid, 1, 2);
        EditPlanActivity edit = editor(home());
        // Shares 1 and 2 load with 0.0% weight each.
        assertEquals("海螺科技 0.0%,东方航运 0.0%,+", shares(edit));
        addBySearch(edit, "星河软件");
        awaitEquals("海螺科技 0.0%,东方航运 0.0%,星河软件 0.0%,+", () -> shares(edit));
        // Restore becomes visible once the list has been changed.
        assertTrue(restore(edit).isShown());
        addBySearch(edit, "海螺科技");
        settle(() -> toasted("不能重复添加相同的股票！"));
        tap(restore(edit));
        // Restore drops the added share and returns to the plan's saved list.
        assertEquals("海螺科技 0.0%,东方航运 0.0%,+", shares(edit));
    }

    @Test
    public void editorAddsFromMyCollections() throws Exception {
        String uid = login(null);
        plan(uid, 1, 2);
        // Puts share 15 into the user's collection so that the collection screen has a row to
        // pick.
        api("my.commentCollect", "uid", uid, "status", "1", "did", "15", "type", "1");
        EditPlanActivity edit = editor(home());
        // Row 2 is the add row after the two shares.
        tap(row(rows(edit), 2));
        tap(popup(R.id.item_popupwindows_Photo).findViewById(R.id.item_popupwindows_Photo));
        // The editor starts the collection screen for a result; that intent is reused to deliver
        // the reply.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        MyCollectActivity collect = open(MyCollectActivity.class, pick);
        tap(firstRow(collect, R.id.fragment_message_recyclerview));
        assertTrue(collect.isFinishing());
        // The picked result is handed back to the editor by hand through its shadow.
        shadowOf(edit).receiveResult(pick, shadowOf(collect).getResultCode(), shadowOf(collect).getResultIntent());
        awaitEquals("海螺科技 0.0%,东方航运 0.0%,星河软件 0.0%,+", () -> shares(edit));
    }

    @Test
    public void editorTakesAtMostTwelveShares() throws Exception {
        String uid = login(null);
        // Eleven shares plus the add row make 12 rows.
        plan(uid, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12);
        EditPlanActivity edit = editor(home());
        assertEquals(12, rows(edit).getAdapter().getItemCount());
        addBySearch(edit, "星河软件");
        // The twelfth share takes the add row's place, so the list ends with a share, not "+".
        settle(() -> shares(edit).endsWith("星河软件 0.0%"));
        // Still 12 rows: no add row is offered once twelve shares are held.
        assertEquals(12, rows(edit).getAdapter().getItemCount());
    }

    @Test
    public void editorRemovesByLongPressAndBySwipeAndNeedsThreeShares() throws Exception {
        String uid = login(null);
        plan(uid, 1, 2, 3, 4);
        EditPlanActivity edit = editor(home());
        // The long press on the first row removes share 1 after the dialog is confirmed.
        row(rows(edit), 0).findViewById(R.id.item_create_share_ll).performLongClick();
        tap(dialog("是否确定删除这只个股").getButton(DialogInterface.BUTTON_POSITIVE));
        awaitEquals("东方航运 0.0%,华信银行 0.0%,长江装备 0.0%,+", () -> shares(edit));

        View swiped = row(rows(edit), 1);
        // Dragging from near the right edge to x=10 slides the row open and reveals its delete
        // button.
        swipe(swiped, swiped.getWidth() - 10, 10);
        // A positive scrollX shows that the row has slid open.
        settle(() -> swiped.getScrollX() > 0);
        tap(swiped.findViewById(R.id.item_create_share_btn_delete));
        tap(dialog("是否确定删除这只个股").getButton(DialogInterface.BUTTON_POSITIVE));
        awaitEquals("东方航运 0.0%,长江装备 0.0%,+", () -> shares(edit));

        tap(edit.findViewById(R.id.activity_edit_plan_tv_commit));
        // Two shares are too few to commit; at least three are required.
        assertTrue(toasted("请至少选择三只股票！"));
    }

    private static void swipe(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Five evenly spaced moves at 10 ms steps. For a 400 px wide row, from 390 to 10, x goes
        // 314, 238, 162, 86, 10.
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void editorOptimizesAndSavesAndTheHomeCardFollows() throws Exception {
        String uid = login("HL100-0003");
        String planid = plan(uid, 1, 2);
        MainActivity main = home();
        EditPlanActivity edit = editor(main);
        addBySearch(edit, "星河软件");
        // Four rows mean three shares plus the add row, enough to commit.
        settle(() -> rows(edit).getAdapter().getItemCount() == 4);
        tap(edit.findViewById(R.id.activity_edit_plan_tv_commit));
        tap(dialog("本次优化需要消耗10海螺币，是否确定进行优化").getButton(DialogInterface.BUTTON_POSITIVE));
        // The optimize result appears in a popup, whose success section is awaited next.
        View result = popup(R.id.popup_optimization_ll_success);
        settle(() -> result.findViewById(R.id.popup_optimization_ll_success).isShown());

        JSONArray items = api("plan.plan_detail", "uid", uid, "planid", planid).getJSONArray("rst");
        // The added share is stored third, with share id 15.
        assertEquals("15", items.getJSONObject(2).getString("sid"));
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double w = items.getJSONObject(i).getDouble("matching");
            // Each weight must lie in [0, 0.4], and together they must sum to 1 within 1e-9.
            assertTrue(w >= 0 && w <= 0.4);
            sum += w;
        }
        assertEquals(1, sum, 1e-9);
        // The editor rows show the saved weights as percentages formatted by pct.
        awaitEquals(String.format("海螺科技 %s%%,东方航运 %s%%,星河软件 %s%%,+", pct(items, 0), pct(items, 1), pct(items, 2)), () -> shares(edit));

        JSONObject card = api("shares.groom", "uid", uid).getJSONObject("rst").getJSONArray("items").getJSONObject(0);
        assertEquals(card.getString("hscore"), text(result, R.id.popup_optimization_tv_grade));
        assertEquals(card.getString("srate"), text(result, R.id.popup_optimization_tv_sharp));
        // The home card takes over the new grade that the result popup showed.
        awaitEquals(text(result, R.id.popup_optimization_tv_grade), () -> text(card(main), R.id.item_plan_textView_grade));
        // One 10-coin optimize from this account's 100 coins leaves 90.
        assertEquals(90, coins(uid));
    }

    private static float pct(JSONArray items, int i) throws Exception {
        // BigDecimal keeps the decimal digits exact before converting, so "0.35" becomes 35.0 and
        // formats with %s as "35.0", which the row text is compared against.
        return new java.math.BigDecimal(items.getJSONObject(i).getString("matching")).multiply(new java.math.BigDecimal("100.0")).floatValue();
    }

    // ---------------------------------------------------------------- share details

    @Test
    public void detailsFromThePlanEditorAddTheShareToAnotherPlan() throws Exception {
        String uid = login(null);
        // Share 3 comes first, so row 0 is the one whose details are opened.
        plan(uid, 3, 1, 2);
        MainActivity main = home();
        EditPlanActivity edit = editor(main);
        tap(row(rows(edit), 0).findViewById(R.id.item_create_share_ll));

        SharesDetailsActivity details = open(SharesDetailsActivity.class, waitForNext(edit));
        awaitEquals("华信银行(600266)", () -> text(details, R.id.activity_shares_details_tv_title));
        assertEquals("37.67", text(details, R.id.activity_shares_details_tv_grade));
        assertEquals("+2.67%", text(details, R.id.activity_shares_details_tv_green));
        assertEquals(70, ((ProgressBar) details.findViewById(R.id.activity_shares_details_pb)).getProgress());    // score 3.5 of 5

        tap(details.findViewById(R.id.activity_shares_details_tv_add));
        View pop = popup(R.id.popup_addtoplan_gv);
        GridView gv = pop.findViewById(R.id.popup_addtoplan_gv);
        // The picker offers the existing plan and the create cell.
        assertEquals("方案1*,+", cells(gv));
        // Index 1 is "+" here, which creates a second plan.
        tapCell(gv, 1);
        awaitEquals("方案1*,方案2,+", () -> cells(gv));
        // The new plan also reaches the home pager, which then has 3 pages.
        awaitEquals(3, () -> pager(main).getAdapter().getCount());
        // Index 1 is now the second plan, so this tap selects it as the target.
        tapCell(gv, 1);
        tap(pop.findViewById(R.id.popup_addtoplan_tv_commit));
        settle(() -> toasted("已添加到方案2"));
        JSONArray plans = api("plan.plan_list", "uid", uid).getJSONObject("rst").getJSONArray("items");
        // The second plan now holds the share shown on the details page.
        assertEquals("600266", held(uid, plans.getJSONObject(1).getString("planid")));
    }
}

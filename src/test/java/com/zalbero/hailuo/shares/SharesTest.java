/*
 * Robolectric tests that drive the main screen's Shares tab and check it against the server's own
 * answers fetched through api(). Each test starts from sharesTab(), then taps views and uses
 * settle or awaitEquals to wait for the screen to reach the expected text, since loads finish on
 * the main looper after the tap returns. Screens started by the app are only intents under
 * Robolectric, so a test passes each one to open() to run it, and the base class closes them all
 * after the test. Login state carries across screens within a test, so the collect and plan checks
 * log in partway through.
 */
package com.zalbero.hailuo.shares;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.MyCollectActivity;
import com.zalbero.hailuo.activity.SharesDetailsActivity;
import com.zalbero.hailuo.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SharesTest extends ShareScreens {

    /** The main screen switched to the Shares tab, with its random share shown. */
    private MainActivity sharesTab() {
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.main_radio_shares));
        // The title reads "name(code)" once a share has loaded, so a "(" means the panel is
        // filled.
        settle(() -> text(main, R.id.fragment_shares_tv_title).contains("("));
        shadowOf(main).clearNextStartedActivities();    // the Home tab's login request, when logged out
        return main;
    }

    /** The Home tab's card pager, or null while its loading view stands in its place. */
    private static ViewPager home(MainActivity main) {
        return main.findViewById(R.id.fragment_home_viewPager);
    }

    /** The server's details of the share with this code. */
    private static JSONObject detail(String code) throws Exception {
        // The sid comes from a keyword search on the code, taking the first hit, so the code must
        // bring that share up first.
        String sid = api("shares.shares_list", "keyword", code).getJSONArray("rst").getJSONObject(0).getString("sid");
        return api("shares.shares_detail", "sid", sid).getJSONObject("rst");
    }

    @Test
    public void randomShareFillsThePanelAndNextShowsAnother() throws Exception {
        MainActivity main = sharesTab();
        String code = text(main, R.id.fragment_shares_tv_sharesNum);
        JSONObject s = detail(code);
        // The title joins the server's name with the code shown in the number field.
        assertEquals(s.getString("shares_name") + "(" + code + ")", text(main, R.id.fragment_shares_tv_title));
        assertEquals(s.getString("nowPrice"), text(main, R.id.fragment_shares_tv_grade));
        assertEquals(s.getString("pe"), text(main, R.id.fragment_shares_tv_syl));
        assertEquals(s.getString("prev"), text(main, R.id.fragment_shares_tv_hu));
        assertEquals("添加到收藏", text(main, R.id.fragment_shares_tv_collect));

        tap(main.findViewById(R.id.fragment_shares_ll_random));
        // Waits until another code shows; if the random pick repeats the same code, settle keeps
        // waiting until it fails.
        settle(() -> !text(main, R.id.fragment_shares_tv_sharesNum).equals(code));
        String next = text(main, R.id.fragment_shares_tv_sharesNum);
        assertEquals(detail(next).getString("nowPrice"), text(main, R.id.fragment_shares_tv_grade));
    }

    @Test
    public void searchPagesByTenAndARowOpensThatShare() {
        MainActivity main = sharesTab();
        tap(main.findViewById(R.id.fragment_shares_tv_sharesNum));
        View search = popup(R.id.popup_search_et);
        RecyclerView found = search.findViewById(R.id.popup_search_recyclerView);
        settle(() -> found.getAdapter().getItemCount() == 11);    // all shares' first page and the load-more footer
        ((EditText) search.findViewById(R.id.popup_search_et)).setText("00");
        // The count stays at 11 after filtering, so the check on row 1's code is what shows the
        // filtered page has replaced the unfiltered one.
        settle(() -> found.getAdapter().getItemCount() == 11 && found.findViewHolderForAdapterPosition(1) != null
                && text(found.findViewHolderForAdapterPosition(1).itemView, R.id.item_popup_search_tv_code).equals("600266"));
        // Each scroll to the footer loads one more page: 10 rows plus the footer become 20+1, then
        // 27+1, so the last page holds 7.
        for (int rows : new int[]{20, 27}) {
            found.scrollToPosition(found.getAdapter().getItemCount() - 1);
            settle(() -> found.getAdapter().getItemCount() == rows + 1);
        }
        // With 27 rows, position 27 is the footer, whose end view shows there are no more pages.
        found.scrollToPosition(27);
        settle(() -> found.findViewHolderForAdapterPosition(27) != null
                && found.findViewHolderForAdapterPosition(27).itemView.findViewById(R.id.layout_load_more_data_end).isShown());

        found.scrollToPosition(0);
        settle(() -> found.findViewHolderForAdapterPosition(0) != null);
        assertEquals("600118", text(found.findViewHolderForAdapterPosition(0).itemView, R.id.item_popup_search_tv_code));
        // Tapping a row both closes the popup and loads that share into the panel.
        tap(found.findViewHolderForAdapterPosition(0).itemView);
        awaitEquals("海螺科技(600118)", () -> text(main, R.id.fragment_shares_tv_title));
        assertFalse(search.isShown());
        assertEquals("34.33", text(main, R.id.fragment_shares_tv_grade));
        assertEquals("92.48%", text(main, R.id.fragment_shares_tv_ltb));
        assertEquals(28, ((ProgressBar) main.findViewById(R.id.fragment_shares_details_pb)).getProgress());    // score 1.4 of 5

        tap(main.findViewById(R.id.fragment_shares_tv_sharesNum));
        ((EditText) popup(R.id.popup_search_et).findViewById(R.id.popup_search_et)).setText("没有这只股票");
        settle(() -> found.getAdapter().getItemCount() == 0);
    }

    @Test
    public void collectNeedsLoginThenFlipsAndTheDetailsScreenTellsTheTab() throws Exception {
        MainActivity main = sharesTab();
        // Logged out, collecting shows a toast and starts the login screen instead of changing the
        // button.
        tap(main.findViewById(R.id.fragment_shares_tv_collect));
        assertTrue(toasted("尚未登录账号"));
        Intent login = waitForNext(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("skip"));

        // Registers a user with no card and saves its uid, so the same tab can collect without
        // being reopened.
        login(null);
        tap(main.findViewById(R.id.fragment_shares_tv_collect));
        awaitEquals("取消收藏", () -> text(main, R.id.fragment_shares_tv_collect));
        assertTrue(toasted("收藏成功"));

        // My collections, then that share's details screen
        tap(main.findViewById(R.id.fragment_shares_tv_my_collect));
        // The intent the tab started is only recorded, so open() runs it to get the screen.
        MyCollectActivity collect = open(MyCollectActivity.class, waitForNext(main));
        tap(firstRow(collect, R.id.fragment_message_recyclerview));
        SharesDetailsActivity details = open(SharesDetailsActivity.class, waitForNext(collect));
        // The details screen must show the same share that the tab collected.
        awaitEquals(text(main, R.id.fragment_shares_tv_title), () -> text(details, R.id.activity_shares_details_tv_title));
        assertEquals("取消收藏", text(details, R.id.activity_shares_details_tv_collect));
        tap(details.findViewById(R.id.activity_shares_details_tv_collect));
        awaitEquals("添加到收藏", () -> text(details, R.id.activity_shares_details_tv_collect));
        assertTrue(toasted("已取消收藏"));

        // After the details screen closes, the tab must already show the share as uncollected,
        // which it can only learn from the details screen.
        close(details);
        assertEquals("添加到收藏", text(main, R.id.fragment_shares_tv_collect));
    }

    @Test
    public void pickerCreatesAPlanAndAddsTheShareToTheChosenOne() throws Exception {
        // Index 0 is the name typed into the login screen; index 1 is the uid used for server
        // checks.
        String[] account = account();
        String uid = account[1];
        MainActivity main = sharesTab();
        tap(main.findViewById(R.id.fragment_shares_tv_add));    // logged out: the login screen, which comes back to this tab
        LoginActivity login = open(LoginActivity.class, waitForNext(main));
        type(login, R.id.activity_login_editText_username, account[0]);
        type(login, R.id.activity_login_editText_password, PWD);
        tap(login.findViewById(R.id.activity_login_button_login));
        // The login screen finishes itself once the login succeeds.
        settle(login::isFinishing);
        settle(() -> home(main) != null && home(main).getAdapter() != null);    // the Home tab reloads its cards for the new user
        tap(main.findViewById(R.id.fragment_shares_tv_add));
        View pop = popup(R.id.popup_addtoplan_gv);
        GridView gv = pop.findViewById(R.id.popup_addtoplan_gv);
        // A new user has no plans, so the picker holds only the create cell.
        awaitEquals("+", () -> cells(gv));
        // Tapping the create cell makes plan 1 on the server and adds its cell before "+".
        tapCell(gv, 0);
        awaitEquals("方案1,+", () -> cells(gv));
        // The Home tab also picks up the new plan; its pager grows to two pages.
        awaitEquals(2, () -> home(main).getAdapter().getCount());

        // Nothing is chosen yet, so committing only toasts a warning.
        tap(pop.findViewById(R.id.popup_addtoplan_tv_commit));
        settle(() -> toasted("请先选择您要添加到的方案！"));
        // The picker reopens with the same grid, so gv and pop still point at its cells and
        // buttons.
        tap(main.findViewById(R.id.fragment_shares_tv_add));
        tapCell(gv, 0);
        assertEquals("方案1*,+", cells(gv));
        tap(pop.findViewById(R.id.popup_addtoplan_tv_commit));
        settle(() -> toasted("已添加到方案1"));
        // The user's only plan is the first in the server's list.
        String planid = api("plan.plan_list", "uid", uid).getJSONObject("rst").getJSONArray("items").getJSONObject(0).getString("planid");
        // The plan must hold exactly one share, the one the tab shows.
        assertEquals(text(main, R.id.fragment_shares_tv_sharesNum), held(uid, planid));
    }
}

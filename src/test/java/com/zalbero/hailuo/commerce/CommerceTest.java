/*
 * Robolectric tests for addresses, goods exchange, recharge, card codes, collections, messages,
 * web pages and picture picking. Screens opened through start() or next() are recorded in opened,
 * and closeScreens() ends them in reverse after each test. next() skips started Intents of other
 * classes. Results move between screens by hand: the Intent a screen started for a result is
 * peeked or kept, then given back to receiveResult() with the child's result code and Intent.
 * row(), count(), view() and find() lay lists out and wait for views, because a loading or empty
 * view takes their place until data arrives.
 */
package com.zalbero.hailuo.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.ChooseAddressActivity;
import com.zalbero.hailuo.activity.CommonWebActivity;
import com.zalbero.hailuo.activity.EditAddressActivity;
import com.zalbero.hailuo.activity.ExchangeConfirmActivity;
import com.zalbero.hailuo.activity.ExchangeDetailsActivity;
import com.zalbero.hailuo.activity.MessageDetailsActivity;
import com.zalbero.hailuo.activity.MyCollectActivity;
import com.zalbero.hailuo.activity.MyExchangeActivity;
import com.zalbero.hailuo.activity.MyMessageActivity;
import com.zalbero.hailuo.activity.MyRechargeActivity;
import com.zalbero.hailuo.activity.PaySuccessActivity;
import com.zalbero.hailuo.activity.PersonalInfoActivity;
import com.zalbero.hailuo.activity.RegisterActivity;
import com.zalbero.hailuo.activity.SettingActivity;
import com.zalbero.hailuo.activity.SharesDetailsActivity;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.release.ImageGridActivity;
import com.zalbero.hailuo.release.PImageGridActivity;
import com.zalbero.hailuo.release.TestPicActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses, exchange, recharge, collections, messages, web pages and picture picking, each driven from the screen a user starts it on. */
public class CommerceTest extends AppTest {

    @Test
    public void addressesAreListedAddedEditedMadeDefaultAndDeleted() throws Exception {
        String uid = login();
        PersonalInfoActivity info = start(PersonalInfoActivity.class, null);
        // click() returns the activity, so it can feed next() directly.
        ChooseAddressActivity choose = next(click(info, R.id.activity_personal_info_linearLayout_address), ChooseAddressActivity.class);
        // With no addresses yet, the empty-state text shows.
        waitFor(() -> shows(choose, "您还没有收货地址，点击添加"));
        // A null trigger adds through "添加". Phone, detail and area are filled too.
        save(choose, null, "张三", "13800001111");
        waitFor(() -> count(choose) == 1);
        save(choose, null, "李四", "13800001111");
        waitFor(() -> count(choose) == 2);
        // the newest row first; the first address stays the default
        assertEquals("李四", text(row(choose, 0), R.id.item_address_textView_name));
        // The shown address joins the picked area and the detail "人民路1号" with no spaces.
        assertEquals("北京市北京市东城区人民路1号", text(row(choose, 0), R.id.item_address_textView_address));
        assertEquals("设为默认", text(row(choose, 0), R.id.item_address_textView_isDefault));
        assertEquals("默认地址", text(row(choose, 1), R.id.item_address_textView_isDefault));

        // Editing row 1, the first address added, with a null phone changes only its name.
        save(choose, row(choose, 1).findViewById(R.id.item_address_linearLayout_edit), "张三丰", null);
        waitFor(() -> count(choose) == 2 && "张三丰".equals(text(row(choose, 1), R.id.item_address_textView_name)));

        row(choose, 0).findViewById(R.id.item_address_linearLayout_setDefault).performClick();
        waitFor(() -> "默认地址".equals(text(row(choose, 0), R.id.item_address_textView_isDefault)));
        // Making row 0 the default takes the mark from row 1.
        assertEquals("设为默认", text(row(choose, 1), R.id.item_address_textView_isDefault));

        delete(choose, 1);
        waitFor(() -> count(choose) == 1);
        assertEquals("删除成功", toast());
        // The server keeps only 李四, now with ismain "1".
        JSONObject left = api("my.addressList", "uid", uid).getJSONArray("data").getJSONObject(0);
        assertEquals("李四", left.getString("consignee"));
        assertEquals("1", left.getString("ismain"));
    }

    @Test
    public void anAddressIsCheckedFieldByFieldBeforeItIsSaved() throws Exception {
        String uid = login();
        EditAddressActivity edit = start(EditAddressActivity.class, null);
        // The name field is given focus as a device would give it when the screen opens.
        shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.activity_edit_address_editText_name));
        // Each step sets one field and expects the toast for the next missing one. The "area" step
        // picks an area and then expects the detail-address toast. A lone space counts as no name.
        String[][] steps = {{"name", " ", "请输入联系人姓名！"}, {"name", "张三", "请输入手机号！"}, {"phone", "1380000111", "手机号格式不正确！"},
                {"phone", "13800001111", "请选择所在地区！"}, {"area", "", "请输入详细地址！"}};
        for (String[] step : steps) {
            if (step[0].equals("area")) pickArea(edit);
            else ((TextView) edit.findViewById(step[0].equals("name") ? R.id.activity_edit_address_editText_name
                    : R.id.activity_edit_address_editText_phone)).setText(step[1]);
            clickText(edit.getWindow().getDecorView(), "保存");
            assertEquals(step[2], toast());
        }
        assertFalse(edit.isFinishing());
        // None of the refused saves stored an address.
        assertEquals(0, api("my.addressList", "uid", uid).getJSONArray("data").length());
    }

    @Test
    public void goodsAreBrowsedAndExchangedForCoinsToTheChosenAddress() throws Exception {
        String uid = login();
        // The card code is expected to give 100 coins, which the shop shows before anything is
        // bought.
        api("my.paycard", "uid", uid, "cardNO", "HL100-0001");
        address(uid, "张三");
        address(uid, "李四");
        MainActivity main = openMy();
        MyExchangeActivity shop = next(click(main, R.id.fragment_my_linearLayout_exchange), MyExchangeActivity.class);
        // At least 10 goods means the first page has arrived.
        waitFor(() -> "100".equals(text(shop, R.id.exchange_tv_account)) && count(shop, R.id.my_exchange_recyclerview) >= 10);
        RecyclerView grid = shop.findViewById(R.id.my_exchange_recyclerview);
        // the footer asks for page 2 (the last 2 goods), then for page 3, which is empty
        waitFor(() -> row(grid, 10) != null && goods(grid) == 12);
        waitFor(() -> row(grid, 12) != null && row(grid, 12).findViewById(R.id.layout_load_more_data_end).isShown());

        // The tenth goods row is the "鼠标垫" item, priced at 50.
        row(grid, 9).findViewById(R.id.item_exchange_bottom_ll).performClick();
        ExchangeDetailsActivity details = next(shop, ExchangeDetailsActivity.class);
        waitFor(() -> "鼠标垫".equals(text(details, R.id.exchange_details_tv_title)));
        assertEquals("50", text(details, R.id.exchange_details_tv_numner));
        ViewGroup banner = details.findViewById(R.id.fragment_home_convenientBanner);
        // The banner's ViewPager holds two images.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        String explain = shadowOf((WebView) details.findViewById(R.id.exchange_details_wb_explain)).getLastLoadedUrl();
        // The explanation URL loaded in the web view must serve a page mentioning the goods.
        assertTrue(get(explain).contains("鼠标垫"));

        ExchangeConfirmActivity confirm = next(click(details, R.id.exchange_details_btn), ExchangeConfirmActivity.class);
        // The confirm screen starts with the default address, the first one added ("张三"), shown as
        // name, two spaces, phone.
        waitFor(() -> "张三  13800001111".equals(text(confirm, R.id.common_address_item_textView_name)));
        ChooseAddressActivity choose = next(click(confirm, R.id.exchange_confirm_ll_address), ChooseAddressActivity.class);
        waitFor(() -> count(choose) == 2);
        row(choose, 0).performClick();
        assertTrue(choose.isFinishing());
        // The chosen row's result is handed to the confirm screen against the Intent it started
        // for a result.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("李四  13800001111", text(confirm, R.id.common_address_item_textView_name));

        PaySuccessActivity paid = next(click(confirm, R.id.exchange_confirm_btn_commit), PaySuccessActivity.class);
        assertEquals("50", text(paid, R.id.activity_pay_price));
        // The purchase takes 100 down to 50 on both the shop and the My tab.
        waitFor(() -> "50".equals(text(shop, R.id.exchange_tv_account)) && "50".equals(text(main, R.id.my_tv_current_num)));
        String sent = api("get.sys_message", "uid", uid, "page", "1").getJSONArray("rst").getJSONObject(0).getString("content");
        // The newest system message names both the goods and the chosen consignee.
        assertTrue(sent, sent.contains("鼠标垫") && sent.contains("李四"));
    }

    @Test
    public void goodsOfALapsedLoginOfferARetry() throws Exception {
        MyApplication.getInstance().getBaseSharePreference().saveUserId("999");  // a uid the server does not know
        MyExchangeActivity shop = start(MyExchangeActivity.class, null);
        // The unknown uid makes the goods load fail, and the retry text shows.
        waitFor(() -> shows(shop, "网络连接失败，点击重试"));
        assertEquals("请先登录", toast());
    }

    @Test
    public void anExchangeNeedsEnoughCoinsAndAnAddress() throws Exception {
        String uid = login();
        address(uid, "张三");
        // A fresh account has no coins, so buying goods "2" is refused with a balance of 0.
        ExchangeConfirmActivity confirm = start(ExchangeConfirmActivity.class, new Intent().putExtra("gid", "2"));
        waitFor(() -> "张三  13800001111".equals(text(confirm, R.id.common_address_item_textView_name)));
        click(confirm, R.id.exchange_confirm_btn_commit);
        waitFor(() -> "海螺币不足，当前余额0".equals(toast()));
        assertFalse(confirm.isFinishing());

        // deleting the only address while choosing one hands back none
        ChooseAddressActivity choose = next(click(confirm, R.id.exchange_confirm_ll_address), ChooseAddressActivity.class);
        waitFor(() -> count(choose) == 1);
        delete(choose, 0);
        // Deleting its only address makes the choose screen finish by itself. Its result leaves
        // the confirm screen with no address.
        waitFor(choose::isFinishing);
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(confirm.findViewById(R.id.common_address_item_textView_notice).isShown());
        click(confirm, R.id.exchange_confirm_btn_commit);
        assertEquals("请先选择收货地址！", toast());
        // Neither refused order changed the balance.
        assertEquals("0", api("my.personInfo", "uid", uid).getJSONObject("rst").getString("point"));
    }

    @Test
    public void aRechargeOrderIsLeftUnpaidByTheBillingStandIns() throws Exception {
        String uid = login();
        MyRechargeActivity recharge = next(click(openMy(), R.id.fragment_my_linearLayout_recharge), MyRechargeActivity.class);
        // The screen is ready once four prices and two payment methods show.
        waitFor(() -> count(recharge, R.id.recharge_listview_price) == 4 && count(recharge, R.id.recharge_listview_pay) == 2);
        AbsListView prices = recharge.findViewById(R.id.recharge_listview_price), pays = recharge.findViewById(R.id.recharge_listview_pay);
        assertTrue(text(recharge, R.id.recharge_tv_tip).startsWith("1元=10海螺币"));
        // Picks the second price before trying each payment method.
        row(prices, 1).performClick();
        for (int pay = 0; pay < 2; pay++) {
            row(pays, pay).performClick();
            // Resetting toasts makes toast() read only this attempt's answer.
            ShadowToast.reset();
            click(recharge, R.id.recharge_btn_pay);
            // the order comes back (the progress dialog closes) and goes to the stand-in, which answers after a moment
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("支付失败！", toast());
        }
        // Both failed payments leave the screen open and the balance at "0".
        assertFalse(recharge.isFinishing());
        assertEquals("0", api("my.personInfo", "uid", uid).getJSONObject("rst").getString("point"));
    }

    @Test
    public void aCardCodeAddsItsCoinsOnce() throws Exception {
        login();
        MainActivity main = openMy();
        // The same code twice, then an unknown one. Only the first use may add coins.
        for (String[] step : new String[][]{{"HL500-0002", "兑换成功，获得500海螺币"}, {"HL500-0002", "该卡密已被使用"}, {"HL-NONE", "卡密不存在"}}) {
            MyRechargeActivity recharge = next(click(main, R.id.fragment_my_linearLayout_recharge), MyRechargeActivity.class);
            ((TextView) view(recharge, R.id.my_recharge_edit)).setText(step[0]);
            click(recharge, R.id.my_recharge_convert_tv);
            waitFor(() -> step[1].equals(toast()));
            // Only a successful exchange finishes the recharge screen.
            assertEquals(step[1].startsWith("兑换成功"), recharge.isFinishing());
            // The balance reads 500 after every step, so the repeated code added nothing.
            waitFor(() -> "500".equals(text(main, R.id.my_tv_current_num)));
        }
    }

    @Test
    public void collectedSharesAreListedOpenedUncollectedAndHandedToThePlanEditor() throws Exception {
        String uid = login();
        // Twelve shares are collected. Each is opened below by its sid.
        for (int sid = 1; sid <= 12; sid++) api("my.commentCollect", "uid", uid, "status", "1", "did", "" + sid, "type", "1");
        MyCollectActivity collect = next(click(openMy(), R.id.fragment_my_linearLayout_collect), MyCollectActivity.class);
        waitFor(() -> count(collect, R.id.fragment_message_recyclerview) > 0);
        RecyclerView rows = collect.findViewById(R.id.fragment_message_recyclerview);
        // All 12 rows are present only after the footer has fetched page 2.
        waitFor(() -> row(rows, 10) != null && goods(rows) == 12);
        // The newest collection, sid 12, is listed first. Its details screen below receives sid
        // "12".
        assertEquals("鹏城通信  (000915)", text(row(rows, 0), R.id.item_collect_name));

        row(rows, 0).findViewById(R.id.item_collect_ll).performClick();
        SharesDetailsActivity details = next(collect, SharesDetailsActivity.class);
        assertEquals("12", details.getIntent().getStringExtra("sid"));
        waitFor(() -> shows(details, "取消收藏"));
        clickText(details.getWindow().getDecorView(), "取消收藏");
        waitFor(() -> shows(details, "添加到收藏"));
        // the row goes (removed off the main thread, then the list is told)
        boolean[] told = {false};
        // The observer is registered before leaving details, so the wait sees the change
        // notification that follows the removal.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        close(details);
        waitFor(() -> told[0]);
        // The uncollected row is gone, and sid 11's row now leads.
        assertEquals(11, goods(rows));
        assertEquals("南粤电子  (000063)", text(row(rows, 0), R.id.item_collect_name));

        // Opened from the plan editor with type "editPlan", a row tap returns its sid with result
        // code 1003 instead of opening details.
        Intent fromPlan = new Intent().putExtra("planid", "1").putExtra("type", "editPlan");
        MyCollectActivity pick = start(MyCollectActivity.class, fromPlan);
        waitFor(() -> count(pick, R.id.fragment_message_recyclerview) > 0);
        row(pick.findViewById(R.id.fragment_message_recyclerview), 0).findViewById(R.id.item_collect_ll).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(1003, shadowOf(pick).getResultCode());
        assertEquals("11", shadowOf(pick).getResultIntent().getStringExtra("sid"));
    }

    @Test
    public void aMessageIsReadAndItsMarksFollow() throws Exception {
        String uid = login();
        // all read but the newest, the user's own "注册成功"
        JSONArray all = api("get.sys_message", "uid", uid, "page", "1").getJSONArray("rst");
        // Reading each message's details through the API marks it read, for every message except
        // index 0.
        for (int i = 1; i < all.length(); i++) api("get.sys_messageInfo", "uid", uid, "messageid", all.getJSONObject(i).getString("messageid"));
        MainActivity main = openMy();
        waitFor(() -> main.findViewById(R.id.fragment_my_iv_unread).isShown());
        MyMessageActivity messages = next(click(main, R.id.fragment_my_linearLayout_message), MyMessageActivity.class);
        waitFor(() -> count(messages, R.id.fragment_message_recyclerview) > 0);
        RecyclerView rows = messages.findViewById(R.id.fragment_message_recyclerview);
        assertEquals(all.length(), goods(rows));
        // Only the unread message at row 0 shows the unread mark.
        assertTrue(row(rows, 0).findViewById(R.id.item_message_iv_isread).isShown());
        assertFalse(row(rows, 1).findViewById(R.id.item_message_iv_isread).isShown());

        row(rows, 0).findViewById(R.id.view_sysmsgItem).performClick();
        // Peeked, not taken, so the Intent is still available to receiveResult() after next()
        // starts the details screen.
        Intent intent = shadowOf(messages).peekNextStartedActivityForResult().intent;
        MessageDetailsActivity details = next(messages, MessageDetailsActivity.class);
        waitFor(() -> "注册成功".equals(text(details, R.id.message_detials_title_tv)));
        assertEquals(all.getJSONObject(0).getString("content"), text(details, R.id.message_detials_content_tv));
        // Opening the message clears the My tab's unread mark as well.
        waitFor(() -> !main.findViewById(R.id.fragment_my_iv_unread).isShown());
        details.onBackPressed();
        shadowOf(messages).receiveResult(intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertFalse(row(rows, 0).findViewById(R.id.item_message_iv_isread).isShown());
        // The server then counts no unread messages.
        assertEquals("0", api("my.personInfo", "uid", uid).getJSONObject("rst").getString("sys_messageNum"));
    }

    @Test
    public void helpAboutAndTheAgreementOpenTheirPages() throws Exception {
        login();
        MainActivity main = openMy();
        CommonWebActivity help = page(next(click(main, R.id.fragment_my_linearLayout_help), CommonWebActivity.class), "帮助中心");
        SettingActivity settings = next(click(main, R.id.fragment_my_linearLayout_settings), SettingActivity.class);
        page(next(click(settings, R.id.activity_setting_linearLayout_aboutUs), CommonWebActivity.class), "关于我们");
        RegisterActivity register = start(RegisterActivity.class, null);
        page(next(click(register, R.id.activity_register_textView_agreement), CommonWebActivity.class), "服务协议及隐私条款");

        // a link to the agreement inside a page opens it on a new screen
        WebView web = help.findViewById(R.id.common_webview);
        // true means the app handles the link itself, by starting another page screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BaseContent.GO_HTML5 + "&f=userAgreement"));
        page(next(help, CommonWebActivity.class), "服务协议及隐私条款");
        // any other link opens in the page itself
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BaseContent.GO_HTML5 + "&f=helpCenter"));
        // back steps through the page history first, then closes the screen
        shadowOf(web).setCanGoBack(true);
        back(help);
        // Back is taken by the page history once, and the screen stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(help.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back(help);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aPictureIsPickedFromTheAlbumsForTheAvatar() throws Exception {
        login();
        // Three pictures are inserted with increasing dates: two in DCIM/Camera/ and one in
        // Pictures/Screenshots/.
        String[] paths = pictures("DCIM/Camera/", "Pictures/Screenshots/", "DCIM/Camera/");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInfoActivity info = start(PersonalInfoActivity.class, null);
        click(info, R.id.activity_personal_info_linearLayout_portrait);
        app.getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // Kept so the album screen's result can be returned to personal info.
        Intent toAlbums = shadowOf(info).peekNextStartedActivityForResult().intent;
        TestPicActivity albums = next(info, TestPicActivity.class);
        ListView list = albums.findViewById(R.id.activity_image_bucket_listView);
        // the albums, newest picture first: DCIM (the third and the first picture), Pictures (the second)
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(shows(albums, "DCIM") && shows(albums, "2张") && shows(albums, "Pictures") && shows(albums, "1张"));
        // Laying the list out first gives performItemClick() a row view to click.
        row(list, 0);
        shadowOf(list).performItemClick(0);
        Intent toGrid = shadowOf(albums).peekNextStartedActivityForResult().intent;
        PImageGridActivity grid = next(albums, PImageGridActivity.class);
        // In the DCIM grid, newest first, row 0 is paths[2] and row 1 is paths[0]. The crop Intent
        // below must point at paths[0].
        row(grid.findViewById(R.id.gridview), 1).performClick();
        assertTrue(grid.isFinishing());
        shadowOf(albums).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(albums.isFinishing());
        shadowOf(info).receiveResult(toAlbums, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // The picked picture goes on to a crop Intent.
        Intent crop = waitForNext(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(new File(paths[0])), crop.getData());
    }

    @Test
    public void upToSizePicturesArePickedWhenNotSingle() throws Exception {
        String[] paths = pictures("DCIM/Camera/", "DCIM/Camera/", "DCIM/Camera/");
        // isSingle false with size 2 allows picking up to two pictures.
        TestPicActivity albums = start(TestPicActivity.class, new Intent().putExtra("isSingle", false).putExtra("size", 2));
        ListView list = albums.findViewById(R.id.activity_image_bucket_listView);
        row(list, 0);
        shadowOf(list).performItemClick(0);
        Intent toGrid = shadowOf(albums).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = next(albums, ImageGridActivity.class);
        GridView cells = grid.findViewById(R.id.gridview);
        // The third tap exceeds size 2 and brings the limit toast.
        for (int i = 0; i < 3; i++) row(cells, i).performClick();
        waitFor(() -> "最多选择2张图片".equals(toast()));
        // The done button's text carries the count of chosen pictures.
        clickText(grid.getWindow().getDecorView(), "完成(2)");
        shadowOf(albums).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(albums.isFinishing());
        assertEquals(24, shadowOf(albums).getResultCode());
        // Grid order is newest first: paths[2], paths[1], paths[0]. Taps 0 and 1 chose paths[2]
        // and paths[1]; the third tap was refused. The album screen returns them under "drr" as a
        // JSON array, with result code 24.
        assertEquals(new JSONArray().put(paths[2]).put(paths[1]).toString(), shadowOf(albums).getResultIntent().getStringExtra("drr"));
    }

    // ---------------------------------------------------------------- helpers

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens a test opened, so that their EventBus subscriptions do not outlive it. */
    @After
    public void closeScreens() throws Exception {
        finishRequests();
        Collections.reverse(opened);
        // Ending in reverse closes later screens before the ones that started them. Screens
        // already destroyed, for example by close(), are skipped.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // Recorded before setup(), so closeScreens() ends the screen even if a later step fails.
        opened.add(c);
        return c.setup().get();
    }

    /** Starts the screen of this class that the app asked for (other starts, such as permission requests, pass by). */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent;
        // Skips starts with no component, such as permission requests, and starts of other
        // classes. It waits until the wanted class comes up.
        do intent = waitForNext(from); while (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()));
        return start(cls, intent);
    }

    /** The main screen on its "My" tab, with the user's figures loaded. */
    MainActivity openMy() {
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).getChildAt(2).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_my_relativeLayout_login) != null
                && main.findViewById(R.id.fragment_my_relativeLayout_login).isShown());
        return main;
    }

    /** Ends a screen as leaving it would. */
    void close(Activity a) {
        // Pausing, stopping and destroying through the screen's controller mirrors leaving it.
        for (ActivityController<?> c : opened) if (c.get() == a) c.pause().stop().destroy();
    }

    /** Checks that the page screen shows the title and that its URL answers with that page. */
    static CommonWebActivity page(CommonWebActivity web, String title) throws Exception {
        assertTrue(shows(web, title));
        // The loaded URL is fetched, and its body must carry the title as an h2 heading.
        assertTrue(get(shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl()).contains("<h2>" + title + "</h2>"));
        return web;
    }

    static void back(Activity a) {
        // Key down then key up make a full back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Puts pictures into the device's MediaStore (each a second newer than the one before) and returns their paths. */
    static String[] pictures(String... folders) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String[] paths = new String[folders.length];
        for (int i = 0; i < folders.length; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            v.put(MediaStore.Images.Media.RELATIVE_PATH, folders[i]);
            // The bucket id comes from the folder string, so pictures in the same folder share a
            // bucket.
            v.put(MediaStore.Images.Media.BUCKET_ID, folders[i].hashCode());
            // One second apart, so later pictures in the list are newer.
            v.put(MediaStore.Images.Media.DATE_MODIFIED, 1700000000L + i);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            // The file path the MediaStore assigned is read back so a file can be written there.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                paths[i] = c.getString(0);
            }
            new File(paths[i]).getParentFile().mkdirs();
            // A small file is written at the assigned path so the picture exists on disk.
            Files.write(new File(paths[i]).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return paths;
    }

    /** Adds (trigger null: "添加") or edits (a row's "编辑") an address on EditAddressActivity and hands the result back. */
    private void save(ChooseAddressActivity choose, View trigger, String name, String phone) {
        if (trigger == null) clickText(choose.getWindow().getDecorView(), "添加");
        else trigger.performClick();
        // Peeked before next() starts the edit screen, so the result can be returned against it.
        Intent intent = shadowOf(choose).peekNextStartedActivityForResult().intent;
        EditAddressActivity edit = next(choose, EditAddressActivity.class);
        TextView field = edit.findViewById(R.id.activity_edit_address_editText_name);
        // as on a device (target SDK 23), the first field has the focus when the screen opens
        shadowOf(edit).setCurrentFocus(field);
        field.setText(name);
        // A null phone means edit: only the name is replaced.
        if (phone != null) {
            ((TextView) edit.findViewById(R.id.activity_edit_address_editText_phone)).setText(phone);
            ((TextView) edit.findViewById(R.id.activity_edit_address_editText_address)).setText("人民路1号");
            pickArea(edit);
        }
        // A new address saves through "保存". When the screen got an "addressid" extra, meaning an
        // edit, it saves through "完成".
        clickText(edit.getWindow().getDecorView(), intent.getStringExtra("addressid") == null ? "保存" : "完成");
        waitFor(edit::isFinishing);
        shadowOf(choose).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Opens the area picker (the tree comes from linkage.all) and takes its first entries. */
    private static void pickArea(EditAddressActivity edit) {
        click(edit, R.id.activity_edit_address_textView_area);
        // The picker opens as a dialog only once its area data has loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming without moving the wheels takes their first entries.
        assertEquals("北京市 北京市 东城区", text(edit, R.id.activity_edit_address_textView_area));
    }

    /** Saves an address through the server (北京市 北京市 东城区). */
    static void address(String uid, String name) throws Exception {
        api("my.saveAddress", "uid", uid, "consignee", name, "tel", "13800001111", "region1", "1", "region2", "2", "region3", "3",
                "region", "3", "address", "人民路1号", "ismain", "0");
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.activity_choose_address_recyclerview);
    }

    private static View row(ChooseAddressActivity a, int position) {
        return row(list(a), position);
    }

    /** Deletes an address row, through its confirmation. */
    private static void delete(ChooseAddressActivity choose, int position) {
        row(choose, position).findViewById(R.id.item_address_linearLayout_delete).performClick();
        // The delete tap must raise the confirmation dialog. Only its positive button deletes.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否确定删除收货地址", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int count(Activity a) {
        return count(a, R.id.activity_choose_address_recyclerview);
    }

    /** The rows a list shows, or -1 while another view (loading, empty) stands in its place. */
    public static int count(Activity a, int id) {
        View v = a.findViewById(id);
        // -1 tells a list that has not appeared yet apart from an empty one, which gives 0.
        if (v == null) return -1;
        return v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount() : ((AbsListView) v).getAdapter().getCount();
    }

    static int goods(RecyclerView grid) {
        return ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size();
    }

    /** The view of a list row, after laying the list out as the screen would. */
    static View row(ViewGroup list, int position) {
        // Exactly 320 px wide with unbounded height lays out every row. Before layout the list has
        // no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // ListView and GridView children are indexed from the first visible position, not the
        // adapter position.
        if (list instanceof AbsListView) return list.getChildAt(position - ((AbsListView) list).getFirstVisiblePosition());
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        // null when RecyclerView has laid out no holder for that position yet.
        return holder == null ? null : holder.itemView;
    }

    /** The view once it shows (a screen may first show its loading view in its place). */
    public static <V extends View> V view(Activity a, int id) {
        // Visibility is checked as well as presence, because a loading view may hide the real one.
        waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        return a.findViewById(id);
    }

    public static Activity click(Activity a, int id) {
        // performClick() returns true only when a click listener ran, so a tap that does nothing
        // fails here.
        assertTrue(view(a, id).performClick());
        return a;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** The shown TextView that reads exactly this text, or null. */
    static View find(View v, String text) {
        // Hidden subtrees are skipped, so text in a hidden view never counts as shown.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        // A failed search names the text it looked for.
        assertTrue("no " + text, v != null);
        v.performClick();
    }
}

/*
 * Robolectric tests for the logged-in user's own screens. Most tests start with loggedIn() from
 * the base class and drive a screen. Because server replies arrive asynchronously, they then wait
 * for preferences or views to change and often read the record back through api("my.personInfo")
 * to prove it was stored. profile() opens personal info once loaded. rename() runs the rename
 * screen and, when it finishes, delivers its result to personal info by hand. That is needed
 * because separately built activities do not pass results on their own.
 */
package com.zalbero.hailuo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.LoginActivity;
import com.zalbero.hailuo.activity.MyFeedbackActivity;
import com.zalbero.hailuo.activity.MyInviteActivity;
import com.zalbero.hailuo.activity.MyRenameActivity;
import com.zalbero.hailuo.activity.PersonalInfoActivity;
import com.zalbero.hailuo.activity.SettingActivity;
import com.zalbero.hailuo.event.MyEvent;
import com.zalbero.hailuo.event.PersonalInfoEvent;
import com.zalbero.hailuo.event.ReadMessageEvent;
import com.zalbero.hailuo.main.MainActivity;
import com.zalbero.hailuo.release.TestPicActivity;
import com.bigkoo.pickerview.TimePickerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The logged-in user's own screens: personal info, the My tab, settings, feedback, invite. */
public class ProfileTest extends AccountBase {

    /** Personal info, once its profile has loaded (the loading view stands in for the page till then). */
    private static PersonalInfoActivity profile() {
        PersonalInfoActivity p = Robolectric.setupActivity(PersonalInfoActivity.class);
        // The null check is needed because the bind-state view is absent until the profile
        // arrives, and an empty text means its state has not been filled in yet.
        waitFor(() -> p.findViewById(R.id.activity_personal_info_textView_isbound) != null
                && !text(p, R.id.activity_personal_info_textView_isbound).isEmpty());
        return p;
    }

    private static MyRenameActivity rename(PersonalInfoActivity p, String name) {
        click(p, R.id.activity_personal_info_linearLayout_name);
        // The Intent personal info started is kept so the rename result can be returned against
        // it.
        Intent asked = next(p);
        MyRenameActivity r = Robolectric.buildActivity(MyRenameActivity.class, asked).setup().get();
        type(r, R.id.activity_rename_case_editText, name);
        withText(r.getWindow().getDecorView(), "保存").performClick();
        // The result is handed back only if the rename screen finished. A refused name leaves it
        // open, and nothing flows back.
        if (r.isFinishing()) shadowOf(p).receiveResult(asked, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        return r;
    }

    @Test
    public void personalInfoChangesAreStored() throws Exception {
        String[] a = loggedIn();
        PersonalInfoActivity p = profile();
        assertEquals(a[3], text(p, R.id.activity_personal_info_textView_name));
        // A fresh account shows "保密" for sex until one is chosen.
        assertEquals("保密", text(p, R.id.activity_personal_info_textView_sex));

        rename(p, "小海");
        waitFor(() -> "小海".equals(prefs().readRealname()));
        click(p, R.id.activity_personal_info_linearLayout_sex);
        // The popup item with id item_popupwindows_Photo is the choice the test expects to store
        // sex "2", which shows later as "女".
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        waitFor(() -> "2".equals(prefs().readUsersex()));
        click(p, R.id.activity_personal_info_linearLayout_birthday);
        pick(1990, 3, 7);
        // The picked date is stored without zero padding, as "1990/3/7".
        waitFor(() -> "1990/3/7".equals(prefs().readUserBirthday()));
        // The area picker is opened only after region data is present in preferences.
        waitFor(() -> !prefs().readRegion().isEmpty());
        click(p, R.id.activity_personal_info_linearLayout_area);
        // The picked entries come back later as the area text "北京市 北京市 朝阳区".
        pick(0, 0, 2);
        waitFor(() -> !prefs().readMyAddress().isEmpty());

        // Granting storage permissions lets the portrait tap start the album screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(p, R.id.activity_personal_info_linearLayout_portrait);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = next(p);
        assertEquals(TestPicActivity.class.getName(), album.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // A one-byte file gives the "uri" path an existing file.
        Files.write(photo.toPath(), new byte[1]);
        // The album answers with result code 23 and the file path under "uri". Personal info
        // reacts by starting a crop Intent.
        shadowOf(p).receiveResult(album, 23, new Intent().putExtra("uri", photo.getPath()));
        Intent crop = next(p);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers RESULT_OK with a 250×250 bitmap under "data". Its upload ends with an
        // avatar path starting with "uploadfile/image/".
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        waitFor(() -> prefs().readAvatar().startsWith("uploadfile/image/"));

        // A second personal-info screen loads from the server, so its texts prove every change was
        // stored there, not only in preferences.
        PersonalInfoActivity again = profile();
        assertEquals("小海", text(again, R.id.activity_personal_info_textView_name));
        assertEquals("女", text(again, R.id.activity_personal_info_textView_sex));
        assertEquals("1990/3/7", text(again, R.id.activity_personal_info_textView_birthday));
        assertEquals("北京市 北京市 朝阳区", text(again, R.id.activity_personal_info_textView_area));
        assertEquals(prefs().readAvatar(), api("my.personInfo", "uid", a[1]).getJSONObject("rst").getString("avatar"));
    }

    @Test
    public void personalInfoRefusesEmptyNameAndFutureBirthday() throws Exception {
        loggedIn();
        PersonalInfoActivity p = profile();
        // A name of two spaces counts as empty: the toast appears and the rename screen stays
        // open.
        MyRenameActivity r = rename(p, "  ");
        assertEquals("姓名不能为空！", toast());
        assertFalse(r.isFinishing());

        click(p, R.id.activity_personal_info_linearLayout_birthday);
        // The picker's columns end at this year, so the chosen day is handed to the screen's own listener: tomorrow
        // is in the future on any date.
        TimePickerView picker = ReflectionHelpers.getField(p, "pwTime");
        // The screen's own listener is read out of the picker so it can be handed a date the
        // picker's columns cannot show.
        TimePickerView.OnTimeSelectListener chosen = ReflectionHelpers.getField(picker, "listener");
        // Tomorrow is now plus 24 × 3600 × 1000 = 86,400,000 ms.
        chosen.onTimeSelect(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        answer("出生日期不能大于当前时间！");
        // The refused date never reaches the server, so the stored birthday stays "".
        assertEquals("", api("my.personInfo", "uid", prefs().readUserId()).getJSONObject("rst").getString("birthday"));
    }

    @Test
    public void personalInfoOfALapsedLoginLoadsAgainFromTheBindRow() {
        prefs().saveUserId("999");  // a uid the server does not know
        PersonalInfoActivity p = Robolectric.setupActivity(PersonalInfoActivity.class);
        // Loading the profile with an unknown uid ends in the login prompt toast.
        waitFor(() -> "请先登录".equals(toast()));
        // Tapping the bind row loads the profile again. With the same unknown uid, that brings the
        // same toast.
        assertEquals("请先登录", toastOf(() -> click(p, R.id.activity_personal_info_ll_isbound)));
    }

    @Test
    public void bindAndUnbindWeChatInPersonalInfo() throws Exception {
        // Unlinking first makes the row start at "未绑定", whatever earlier tests left.
        unlinkWeChat();
        String[] a = loggedIn();
        PersonalInfoActivity p = profile();
        assertEquals("未绑定", text(p, R.id.activity_personal_info_textView_isbound));
        click(p, R.id.activity_personal_info_ll_isbound);
        answer("请问是否绑定微信？");
        waitFor(() -> "已绑定".equals(text(p, R.id.activity_personal_info_textView_isbound)));
        // After binding, the server links WeChat to this account's uid. After unbinding, it links
        // none.
        assertEquals(a[1], weChatUid());

        click(p, R.id.activity_personal_info_ll_isbound);
        answer("请问是否解除微信的绑定？");
        waitFor(() -> "未绑定".equals(text(p, R.id.activity_personal_info_textView_isbound)));
        assertNull(weChatUid());
    }

    @Test
    public void myTabFollowsTheLogin() throws Exception {
        // MainActivity starts with no login, so the My tab shows its logged-out layout.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ((RadioGroup) main.findViewById(R.id.radioGroup1)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_relativeLayout_logout).getVisibility());
        while (next(main) != null) ;
        click(main, R.id.fragment_my_linearLayout_settings);
        assertEquals("尚未登录账号", toast());

        String[] a = account();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
        type(login, R.id.activity_login_editText_username, a[0]);
        type(login, R.id.activity_login_editText_password, PWD);
        click(login, R.id.activity_login_button_login);
        waitFor(login::isFinishing);
        // Opened from the My tab, login finishes without starting another screen.
        assertNull(next(login));
        waitFor(() -> a[3].equals(text(main, R.id.fragment_my_textView_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_relativeLayout_login).getVisibility());
        // The new account's figures on the tab: level "1" and both counts "0". The unread mark
        // shows.
        assertEquals("1", text(main, R.id.my_tv_level));
        assertEquals("0", text(main, R.id.my_tv_current_num));
        assertEquals("0", text(main, R.id.my_tv_shou_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_iv_unread).getVisibility());

        // The nickname is changed on the server alone. The posted MyEvent must make the tab fetch
        // it again.
        api("my.updatePersonInfo", "uid", a[1], "nickname", "阿海");
        EventBus.getDefault().post(new MyEvent());
        waitFor(() -> "阿海".equals(text(main, R.id.fragment_my_textView_name)));
        api("my.updatePersonInfo", "uid", a[1], "nickname", "小螺");
        // ReadMessageEvent also makes the tab reload the name.
        EventBus.getDefault().post(new ReadMessageEvent());
        waitFor(() -> "小螺".equals(text(main, R.id.fragment_my_textView_name)));
        EventBus.getDefault().post(new PersonalInfoEvent("", ""));
        // Checked without waiting: an empty name in PersonalInfoEvent shows the placeholder at
        // once.
        assertEquals("请编辑您的昵称", text(main, R.id.fragment_my_textView_name));
        c.destroy();
    }

    @Test
    public void settingsClearCacheAndShowAbout() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        // 3072 bytes in the cache directory should read as "3KB".
        Files.write(cached.toPath(), new byte[3072]);
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("3KB", text(s, R.id.activity_setting_tv_clear));
        click(s, R.id.activity_setting_linearLayout_clear);
        answer("是否确定清空缓存");
        // Idling 2.5 s lets the delayed clearing run before its toast and the new size are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("清除缓存成功！", toast());
        assertEquals("0KB", text(s, R.id.activity_setting_tv_clear));
        assertFalse(cached.exists());

        click(s, R.id.activity_setting_linearLayout_aboutUs);
        Intent about = next(s);
        // About opens a web screen whose "url" must serve the page titled "关于我们".
        assertEquals("关于我们", about.getStringExtra("title"));
        assertTrue(get(about.getStringExtra("url")).contains("<title>关于我们</title>"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        loggedIn();
        MyFeedbackActivity f = Robolectric.setupActivity(MyFeedbackActivity.class);
        View send = f.findViewById(R.id.btn_feedback);
        // The send button is enabled only while the feedback text is non-empty, and it is disabled
        // again when the text is cleared.
        assertFalse(send.isEnabled());
        type(f, R.id.et_feedback, "希望增加夜间模式");
        assertTrue(send.isEnabled());
        type(f, R.id.et_feedback, "");
        assertFalse(send.isEnabled());

        type(f, R.id.et_feedback, "希望增加夜间模式");
        click(f, R.id.btn_feedback);
        waitFor(f::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理！", toast());
    }

    @Test
    public void inviteShowsAndShares() throws Exception {
        loggedIn();
        MyInviteActivity invite = Robolectric.setupActivity(MyInviteActivity.class);
        View button = invite.findViewById(R.id.my_invite_button);
        // The share button appears only after the invite data has loaded. The web view must then
        // hold data containing the rules.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf((WebView) invite.findViewById(R.id.my_invite_webView)).getLastLoadDataWithBaseURL().data.contains("邀请规则"));
        button.performClick();
        // Choosing "微信好友" in the share popup must report success.
        assertEquals("分享成功！", toastOf(() -> withText(popup(), "微信好友").performClick()));
    }
}

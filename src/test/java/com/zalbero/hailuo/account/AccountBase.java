package com.zalbero.hailuo.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.MyApplication;
import com.zalbero.hailuo.R;
import com.zalbero.hailuo.activity.RegisterActivity;
import com.zalbero.hailuo.base.BaseSharePreferences;
import com.zalbero.hailuo.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the user's taps and reads, and the server's own endpoints. */
abstract class AccountBase extends AppTest {
    /** The account the sign-in stand-in authorizes. */
    static final String WX = "standin-wechat-user";

    static BaseSharePreferences prefs() {
        return MyApplication.getInstance().getBaseSharePreference();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Runs the action and returns the toast it brings, waiting for it. */
    static String toastOf(Runnable action) {
        int n = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > n);
        return toast();
    }

    /** Waits for an AlertDialog with this message, then taps its positive button. */
    static void answer(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view under root showing this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Turns the columns of the open picker to these values and taps 确定. */
    static void pick(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> columns = new ArrayList<>();
        collect(root, columns);
        for (int i = 0; i < values.length; i++) columns.get(i).setValue(values[i]);
        withText(root, "确定").performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Registers on the app's register screen (opened with any extras) and returns the phone. */
    static String register(RegisterActivity reg) {
        String phone = newPhone();
        type(reg, R.id.activity_register_editText_username, phone);
        assertEquals("验证码已发送，请注意查收", toastOf(() -> click(reg, R.id.activity_register_button_getValidate)));
        type(reg, R.id.activity_register_editText_validate, server.smsCode("1", phone));
        type(reg, R.id.activity_register_editText_password, PWD);
        click(reg, R.id.activity_register_button_register);
        assertEquals(MainActivity.class.getName(), waitForNext(reg).getComponent().getClassName());
        return phone;
    }

    /** account(), saved as the app's login saves it. */
    static String[] loggedIn() {
        String[] a = account();
        prefs().saveUsername(a[0]);
        prefs().saveUserId(a[1]);
        prefs().saveUUId(a[2]);
        return a;
    }

    /** The uid the WeChat stand-in account logs in to, or null when it is linked to none. */
    static String weChatUid() throws Exception {
        JSONObject o = api("login", "t", "wx", "WXuid", WX);
        return "0".equals(o.getString("errno")) ? o.getJSONObject("rst").getString("uid") : null;
    }

    static void unlinkWeChat() throws Exception {
        String uid = weChatUid();
        if (uid != null) api("user.bound", "uid", uid, "type", "2", "t", "WXuid", "WXuid", WX);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}

package com.zalbero.hailuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.utils.AsyncHttpUtil;
import com.zalbero.hailuo.utils.MD5Util;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Base of the app's tests: the replacement server runs in-process and BaseContent points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ApiServer server;
    /** The password of the accounts that account() registers. */
    protected static final String PWD = "abc123";
    private static final Random RND = new Random();

    static {
        try {
            server = ApiServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("hailuo.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Runs the main looper until the condition holds, letting the app's HTTP calls and timers finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the requests that the test started finish and their answers run on the main looper while its screens are
     * still alive, so that none lands in the next test's setup. Bases that close screens after a test call it first.
     */
    @After
    public void finishRequests() throws Exception {
        Field client = AsyncHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        // A task handed to an idle worker counts as active a moment later, so each look comes after a pause.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        waitFor(() -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForNext(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the field, which takes the focus, and types the text. */
    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e);
        e.setText(text);
    }

    /** The text of the TextView, or "" while another view (loading, error) stands in its place. */
    protected static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** The text of the TextView under root, or "" while it (or root) is not there. */
    protected static String text(View root, int id) {
        TextView tv = root == null ? null : root.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    /** The text of the latest toast, the app's own layout (BaseActivity.showToast) or a plain one. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView tv = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The page at the URL; fails unless the server answers 200. */
    protected static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A form POST to the replacement server, api.php?m=M with the field/value pairs kv; its JSON answer. */
    protected static JSONObject api(String m, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BaseContent.mBaseUrl + "api.php?m=" + m).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random phone number. */
    protected static String newPhone() {
        return "13" + String.format("%09d", RND.nextInt(1000000000));
    }

    /** Registers a new user (password PWD) through the server: {phone, uid, uuid, nickname}. */
    protected static String[] account() {
        String phone = newPhone();
        api("login.send_pcode", "t", "1", "mobile", phone);
        JSONObject rst = api("login.register", "mobile", phone, "code", server.smsCode("1", phone), "password", MD5Util.toMD5_32(PWD)).optJSONObject("rst");
        return new String[]{phone, rst.optString("uid"), rst.optString("uuid"), "用户" + phone.substring(7)};
    }

    /** A new account, its uid saved as the app's login does. */
    protected static String login() {
        String uid = account()[1];
        MyApplication.getInstance().getBaseSharePreference().saveUserId(uid);
        return uid;
    }
}

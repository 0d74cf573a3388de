/*
 * Checks the order of callbacks that AsyncHttpUtil delivers through IUpdateUI, for one successful
 * post and several failing ones. Each case goes through post, which runs the util on a fresh
 * Robolectric activity and records every callback as a string in the order it arrives. It also
 * checks that the progress dialog is up while the request runs and gone once finish has come, then
 * returns the record. A Reader lets each case choose what updata takes from the body, so a failure
 * inside the callback can be caused on purpose.
 */
package com.zalbero.hailuo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.loopj.android.http.RequestParams;
import com.zalbero.hailuo.AppTest;
import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.view.CustomProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AsyncHttpUtilTest extends AppTest {

    /**
     * Decides what updata records from the body; anything it throws, checked or not, propagates
     * out of updata to its caller.
     */
    private interface Reader {
        String read(String body) throws JSONException;
    }

    /** Posts to api.php?m=m with the progress dialog on; returns the callbacks in the order they came. */
    private static List<String> post(String m, Reader reader) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The anonymous IUpdateUI appends here; the list is only compared after finish has shown
        // up.
        List<String> calls = new ArrayList<>();
        // A null m sends a null URL, which the ParamsException case relies on.
        new AsyncHttpUtil<>(activity, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String body) throws JSONException {
                calls.add("updata " + reader.read(body));
            }

            @Override
            public void finish() {
                calls.add("finish");
            }

            @Override
            public void sendFail(ExceptionType type) {
                calls.add("sendFail " + type);
            }
        }).post(m == null ? null : BaseContent.mBaseUrl + "api.php?m=" + m, new RequestParams(), true, "加载中...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing CustomProgress is only required when a URL was given; the null-URL case
        // asserts no dialog.
        if (m != null) {
            assertTrue(dialog instanceof CustomProgress && dialog.isShowing());
        }
        // Every expected list ends with finish, so the wait ends only after all callbacks of the
        // case.
        waitFor(() -> calls.contains("finish"));
        // dialog can be null in the null-URL case, hence the null check before isShowing.
        assertFalse(dialog != null && dialog.isShowing());
        return calls;
    }

    @Test
    public void successHandsTheBodyToUpdataThenFinishes() {
        // The expected "updata 0" means the body's errno, read as a string, was 0.
        assertEquals(Arrays.asList("updata 0", "finish"),
                post("data.homead", body -> new JSONObject(body).getString("errno")));
    }

    @Test
    public void failuresReachSendFailThenFinish() {
        // An unknown m must end in RequestFailException and leave the 请求失败 toast checked next.
        assertEquals(Arrays.asList("sendFail RequestFailException", "finish"), post("no.such", body -> body));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // The callback's own reading fails: a missing key (JSONException) or a bad number.
        assertEquals(Arrays.asList("sendFail JsonMappingException", "finish"),
                post("data.homead", body -> new JSONObject(body).getString("rst")));
        assertEquals(Arrays.asList("sendFail JsonMappingException", "finish"),
                post("data.homead", body -> "" + Integer.parseInt(new JSONObject(body).getString("imgurl"))));
        // A null URL must give ParamsException, still followed by finish.
        assertEquals(Arrays.asList("sendFail ParamsException", "finish"), post(null, body -> body));
    }
}

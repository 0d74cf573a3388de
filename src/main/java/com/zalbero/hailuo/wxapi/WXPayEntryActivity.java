package com.zalbero.hailuo.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the WeChat Pay result entry (the activity the WeChat app opens to report a payment).
 * No WeChat SDK is available and WxPayClass reports the result itself, so this just closes.
 */
public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

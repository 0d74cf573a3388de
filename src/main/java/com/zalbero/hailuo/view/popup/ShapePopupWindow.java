/*
 * Shows a bottom share sheet with two targets and a cancel row, and shares one web page to the
 * chosen target through ShareSDK. The caller creates it with a result listener, sets the page
 * fields with setShareDate, and then shows it. Tapping a target checks the url and that the
 * target's client is installed, sends the share, and closes the sheet. An inner listener re-posts
 * each SDK callback to the main looper before passing it to the caller's listener. The whole
 * layout is built in code.
 */
package com.zalbero.hailuo.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.utils.PopupUtils;

import java.util.HashMap;

/**
 * 底部分享弹窗：把一个网页分享到微信好友或微信朋友圈，结果在主线程回调给调用方的 listener。
 */
public class ShapePopupWindow extends PopupWindow {
    /**
     * ShareSDK platform names used to look up the two share targets when one is tapped.
     */
    private static final String WECHAT = "Wechat";
    private static final String WECHAT_MOMENTS = "WechatMoments";

    private final Activity mActivity;
    private final PlatformActionListener mListener;
    /**
     * Bound to the main looper rather than the creating thread, so the caller's callbacks always
     * run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private String mTitle;
    private String mText;
    private String mImageUrl;

    public ShapePopupWindow(Activity activity, PlatformActionListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        // Initialises the SDK before share looks up any platform.
        ShareSDK.initSDK(activity);

        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("分享到");
        title.setTextColor(0xFF999999);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, 0);
        root.addView(title);

        LinearLayout targets = new LinearLayout(activity);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        targets.setPadding(0, pad, 0, pad);
        // Equal weights with zero width split the row into two equal halves.
        targets.addView(target(WECHAT, "微信好友", density),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        targets.addView(target(WECHAT_MOMENTS, "微信朋友圈", density),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(targets);

        View line = new View(activity);
        line.setBackgroundColor(0xFFE5E5E5);
        // The divider is at least 1 px high; at density 0.75, (int) density would otherwise be 0.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextColor(0xFF333333);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // sheet or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimBottom);
    }

    private TextView target(final String platformName, String label, float density) {
        TextView tv = new TextView(mActivity);
        tv.setText(label);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xFF44B549);
        int size = (int) (48 * density);
        icon.setSize(size, size);
        // Bounds are set by hand because setCompoundDrawables draws the drawable at its current
        // bounds, unlike the WithIntrinsicBounds variant.
        icon.setBounds(0, 0, size, size);
        tv.setCompoundDrawables(null, icon, null, null);
        tv.setCompoundDrawablePadding((int) (8 * density));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(platformName);
            }
        });
        return tv;
    }

    /**
     * 设置分享内容：链接、标题、描述、图片地址
     */
    public void setShareDate(String url, String title, String text, String imageUrl) {
        // Only the url is checked before sharing; title, text and image url may be null.
        mUrl = url;
        mTitle = title;
        mText = text;
        mImageUrl = imageUrl;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show method goes through PopupUtils; showAsDropDown calls PopupWindow
        // directly.
        PopupUtils.popBackground(mActivity, this);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void share(String platformName) {
        // A null or empty url means no page has been set yet. The sheet closes with a toast
        // instead of sharing.
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(mActivity, "分享内容还在加载，请稍后再试", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // isClientValid checks that the target's client app is installed. If it is not, or the
        // name is unknown, nothing is shared.
        if (platform == null || !platform.isClientValid()) {
            Toast.makeText(mActivity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mTitle);
        sp.setText(mText);
        sp.setImageUrl(mImageUrl);
        sp.setUrl(mUrl);
        // A new wrapper is attached for each share. It checks the caller's listener for null on
        // every callback, since the constructor accepts null.
        platform.setPlatformActionListener(new MainThreadListener());
        platform.share(sp);
        // Closes right after share is started; the result arrives later through the wrapper, after
        // the sheet is gone.
        dismiss();
    }

    /**
     * The SDK reports off the UI thread; the caller's listener shows toasts, so it is called on the
     * main thread.
     */
    private class MainThreadListener implements PlatformActionListener {
        @Override
        public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
            // Posting defers the call to a later turn of the main loop, even when the SDK is
            // already on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onComplete(platform, action, res);
                    }
                }
            });
        }

        @Override
        public void onError(final Platform platform, final int action, final Throwable t) {
            // Same hand-off as onComplete, passing the error on unchanged.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onError(platform, action, t);
                    }
                }
            });
        }

        @Override
        public void onCancel(final Platform platform, final int action) {
            // Same hand-off for a cancelled share.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onCancel(platform, action);
                    }
                }
            });
        }
    }
}

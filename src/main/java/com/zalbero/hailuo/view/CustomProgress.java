/*
 * Keeps at most one loading dialog in a static slot. show closes any current dialog, then builds a
 * new one with a spinner and an optional message. hideProgress empties the slot and dismisses what
 * it held. The dialog's own dismiss listener also empties the slot, but only while the slot still
 * holds that same dialog, so a late dismiss of an older dialog cannot remove a newer one. Both
 * paths catch the RuntimeException that window calls throw once the owning activity is gone.
 */
package com.zalbero.hailuo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局唯一的加载对话框（转圈 + 提示文字），通过 show / hideProgress 静态使用。
 */
public class CustomProgress extends Dialog {
    private static CustomProgress sProgress;

    private CustomProgress(Context context, CharSequence message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and multiplied by density. For example, 20 dp at density 2 gives
        // 40 px of padding.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        root.addView(new ProgressBar(context));
        // With a null or empty message, only the spinner is shown.
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, (int) (10 * density), 0, 0);
            root.addView(tv);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible, over a light
            // dim.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    /**
     * 显示加载框；已有的会先关闭。cancelable 为 true 时返回键可取消并回调 cancelListener。
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        // Runs first, so the previous dialog is closed even when no new one can be shown.
        hideProgress();
        // A finishing activity cannot show a new window. null is returned and the slot stays
        // empty.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        final CustomProgress progress = new CustomProgress(context, message);
        progress.setCancelable(cancelable);
        // Touches outside the dialog never cancel it; only back does, and only when cancelable is
        // true.
        progress.setCanceledOnTouchOutside(false);
        progress.setOnCancelListener(cancelListener);
        progress.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This identity check means that an older dialog dismissed after a newer one was
                // shown leaves the newer one in the slot.
                if (sProgress == progress) {
                    sProgress = null;
                }
            }
        });
        try {
            progress.show();
        } catch (RuntimeException e) {
            // The window token is gone (the activity was destroyed meanwhile).
            return null;
        }
        // The slot is set only after show succeeds, so a failed show leaves it empty.
        sProgress = progress;
        return progress;
    }

    /**
     * 关闭加载框；没有显示时什么也不做，activity 已销毁时不抛异常。
     */
    public static void hideProgress() {
        CustomProgress progress = sProgress;
        // Emptied before dismissing, so the dismiss listener finds nothing to clear and a second
        // call returns at once.
        sProgress = null;
        if (progress == null) {
            return;
        }
        try {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        } catch (RuntimeException e) {
            // View not attached to window manager: the activity is already gone.
        }
    }
}

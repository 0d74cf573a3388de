/*
 * Delegates to CustomProgress's static show and hideProgress, so no instance field plays a part
 * and dismissDialog hides whatever CustomProgress is showing.
 */
package com.zalbero.hailuo.utils.http;

import android.app.Dialog;
import android.content.Context;

import com.zalbero.hailuo.view.CustomProgress;

public class ProgressUtils {
    private Dialog mDialog;

    /**
     * 显示对话框
     */
    public void showDialog(Context mContext) {
        // The one-argument form always shows the fixed text 加载中... ("loading").
        CustomProgress.show(mContext, "加载中...", true, null);

    }

    /**
     * 显示对话框
     *
     */
    public void showDialog(Context mContext, String message) {
        // Same as the one-argument form, but with the caller's message.
        CustomProgress.show(mContext, message, true, null);

    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        CustomProgress.hideProgress();
    }

}

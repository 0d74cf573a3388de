package com.zalbero.hailuo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框
 */
public class DialogUtil {

    public interface MyCustomDialogListener2 {
        void ok();

        void no();
    }

    /**
     * 提示框：cancelText 为 null 时只有确定按钮；按返回键关闭等同于取消
     */
    public static void showCustomDialog(Context context, String message, String okText, String cancelText,
                                        final MyCustomDialogListener2 listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.ok();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.no();
                    }
                });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.no();
                }
            });
        }
        builder.show();
    }

    /**
     * 版本更新框：updateType "1" 强制更新（不可取消，点更新后不关闭），"2" 普通更新
     */
    public static void showVersionDialog(Context context, String updateType, String versionNumber,
                                         String updateInstructions, final MyCustomDialogListener2 listener) {
        final boolean force = "1".equals(updateType);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (versionNumber == null ? "" : versionNumber))
                .setMessage(updateInstructions)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.ok();
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.no();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.no();
                }
            });
        }
        AlertDialog dialog = builder.show();
        if (force) {
            // 强制更新：点击后对话框保持显示
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.ok();
                }
            });
        }
    }
}

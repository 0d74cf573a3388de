/*
 * Requests runtime permissions for camera use (camera plus both storage permissions) or for
 * storage alone, and turns the grant result into either a success callback or a dialog that offers
 * the app's settings page. The caller first calls a request method. If every needed permission is
 * already held, onSuccess runs at once. Otherwise the system prompt opens, and the caller must
 * pass the grantResults from its onRequestPermissionsResult to the matching result method.
 * Permissions missing from the manifest are skipped. Declining the dialog reaches onDilogCancal,
 * and accepting it opens settings for a result.
 */
package com.zalbero.hailuo.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zalbero.hailuo.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：相机（拍照存文件，含存储）与存储。
 * 被拒绝时弹框引导到应用设置页。
 */
public class PermissionUtils {

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public interface OnRequestCarmerCall {
        void onSuccess();

        void onDilogCancal();
    }

    /**
     * The answer comes back through the activity's onRequestPermissionsResult under requestCode;
     * hand it to perMissionCameraResult.
     */
    public static void requstActivityCaramer(Activity activity, int requestCode, OnRequestCarmerCall call) {
        request(activity, requestCode, CAMERA_PERMISSIONS, call);
    }

    /**
     * The answer arrives the same way; hand it to perMissionStorageResult.
     */
    public static void requstAcivityStorage(Activity activity, int requestCode, OnRequestCarmerCall call) {
        request(activity, requestCode, STORAGE_PERMISSIONS, call);
    }

    /**
     * @param settingsRequestCode 拒绝后跳转设置页时 startActivityForResult 的请求码
     */
    public static void perMissionCameraResult(Activity activity, int settingsRequestCode, int[] grantResults,
                                              OnRequestCarmerCall call) {
        onResult(activity, settingsRequestCode, grantResults, "相机", call);
    }

    public static void perMissionStorageResult(Activity activity, int settingsRequestCode, int[] grantResults,
                                               OnRequestCarmerCall call) {
        onResult(activity, settingsRequestCode, grantResults, "存储", call);
    }

    /** 清单里未声明的权限不申请（也不需要） */
    private static void request(Activity activity, int requestCode, String[] permissions, OnRequestCarmerCall call) {
        // Collects only permissions that are declared but not granted. NOT_FOUND entries are
        // neither requested nor treated as a refusal.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(activity, permission) == Permissions.DENIED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Nothing is left to ask for, including when none of the permissions is declared, so
            // success is reported without a system prompt.
            call.onSuccess();
        } else {
            // No callback is made here. The outcome arrives later through the activity and has to
            // be routed to the matching result method.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    private static void onResult(final Activity activity, final int settingsRequestCode, int[] grantResults,
                                 String name, final OnRequestCarmerCall call) {
        // A null or empty result array counts as not granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            // One refused permission fails the whole group. For example, camera granted but
            // storage denied still leads to the dialog.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            call.onSuccess();
            return;
        }
        DialogUtil.showCustomDialog(activity, "没有" + name + "权限，无法使用该功能，是否前往设置开启？", "去设置", "取消",
                new DialogUtil.MyCustomDialogListener2() {
                    @Override
                    public void ok() {
                        // Opens this app's details screen in system settings. The outcome arrives
                        // in the caller's onActivityResult under settingsRequestCode, not through
                        // call.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, settingsRequestCode);
                    }

                    @Override
                    public void no() {
                        // In the refused path this is the only callback; going to settings calls
                        // neither onSuccess nor onDilogCancal.
                        call.onDilogCancal();
                    }
                });
    }

    private static Permissions checkPermission(Context context, String permission) {
        // Undeclared permissions yield NOT_FOUND, which request treats as nothing to ask for.
        if (!isDeclared(context, permission)) {
            return Permissions.NOT_FOUND;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ? Permissions.GRANTED : Permissions.DENIED;
    }

    private static boolean isDeclared(Context context, String permission) {
        try {
            // Reads this package's list of manifest-requested permissions. requestedPermissions is
            // null when the manifest requests none.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package counts as the permission not being declared.
            return false;
        }
        return false;
    }
}

/*
 * Base screen for the app's activities. On creation it drops the title bar, locks portrait
 * orientation, caches the input-method and notification services in protected fields for
 * subclasses, turns on a translucent status bar on KitKat and later, and registers itself with the
 * AppManager singleton. Subclasses also get helpers to open another BaseActivity by class, show a
 * toast built from a custom layout, and build the footer used by the adapter library's load-more
 * lists.
 */
package com.zalbero.hailuo.base;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.utils.AppManager;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public abstract class BaseActivity extends FragmentActivity {
    protected InputMethodManager manager;
    protected NotificationManager notificationManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and before any subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, which is why the call is guarded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        AppManager.getInstance().addActivity(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit changes: true ORs it in, false masks it out, and all
        // other window flags stay as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited attributes have no effect until they are written back to the window.
        win.setAttributes(winParams);
    }

    public void startActivity(Class<? extends BaseActivity> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public void showToast(String message) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast, null);
        TextView mTextView = toastRoot.findViewById(R.id.toast_tv);
        mTextView.setText(message);
        Toast toastStart = new Toast(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The Y offset is half the display height measured from the top, so the toast sits near
        // the middle; on a display 1920 pixels tall it lands 960 pixels down.
        toastStart.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() / 2);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

    public LoadMoreView getLoadMoreView() {
        return new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return R.layout.layout_load_more_data;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.layout_load_more_data_loading;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.layout_load_more_data_failed;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.layout_load_more_data_end;
            }
        };
    }
}

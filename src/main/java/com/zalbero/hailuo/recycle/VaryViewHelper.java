/*
 * Swaps the data view for a loading, error, empty or no-address view through VaryViewHelperX,
 * which places the chosen view at the data view's index in its parent. Each state view is built on
 * its first request and reused after that, so later calls change only its click listener or
 * message. showDataView puts the original view back.
 */
package com.zalbero.hailuo.recycle;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 在数据视图的位置切换显示：加载中、加载失败、空数据、无收货地址、数据。
 */
public class VaryViewHelper {
    /**
     * Does the actual swapping in the parent; this class only builds the state views it hands
     * over.
     */
    private final ICaseViewHelper helper;
    private View loadingView;
    private TextView errorView;
    private TextView emptyView;
    private TextView addressEmptyView;

    public VaryViewHelper(View dataView) {
        helper = new VaryViewHelperX(dataView);
    }

    public void showLoadingView() {
        if (loadingView == null) {
            Context context = helper.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(new ProgressBar(context));
            TextView tv = newText(context);
            tv.setText("加载中...");
            layout.addView(tv);
            // Swallows taps so they do not reach views behind it.
            layout.setClickable(true);
            loadingView = layout;
        }
        // Showing the same cached view twice does nothing, because VaryViewHelperX returns early
        // when that view is already current.
        helper.showCaseLayout(loadingView);
    }

    public void showDataView() {
        helper.restoreLayout();
    }

    public void showErrorView(View.OnClickListener listener) {
        if (errorView == null) {
            errorView = newText(helper.getContext());
            errorView.setText("网络连接失败，点击重试");
        }
        // The listener is set on every call, so the latest retry action replaces the earlier one
        // on the cached view.
        errorView.setOnClickListener(listener);
        helper.showCaseLayout(errorView);
    }

    public void showEmptyView(String message, View.OnClickListener listener) {
        if (emptyView == null) {
            emptyView = newText(helper.getContext());
        }
        // The message is reapplied on every call because one empty view serves every message.
        emptyView.setText(message);
        emptyView.setOnClickListener(listener);
        helper.showCaseLayout(emptyView);
    }

    public void showAddressEmptyView(View.OnClickListener listener) {
        if (addressEmptyView == null) {
            addressEmptyView = newText(helper.getContext());
            addressEmptyView.setText("您还没有收货地址，点击添加");
        }
        addressEmptyView.setOnClickListener(listener);
        helper.showCaseLayout(addressEmptyView);
    }

    private static TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Converts 10 dp to pixels; at density 2.625 this gives 26.25, and the int cast truncates
        // it to 26.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}

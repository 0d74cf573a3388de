/*
 * Declares how a helper swaps its data view for another layout, given by resource id or as a View,
 * restores it, inflates views and exposes the current view and the Context.
 */
package com.zalbero.hailuo.recycle;

import android.content.Context;
import android.view.View;

public interface ICaseViewHelper {
    //切换显示的View
    void showCaseLayout(int resId);
    void showCaseLayout(View view);
    void restoreLayout();

    //获取View
    View inflate(int resId);
    View getDataView();
    View getCurrentView();


    Context getContext();
}

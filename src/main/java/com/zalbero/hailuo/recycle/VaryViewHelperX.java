package com.zalbero.hailuo.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows another view in dataView's place: the child at dataView's index in its parent is swapped,
 * keeping dataView's LayoutParams, so dataView itself need not be a ViewGroup.
 */
public class VaryViewHelperX implements ICaseViewHelper {
    private final View dataView;
    private View currentView;
    private ViewGroup parentView;
    private ViewGroup.LayoutParams params;

    public VaryViewHelperX(View dataView) {
        this.dataView = dataView;
        this.currentView = dataView;
    }

    /** The parent is looked up on first use, when dataView is surely attached. */
    private boolean findParent() {
        if (parentView == null) {
            if (!(dataView.getParent() instanceof ViewGroup)) {
                return false;
            }
            parentView = (ViewGroup) dataView.getParent();
            params = dataView.getLayoutParams();
        }
        return true;
    }

    @Override
    public void showCaseLayout(int resId) {
        showCaseLayout(inflate(resId));
    }

    @Override
    public void showCaseLayout(View view) {
        if (view == currentView || !findParent()) {
            return;
        }
        int index = parentView.indexOfChild(currentView);
        if (index < 0) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parentView.removeViewAt(index);
        parentView.addView(view, index, params);
        currentView = view;
    }

    @Override
    public void restoreLayout() {
        showCaseLayout(dataView);
    }

    @Override
    public View inflate(int resId) {
        return LayoutInflater.from(getContext()).inflate(resId, parentView, false);
    }

    @Override
    public View getDataView() {
        return dataView;
    }

    @Override
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public Context getContext() {
        return dataView.getContext();
    }
}

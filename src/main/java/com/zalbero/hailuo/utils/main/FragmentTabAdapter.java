/*
 * Switches fragments inside one container as the RadioGroup's checked button changes: the child at
 * position i of the group selects fragment i. The constructor registers this object as the group's
 * listener and shows the tab for any button that is already checked. Each later change builds one
 * transaction that adds the chosen fragment on first use, shows it, and hides every other fragment
 * that has been added. After the switch, an optional extra listener receives the group, the
 * checked id and the index.
 */
package com.zalbero.hailuo.utils.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 RadioGroup 切换 Fragment：第 i 个按钮对应第 i 个 Fragment，
 * 用 add/show/hide 切换，每个 Fragment 只添加一次。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final int containerId;
    private final RadioGroup rgs;
    /** 已提交添加的 Fragment（提交后 isAdded 要等事务执行才为 true） */
    private final List<Fragment> added = new ArrayList<>();
    private OnRgsExtraCheckedChangedListener listener;

    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, RadioGroup rgs) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.rgs = rgs;
        rgs.setOnCheckedChangeListener(this);
        // A button checked in the layout before the listener was set produces no callback, so its
        // tab is shown here.
        int index = indexOf(rgs.getCheckedRadioButtonId());
        if (index >= 0) {
            showTab(index);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOf(checkedId);
        // Unchecking (NO_ID), or checking a button whose position has no fragment, leaves the
        // current tab on screen and skips the extra listener.
        if (index < 0) {
            return;
        }
        showTab(index);
        if (listener != null) {
            listener.OnRgsExtraCheckedChanged(group, checkedId, index);
        }
    }

    private int indexOf(int checkedId) {
        if (checkedId == View.NO_ID) {
            return -1;
        }
        // Matching is by child position, so every direct child of the group counts toward the
        // index. For example, with 4 buttons and 3 fragments, the 4th button returns -1.
        for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }

    private void showTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // isAdded() only becomes true once the transaction has run, so the local list stops a
            // quick second switch from adding the same fragment twice.
            boolean isAdded = fragment.isAdded() || added.contains(fragment);
            if (i == index) {
                if (!isAdded) {
                    ft.add(containerId, fragment);
                    added.add(fragment);
                }
                ft.show(fragment);
            } else if (isAdded) {
                ft.hide(fragment);
            }
        }
        // Allowing state loss lets a switch commit even after the activity has saved its state, at
        // the cost of that change possibly being missing after a restore.
        ft.commitAllowingStateLoss();
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.listener = listener;
    }

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}

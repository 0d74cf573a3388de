/*
 * Wires the recharge screen's nine views into the target activity's fields and clears them again
 * on unbind. The constructor looks up each view by resource id through the Finder and assigns it.
 * A missing view or one of the wrong type makes the lookup fail, and the quoted field name shows
 * up in that error. unbind may be called once only; afterwards target is null.
 */
package com.zalbero.hailuo.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.view.EaseTitleBar;
import com.zalbero.hailuo.view.NoScrollListView;

public class MyRechargeActivity_ViewBinding<T extends MyRechargeActivity> implements Unbinder {
  protected T target;

  public MyRechargeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title = finder.findRequiredViewAsType(source, R.id.relativeLayout_title, "field 'rl_title'", RelativeLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.et_recharge = finder.findRequiredViewAsType(source, R.id.my_recharge_edit, "field 'et_recharge'", EditText.class);
    target.tv_convert = finder.findRequiredViewAsType(source, R.id.my_recharge_convert_tv, "field 'tv_convert'", TextView.class);
    target.recharge_scroll = finder.findRequiredViewAsType(source, R.id.my_recharge_scroll, "field 'recharge_scroll'", ScrollView.class);
    target.mListView_price = finder.findRequiredViewAsType(source, R.id.recharge_listview_price, "field 'mListView_price'", NoScrollListView.class);
    target.mListView_pay = finder.findRequiredViewAsType(source, R.id.recharge_listview_pay, "field 'mListView_pay'", NoScrollListView.class);
    target.btn_pay = finder.findRequiredViewAsType(source, R.id.recharge_btn_pay, "field 'btn_pay'", Button.class);
    target.tv_tip = finder.findRequiredViewAsType(source, R.id.recharge_tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind sees the null target and throws, so clearing twice is reported, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.titleBar = null;
    target.et_recharge = null;
    target.tv_convert = null;
    target.recharge_scroll = null;
    target.mListView_price = null;
    target.mListView_pay = null;
    target.btn_pay = null;
    target.tv_tip = null;

    // Dropping the reference both marks the binding as spent and stops it holding the activity
    // alive.
    this.target = null;
  }
}

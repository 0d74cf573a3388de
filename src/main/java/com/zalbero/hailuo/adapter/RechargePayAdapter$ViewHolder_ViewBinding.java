/*
 * Holds one RechargePayAdapter.ViewHolder, fills its four view fields from the source row when
 * constructed, and sets them back to null on unbind. Unbind may run only once per binding.
 */
package com.zalbero.hailuo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;

public class RechargePayAdapter$ViewHolder_ViewBinding<T extends RechargePayAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RechargePayAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and type-checked, so a row layout that lacks one of these ids, or
    // holds a different view type there, fails at this point. The quoted field name is what the
    // failure message reports.
    target.mItemPaymentOrderImg = finder.findRequiredViewAsType(source, R.id.item_payment_order_img, "field 'mItemPaymentOrderImg'", ImageView.class);
    target.mItemPaymentOrderName = finder.findRequiredViewAsType(source, R.id.item_payment_order_name, "field 'mItemPaymentOrderName'", TextView.class);
    target.mItemPaymentOrderDescribe = finder.findRequiredViewAsType(source, R.id.item_payment_order_describe, "field 'mItemPaymentOrderDescribe'", TextView.class);
    target.mItemPaymentOrderSelect = finder.findRequiredViewAsType(source, R.id.item_payment_order_select, "field 'mItemPaymentOrderSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemPaymentOrderImg = null;
    target.mItemPaymentOrderName = null;
    target.mItemPaymentOrderDescribe = null;
    target.mItemPaymentOrderSelect = null;

    this.target = null;
  }
}

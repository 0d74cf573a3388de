/*
 * Holds one RechargePriceAdapter.ViewHolder, fills its three view fields from the row when
 * constructed, and sets them to null on unbind. A second unbind throws.
 */
package com.zalbero.hailuo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalbero.hailuo.R;

public class RechargePriceAdapter$ViewHolder_ViewBinding<T extends RechargePriceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RechargePriceAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These are required, type-checked lookups, so a missing id or a wrong view type fails here,
    // and the quoted field name appears in the error.
    target.tv_account = finder.findRequiredViewAsType(source, R.id.item_recharge_tv_account, "field 'tv_account'", TextView.class);
    target.tv_price = finder.findRequiredViewAsType(source, R.id.item_recharge_tv_price, "field 'tv_price'", TextView.class);
    target.img_select = finder.findRequiredViewAsType(source, R.id.item_recharge_img_select, "field 'img_select'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_account = null;
    target.tv_price = null;
    target.img_select = null;

    this.target = null;
  }
}

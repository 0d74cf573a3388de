/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, 2.0.x API): a small
 * working replacement with only the members this app calls.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** One banner page: creates its view, then shows the item at position. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

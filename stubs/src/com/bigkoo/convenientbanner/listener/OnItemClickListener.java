/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, 2.0.x API): a small
 * working replacement with only the members this app calls.
 */
package com.bigkoo.convenientbanner.listener;

/** A tap on the banner page at position. */
public interface OnItemClickListener {
    void onItemClick(int position);
}

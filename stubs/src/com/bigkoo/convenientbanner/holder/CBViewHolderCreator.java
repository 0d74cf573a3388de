/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, 2.0.x API): a small
 * working replacement with only the members this app calls.
 */
package com.bigkoo.convenientbanner.holder;

/** Makes one page holder per banner page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}

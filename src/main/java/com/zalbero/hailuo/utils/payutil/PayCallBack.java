/*
 * Receives the outcome of a payment as an int code.
 */
package com.zalbero.hailuo.utils.payutil;

public interface PayCallBack {
    void payCallBack(int payCode);
}

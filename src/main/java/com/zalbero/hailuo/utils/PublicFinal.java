/*
 * Holds two negative int constants, FIRST = -1 and SECOND = -2, for shared use.
 */
package com.zalbero.hailuo.utils;

public class PublicFinal {
    public static final int FIRST = -1;
    public static final int SECOND = -2;

}

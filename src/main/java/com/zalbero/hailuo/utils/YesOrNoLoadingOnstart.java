/*
 * Mutable static flags and ids, shared process-wide, that any class can read or reset.
 */
package com.zalbero.hailuo.utils;

public class YesOrNoLoadingOnstart {
    public static boolean INDEX=false;
    public static int INDEX_ID=0;
    public static boolean FLASH_INDEX=false;
    public static int FLASH_INDEX_ID=0;

}

/*
 * Names the temporary photo directory under external storage and deletes it recursively, children
 * first, because File.delete refuses a directory that is not empty.
 */
package com.zalbero.hailuo.release;

import android.os.Environment;

import java.io.File;

/**
 * 头像临时照片的目录（拍照、裁剪结果）。
 */
public class FileUtils {
    /** 临时照片目录，末尾不带 "/" */
    public static final String SDPATH2 = Environment.getExternalStorageDirectory().getPath() + "/hailuo/photo";

    /**
     * 删除 SDPATH2 目录及其中所有文件
     */
    public static void deleteAllDir() {
        delete(new File(SDPATH2));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // For a missing path, listFiles returns null and delete returns false, so the call simply
        // does nothing.
        file.delete();
    }
}

package com.zalbero.hailuo.utils;

import android.content.Context;
import android.os.Build;

import com.zalbero.hailuo.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入文件并记录到偏好设置（下次启动由 MyApplication 上传），
 * 然后交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String path = saveCrashInfo(thread, ex);
            MyApplication.getInstance().getBaseSharePreference().saveErrorFile(path);
            MyApplication.getInstance().getBaseSharePreference().saveIsErrorFile("1");
        } catch (Throwable ignored) {
            // 写日志失败也要把异常交给原处理器
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /** 写崩溃日志文件，返回其路径 */
    private String saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + ".log");
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        PrintWriter pw = new PrintWriter(writer);
        try {
            pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
            pw.println("versionName=" + SystemUtil.getVersion(context));
            pw.println("model=" + Build.MANUFACTURER + " " + Build.MODEL);
            pw.println("android=" + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
            pw.println("thread=" + thread.getName());
            pw.println();
            ex.printStackTrace(pw);
        } finally {
            pw.close();
        }
        return file.getAbsolutePath();
    }
}

/*
 * init installs this as the process-wide handler for uncaught exceptions. It first lets the
 * subclass's initParams set the log directory and file limit, then saves the handler it replaces.
 * On a crash it writes one timestamped file, prunes the oldest files, and passes the exception on
 * to the saved handler, if any, so normal crash handling still follows.
 */
package com.obvelio.post.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file under CAHCE_CRASH_LOG, keeps at most LIMIT_LOG_COUNT
 * files (the oldest go first), then hands the exception to the previous handler.
 */
public abstract class CrashAppLog implements Thread.UncaughtExceptionHandler {
    private String CAHCE_CRASH_LOG;
    private int LIMIT_LOG_COUNT;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public abstract void initParams(CrashAppLog crashLog);

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // initParams runs before the handler is installed, so the directory and limit are set
        // before any crash can use them.
        initParams(this);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setCAHCE_CRASH_LOG(String path) {
        CAHCE_CRASH_LOG = path;
    }

    public void setLIMIT_LOG_COUNT(int count) {
        LIMIT_LOG_COUNT = count;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            writeLog(thread, throwable);
        } catch (Exception e) {
            Log.e("CrashAppLog", "crash log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeLog(Thread thread, Throwable throwable) throws Exception {
        File dir = new File(CAHCE_CRASH_LOG);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // Millisecond precision keeps two crashes within the same second from sharing a file name.
        File file = new File(dir, "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(now) + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println(DateUtil.formatDateTime(now) + " thread " + thread.getName());
            writer.println(context.getPackageName() + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + ", " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
            throwable.printStackTrace(writer);
        }
        File[] logs = dir.listFiles();
        if (logs != null && logs.length > LIMIT_LOG_COUNT) {
            Arrays.sort(logs); // names sort by time, oldest first
            // For example, with 12 files and a limit of 10, indices 0 and 1, the two oldest after
            // sorting, are deleted.
            for (int i = 0; i < logs.length - LIMIT_LOG_COUNT; i++) {
                logs[i].delete();
            }
        }
    }
}

/*
 * Lazily created singleton subclass of CrashAppLog; initParams sets the crash log location to a
 * crashLog folder under the app cache path and caps the number of logs at 5.
 */
package com.obvelio.post.utils;

import com.obvelio.post.MyApplication;

import java.io.File;

/**
 * 崩溃日志的参数配置
 */
public class CrashApphandler extends CrashAppLog {
    /**
     * Computed once, when the class is loaded.
     */
    public static String CrashPath = MyApplication.getCurrentAppCachePath() + File.separator +"crashLog";
    private static CrashApphandler mCrashApphandler = null;
    public static CrashApphandler getInstance() {
        if (mCrashApphandler == null) {
            mCrashApphandler = new CrashApphandler();
        }
        return mCrashApphandler;
    }
    private CrashApphandler() {
    }
    @Override
    public void initParams(CrashAppLog crashLog) {
        if (crashLog != null) {
            crashLog.setCAHCE_CRASH_LOG(CrashPath);//设置Crash log文件路径
            crashLog.setLIMIT_LOG_COUNT(5);//设置错误日志的数量上限
        }
    }

}

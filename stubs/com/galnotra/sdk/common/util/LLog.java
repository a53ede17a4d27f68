// Stand-in for the vendor SDK's logger: logs, and hands the reported lines to the log service.
package com.galnotra.sdk.common.util;

import android.util.Log;

import com.galnotra.sdk.logalihelper.AliLogApplication;
import com.galnotra.sdk.logalihelper.contant.LogType;

public class LLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    // The report* and re (report error) forms also hand the line to the log service.
    public static void re(String tag, String msg) { re(tag, msg, null); }
    public static void re(String tag, String msg, Throwable t) { e(tag, msg, t); report(tag, t == null ? msg : msg + ": " + t); }
    public static void reportTraceLog(String tag, String msg) { d(tag, msg); report(tag, msg); }
    public static void reportTraceDebugLog(String tag, String msg) { d(tag, msg); report(tag, msg); }

    /** An error from a third-party library: its name, error code and message. */
    public static void reportThirdErrorLog(String third, String code, String msg) { re(third, "error " + code + ": " + msg); }

    private static void report(String tag, String msg) {
        AliLogApplication.getInstance().log(LogType.LOGGER_SDK_DEBUG, tag, msg);
    }
}

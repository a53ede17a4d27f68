// Stand-in for the vendor SDK's log report service: it keeps what it would send in memory.
package com.galnotra.sdk.logalihelper;

import android.util.Log;

import com.galnotra.sdk.logalihelper.contant.LogType;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliLogApplication {
    private static final AliLogApplication sInstance = new AliLogApplication();
    private final Set<LogType> enabled = ConcurrentHashMap.newKeySet();
    /** The lines that would have been sent, as "TYPE tag: message". */
    public final List<String> sentLogs = new CopyOnWriteArrayList<>();

    public static AliLogApplication getInstance() { return sInstance; }

    public void enableLogReport(LogType type, boolean enable) {
        if (enable) enabled.add(type); else enabled.remove(type);
        Log.d("AliLogApplication", "enableLogReport " + type + " " + enable);
    }

    /** Sent only while reports of this type are enabled. */
    public void log(LogType type, String tag, String msg) {
        if (enabled.contains(type)) sentLogs.add(type + " " + tag + ": " + msg);
    }
}

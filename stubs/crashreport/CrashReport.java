// Stand-in for the crash report service: nothing is uploaded. It keeps the user id, the version,
// and each log line and exception it would upload, in memory, and logs them.
package crashreport;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static volatile String uid = "";
    public static volatile String version = "";
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    /** Each exception as "type: exception\nbacktrace". */
    public static final List<String> exceptions = new CopyOnWriteArrayList<>();

    public static void setUid(String id) {
        Log.d(TAG, "uid " + id);
        uid = id;
    }

    public static void setVersion(String v) {
        Log.d(TAG, "version " + v);
        version = v;
    }

    public static void log(String line) {
        Log.d(TAG, "log " + line);
        logs.add(line);
    }

    public static void reportException(String type, String exception, String backtrace) {
        String report = type + ": " + exception + "\n" + backtrace;
        Log.e(TAG, "exception " + report);
        exceptions.add(report);
    }
}

package sdk;

import crashreport.CrashReport;

/**
 * The game's crash report calls, passed on to the crash report service.
 */
public class ICrashReporter {

    public static void reportLog(String log) {
        CrashReport.log(log);
    }

    public static void setReportUid(String uid) {
        CrashReport.setUid(uid);
    }

    public static void reportException(String type, String exception, String backtrace) {
        CrashReport.reportException(type, exception, backtrace);
    }

    public static void setReportVersion(String version) {
        CrashReport.setVersion(version);
    }
}

/*
 * Runs the service-style JSON calls under Robolectric and checks their effects on Android services
 * and stub SDK classes. It covers the clipboard, crash reporting, customer service, log switches,
 * URL launching with fallback, graphic command-line settings, device info, network diagnosis,
 * custom data, permissions, restart, vibration and calls that do nothing. Effects are read from
 * shadows, from public fields of the stubs, or from messages collected for native code. The
 * private helpers build a fresh MainActivity to read its command line and poll the diagnosis
 * results.
 */
package com.solravik.igame;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.logalihelper.AliLogApplication;
import com.galnotra.sdk.logalihelper.contant.LogType;
import com.galnotra.sdk.special.uiless.LilithUILess;
import com.solravik.igame.platform.Platform;

import crashreport.CrashReport;
import netdiagnosis.NetworkDiagnosis;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallAppServicesTest extends CallAppCase {

    @Test
    public void copyToClipboardPutsTheText() {
        ask("copyToClipboard", "content", "code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is the first item of the primary clip.
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void crashReportCallsReachTheCrashService() {
        ask("setCrashSightUid", "uid", "u1");
        assertEquals("u1", CrashReport.uid);
        ask("callCrashReporterSetUID", "id", "u2");
        ask("callCrashReporterSetVersion", "version", "2.0");
        ask("callCrashReporterLog", "log", "line-1");
        ask("callCrashReporterException", "type", "NPE", "content", "boom", "stack", "at a");
        // An exception is stored as the type, ": ", the content, a newline and then the stack.
        assertEquals(asList("u2", "2.0", "line-1", "NPE: boom\nat a"), asList(CrashReport.uid, CrashReport.version,
                last(CrashReport.logs), last(CrashReport.exceptions)));
        // The static IJavaInterface methods reach the same CrashReport fields and replace the
        // values set above.
        IJavaInterface.callCrashReporterSetUID("u3");
        IJavaInterface.callCrashReporterSetVersion("3.0");
        IJavaInterface.callCrashReporterLog("line-2");
        IJavaInterface.callCrashReporterException("E", "bad", "at b");
        assertEquals(asList("u3", "3.0", "line-2", "E: bad\nat b"), asList(CrashReport.uid, CrashReport.version,
                last(CrashReport.logs), last(CrashReport.exceptions)));
    }

    @Test
    public void customerServiceNotifiesAndShowsThePage() {
        ask("setCustomerServiceDebug", "isDebug", "1");
        // The flag is a private field, so it is read by reflection; "1" sets it and "0" clears it.
        assertTrue(ReflectionHelpers.<Boolean>getField(LilithSDK.getInstance(), "mCustomerServiceDebug"));
        ask("setCustomerServiceDebug", "isDebug", "0");
        assertFalse(ReflectionHelpers.<Boolean>getField(LilithSDK.getInstance(), "mCustomerServiceDebug"));
        ask("setUpCustomerService", "pspAppId", "psp", "bbxRegion", "eu");
        ask("showCustomerServicePage", "exInfo", "faq");
        assertEquals("faq", LilithSDK.getInstance(LilithUILess.class).getCustomerServicePage());
        // Over these calls code 4 receives exactly two "0|||" messages.
        assertEquals(asList("0|||", "0|||"), messages(4));
    }

    @Test
    public void enableLogReportSwitchesBothDebugLogs() {
        AliLogApplication logs = AliLogApplication.getInstance();
        // Only lines logged while reporting is on, "a" and "b", reach sentLogs; turning it off
        // stops both the SDK and the game debug types.
        ask("enableLogReport", "enable", true);
        logs.log(LogType.LOGGER_SDK_DEBUG, "elr", "a");
        logs.log(LogType.LOGGER_GAME_DEBUG, "elr", "b");
        ask("enableLogReport", "enable", false);
        logs.log(LogType.LOGGER_SDK_DEBUG, "elr", "c");
        logs.log(LogType.LOGGER_GAME_DEBUG, "elr", "d");
        List<String> sent = new ArrayList<>();
        for (String line : logs.sentLogs) {
            // The " elr: " filter ignores any other lines in the shared log; lines take the form
            // "TYPE tag: message".
            if (line.contains(" elr: ")) {
                sent.add(line);
            }
        }
        assertEquals(asList("LOGGER_SDK_DEBUG elr: a", "LOGGER_GAME_DEBUG elr: b"), sent);
    }

    @Test
    public void startActivityOpensTheUrl() {
        ask("startActivity", "url", "http://localhost/news", "urlDefault", "http://localhost/home");
        // The started activity views the given url.
        assertEquals("http://localhost/news", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void startActivityFallsBackWhenNothingOpensTheUrl() {
        // With checkActivities on, Robolectric starts only intents that something resolves. Here
        // only ACTION_VIEW of the home url is given a handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/home")), browser);
        ask("startActivity", "url", "game://news", "urlDefault", "http://localhost/home");
        assertEquals("http://localhost/home", shadowOf(activity).getNextStartedActivity().getDataString());
        ask("startActivity", "url", "game://news", "urlDefault", "game://home");
        // When neither url resolves, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void graphicSettingsReachTheEngineAtItsNextStart() {
        ask("graphicUpdate", "graphic", "high");
        // graphicUpdate on its own leaves the command line of the next start empty.
        assertEquals("", nextCommandLine());
        ask("graphicInit");
        ask("graphicManualSet", "feature", "fps", "argument", "60");
        // Once graphicInit has run, both the update made before it and the manual setting reach
        // the command line.
        assertEquals("-fps 60 -graphic high", nextCommandLine());
        ask("graphicClear");
        // graphicClear removes every setting.
        assertEquals("", nextCommandLine());
    }

    @Test
    public void deviceInfoInitSendsTheDeviceInfo() throws Exception {
        ask("deviceInfoInit");
        // The payload is JSON followed by three empty fields, which msg1 strips before parsing.
        JSONObject info = new JSONObject(msg1(awaitMessages(7).get(0)));
        assertEquals(asList("com.solravik.igame", "official", "global", Build.MODEL, "official"), asList(info.get("package_name"),
                info.get("channel_name"), info.get("region_name"), info.get("device_model"), info.get("channel_id")));
    }

    @Test
    public void checkEmulatorScoreSendsAppInfoAndAddExtKeepsTheInfo() throws Exception {
        ask("checkEmulatorScore");
        // Code 38 carries the app info, and is_emu is false here.
        JSONObject info = new JSONObject(msg1(messages(38).get(0)));
        assertEquals("com.solravik.igame", info.getString("package_name"));
        assertFalse(info.getBoolean("is_emu"));
        ask("addExt", "extInfo", "ext-1");
        // addExt stores its text in Platform's mExtInfo.
        assertEquals("ext-1", Platform.getInstance().mExtInfo);
    }

    @Test
    public void networkDiagnosisIsSetUpAndProbes() throws Exception {
        ask("initNetworkDiangosis", "params", json("project", "p9", "secret_key", "k", "end_point", "localhost:1",
                "access_key_id", "i", "access_key_secret", "s"));
        ask("SetPolicyDomain", "domain", "policy.localhost");
        ask("setMultiplePortsDetect", "enable", "true");
        assertEquals(asList("p9", "localhost:1", "policy.localhost", true), asList(NetworkDiagnosis.project,
                NetworkDiagnosis.endpoint, NetworkDiagnosis.policyDomain, NetworkDiagnosis.multiplePortsDetect));
        // Port 0 picks a free port on loopback with a backlog of 1, so the tcpping has a real
        // listener. The try block keeps it open until the result is seen.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ask("networkDiagnosisCall", "type", "tcpping", "input", "127.0.0.1", "input2", "" + server.getLocalPort());
            // input is the host and input2 the port. The result is polled for rather than read at
            // once.
            awaitResult("tcpping 127.0.0.1 " + server.getLocalPort() + " -> connected");
        }
    }

    @Test
    public void networkDiagnosisArgumentForms() throws Exception {
        ask("setMultiplePortsDetect", "enable", "true");
        ask("setMultiplePortsDetect", "enable", "True");
        // "True" counts as false and overwrites the earlier true, so the match is case-sensitive.
        assertFalse(NetworkDiagnosis.multiplePortsDetect);
        ask("networkDiagnosisCall", "type", "dns", "input", "127.0.0.1", "input2", "");
        // A dns probe with an empty input2 still gives a result that starts with the address and
        // "[".
        awaitResult("dns 127.0.0.1 -> [");
    }

    @Test
    public void setCustomDataSavesTheData() {
        ask("setCustomData", "data", json("coins", "10", "hero", "ann"));
        // Each key of the data is saved as its own entry in lilith_sdk_custom_data.
        assertEquals(asList("10", "ann"), asList(prefs("lilith_sdk_custom_data").getString("coins", null),
                prefs("lilith_sdk_custom_data").getString("hero", null)));
        assertEquals(asList("success|||"), messages(58));
    }

    @Test
    public void requestPermissionGroupAsksForEachPermission() {
        // The permissions string is split into the two names without the separator, and groupid
        // "7" becomes request code 7.
        ask("requestPermissionGroup", "permissions", "android.permission.CAMERA, android.permission.RECORD_AUDIO", "groupid", "7");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, request.requestedPermissions);
    }

    @Test
    public void showSDKWebviewOpensTheUrl() {
        ask("showSDKWebview", "url", "http://localhost/notice");
        assertEquals("http://localhost/notice", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void restartStartsTheGameAfresh() {
        ask("restart");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The mask check requires both flags while ignoring any others.
        int fresh = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fresh, next.getFlags() & fresh);
        // The old activity finishes, so the new task replaces it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noOpDefaultsAnswerEmpty() {
        // Counting messages before and after shows that none of these calls sends anything to
        // native code.
        int before = ShadowJavaInterface.messages.size();
        assertEquals("", ask("downloadApp", "dap_version", "2.0", "auto_update", "True", "md5", "m", "filename", "f.apk"));
        assertEquals("", ask("beginAppUpdate", "filename", "f.apk"));
        assertEquals("", ask("cancelAppUpdate"));
        assertEquals("", ask("startWeChatMiniProgram", "id", "i", "path", "p", "ext", "e", "state", "s"));
        assertEquals("", ask("getTokenAsync", "timeout", "3"));
        assertEquals("", ask("isYidunSafeInit"));
        assertEquals("", ask("getYidunInitMsg"));
        assertEquals("", ask("ioctlYiDun", "configData", "{}"));
        assertEquals(before, ShadowJavaInterface.messages.size());
    }

    @Test
    public void vibrateForTheDuration() {
        ask("vibrate", "duration", 0.25, "amplitude", 128);
        // A duration of 0.25 seconds gives 250 ms; the amplitude is not checked.
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    private static String nextCommandLine() {
        // Builds and creates a new MainActivity and reads its "unity" extra, so stored settings
        // show up as the command line of a fresh start.
        return Robolectric.buildActivity(MainActivity.class).create().get().getIntent().getStringExtra("unity");
    }

    private static <T> T last(List<T> list) {
        // An empty list throws.
        return list.get(list.size() - 1);
    }

    private static void awaitResult(String prefix) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart (about five seconds), then fails and lists the
        // results collected so far.
        for (int i = 0; i < 100; i++) {
            for (String result : NetworkDiagnosis.results) {
                if (result.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no result " + prefix + " in " + NetworkDiagnosis.results);
    }
}

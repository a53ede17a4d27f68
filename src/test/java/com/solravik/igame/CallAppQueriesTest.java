/*
 * Checks the synchronous answers of the JSON calls: fixed app and device facts, and a server
 * region and tablet mode that persist between calls. It also checks the empty answer given to
 * unreadable or incomplete requests. The last test feeds malformed nested JSON and checks which
 * values still reach role reports, custom data and network diagnosis.
 */
package com.solravik.igame;

import android.os.Environment;

import netdiagnosis.NetworkDiagnosis;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class CallAppQueriesTest extends CallAppCase {

    @Test
    public void queriesAnswerAppAndDeviceFacts() {
        // Registers 2000 blocks, 1500 free and 1000 available for the data directory. With the
        // shadow's 4096-byte block size, 1000 × 4096 gives the "4096000" expected from
        // getAvailableStorage.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1500, 1000);
        // The expected FCM token is whatever the firebase_messaging preferences hold, or "?" if
        // none is stored. getIpRegion answers "{}" because no one is logged in.
        String[][] answers = {
                {"getDebugSwitch", "NonDebuggable"}, {"getPipelineSwitch", ""}, {"getSdkDebugMode", "false"},
                {"isSDKWhiteUser", "false"}, {"ISFirebaseEnabled", "true"}, {"isSDKInited", "true"},
                {"isOfficialAndroidPackage", "true"}, {"getFCMToken", prefs("firebase_messaging").getString("token", "?")},
                {"getDeviceLang", Locale.getDefault().getLanguage()}, {"getDeviceLocale", Locale.getDefault().getCountry()},
                {"getPlatformName", "android"}, {"getPackageName", "com.solravik.igame"},
                {"getCurrentAppVersion", "1.0.0"}, {"getParkEnvId", "prod"}, {"getForumEnvID", "forum_prod"},
                {"getDeviceNetwork", "mobile"}, {"getAvailableStorage", "4096000"}, {"getIpRegion", "{}"}};
        for (String[] answer : answers) {
            // The query name is the assertion message, so a failure names the call.
            assertEquals(answer[0], answer[1], ask(answer[0]));
        }
    }

    @Test
    public void serverRegionIsKept() {
        // The region is empty until set; later gets return the value that was set.
        assertEquals("", ask("getServerRegion"));
        ask("setServerRegion", "svr_region", "eu");
        assertEquals("eu", ask("getServerRegion"));
    }

    @Test
    public void tabletModeDefaultsToPhoneAndKeepsTheChoice() {
        // On a phone-sized screen the stored orientation is 1 and tablet mode is off.
        assertEquals(1, prefs("lilith_sdk").getInt("orientation", -1));
        assertEquals("false", ask("canTablet"));
        assertEquals("false", ask("isTabletMode"));
        ask("setTabletMode", "isTablet", true);
        assertEquals("true", ask("isTabletMode"));
        // Choosing tablet mode leaves canTablet unchanged, because canTablet follows the screen.
        assertEquals("false", ask("canTablet"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletDeviceDefaultsToTabletMode() {
        // The sw600dp qualifier gives a tablet-sized screen, so the orientation is 0 and tablet
        // mode is on by default.
        assertEquals(0, prefs("lilith_sdk").getInt("orientation", -1));
        assertEquals("true", ask("canTablet"));
        assertEquals("true", ask("isTabletMode"));
        ask("setTabletMode", "isTablet", false);
        assertEquals("false", ask("isTabletMode"));
    }

    @Test
    public void badInputAnswersEmpty() {
        // A region is set first so the final assert shows that none of the bad calls below changed
        // it.
        ask("setServerRegion", "svr_region", "eu");
        // Each of these answers "": non-JSON text, a request without "msg", an unknown name, a
        // missing argument and a non-numeric isDebug.
        assertEquals("", call("not json"));
        assertEquals("", call("{\"svr_region\":\"us\"}"));
        assertEquals("", ask("noSuchCall", "svr_region", "us"));
        assertEquals("", ask("setServerRegion"));
        assertEquals("", ask("setCustomerServiceDebug", "isDebug", "yes"));
        assertEquals("eu", ask("getServerRegion"));
    }

    @Test
    public void nestedJsonKeepsWhatItCanRead() throws Exception {
        ask("reportRoleInfo", "roleInfo", json("roleId", "r1", "level", 30));
        ask("reportRoleInfo", "roleInfo", "{\"roleId\":\"r2\",");
        ask("reportRoleInfo", "roleInfo", json("roleId", "r3", "serverId", "s-1"));
        // role(-2) holds r1, so exactly one report is recorded after it. The missing name and
        // server become "0" and 0, while level keeps 30.
        JSONObject partial = role(-2);
        assertEquals(asList("r1", 30, "0", 0L), asList(partial.get("role_id"), partial.get("level"), partial.get("role_name"), partial.getLong("server_id")));
        assertEquals("0", role(-1).getString("role_id"));

        ask("setCustomData", "data", "{\"coins\":");
        // Malformed data still answers "success|||", and only once.
        assertEquals(asList("success|||"), messages(58));

        ask("initNetworkDiangosis", "params", json("project", "p1", "secret_key", "k", "end_point", "localhost",
                "access_key_id", "i", "access_key_secret", "s"));
        ask("initNetworkDiangosis", "params", json("project", "p2", "end_point", "localhost"));
        ask("initNetworkDiangosis", "params", "{\"project\":");
        // The later two calls, one without keys and one truncated, leave the project at p1.
        assertEquals("p1", NetworkDiagnosis.project);
    }

    /** The role of a "role_info" report, counted from the last one (-1). */
    private static JSONObject role(int fromLast) throws Exception {
        List<String> reports = roleReports();
        // -1 is the last report and -2 the one before it; going past the start throws.
        return new JSONObject(new JSONObject(reports.get(reports.size() + fromLast)).getString("role"));
    }
}

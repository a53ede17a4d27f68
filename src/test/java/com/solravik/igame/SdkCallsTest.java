/*
 * Calls ISDKInterface.getInstance() as the engine does and checks the answers. These are return
 * values, numbered messages read after settle() or awaitMessages, LilithSDK log lines, AppsFlyer
 * calls recorded by ShadowAppsFlyer, and reports in the report stub. The stub billing store is
 * filled with products and purchases before the billing calls. SDKHelper's extra Bundle steers
 * which charge type pay chooses. Within a test the calls build on one another, such as a login
 * before the user queries.
 */
package com.solravik.igame;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStore;
import com.galnotra.sdk.report.LLHReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import sdk.ISDKInterface;
import sdk.SDKHelper;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The engine's calls on ISDKInterface.getInstance(). */
@Config(shadows = ShadowAppsFlyer.class)
public class SdkCallsTest extends AppHarness {

    /** The first string of the first message of this code. */
    private static String first(int code) {
        // Splits on "|" and keeps field 0; it fails if no message has that code.
        return messages(code).get(0).split("\\|")[0];
    }

    @Test
    public void signInCallsAnswerThroughTheObserver() throws Exception {
        ISDKInterface sdk = ISDKInterface.getInstance();
        // Before login both calls answer "{}".
        assertEquals("{}", sdk.getIpRegion());
        assertEquals("{}", sdk.queryCurrentUserInfo());
        sdk.login(activity);
        sdk.link(activity);
        sdk.getFacebookToken();
        settle();
        String[] login = messages(1).get(0).split("\\|");
        assertEquals("success", login[0]);
        // Link answers on code 25 with the two fields from the login message.
        assertEquals("success|" + login[1] + "|" + login[2] + "|", messages(25).get(0));
        // The token is 36 characters of hex digits and dashes, the length of a UUID string.
        assertTrue(first(65).matches("[0-9a-f-]{36}"));
        // The query answer is exact: a new registration with the login's id.
        assertEquals("{\"NEW_REG\":\"true\",\"LILITH_ID\":\"" + login[1] + "\"}", sdk.queryCurrentUserInfo());
        JSONObject region = new JSONObject(sdk.getIpRegion());
        assertEquals("United States", region.getString("country_name"));
        assertFalse(region.getString("city_name").isEmpty());
        assertEquals("test-app-id", sdk.getAppId());

        sdk.showLogin(activity);
        sdk.switchOrLink(activity);
        settle();
        assertEquals(2, messages(6).size());
        assertEquals("success", first(6));
        // There are two code 6 messages; the first succeeds, and its id differs from the login's.
        assertNotEquals(login[1], messages(6).get(0).split("\\|")[1]);
    }

    @Test
    public void billingAnswersUnpaidAndHandsGoodsToTheEngine() throws Exception {
        ISDKInterface sdk = ISDKInterface.getInstance();
        GooglePayStore.addProduct("gem_01", "1.99", "USD");
        GooglePayStore.addPurchase("token-1", "gem_01");
        // An empty Bundle gives pay no charge type.
        SDKHelper.setExtraData(new Bundle());
        sdk.pay(activity, "gem_01", "{\"park_env\":\"eu\"}");
        sdk.querySku(new String[]{"gem_01"});
        sdk.refreshUnHandledPurchase();
        sdk.onConsumeGoods(new String[]{"token-1"}, new String[]{"gem_01"});
        sdk.refreshUnHandledPurchase();
        settle();
        // pay answers "fail|1||" on code 2.
        assertEquals(asList("fail|1||"), messages(2));
        JSONObject gem = new JSONObject(new JSONObject(first(15)).getString("gem_01"));
        // 1.99 in micros is 1.99 × 1,000,000 = 1990000.
        assertEquals(1990000, gem.getLong("priceAmountMicros"));
        assertEquals("USD", gem.getString("priceCurrencyCode"));
        // The first refresh hands token-1 to the engine; after onConsumeGoods the second refresh
        // sends an empty list.
        assertEquals(asList("NetCheck.Goods([\"token-1\"])", "NetCheck.Goods([])"), UnityPlayer.sentMessages);
    }

    @Test
    public void querySkuSendsOnlyNonSubscriptionsEachAsAJsonString() throws Exception {
        for (String id : asList("gem_01", "gem_sub_01", "vip_SUB_02")) {
            GooglePayStore.addProduct(id, "0.99", "EUR");
        }
        ISDKInterface.getInstance().querySku(new String[]{"gem_sub_01"});
        // A query for only gem_sub_01 sends no code 15 message. In the second query gem_sub_01 is
        // dropped while vip_SUB_02 is kept, which leaves two entries.
        ISDKInterface.getInstance().querySku(new String[]{"gem_01", "gem_sub_01", "vip_SUB_02"});
        settle();
        assertEquals(1, messages(15).size());
        JSONObject skus = new JSONObject(first(15));
        assertEquals(2, skus.length());
        // Each product is a JSON string inside the object, so it needs a second parse.
        assertTrue(skus.get("gem_01") instanceof String);
        assertEquals("vip_SUB_02", new JSONObject(skus.getString("vip_SUB_02")).getString("productId"));
    }

    @Test
    public void payTakesSubscriptionOnlyForSubAndTheAreaOnlyWhenSet() {
        // Each case pairs a chargeType with a pay payload. "Sub" picks the subscription and leaves
        // the area out, while "sub" makes an ordinary payment. An empty park_env or a non-JSON
        // payload leaves the area null.
        String[][] cases = {{"Sub", "{\"park_env\":\"eu\"}"}, {"sub", "{\"park_env\":\"eu\"}"},
                {"", "{\"park_env\":\"\"}"}, {"", "not json"}};
        for (String[] c : cases) {
            Bundle extra = new Bundle();
            extra.putString("chargeType", c[0]);
            SDKHelper.setExtraData(extra);
            ISDKInterface.getInstance().pay(activity, "gem_01", c[1]);
        }
        // With no extra Bundle, pay is ordinary and keeps the area "eu".
        SDKHelper.setExtraData(null);
        ISDKInterface.getInstance().pay(activity, "gem_01", "{\"park_env\":\"eu\"}");
        List<String> paid = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LilithSDK")) {
            // Only the log text before the first ':' is compared.
            if (item.msg.startsWith("pay ")) paid.add(item.msg.substring(0, item.msg.indexOf(':')));
        }
        assertEquals(asList("pay gem_01 TYPE_GOOGLE_SUBSCRIPTION area null", "pay gem_01 TYPE_GOOGLE_PAY area eu",
                "pay gem_01 TYPE_GOOGLE_PAY area null", "pay gem_01 TYPE_GOOGLE_PAY area null",
                "pay gem_01 TYPE_GOOGLE_PAY area eu"), paid);
    }

    @Test
    public void reportsReachAppsFlyerAndTheLogService() {
        ISDKInterface sdk = ISDKInterface.getInstance();
        // The list is cleared so that only this test's AppsFlyer calls are checked.
        ShadowAppsFlyer.calls.clear();
        assertTrue(sdk.report("level_up", "{\"lv\":\"3\"}"));
        assertTrue(sdk.reportWithRevenue("Purchase", "{}", "USD", 0.99));
        assertTrue(sdk.reportJsonToLilithImmediate("act", "{\"k\":1}"));
        sdk.SendClientLog("cl", new HashMap<>(singletonMap("a", "b")));
        // The sent-log asserts come only after awaitReports returns true within its 5000 limit.
        assertTrue(LilithSDK.getInstance().getReportContext().awaitReports(5000));
        // "Purchase" reaches AppsFlyer as af_purchase with the currency and revenue as parameters,
        // while level_up keeps its name and values.
        assertTrue(ShadowAppsFlyer.calls.containsAll(asList("level_up {lv=3}", "af_purchase {af_currency=USD, af_revenue=0.99}")));
        // Values sent to the log service become strings, so 1 becomes "1".
        assertTrue(LLHReport.INSTANCE.getSentLogs().containsAll(asList("act {\"k\":\"1\"}", "cl {\"a\":\"b\"}")));
        Map<String, String> tags = sdk.GetSLSTagParams(activity);
        assertEquals("com.solravik.igame", tags.get("package_name"));
        assertEquals("official", tags.get("channel"));
        // The common params carry the SDK's log session id.
        assertEquals(LilithSDK.getInstance().getLogSessionId(), sdk.GetSLSCommonParams().get("log_session_id"));
    }

    @Test
    public void customDataAndLabAnswerTheirMessages() throws Exception {
        ISDKInterface sdk = ISDKInterface.getInstance();
        sdk.saveCustomData(singletonMap("slot", "2"));
        sdk.loadCustomData();
        sdk.getLabParams("ab", "on", "test");
        settle();
        assertEquals(asList("success|||"), messages(58));
        // Loading returns the slot that was just saved.
        assertEquals(asList("success|{\"slot\":\"2\"}||"), messages(43));
        // Field 1 of the code 47 message is JSON that carries the lab type.
        assertEquals("ab", new JSONObject(messages(47).get(0).split("\\|")[1]).getString("lab_type"));
    }

    @Test
    public void uploadFileAnswersItsUrlOrTheError() throws Exception {
        File shot = new File(activity.getFilesDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{1, 2});
        ISDKInterface.getInstance().uploadFile(shot.getPath(), 7);
        ISDKInterface.getInstance().uploadFile(shot.getPath() + ".gone", 7);
        settle();
        // An existing file answers with its file Uri; a missing one answers "fail|-1||".
        assertEquals(asList("success|" + Uri.fromFile(shot) + "||", "fail|-1||"), messages(52));
    }

    @Test
    public void deviceScoresAnswerAsMessage33() throws Exception {
        ISDKInterface.getInstance().getDeviceSocInfo();
        ISDKInterface.getInstance().getMobileScoreByDefineCachedTime(60);
        settle();
        List<String> scores = messages(33);
        assertEquals(2, scores.size());
        // The first message carries the core count and the second the device model.
        assertEquals(Runtime.getRuntime().availableProcessors(), new JSONObject(first(33)).getInt("cpu_cores"));
        assertEquals(Build.MODEL, new JSONObject(scores.get(1).split("\\|")[0]).getString("model"));
    }

    @Test
    public void deviceAndAppInfoAnswerTheirMessages() throws Exception {
        ISDKInterface sdk = ISDKInterface.getInstance();
        sdk.getDeviceInfo();
        sdk.ExportApplicationInfo(activity);
        // The device payload is field 0 of the first code 7 message.
        JSONObject device = new JSONObject(awaitMessages(7).get(0).split("\\|")[0]);
        assertEquals("com.solravik.igame", device.getString("package_name"));
        assertEquals("official", device.getString("channel_name"));
        assertEquals("global", device.getString("region_name"));
        assertEquals(Build.MODEL, device.getString("device_model"));
        JSONObject app = new JSONObject(first(38));
        assertEquals("test-app-id", app.getString("app_id"));
        // The app info on code 38 carries the app id and the log session id.
        assertEquals(LilithSDK.getInstance().getLogSessionId(), app.getString("log_session_id"));
        ShadowBuild.setSupportedAbis(new String[]{"x86"});
        // An ABI list of only x86 counts as 32-bit, and one of only arm64-v8a does not.
        assertTrue(sdk.is32bitDevice());
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        assertFalse(sdk.is32bitDevice());
    }

    @Test
    public void localeOrientationAndRoleInfoReachTheSdk() throws Exception {
        ISDKInterface sdk = ISDKInterface.getInstance();
        sdk.setLocale("zh_CN");
        sdk.setSDKOrientation(0);
        Bundle role = new Bundle();
        role.putString("roleId", "r1");
        role.putString("level", "12");
        role.putString("eventType", "2");
        sdk.setLilithSDKInfo(role);
        SharedPreferences saved = activity.getSharedPreferences("lilith_sdk", 0);
        assertEquals("zh_CN", saved.getString("locale", null));
        assertEquals(0, saved.getInt("orientation", -1));
        List<String> logs = LLHReport.INSTANCE.getSentLogs();
        // The latest report is parsed after its "role_info " prefix.
        JSONObject report = new JSONObject(logs.get(logs.size() - 1).substring("role_info ".length()));
        assertEquals("2", report.getString("event_type"));
        JSONObject info = new JSONObject(report.getString("role"));
        assertEquals("r1", info.getString("role_id"));
        // level "12" becomes the number 12, and the missing roleName becomes "0".
        assertEquals(12, info.getInt("level"));
        assertEquals("0", info.getString("role_name"));
    }
}

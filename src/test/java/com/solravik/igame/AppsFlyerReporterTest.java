/*
 * Tests the SDK's AppsFlyer reporting end to end under Robolectric. ShadowAppsFlyer records each
 * call that reaches AppsFlyer as a "name values" string, and ShadowJavaInterface records the
 * native messages. Each test configures the SDK first and then starts MainActivity itself, since
 * the overridden boot starts nothing. appsFlyerCalls waits on the report context and compares
 * sets, so order and duplicates do not count.
 */
package com.solravik.igame;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.base.report.ReportContext;
import com.galnotra.sdk.base.report.appsflyer.AppsFlyerReporter;
import com.galnotra.sdk.special.uiless.LilithUILess;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import sdk.ISDKInterface;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK's AppsFlyer report strategy on the real AppsFlyerLib, from the start. */
@Config(shadows = ShadowAppsFlyer.class)
public class AppsFlyerReporterTest extends AppHarness {
    /**
     * The call records expected from AppsFlyer's init and start with the test key.
     */
    private static final String INIT = "init test-dev-key", START = "start test-dev-key";
    private ReportContext reports;

    /** The app is up; each test sets the SDK up as it needs, then starts the activity itself. */
    @Before
    @Override
    public void boot() {
        ShadowJavaInterface.messages.clear();
        ShadowAppsFlyer.calls.clear();
        reports = LilithSDK.getInstance().getReportContext();
    }

    private void startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity and waits up to 3 s for the consent it hands to AppsFlyer. */
    private AppsFlyerConsent startAndAwaitConsent() throws InterruptedException {
        ShadowAppsFlyer.consent = null;
        startActivity();
        // 60 tries of 50 ms give the 3 s wait.
        for (int i = 0; i < 60 && ShadowAppsFlyer.consent == null; i++) Thread.sleep(50);
        return ShadowAppsFlyer.consent;
    }

    /** What reached AppsFlyer once the reports sent so far went through. */
    private TreeSet<String> appsFlyerCalls() {
        assertTrue(reports.awaitReports(3000));
        return new TreeSet<>(ShadowAppsFlyer.calls);
    }

    @Test
    public void startsAppsFlyerThenReportsTheRegisterAndPassesDeepLinks() throws Exception {
        startActivity();
        ISDKInterface.getInstance().login(activity);
        settle();
        // The uid is the second field of the first msg 1 sent at login.
        String uid = messages(1).get(0).split("\\|")[1];
        assertEquals(new TreeSet<>(asList(INIT, START, "activation {event_value1=" + uid + "}")), appsFlyerCalls());

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("igame://open?link=shop&from=mail")));
        String launch = awaitMessages(68).get(0);
        // The deep link reaches native code as msg 68, with the link value as the first field and
        // the other query parameters as a JSON array of key/value objects.
        assertTrue(launch, launch.startsWith("shop|[") && launch.contains("{\"key\":\"from\",\"value\":\"mail\"}"));
    }

    @Test
    @Config(qualifiers = "mcc262")
    public void inTheEeaConsentIsGrantedOnlyOnceThePlayerAgreed() throws Exception {
        // Before the player agrees, both consent flags are false; each check starts a fresh
        // activity.
        assertEquals(AppsFlyerConsent.forGDPRUser(false, false), startAndAwaitConsent());
        ISDKInterface.getInstance().startProtocolViewV2Confirm(activity);
        assertEquals(AppsFlyerConsent.forGDPRUser(true, true), startAndAwaitConsent());
    }

    @Test
    public void reportsWaitForTheActivity() {
        ISDKInterface.getInstance().report("early", "{}");
        // The report is held back: nothing goes through within 300 ms, and AppsFlyer gets no call.
        assertFalse(reports.awaitReports(300));
        assertTrue(ShadowAppsFlyer.calls.isEmpty());
        startActivity();
        assertEquals(new TreeSet<>(asList(INIT, START, "early {}")), appsFlyerCalls());
    }

    @Test
    public void withoutScopeReportsPassAndAppsFlyerIsNotStarted() {
        // With no lifecycle scope, AppsFlyer is neither initialised nor started, yet the report
        // still gets through.
        LilithSDK.getInstance(LilithUILess.class).getSDKContext().getLifecycle().setLifecycleScope(null);
        startActivity();
        ISDKInterface.getInstance().report("ev", "{}");
        assertEquals(new TreeSet<>(asList("ev {}")), appsFlyerCalls());
    }

    @Test
    public void closedReporterReleasesReportsButSendsNone() {
        // With the reporter closed, only init happens: the plain report, the revenue report and
        // the login event all go nowhere.
        reports.getClosedReporters().add("appsflyer");
        startActivity();
        ISDKInterface.getInstance().report("ev", "{}");
        ISDKInterface.getInstance().reportWithRevenue("Purchase", "{}", "USD", 1);
        ISDKInterface.getInstance().login(activity);
        assertEquals(new TreeSet<>(asList(INIT)), appsFlyerCalls());
    }

    @Test
    public void failureAtStartStillReleasesReports() throws Exception {
        Field closed = ReportContext.class.getDeclaredField("closedReporters");
        closed.setAccessible(true);
        // contains throws on every check, so the start fails after init; the test asserts that the
        // pending report is still released, with awaitReports true.
        closed.set(reports, new HashSet<String>() {
            @Override
            public boolean contains(Object type) {
                throw new IllegalStateException("switch unreadable");
            }
        });
        startActivity();
        ISDKInterface.getInstance().report("ev", "{}");
        assertEquals(new TreeSet<>(asList(INIT)), appsFlyerCalls());
    }

    @Test
    public void reportsDropLongNamesAndEmptyParameters() {
        startActivity();
        ISDKInterface sdk = ISDKInterface.getInstance();
        // A name of 44 characters passes and one of 45 is dropped, and the empty key and the empty
        // values are dropped too. purchase becomes af_purchase with af_currency and af_revenue
        // added. The game's own af_revenue of 9 is replaced by the passed 1.0.
        String name = "e".repeat(44);
        sdk.report(name, "{\"a\":\"1\",\"\":\"x\",\"b\":\"\"}");
        sdk.report(name + "e", "{}");
        sdk.reportWithRevenue("purchase", "{\"c\":\"\",\"d\":\"4\"}", "EUR", 2.5);
        sdk.reportWithRevenue("gem_pack", "{\"af_revenue\":\"9\"}", "USD", 1);
        assertEquals(new TreeSet<>(asList(INIT, START, name + " {a=1}", "af_purchase {af_currency=EUR, af_revenue=2.5, d=4}",
                "gem_pack {af_currency=USD, af_revenue=1.0}")), appsFlyerCalls());
    }

    @Test
    public void conversionResultsReachNativeCodeAsLaunchLinks() throws Exception {
        Field field = AppsFlyerReporter.class.getDeclaredField("conversionListener");
        field.setAccessible(true);
        // Reads the listener from the first strategy, so AppsFlyerReporter must be listed first.
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(reports.getStrategies().get(0));
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        data.put("is_first_launch", true);
        data.put("link", "igame://shop");
        listener.onConversionDataSuccess(data);
        data.put("is_first_launch", false);
        listener.onConversionDataSuccess(data);
        data.put("af_status", "Organic");
        data.put("is_first_launch", true);
        listener.onConversionDataSuccess(data);
        listener.onConversionDataFail("offline");
        settle();
        // Of the three successes, only the non-organic first launch sends a launch link; the
        // failure sends its message as the third field, with 0 last.
        List<String> launches = messages(68);
        assertEquals(2, launches.size());
        assertTrue(launches.get(0).startsWith("igame://shop|[") && launches.get(0).contains("{\"key\":\"is_first_launch\",\"value\":\"true\"}"));
        assertEquals("||offline|0", launches.get(1));
    }
}

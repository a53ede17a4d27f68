// Stand-in for the vendor SDK's report helpers.
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galnotra.sdk.base.config.AndroidResConfig;
import com.galnotra.sdk.report.LLHReport;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class ReportUtil {
    /** The device's global IPv6 address, null without one. */
    public static final MutableStateFlow<String> ipV6 = StateFlowKt.MutableStateFlow(findIpV6());

    private static String findIpV6() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet6Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress() && !a.isSiteLocalAddress()) {
                        return a.getHostAddress().split("%")[0];
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The device has no OAID provider here, so the answer is the empty id. */
    public static void getOaId(Context context, Consumer<String> callback) {
        callback.accept("");
    }

    public static void reportExtraAfId(Context context, String afId) {
        Map<String, String> params = new HashMap<>();
        params.put("af_id", String.valueOf(afId));
        LLHReport.INSTANCE.sendClientLog("extra_af_id", params);
    }

    /** The Meta install referrer from the Facebook app's provider, "" without it. */
    public static String getFacebookAttributionInfo(Context context) {
        Uri uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/"
                + AndroidResConfig.getConfigValue(context, "facebook_app_id", ""));
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"install_referrer"}, null, null, null)) {
            return c != null && c.moveToFirst() ? String.valueOf(c.getString(0)) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The Firebase app instance id kept in the SDK's preferences, null when none was kept. */
    public static String getFirebaseIdFromSp(Context context) {
        return context.getSharedPreferences("lilith_sdk", Context.MODE_PRIVATE).getString("app_instance_id", null);
    }
}

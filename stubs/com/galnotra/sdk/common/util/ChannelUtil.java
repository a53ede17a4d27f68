// Stand-in for the vendor SDK's channel helpers: the channel comes from the app's manifest.
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galnotra.sdk.base.config.AndroidResConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtil {
    /** aos_channel (manifest meta-data "channel_name") and game_id (config), when the app has them. */
    public static Map<String, String> getDapInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        if (context == null) return info;
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = app.metaData == null ? null : app.metaData.get("channel_name");
            if (channel != null) info.put("aos_channel", channel.toString());
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String gameId = AndroidResConfig.getConfigValue(context, "lilith_sdk_game_id", "");
        if (!gameId.isEmpty()) info.put("game_id", gameId);
        return info;
    }

    /** The channel info as JSON, "" when there is none. */
    public static String getDAPChannelInfo(Context context) {
        Map<String, String> info = getDapInfo(context);
        return info.isEmpty() ? "" : new JSONObject(info).toString();
    }
}

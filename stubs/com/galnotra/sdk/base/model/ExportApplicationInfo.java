// Stand-in for the vendor SDK's exported app and device details, read from the app and the device.
package com.galnotra.sdk.base.model;

import android.content.Context;
import android.os.Build;

import com.galnotra.sdk.base.config.AndroidResConfig;
import com.galnotra.sdk.common.util.ChannelUtil;
import com.galnotra.sdk.common.util.DeviceUtils;

import java.util.Map;

public class ExportApplicationInfo {
    private final Context context;
    private final Map<String, String> dap;

    public ExportApplicationInfo(Context context) {
        this.context = context;
        this.dap = ChannelUtil.getDapInfo(context);
    }

    public String getAndroidId() { return DeviceUtils.getAndroidId(context); }
    /** No advertising id service on this device. */
    public String getGoogleAid() { return ""; }
    public String getOs() { return "android"; }
    public String getOsVersion() { return Build.VERSION.RELEASE; }
    public String getDeviceModel() { return Build.MODEL; }
    public String getAppID() { return AndroidResConfig.getConfigValue(context, "lilith_sdk_app_id", ""); }
    public String getPackageName() { return context.getPackageName(); }
    public String getGameID() { return dap.containsKey("game_id") ? dap.get("game_id") : ""; }
    public String getChannel() { return dap.containsKey("aos_channel") ? dap.get("aos_channel") : ""; }
}

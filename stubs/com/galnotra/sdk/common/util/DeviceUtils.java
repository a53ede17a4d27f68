// Stand-in for the vendor SDK's device helpers: each answers from the device.
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.UUID;

public class DeviceUtils {
    public static String getAndroidId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The SDK's id of this install, made once and kept in preferences. */
    public static synchronized String getDeviceId(Context context) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences("lilith_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.MODEL.contains("Emulator");
    }

    public static boolean isHarmonyOS() {
        try {
            Object brand = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getDeviceAbi() { return Build.SUPPORTED_ABIS[0]; }

    /** The package name of the game that reports. */
    public static String getCbtPackageName() {
        Context context = com.galnotra.sdk.base.config.SDKConfig.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The Wi-Fi interface's hardware address, or null without one. */
    public static String getMacAddress(Context context) {
        try {
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

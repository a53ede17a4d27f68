/*
 * Reads device facts from Build constants, and from system services and settings through
 * Platform's application. That application must be set before the service-backed methods run.
 */
package com.solravik.igame.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.solravik.igame.platform.Platform;

/**
 * Device facts for getDeviceInfo, read through the game's application.
 */
public class HDeviceUtils {

    /**
     * Total RAM in bytes.
     */
    public static long getTotalMemorySize() {
        ActivityManager am = (ActivityManager) Platform.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills info in place, so totalMem is read after the call.
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(Platform.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCPUModel() {
        return Build.HARDWARE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The channel the app was built for (manifest meta-data "channel_name").
     */
    public static String getChannelID() {
        // A static of IPlatform that stays "" until Platform.getParameters reads the manifest.
        return Platform.mChannelName;
    }
}

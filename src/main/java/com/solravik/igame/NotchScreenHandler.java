package com.solravik.igame;

import android.app.Activity;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch and gesture facts of the game's window, read by ISDKInterface.getDeviceInfo.
 */
public class NotchScreenHandler {
    public static boolean isNotchScreen = false;
    public static boolean isSystemNotchAreaShowing = false;
    public static boolean isNotchSettingsOn_HW = false;
    // {width, height} of the notch
    public static int[] notchSize = new int[]{0, 0};
    public static String notchInfoStr = "";
    public static int androidBottomGestureBounds = 0;

    /**
     * The display's cutout tells whether the device has a notch; the window's insets tell whether
     * the system shows it to the app (a vendor setting can hide it) and how tall the bottom gesture
     * area is.
     */
    public static void initNotchInfo(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowInsets insets = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets();
        DisplayCutout cutout = insets.getDisplayCutout();

        isNotchScreen = display.getCutout() != null || cutout != null;
        isSystemNotchAreaShowing = cutout != null;
        isNotchSettingsOn_HW = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0) == 1;
        if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
            Rect rect = cutout.getBoundingRects().get(0);
            notchSize = new int[]{rect.width(), rect.height()};
            notchInfoStr = rect.flattenToString();
        }
        androidBottomGestureBounds = insets.getInsets(WindowInsets.Type.systemGestures()).bottom;
    }
}

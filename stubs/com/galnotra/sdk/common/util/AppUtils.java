// Stand-in for the vendor SDK's app helpers.
package com.galnotra.sdk.common.util;

import android.content.Context;

public class AppUtils {
    /** This stand-in's own version. */
    private static final String SDK_VERSION_NAME = "1.0.0";

    public static String getSDKVersionName(Context context) { return SDK_VERSION_NAME; }
}

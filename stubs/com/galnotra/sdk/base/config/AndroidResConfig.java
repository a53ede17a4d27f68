// Stand-in for the vendor SDK's app config: values are string resources of the app.
package com.galnotra.sdk.base.config;

import android.content.Context;

public class AndroidResConfig {
    /** The app's string resource of this name, or defaultValue when it has none. */
    public static String getConfigValue(Context context, String name, String defaultValue) {
        if (context == null) return defaultValue;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getString(id);
    }
}

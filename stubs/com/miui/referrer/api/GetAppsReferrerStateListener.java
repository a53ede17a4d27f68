// Stand-in for the Xiaomi GetApps referrer library's listener, which AppsFlyerLib links against on
// the JVM; no referrer is read here.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}

// Stand-in for the Play install-referrer library's listener, which AppsFlyerLib links against on
// the JVM; no install referrer is read here.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}

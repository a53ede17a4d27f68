// Stand-in for AppsFlyer's optional licence-verification add-on, which no registry serves: only the
// listener type that AppsFlyerLib links against on the JVM. Nothing here checks or grants a licence.
package com.appsflyer.lvl;

public class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String result, String signature);

        void onLvlFailure(Exception e);
    }
}

/*
 * Robolectric shadow over the AppsFlyer SDK class named in @Implements. It logs init, start and
 * event calls into the static calls list and keeps the last consent, then hands each call to the
 * real method. Every @Implementation records first and forwards second, through the Lib reflector.
 * isInAndroidSdk = false tells Robolectric the target lies outside the Android framework.
 */
package com.solravik.igame;

import android.content.Context;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Watches what reaches the real AppsFlyerLib (6.13.0's implementation class) and passes each call on.
 * Each call as "init key", "start key" or "event {params}".
 */
@Implements(className = "com.appsflyer.internal.AFb1vSDK", isInAndroidSdk = false)
public class ShadowAppsFlyer {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** The consent handed over last. */
    public static volatile AppsFlyerConsent consent;

    /**
     * Robolectric injects the SDK object this shadow stands behind, so every forwarded call acts
     * on that same instance.
     */
    @RealObject
    private AppsFlyerLib real;

    @Implementation
    protected AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        calls.add("init " + key);
        // The call is logged before forwarding, so it appears even if the real init throws. The
        // real return value is passed back, so callers that chain on it still work.
        return reflector(Lib.class, real).init(key, listener, context);
    }

    @Implementation
    protected void start(Context context, String key, AppsFlyerRequestListener listener) {
        calls.add("start " + key);
        reflector(Lib.class, real).start(context, key, listener);
    }

    @Implementation
    protected void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        // The TreeMap sorts the keys so the text does not depend on map order: "purchase" with
        // {b=2, a=1} is recorded as "purchase {a=1, b=2}". A null map or a null key makes TreeMap
        // throw NullPointerException before the real method runs.
        calls.add(name + " " + new TreeMap<>(values));
        reflector(Lib.class, real).logEvent(context, name, values, listener);
    }

    @Implementation
    protected void setConsentData(AppsFlyerConsent data) {
        consent = data;
        reflector(Lib.class, real).setConsentData(data);
    }

    @ForType(className = "com.appsflyer.internal.AFb1vSDK")
    interface Lib {
        @Direct
        AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context);

        @Direct
        void start(Context context, String key, AppsFlyerRequestListener listener);

        @Direct
        void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener);

        @Direct
        void setConsentData(AppsFlyerConsent data);
    }
}

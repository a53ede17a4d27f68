// Stand-in for the vendor SDK without its own UI: sign-in, billing, reports and the other services
// answer at once through the observers, as if the player had done the expected thing.
package com.galnotra.sdk.special.uiless;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galnotra.sdk.CustomerServiceInterface;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.interfaces.bean.AuthorizationParams;
import com.galnotra.sdk.base.config.AndroidResConfig;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.model.MobileScoreInfo;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.ThirdSocialUserInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.base.report.ReportContext;
import com.galnotra.sdk.base.report.appsflyer.AppsFlyerReporter;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStore;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.common.util.ChannelUtil;
import com.galnotra.sdk.context.SDKContext;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.report.LLHReport;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;

public class LilithUILess extends LilithSDK {
    /** The player left the payment unpaid. */
    public static final int ERR_USER_CANCELED = 1;
    /** The store does not offer the product. */
    public static final int ERR_ITEM_UNAVAILABLE = 4;

    private SDKContext mSDKContext;
    private boolean mCustomerServiceDebug;
    private CustomerServiceInterface.CustomerServiceListener mCustomerServiceListener;
    private String mCustomerServicePage;
    private MobileScoreInfo mScoreInfo;
    private long mScoreTime;

    /** Starts a session: the app's config, the report host with its strategies, no one signed in. */
    public void init(Application app) {
        SDKConfig.init(app);
        if (mReportContext != null) unInit();
        mUser = null;
        mLogSessionId = UUID.randomUUID().toString();
        GooglePayStore.clear();
        mSDKContext = new SDKContext();
        mReportContext = new ReportContext(mObservers);
        AppsFlyerReporter appsFlyer = new AppsFlyerReporter("appsflyer");
        mReportContext.getStrategies().add(appsFlyer);
        appsFlyer.initBeforeAgreement(mSDKContext, mReportContext);
        Map<String, String> params = new HashMap<>(ChannelUtil.getDapInfo(app));
        params.put("app_id", getAppId());
        params.put("package_name", app.getPackageName());
        mReportContext.getInitParamsFlow().setValue(params);
    }

    public void unInit() {
        if (mReportContext != null) mReportContext.close();
        if (mSDKContext != null) mSDKContext.destroy();
    }

    /** The context handed to the report strategies (null before init). */
    public SDKContext getSDKContext() { return mSDKContext; }

    private SharedPreferences prefs(String name) {
        return SDKConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setLocale(Locale locale) { prefs("lilith_sdk").edit().putString("locale", locale.toString()).apply(); }

    public void setOrientation(int orientation) { prefs("lilith_sdk").edit().putInt("orientation", orientation).apply(); }

    public boolean isDebugMode() { return SDKConfig.isDebug(); }

    public String getAppId() { return AndroidResConfig.getConfigValue(SDKConfig.getContext(), "lilith_sdk_app_id", ""); }

    // Sign-in: a guest account per install, kept in preferences; a switch makes a new one.

    private User signIn(long appUid) {
        boolean newReg = appUid == 0;
        if (newReg) {
            appUid = ThreadLocalRandom.current().nextLong(100000000L, 10000000000L);
            prefs("lilith_sdk").edit().putLong("app_uid", appUid).apply();
        }
        UserInfo info = new UserInfo();
        info.newReg = newReg;
        info.loginCountryName = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
        String zone = TimeZone.getDefault().getID();
        info.loginCityName = zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' ');
        mUser = new User(appUid, UUID.randomUUID().toString(), LoginType.TYPE_GUEST_LOGIN, info);
        if (newReg) mReportContext.reportRegister(mUser);
        return mUser;
    }

    public void startLogin(Activity activity) {
        User u = mUser != null ? mUser : signIn(prefs("lilith_sdk").getLong("app_uid", 0));
        Map<String, Object> result = new HashMap<>();
        result.put("app_uid", u.getAppUid());
        result.put("login_type", u.loginType.getValue());
        result.put("new_reg", u.userInfo.newReg);
        String json = new JSONObject(result).toString();
        for (UILessSDKObserver o : mObservers) o.onLoginFinish(u.getAppUid(), u.sessionId, u.loginType, json);
    }

    public void showSwitchAccount(Activity activity) { switchAccount(); }

    public void switchOrLinkAccount(Activity activity) { switchAccount(); }

    private void switchAccount() {
        User u = signIn(0);
        for (UILessSDKObserver o : mObservers) o.onSwitchAccountFinish(u.getAppUid(), u.sessionId, u.loginType);
    }

    public void startBindEmailUseSDK(Activity activity) {
        User u = mUser;
        LoginType email = LoginType.TYPE_EMAIL_LOGIN;
        if (u != null) u.userInfo.bound.put(email, new ThirdSocialUserInfo("", "", u.userInfo.bindEmail, email.getValue()));
        for (UILessSDKObserver o : mObservers) {
            o.onBindFinish(u != null, u == null ? 0 : u.getAppUid(), u == null ? "" : u.sessionId, email);
        }
    }

    public void getFacebookToken(Activity activity) {
        AccountServiceFactory.getInstance().authorize(activity, LoginType.TYPE_FACEBOOK_LOGIN, new SimpleResultCallback<AuthorizationParams, Unit>() {
            @Override
            public void onSuccess(AuthorizationParams p) {
                for (UILessSDKObserver o : mObservers) {
                    o.onGetFacebookTokenFinish(true, p.getToken(), p.getUserId(), String.valueOf(p.getExpiresInSeconds()), "");
                }
            }

            @Override
            public void onError(int errorNo, String message, Unit exposedData) {
                for (UILessSDKObserver o : mObservers) o.onGetFacebookTokenFinish(false, "", "", "", message);
            }
        });
    }

    public void queryThirdPartUserInfo() {
        User u = mUser;
        for (UILessSDKObserver o : mObservers) {
            if (u == null) o.onQueryThirdUserInfo(false, AccountServiceFactory.ERR_NOT_LOGGED_IN, null);
            else o.onQueryThirdUserInfo(true, 0, new ArrayList<>(u.userInfo.bound.values()));
        }
    }

    /** The player confirms the protocol. */
    public void startProtocolViewV2Confirm(Activity activity) {
        SDKConfig.setProtocolAgreed(true);
        for (UILessSDKObserver o : mObservers) o.userDoInProtocolView(true);
    }

    // Billing: nobody pays here; only purchases a test added exist.

    public void startPay(Activity activity, String productId, String clientData) { startPay(activity, productId, clientData, null); }

    public void startPay(Activity activity, String productId, String clientData, String notifyArea) {
        pay(productId, PayType.TYPE_GOOGLE_PAY, notifyArea);
    }

    public void startPaySubscription(Activity activity, String productId, String clientData) {
        pay(productId, PayType.TYPE_GOOGLE_SUBSCRIPTION, null);
    }

    private void pay(String productId, PayType type, String notifyArea) {
        int code = GooglePayStore.hasProduct(productId) ? ERR_USER_CANCELED : ERR_ITEM_UNAVAILABLE;
        Log.d(TAG, "pay " + productId + " " + type + " area " + notifyArea + ": unpaid, code " + code);
        for (UILessSDKObserver o : mObservers) o.onPayFinish(false, code, "", type);
    }

    public void querySkuItemDetails(String[] skus, SDKRemoteCallback callback) { query(skus, "google_orders", callback); }

    public void querySkuItemDetailsSub(String[] skus, SDKRemoteCallback callback) { query(skus, "skus", callback); }

    private void query(String[] skus, String key, SDKRemoteCallback callback) {
        Bundle data = new Bundle();
        data.putSerializable(key, GooglePayStore.query(skus));
        callback.onCallback(true, 0, data);
    }

    public void consumeGoods(String[] purchaseTokens, String[] paymentIds) { GooglePayStore.consume(purchaseTokens); }

    public void report(String name, String params, String... tags) {
        mReportContext.report(name == null ? "" : name, null, jsonToMap(params));
    }

    public void reportWithRevenue(String name, String params, String currency, double revenue, String... tags) {
        mReportContext.reportWithRevenue(name == null ? "" : name, null, currency == null ? "" : currency, revenue, jsonToMap(params));
    }

    public void reportRoleInfo(Activity activity, int eventType, RoleInfo roleInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("event_type", String.valueOf(eventType));
        params.put("role", roleInfo.toString());
        LLHReport.INSTANCE.sendClientLog("role_info", params);
    }

    public void reportOnCreate(Activity activity) { mReportContext.onGameActivityCreate(activity); }

    /** Custom data is kept in the app's preferences. */
    public void saveCustomData(Map<String, String> data) {
        SharedPreferences.Editor editor = prefs("lilith_sdk_custom_data").edit();
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
        for (UILessSDKObserver o : mObservers) o.onSaveCustomDataFinish(0);
    }

    public void loadCustomData() {
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs("lilith_sdk_custom_data").getAll().entrySet()) {
            data.put(e.getKey(), String.valueOf(e.getValue()));
        }
        for (UILessSDKObserver o : mObservers) o.onLoadCustomDataFinish(0, data);
    }

    /** The lab's params for this player: what was asked, with the player's uid. */
    public void getLABParams(String labType, String labResult, String labDesc) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("lab_type", labType);
        lab.put("lab_result", labResult);
        lab.put("lab_desc", labDesc);
        lab.put("app_uid", mUser == null ? 0 : mUser.getAppUid());
        String data = new JSONObject(lab).toString();
        for (UILessSDKObserver o : mObservers) o.onGetLABDataFinish(true, 0, labType, data);
    }

    /** Device details, computed again once cachedSeconds have passed. */
    public void getMobileScoreByDefineCachedTime(int cachedSeconds) {
        long now = System.currentTimeMillis();
        if (mScoreInfo == null || now - mScoreTime >= cachedSeconds * 1000L) {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ((ActivityManager) SDKConfig.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
            Map<String, String> score = new HashMap<>();
            score.put("cpu_cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
            score.put("total_memory", String.valueOf(memory.totalMem));
            score.put("model", Build.MODEL);
            score.put("brand", Build.BRAND);
            score.put("hardware", Build.HARDWARE);
            score.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
            mScoreInfo = new MobileScoreInfo(score);
            mScoreTime = now;
        }
        for (UILessSDKObserver o : mObservers) o.mobileScoreCall(mScoreInfo);
    }

    public void startFullScreenBrowserActivity(Activity activity, String url, int orientation) {
        Log.d(TAG, "browser " + url + " orientation " + orientation);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Customer service: no messages here, so never anything unread.

    public void setCustomerServiceDebug(boolean debug) { mCustomerServiceDebug = debug; }

    public void setUpCustomerService(String serviceId, String serviceParam, CustomerServiceInterface.CustomerServiceListener listener) {
        Log.d(TAG, "customer service " + serviceId + " debug " + mCustomerServiceDebug);
        mCustomerServiceListener = listener;
        listener.onReceiveNotification(2);
    }

    public void showCustomerServicePage(String page) {
        Log.d(TAG, "customer service page " + page);
        mCustomerServicePage = page;
        // The player has read everything on the page.
        if (mCustomerServiceListener != null) mCustomerServiceListener.onReceiveNotification(2);
    }

    /** The customer service page shown last (null if none). */
    public String getCustomerServicePage() { return mCustomerServicePage; }
}

/*
 * Bridges the game's ISDKInterface calls to the publishing SDK, Firebase and device utilities.
 * Most methods forward directly to the UI-less SDK instance. Results that arrive asynchronously go
 * back to native code through nativeMsgCallback, as a numeric message code plus string arguments.
 * initApp initializes Firebase and the SDK and sets its locale and orientation; later methods
 * reach that same SDK state through the shared getInstance lookups. Input arrives as Bundles,
 * strings or JSON and is converted to SDK types, while outbound data such as SKU prices, device
 * scores and user info is packed into JSON strings.
 */
package com.solravik.igame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solravik.igame.platform.Platform;
import com.google.firebase.FirebaseApp;
import com.galnotra.sdk.CustomerServiceInterface;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.ThirdAbroadParams;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.bean.AuthorizationParams;
import com.galnotra.sdk.base.model.ExportApplicationInfo;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.strategy.pay.google.model.DisposableGoods;
import com.galnotra.sdk.base.strategy.pay.google.model.GoogleOrder;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.gamekit.devicescore.DeviceScoreManager;
import com.galnotra.sdk.gamekit.fau.FauKitServiceFactory;
import com.galnotra.sdk.gamekit.fau.FauResultCallback;
import com.galnotra.sdk.special.uiless.LilithUILess;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.ISDKInterface;
import sdk.SDKHelper;

/**
 * Holds no per-instance state; all SDK and account state lives behind the SDK singletons, which
 * each method looks up on every call.
 */
public class SDKInterface extends ISDKInterface {
    private static String TAG = "[igame]";

    @Override
    public void initApp(Application app) {
        FirebaseApp.initializeApp(app.getApplicationContext());
        // setLocale here seeds the SDK with the device default locale; a later call to
        // setLocale(String) from the game replaces it.
        LilithSDK.getInstance(LilithUILess.class).init(app);
        LilithSDK.getInstance(LilithUILess.class).setLocale(Locale.getDefault());

        // SDK orientation: 0 on tablets, 1 otherwise
        boolean isTablet = Platform.getInstance().isTabletMode(app);
        setSDKOrientation(isTablet ? 0 : 1);

        Log.i(TAG, IPlatform.mPackageName);

        Platform.getInstance().getParameters();
    }

    @Override
    public void setSDKOrientation(int orientation) { LilithSDK.getInstance(LilithUILess.class).setOrientation(orientation); }

    @Override
    public void login(final Activity activity) {
        LilithSDK.getInstance(LilithUILess.class).startLogin(activity);
    }

    @Override
    public void showLogin(final Activity activity) {
        LilithSDK.getInstance(LilithUILess.class).showSwitchAccount(activity);
    }

    @Override
    public void switchOrLink(final Activity activity) {
        LilithSDK.getInstance(LilithUILess.class).switchOrLinkAccount(activity);
    }

    @Override
    public void link(final Activity activity) {
        LilithSDK.getInstance(LilithUILess.class).startBindEmailUseSDK(activity);
    }

    /**
     * Splits the requested ids into one-time and subscription groups and issues one SDK query for
     * each group that is non-empty. Example: {"gem_100", "vip_sub_month"} gives skusArray
     * ["gem_100"] and skuSubsArray ["vip_sub_month"]. A null element in skus throws
     * NullPointerException at indexOf.
     */
    @Override
    public void querySku(String[] skus) {
        Log.d("pgame", "querySku start");
        ArrayList<String> skuArray = new ArrayList<>();
        ArrayList<String> skuSubArray = new ArrayList<>();
        // ids containing "sub" are queried as subscriptions
        for (int i = 0; i < skus.length; ++i) {
            // The match is case-sensitive and can fall anywhere in the id, so "gem_sub" and
            // "subpack" both count as subscriptions but "VIP_SUB" does not.
            int index = skus[i].indexOf("sub");
            if (index >= 0) {
                skuSubArray.add(skus[i]);
            } else {
                skuArray.add(skus[i]);
            }
        }

        // The lists are copied into plain arrays because the SDK query methods take String[].
        String[] skusArray = new String[skuArray.size()];
        for (int i = 0; i < skuArray.size(); ++i) {
            skusArray[i] = skuArray.get(i);
        }

        String[] skuSubsArray = new String[skuSubArray.size()];
        for (int i = 0; i < skuSubArray.size(); ++i) {
            skuSubsArray[i] = skuSubArray.get(i);
        }

        // A group that is empty skips its query, so an empty skus array makes no SDK call and
        // sends nothing to native code.
        if (skusArray.length > 0) {
            LilithSDK.getInstance(LilithUILess.class).querySkuItemDetails(skusArray, new SDKRemoteCallback() {
                @Override
                public void onCallback(boolean success, int errCode, Bundle data) {
                    Log.d("pgame", "querySku result: " + success + " errCode:" + errCode);
                    // On failure, a null bundle, or a bundle without "google_orders", nothing is
                    // sent, so native code gets no code 15 message for that request.
                    if (success) {
                        if (data != null) {
                            if (data.containsKey("google_orders")) {
                                // objPro maps each product id to the string form of its detail
                                // object, so the payload is a JSON object whose values are
                                // themselves JSON text, e.g.
                                // {"gem_100":"{\"productId\":\"gem_100\",...}"}.
                                JSONObject objPro = new JSONObject();

                                List<GoogleOrder> googleOrders = (List<GoogleOrder>) data.getSerializable("google_orders");
                                for (GoogleOrder order : googleOrders) {
                                    try {
                                        JSONObject objInfo = new JSONObject();
                                        DisposableGoods goods = order.getDisposableGoods();
                                        objInfo.put("productId", goods.getProductId());
                                        objInfo.put("formattedPrice", goods.getFormattedPrice());
                                        objInfo.put("priceAmountMicros", goods.getPriceAmountMicros());
                                        objInfo.put("priceCurrencyCode", goods.getPriceCurrencyCode());
                                        objInfo.put("sdkConvertSymbol", goods.getSdkConvertSymbol());
                                        objInfo.put("sdkConvertCurrencyCodeWithSymbol", goods.getSdkConvertCurrencyCodeWithSymbol());
                                        objInfo.put("quantity", goods.getQuantity());
                                        objInfo.put("state", goods.getState());
                                        objInfo.put("price", goods.getPrice());

                                        // A repeated product id overwrites the earlier entry. A
                                        // JSONException on one order drops only that order, and
                                        // the loop continues with the rest.
                                        objPro.put(goods.getProductId(), objInfo.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Sent once, after every order has been processed, as the whole
                                // map in a single string.
                                IJavaInterface.nativeMsgCallback(15, objPro.toString());
                            }
                        }
                    }
                }
            });
        }

        if (skuSubsArray.length > 0) {
            LilithSDK.getInstance(LilithUILess.class).querySkuItemDetailsSub(skuSubsArray, new SDKRemoteCallback() {
                @Override
                public void onCallback(boolean success, int errCode, Bundle data) {
                    Log.d("pgame", "querySku sub result: " + success);
                    if (success) {
                        if (data != null) {
                            data.containsKey("skus");
                        }
                    }
                }
            });
        }
    }

    /**
     * Chooses one of three SDK purchase calls. A chargeType of exactly "Sub" starts a
     * subscription. Otherwise startPay gets the order's "park_env" value as a fourth argument when
     * that value is present and non-empty, and plain startPay is used when it is not. Example:
     * chargeType "" with order {"park_env":"X"} calls startPay with "X".
     */
    @Override
    public void pay(final Activity activity, String paymentId, String unifiedOrderStr) {
        Bundle data = SDKHelper.getExtraData();
        String chargeType = "";
        String notifyArea = null;

        // chargeType is read before the order string is parsed. A malformed order or a missing
        // "park_env" still keeps the chargeType already read and falls back to notifyArea null. A
        // null extra-data bundle leaves chargeType "" and the order is still parsed.
        try {
            if (data != null) chargeType = data.getString("chargeType", "");
            JSONObject joUnifiedOrderStr = new JSONObject(unifiedOrderStr);
            notifyArea = joUnifiedOrderStr.getString("park_env");
        } catch (Exception e) {
            e.printStackTrace();
            notifyArea = null;
        }

        // The comparison is case-sensitive, so "sub" or "SUB" take the one-time purchase path.
        if (chargeType.equals("Sub")) {
            Log.d("SDKInterface", "pay: with type startPaySubscription");
            LilithSDK.getInstance(LilithUILess.class).startPaySubscription(activity, paymentId, unifiedOrderStr);
        } else {
            Log.d("SDKInterface", "pay: with type startPay, notifyArea:" + notifyArea);
            // An empty "park_env" string is handled the same as a missing one.
            if (notifyArea != null && !notifyArea.isEmpty()) {
                LilithSDK.getInstance(LilithUILess.class).startPay(activity, paymentId, unifiedOrderStr, notifyArea);
            } else {
                LilithSDK.getInstance(LilithUILess.class).startPay(activity, paymentId, unifiedOrderStr);
            }
        }
    }

    @Override
    public void refreshUnHandledPurchase() {
        LilithSDK.getInstance().refreshUnHandledPurchase();
    }

    @Override
    public void onConsumeGoods(String[] purchaseTokens, String[] paymentIDs) {
        // If either array is null the call is dropped silently, with no SDK call and no message to
        // native code.
        if (purchaseTokens != null && paymentIDs != null) {
            LilithSDK.getInstance(LilithUILess.class).consumeGoods(purchaseTokens, paymentIDs);
        }
    }

    @Override
    public void onApplicationTerminate() { LilithSDK.getInstance(LilithUILess.class).unInit(); }

    @Override
    public boolean getSdkDebugSwitch() {
        return LilithSDK.getInstance(LilithUILess.class).isDebugMode();
    }

    @Override
    public void getDeviceSocInfo() {
        // The score is fetched asynchronously. On success the JSON object goes out as text under
        // code 33. On error, code 33 carries an empty payload followed by the error number and
        // message, so native code tells the two outcomes apart by the extra arguments.
        DeviceScoreManager.INSTANCE.getDeviceScoreAsync(true, new SimpleResultCallback<JSONObject, Unit>() {
            @Override
            public void onSuccess(JSONObject data) {
                String outputData = data.toString();
                IJavaInterface.nativeMsgCallback(33, outputData);
                Log.d(TAG, "[QM]DeviceScore getDeviceSocInfo success, data:" + outputData);
            }

            @Override
            public void onError(int errorNo, String message, Unit exposedData) {
                IJavaInterface.nativeMsgCallback(33, "", Integer.toString(errorNo), message);
                Log.d(TAG, "[QM]DeviceScore getDeviceSocInfo error, data: errCode:" + errorNo + " errMsg:" + message);
            }
        });
    }

    @Override
    public void getMobileScoreByDefineCachedTime(int time) {
        LilithSDK.getInstance(LilithUILess.class).getMobileScoreByDefineCachedTime(time);
    }

    @Override
    public void startProtocolViewV2Confirm(final Activity activity) {
        LilithSDK.getInstance(LilithUILess.class).startProtocolViewV2Confirm(activity);
    }

    @Override
    public boolean report(String category, String action, String... tags) {
        // Returns true once the event has been handed to the SDK; the return value says nothing
        // about whether delivery succeeded, and the same holds for the two report methods below.
        LilithSDK.getInstance(LilithUILess.class).report(category, action, tags);
        return true;
    }

    @Override
    public boolean reportWithRevenue(String category, String action, String label, double revenue, String... tags) {
        LilithSDK.getInstance(LilithUILess.class).reportWithRevenue(category, action, label, revenue, tags);
        return true;
    }

    @Override
    public boolean reportJsonToLilithImmediate(final String action, String jsonData) {
        LilithSDK.getInstance().reportJsonToLilithImmediate(action, jsonData);
        return true;
    }

    @Override
    public void setLilithSDKInfo(final Bundle bundle) { setLilithSDKInfoFormal(bundle); }

    @Override
    public void queryThirdPartUserInfo() {
        LilithSDK.getInstance(LilithUILess.class).queryThirdPartUserInfo();
    }

    /**
     * Builds the role record from string values in the bundle, and each value defaults to "0" when
     * its key is absent. The numeric fields are parsed, so a non-numeric value such as "abc", or a
     * level above Integer.MAX_VALUE, throws NumberFormatException out of this method and no role
     * is reported. The bundle must be non-null.
     */
    private void setLilithSDKInfoFormal(Bundle bundle) {
        Log.d(TAG, "setLilithSDKInfo");
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(bundle.getString("roleId", "0"));
        roleInfo.setRoleName(bundle.getString("roleName", "0"));
        roleInfo.setServerId(Long.parseLong(bundle.getString("serverId", "0")));
        roleInfo.setServerName(bundle.getString("serverName", "0"));
        roleInfo.setGuidId(Long.parseLong(bundle.getString("guildId", "0")));
        roleInfo.setGuidName(bundle.getString("guildName", "0"));
        roleInfo.setLevel(Integer.parseInt(bundle.getString("level", "0")));
        roleInfo.setVipLevel(Integer.parseInt(bundle.getString("vipLevel", "0")));
        roleInfo.setBalance(Integer.parseInt(bundle.getString("balance", "0")));
        roleInfo.setCreateRoleTime(Long.parseLong(bundle.getString("createRoleTime", "0")));

        // eventType is passed through unchanged to reportRoleInfo and is 0 when the key is
        // missing.
        int eventType = Integer.parseInt(bundle.getString("eventType", "0"));
        // The report goes against whatever activity Platform currently holds, not an activity
        // supplied by the caller.
        Activity activity = Platform.getInstance().getActivity();

        LilithSDK.getInstance(LilithUILess.class).reportRoleInfo(activity, eventType, roleInfo);
    }

    @Override
    public void reportOnCreate(Activity activity) {
        LilithSDK.getInstance(LilithUILess.class).reportOnCreate(activity);
        // Native code gets code 3, with no arguments, right after the SDK call returns.
        IJavaInterface.nativeMsgCallback(3);
    }

    @Override
    public void loadCustomData() { LilithSDK.getInstance(LilithUILess.class).loadCustomData(); }

    @Override
    public void saveCustomData(Map<String, String> map) { LilithSDK.getInstance(LilithUILess.class).saveCustomData(map); }

    @Override
    public void getLabParams(String labType, String labResult, String labDesc) { LilithSDK.getInstance(LilithUILess.class).getLABParams(labType, labResult, labDesc); }

    @Override
    public void uploadFile(String filePath, long groupId) {
        // The callback's third argument is the uploaded URL on success, and native code receives
        // "success" and that URL under code 52. On failure the URL argument is only logged, and
        // native code receives "fail" with the error code instead.
        FauKitServiceFactory.getInstance().uploadFile(filePath, groupId, new FauResultCallback() {
            @Override
            public void onResult(boolean success, final int errCode, String url) {
                if (success) {
                    IJavaInterface.nativeMsgCallback(52, "success", url);
                } else {
                    Log.e(TAG, url);
                    IJavaInterface.nativeMsgCallback(52, "fail", Integer.toString(errCode));
                }
            }

            // Progress updates are ignored, so native code hears only the final result.
            @Override
            public void onProgress(float percentage) {
            }
        });
    }

    @Override
    public void showSDKWebview(String url) {
        Activity activity = Platform.getInstance().getActivity();
        // Uses the same tablet rule as initApp, but checks it again at call time through the
        // no-argument isTabletMode.
        int orientation = Platform.getInstance().isTabletMode() ? 0 : 1;
        LilithSDK.getInstance(LilithUILess.class).startFullScreenBrowserActivity(activity, url, orientation);
        Log.d(TAG, "showBrowser: " + isMIUI() + " " + Build.VERSION.SDK_INT + " " + url);
    }

    @Override
    public void getFacebookToken() {
        Activity activity = Platform.getInstance().getActivity();
        LilithSDK.getInstance(LilithUILess.class).getFacebookToken(activity);
    }

    @Override
    public void onGetFacebookTokenFinish(boolean isSuccess, String token, String uid, String alias, String type) {
        // Only the token is forwarded, under code 65; the success flag, uid, alias and type are
        // not sent.
        Log.d(TAG, "Get Facebook Token Callback token:" + token);
        IJavaInterface.nativeMsgCallback(65, token);
    }

    @Override
    public void linkToFacebook(Activity activity) {
        Log.d(TAG, "linkToFacebook");
        boolean hasThirdLoginFacebook = false;
        User user = LilithSDK.getInstance().queryCurrentUser();

        // Any failure during this lookup, such as having no current user, counts as not bound,
        // which leads to the authorize-then-bind path.
        try{
            UserInfo userInfo = user.userInfo;

            hasThirdLoginFacebook = userInfo.getBoundLoginTypes().contains(LoginType.TYPE_FACEBOOK_LOGIN);
        }
        catch (Exception e) {
            e.printStackTrace();
            hasThirdLoginFacebook = false;
        }

        final LoginType loginType = LoginType.TYPE_FACEBOOK_LOGIN;

        // Not yet bound: authorize and then bind; already bound: authorize only
        SimpleResultCallback<AuthorizationParams, Unit> callback = !hasThirdLoginFacebook ? new SimpleResultCallback<AuthorizationParams, Unit>() {
            // Unbound path: after a successful authorization, the params are wrapped with the
            // login type and bound to the account. The bind result and an authorization error are
            // each reported under both code 67 and code 25; on failure, code 67 also carries the
            // error number and message.
            @Override
            public void onSuccess(AuthorizationParams authorizationParams) {
                ThirdAbroadParams thirdAbroadParams = new ThirdAbroadParams(loginType, authorizationParams);
                AccountServiceFactory.getInstance().bind(activity, thirdAbroadParams, new SimpleResultCallback<Unit, BindFailResult>() {
                    @Override
                    public void onSuccess(Unit data) {
                        IJavaInterface.nativeMsgCallback(67, "success");
                        IJavaInterface.nativeMsgCallback(25, "success", "", "");
                    }

                    @Override
                    public void onError(int errorNo, String message, BindFailResult exposedData) {
                        IJavaInterface.nativeMsgCallback(67, "fail", Integer.toString(errorNo), message);
                        IJavaInterface.nativeMsgCallback(25, "fail", "", "");
                    }
                });
            }
            @Override
            public void onError(int errorNo, String message, Unit exposedData) {
                IJavaInterface.nativeMsgCallback(67, "fail", Integer.toString(errorNo), message);
                IJavaInterface.nativeMsgCallback(25, "fail", "", "");
            }
        } : new SimpleResultCallback<AuthorizationParams, Unit>() {
            // Bound path: only code 67 is sent, and nothing goes out under code 25.
            @Override
            public void onSuccess(AuthorizationParams authorizationParams) {
                IJavaInterface.nativeMsgCallback(67, "success");
            }
            @Override
            public void onError(int errorNo, String message, Unit exposedData) {
                IJavaInterface.nativeMsgCallback(67, "fail", Integer.toString(errorNo), message);
            }
        };
        // Authorization runs in both cases; the callback chosen above decides whether a bind
        // follows it.
        AccountServiceFactory.getInstance().authorize(activity, loginType, callback);
    }

    @Override
    public boolean isWhiteUser() {
        return false;
    }

    @Override
    public int getDeviceScore() {
        return -1;
    }

    @Override
    public void setCustomerServiceDebug(boolean debug) {
        LilithSDK.getInstance(LilithUILess.class).setCustomerServiceDebug(debug);
    }

    @Override
    public void setUpCustomerService(String serviceId, String serviceParam) {
        LilithSDK.getInstance(LilithUILess.class).setUpCustomerService(serviceId, serviceParam, new CustomerServiceInterface.CustomerServiceListener() {
            @Override
            public void onReceiveNotification(int type) {
                Log.e("setUpCustomerService", "=== onReceiveNotification === " + type);
                // Type 1 sends "1" and type 2 sends "0" under code 4; any other type is only
                // logged.
                if (type == 1) {
                    JavaInterface.nativeMsgCallback(4, "1");
                } else if (type == 2) {
                    JavaInterface.nativeMsgCallback(4, "0");
                }
            }
        });
    }

    @Override
    public void showCustomerServicePage(String page) {
        Log.d(TAG, "showCustomerServicePage:" + page);
        LilithSDK.getInstance(LilithUILess.class).showCustomerServicePage(page);
    }

    @Override
    public String getAppId() {
        final String appId = LilithSDK.getInstance(LilithUILess.class).getAppId();
        Log.d(TAG, "getAppId:" + appId);
        return appId;
    }

    /**
     * Splits on "_", taking the first part as the language and the second as the country, and
     * ignores any further parts. Example: "zh_TW" gives Locale("zh","TW"); "en" gives language
     * "en" with an empty country; "pt_BR_x" drops "x"; "_US" gives an empty language. A null
     * locale throws NullPointerException.
     */
    @Override
    public void setLocale(String locale) {
        Log.d(TAG, "setLocale: " + locale);

        String[] array = locale.split("_");
        String country = "";
        String language = "";

        for (int i = 0; i < array.length; i ++)
        {
            if (i == 0) {
                language = array[i];
            } else if (i == 1) {
                country = array[i];
            }
        }

        LilithSDK.getInstance(LilithUILess.class).setLocale(new Locale(language, country));
    }

    @Override
    public void ExportApplicationInfo(Context context) {
        ExportApplicationInfo exportInfo = LilithSDK.getInstance().getExportApplicationInfo();

        // Combines fields from the SDK's export info with values from DeviceUtils and AppUtils
        // into one JSON object. A JSONException anywhere skips the send entirely, so native code
        // receives no code 38 message.
        JSONObject jsonExportedInfo = new JSONObject();
        try {
            String deviceId = DeviceUtils.getDeviceId(context);
            jsonExportedInfo.put("device_id", deviceId);
            jsonExportedInfo.put("android_id", exportInfo.getAndroidId());
            jsonExportedInfo.put("google_aid", exportInfo.getGoogleAid());
            jsonExportedInfo.put("os_system", exportInfo.getOs());
            jsonExportedInfo.put("os_version", exportInfo.getOsVersion());
            jsonExportedInfo.put("device_model", exportInfo.getDeviceModel());

            jsonExportedInfo.put("is_emu", DeviceUtils.isEmulator());
            jsonExportedInfo.put("is_harmony_os", DeviceUtils.isHarmonyOS());

            jsonExportedInfo.put("app_id", exportInfo.getAppID());
            jsonExportedInfo.put("package_name", exportInfo.getPackageName());
            jsonExportedInfo.put("game_id", exportInfo.getGameID());
            jsonExportedInfo.put("channel_id", exportInfo.getChannel());
            jsonExportedInfo.put("sdk_version", AppUtils.getSDKVersionName(context));
            // The log session id comes from the default SDK instance, the same instance used for
            // the export info above.
            jsonExportedInfo.put("log_session_id", LilithSDK.getInstance().getLogSessionId());

            JavaInterface.nativeMsgCallback(38, jsonExportedInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean is32bitDevice() {
        // Returns true only for an exact, case-sensitive match on one of the three 32-bit ABI
        // names; any other value, such as "arm64-v8a" or "x86_64", gives false.
        String abi = DeviceUtils.getDeviceAbi();
        return abi.equals("x86") || abi.equals("armeabi-v7a") || abi.equals("armeabi");
    }

    @Override
    public String queryCurrentUserInfo() {
        JSONObject userInfo = new JSONObject();

        // Any exception is caught, as in linkToFacebook, so with no user (before login) the
        // answer is "{}".
        User user = LilithSDK.getInstance().queryCurrentUser();

        try {
            UserInfo currentUser = user.userInfo;
            // A key is added only when its fact holds, so a newly registered user with nothing
            // bound yields {"NEW_REG":"true"}. An exception partway through keeps the keys already
            // added.
            if (currentUser.getBoundLoginTypes().contains(LoginType.TYPE_FACEBOOK_LOGIN))
            {
                userInfo.put("TYPE_VALUE_FACEBOOK_LOGIN", "true");
            }

            if (currentUser.getBoundLoginTypes().contains(LoginType.TYPE_GOOGLE_LOGIN))
            {
                userInfo.put("TYPE_VALUE_GOOGLE_LOGIN", "true");
            }

            if (currentUser.isNewReg())
            {
                userInfo.put("NEW_REG", "true");
            }

            String sdkBindPhoneNum = currentUser.getBindPhone();
            // An empty string skips the key. A null value passes this test, but JSONObject.put
            // with a null value removes the key, so a null also adds nothing.
            if (!"".equals(sdkBindPhoneNum))
            {
                userInfo.put("SDK_BIND_PHONE_NUM", sdkBindPhoneNum);
            }

            String sdkBindEmail = currentUser.getBindEmail();
            if (!"".equals(sdkBindEmail))
            {
                userInfo.put("SDK_BIND_EMAIL", sdkBindEmail);
            }

            // The id is read from the default SDK instance rather than from the user record used
            // above.
            String lilithId = LilithSDK.getInstance().queryLilithId();
            if (!"".equals(lilithId))
            {
                userInfo.put("LILITH_ID", lilithId);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return userInfo.toString();
    }
}

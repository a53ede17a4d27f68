/*
 * Base class for the game's bridge to the SDK. A single instance is built by reflection. Most
 * methods are empty hooks or fixed defaults for a subclass to override, and a few do real work.
 * The working methods gather platform, notch and hardware data on a background thread, send share
 * requests to LilithSDK by channel and content type, drive LilithForum, and pass log reports to
 * LLHReport. Results go back to native code through JavaInterface.nativeMsgCallback under a
 * numeric message id: 7 for device info, 27 for share results and 53 for forum events. The class
 * extends Observer, so it is itself an SDK observer.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solravik.igame.JavaInterface;
import com.solravik.igame.NotchScreenHandler;
import com.solravik.igame.platform.Platform;
import com.solravik.igame.tools.HDeviceUtils;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.report.LLHReport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithforum.ForumLoginParam;
import sh.lilith.lilithforum.LLFCallback;
import sh.lilith.lilithforum.LilithForum;
import sh.lilith.lilithforum.OrientationMode;

public class ISDKInterface extends Observer {

    /**
     * Log tag used for every message this class writes.
     */
    private static String TAG = "[pgame]";

    // The concrete implementation is loaded by reflection from com.solravik.igame.SDKInterface
    protected static ISDKInterface sInstance = null;
    /**
     * Builds the instance lazily on the first call by loading the class by name and invoking its
     * public no-argument constructor. If the class is absent, is not a subclass of this one, or
     * its constructor throws, the error is logged and null is returned. Because sInstance stays
     * null in that case, each later call tries the lookup again.
     */
    public static ISDKInterface getInstance() {
        if (sInstance == null) {
            try {
                sInstance = (ISDKInterface)Class.forName("com.solravik.igame.SDKInterface").getConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "[error] no com.solravik.igame.SDKInterface found!");
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    /**
     * Empty hook; it does nothing unless a subclass overrides it. The same holds for the other
     * bodiless methods below.
     */
    public void ExportApplicationInfo(Context context) {
    }

    /**
     * Delegates straight to the LLHReport singleton and returns its map unchanged.
     */
    public Map<String, String> GetSLSTagParams(Context context) {
        return LLHReport.INSTANCE.getSLSTagParam(context);
    }

    public Map<String, String> GetSLSCommonParams() {
        return LLHReport.INSTANCE.getSLSCommonParam();
    }

    /**
     * Logs the id and the whole parameter map before handing both to LLHReport; paramsConfig must
     * be non-null because its toString is called first.
     */
    public void SendClientLog(String logId, HashMap<String, String> paramsConfig) {
        Log.d(TAG, "===============SendClientLog2: " + logId);
        Log.d(TAG, paramsConfig.toString());
        LLHReport.INSTANCE.sendClientLog(logId, paramsConfig);
    }

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    public String queryCurrentUserInfo() {
        return "";
    }

    public void pay(Activity activity, String productId, String clientData) {
    }

    public void showCustomerServicePage(String queryString) {
    }

    public void showLogin(Activity activity) {
    }

    public void onFrontCreate() {
    }

    /**
     * Returns at once; the work runs on a new thread, and the result reaches native code later as
     * message 7 carrying one JSON object.
     */
    public void getDeviceInfo()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();

                // Reads the static fields of Platform and NotchScreenHandler as they stand when
                // the thread runs; nothing here fills them, so values set afterwards are not seen.
                String packageName = Platform.mPackageName;
                String channelName = Platform.mChannelName;
                String regionCode = Platform.mRegionDir;

                boolean isNotchScreen = NotchScreenHandler.isNotchScreen;
                boolean isSystemNotchAreaShowing = NotchScreenHandler.isSystemNotchAreaShowing;
                boolean isNotchSettingsOn_HW = NotchScreenHandler.isNotchSettingsOn_HW;
                // Index 0 of notchSize is taken as the width and index 1 as the height.
                int notchSize_width = NotchScreenHandler.notchSize[0];
                int notchSize_height = NotchScreenHandler.notchSize[1];
                String notchInfoStr = NotchScreenHandler.notchInfoStr;
                int androidBottomGestureBounds = NotchScreenHandler.androidBottomGestureBounds;

                // The chat notch is set up only when the device has a notch and the system notch
                // area is showing, and this happens before any JSON is built.
                if (isNotchScreen) {
                    if (isSystemNotchAreaShowing) {
                        Platform.getInstance().initLilithChatNotch(notchSize_width, notchSize_height);
                    }
                }

                // If a put here throws, the keys added so far remain and the method still goes on
                // to the hardware block.
                try {
                    json.put("package_name", packageName);
                    json.put("channel_name", channelName);
                    json.put("region_name", regionCode);

                    json.put("is_notch_screen", isNotchScreen);
                    json.put("is_notch_screen_showing", isSystemNotchAreaShowing);
                    json.put("isNotchSettingsOn_HW", isNotchSettingsOn_HW);
                    json.put("notch_size_width", notchSize_width);
                    json.put("notch_size_height", notchSize_height);
                    json.put("notch_info_str", notchInfoStr);
                    json.put("androidBottomGestureBounds", androidBottomGestureBounds);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The outer catch covers the HDeviceUtils calls. If any of them throws, none of
                // the six hardware keys is added, but message 7 is still sent with the platform
                // and notch keys.
                try {
                    long total_memory_size = HDeviceUtils.getTotalMemorySize();
                    String android_id = HDeviceUtils.getAndroidId();
                    String cpu_model = HDeviceUtils.getCPUModel();
                    String device_model = HDeviceUtils.getDeviceModel();
                    String os_version = HDeviceUtils.getOSVersion();
                    String channel_id = HDeviceUtils.getChannelID();

                    try {
                        json.put("android_id", android_id);
                        json.put("total_memory_size", total_memory_size);
                        json.put("cpu_model", cpu_model);
                        json.put("device_model", device_model);
                        json.put("os_version", os_version);
                        json.put("channel_id", channel_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent on every run, whatever failed above, so the receiver may get an object with
                // only part of the keys.
                JavaInterface.nativeMsgCallback(7, json.toString());
            }
        }).start();

    }
    
    public void getLabParams(String labEnvType, String labHostName, String labPortNum) {

    }

    /**
     * Only logs; nothing is shared unless a subclass overrides this.
     */
    public void shareToWeibo(Bundle params) {
        Log.d(TAG, "share to weibo");
    }

    public void queryThirdPartUserInfo() {
    }

    public void refreshUnHandledPurchase() {
    }

    public void onConsumeGoods(String[] consumedGoods, String[] productIds){
    }

    public String getAppId() {
        // Empty string by default.
        return "";
    }

    public void setSDKOrientation(int orientation) {
    }

    protected void initJPush(Context context) {
    }

    public void initApp(Application application) {

    }
    public void cancelAppUpdate() {

    }

    public void querySku(String[] skuIDList){

    }

    public void link(Activity activity){
    }
    
    public void switchOrLink(Activity activity){
    }
    
    public void login(Activity activity){
    }
    
    public void switchTolanguage(String language){
    }

    public void loadCustomData() {
    }

    public void saveCustomData(Map<String, String> cgs) {
    }

    public void setLocale(String locale) {
    }

   public void setLilithSDKInfo(Bundle bundle) {
    }

    public void setUpCustomerService(String serverID,String userName) {
    }

    public void onApplicationTerminate() {
    }

    public void setCustomerServiceDebug(boolean debug) {
    }

    /**
     * Builds the forum login parameters from the given session and player fields and passes them
     * to LilithForum.
     */
    public void forumLogin(final String token, final String did, final String serverRegion, final String serverId, final long userId, final String userName, final String userLevel, final boolean addentry)
    {
       LilithForum.login(new ForumLoginParam(token, did, serverRegion, serverId, userId, userName, addentry));
    }

    /**
     * Opens the most specific view the arguments allow, and every view is rotatable. A null
     * boardId opens the forum home. A board with a null threadId opens that board. Both values
     * present open that thread, so ("5", null) opens board 5.
     */
    public void forumShow(String boardId, String threadId, boolean addentry)
    {
        if (boardId == null){
            LilithForum.show(OrientationMode.ROTATABLE);
        } else if (threadId == null){
            LilithForum.show(boardId, OrientationMode.ROTATABLE);
        } else {
            LilithForum.show(boardId, threadId, OrientationMode.ROTATABLE);
        }
    }

    public void forumHide()
    {
       LilithForum.hide();
    }

    public void forumSetCallback()
    {
        // Registers one callback that forwards forum codes 1 and 2 to native code as message 53,
        // with the code as text; any other code is dropped.
        LilithForum.setCallback(new LLFCallback() {
            @Override
            public void callback(int code, String msg) {
                if (code == 2){
                    JavaInterface.nativeMsgCallback(53, "2");
                } else if (code == 1){
                    JavaInterface.nativeMsgCallback(53, "1");
                }
            }
        });
    }

    /**
     * False by default.
     */
    public boolean is32bitDevice() {
        return false;
    }

    /**
     * Reports success by default without sending the event anywhere; the revenue variant below
     * does the same.
     */
    public boolean report(String eventName, String eventParams, String... flags) {
        return true;
    }

    public boolean reportWithRevenue(String eventName,
                                     String eventParams,
                                     String revenue,
                                     double revenueCount,
                                     String... flags) {
        return true;
    }

    public void downloadApp(String appId, boolean isAutoInstall, boolean isSilentDownload, String outputMD5, String assetsName) {
    }

    public void beginAppUpdate(String appId) {
    }

    public void privacyAgreeCallback() {
    }

    public boolean getSdkDebugSwitch() {
        return false;
    }

    public void startWeChatMiniProgram(String miniId, String miniPath, String serverUrl, String jsonParams) {
    }

    public void reportOnCreate(Activity activity) {
    }

    public void startProtocolViewV2Confirm(Activity activity) {
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getDeviceScore() {
        return -1;
    }

    public void getMobileScoreByDefineCachedTime(int cacheTime) {
    }

    public void showSDKWebview(String url) {
    }

    public void linkToFacebook(Activity activity) {
    }

    public void getFacebookToken() {
    }

    public void uploadFile(String launchUrl, long timeStamp) {
    }

    public boolean isWhiteUser() {
        return false;
    }

    /**
     * True by default, while isWhiteUser defaults to false.
     */
    public boolean isOfficialPackage() {
        return true;
    }

    public boolean reportJsonToLilithImmediate(String eventName, String jsonData) {
        return true;
    }

    public void getDeviceSocInfo() {
    }

    /**
     * shareParams must hold the keys url, title, desc and content_type. A missing key throws
     * JSONException, which is printed and ends the call with no message 27.
     */
    public void shareMedia(String channelId, String shareParams) {
        try {
            JSONObject paramsJson = new JSONObject(shareParams);
            String path = paramsJson.getString("url");
            String title = paramsJson.getString("title");
            String content = paramsJson.getString("desc");
            int shareType = paramsJson.getInt("content_type");
            Activity activity = Platform.getInstance().getActivity();
            File file = new File(path);
            // Content type 10 shares a local file and requires it to exist, and the path in url is
            // resolved to an absolute path for every channel. A channel name not listed below does
            // nothing and sends no message.
            if (shareType==10&&file.exists()){
                String strPath = file.getAbsolutePath();
                // The system and wechat branches send message 27 with the file path right after
                // the SDK call. The other channels send 27 from the SDK callback, as text such as
                // " true 0": a leading space, the result flag, a space, then the error code.
                if (channelId.equals("system")) {
                    LilithSDK.getInstance().share(activity, shareType, title, file.getAbsolutePath());
                    JavaInterface.nativeMsgCallback(27, strPath);
                } else if (channelId.equals("wechat")) {
                    // wechat_type is read only on this branch, so other channels do not need it.
                    int wechatShareType = paramsJson.getInt("wechat_type");
                    LilithSDK.getInstance().wechatSharePhoto(activity, wechatShareType, file.getAbsolutePath());
                    JavaInterface.nativeMsgCallback(27, strPath);
                } else if (channelId.equals("qq")) {
                    // The QQ share ignores the title from the parameters and passes a fixed string
                    // instead.
                    LilithSDK.getInstance().qqSharePhoto(activity, file.getAbsolutePath(),"精灵训练家", 2, new SDKRemoteCallback() {
                        @Override
                        public void onCallback(boolean result, int errCode, Bundle result_data) {
                            String resultMsg = " "+result+" "+errCode;
                            Log.e(TAG, "onCallback: "+resultMsg);
                            JavaInterface.nativeMsgCallback(27, resultMsg);
                        }
                    });
                } else if (channelId.equals("instagram")) {
                    // bg_url is required only for Instagram, and its file is not checked for
                    // existence.
                    String bg_path = paramsJson.getString("bg_url");
                    File bgFile = new File(bg_path);
                    LilithSDK.getInstance().instagramShareToStories(activity, file.getAbsolutePath(), bgFile.getAbsolutePath(), new SDKRemoteCallback() {
                        @Override
                        public void onCallback(boolean result, int errCode, Bundle result_data) {
                            String resultMsg = " "+result+" "+errCode;
                            Log.e(TAG, "onCallback: "+resultMsg);
                            JavaInterface.nativeMsgCallback(27, resultMsg);
                        }
                    });
                } else if (channelId.equals("facebook")) {
                    LilithSDK.getInstance().facebookSharePhoto(activity, title, file.getAbsolutePath(), new SDKRemoteCallback() {
                        @Override
                        public void onCallback(boolean result, int errCode, Bundle result_data) {
                            String resultMsg = " "+result+" "+errCode;
                            Log.e(TAG, "onCallback: "+resultMsg);
                            JavaInterface.nativeMsgCallback(27, resultMsg);
                        }
                    });
                } else if (channelId.equals("twitter")) {
                    LilithSDK.getInstance().twitterSharePhoto(activity, title, file.getAbsolutePath(), new SDKRemoteCallback() {
                        @Override
                        public void onCallback(boolean result, int errCode, Bundle result_data) {
                            String resultMsg = " "+result+" "+errCode;
                            Log.e(TAG, "onCallback: "+resultMsg);
                            JavaInterface.nativeMsgCallback(27, resultMsg);
                        }
                    });
                } else if (channelId.equals("discord")) {
                    // Of the file channels besides system, only discord passes shareType through
                    // to the SDK.
                    LilithSDK.getInstance().discordShare(activity, shareType, title, file.getAbsolutePath(), new SDKRemoteCallback() {
                        @Override
                        public void onCallback(boolean result, int errCode, Bundle result_data) {
                            String resultMsg = " "+result+" "+errCode;
                            Log.e(TAG, "onCallback: "+resultMsg);
                            JavaInterface.nativeMsgCallback(27, resultMsg);
                        }
                    });
                }
            }else if (shareType==12){
                if (channelId.equals("system")) {
                    // Unlike the file case, the link goes in the third argument and the fourth
                    // argument is empty.
                    LilithSDK.getInstance().share(activity, shareType, path,"");
                    JavaInterface.nativeMsgCallback(27, path);
                } else if (channelId.equals("facebook")) {
                    // desc is used only by this Facebook link share.
                    LilithSDK.getInstance().facebookShareLink(activity, path, null, title, content, new SDKRemoteCallback() {
                        @Override
                        public void onCallback(boolean result, int errCode, Bundle result_data) {
                            String resultMsg = " "+result+" "+errCode;
                            Log.e(TAG, "onCallback: "+resultMsg);
                            JavaInterface.nativeMsgCallback(27, resultMsg);
                        }
                    });
                }
            }else {
                // Reached for type 10 with a missing file and for every type other than 10 and 12.
                // It only prints and sends nothing to native code.
                System.out.println(path+"not exist!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the device manufacturer string equals a fixed vendor name, ignoring case.
     */
    protected static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens the url in whatever app handles ACTION_VIEW. If no app can, the
     * ActivityNotFoundException is swallowed and nothing happens. String.valueOf turns a null url
     * into the text "null" rather than throwing.
     */
    protected static void openSystemBrowser(String url) {
        Activity activity = Platform.getInstance().getActivity();
        try {
            Uri uri = Uri.parse(String.valueOf(url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {

        }
    }

    /**
     * Returns a JSON object with city_name and country_name for the current SDK user. It returns
     * {} when there is no user and an empty string if anything throws.
     */
    public String getIpRegion() {
        try {
            JSONObject json = new JSONObject();
            UserInfo userInfo = LilithSDK.getInstance().queryCurrentUserInfo();
            if(userInfo != null) {
                json.put("city_name", userInfo.getLoginCityName());
                json.put("country_name", userInfo.getLoginCountryName());
            }

            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

}

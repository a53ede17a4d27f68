/*
 * Keeps the process-wide Platform, created on the first getInstance call, holding the Application
 * set by GameApplication.onCreate and the Activity set by MainActivity.onCreate. Most methods pass
 * the game's calls on to ISDKInterface, NetworkDiagnosis or the preference helpers. Where a call
 * needs an activity it gets the stored one, so those calls need MainActivity to have been created.
 * getParameters fills the app's identity from the manifest once the application is set, and
 * sendMessage forwards events to native code through IJavaInterface.
 */
package com.solravik.igame.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Log;

import com.solravik.igame.IJavaInterface;
import com.solravik.igame.IPlatform;
import com.solravik.igame.R;
import com.solravik.igame.tools.SharePreferenceUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

import netdiagnosis.NetworkDiagnosis;
import sdk.ISDKInterface;

/**
 * Holds the game's application and activity, the app's settings, and passes the game's calls on to
 * the SDK bridge with the current activity.
 */
public class Platform extends IPlatform {
    private static String TAG = "[pgame]";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Platform sInstance;

    public static Platform getInstance() {
        if (sInstance == null) {
            sInstance = new Platform();
        }
        return sInstance;
    }

    /**
     * Set by setApplication, which must run before any method that reads it.
     */
    private Application mApplication;
    private Activity mActivity;

    /**
     * mPlatformName, mVersionName, mFormalEnvID and mForumEnvID stay "" until getParameters fills
     * them.
     */
    public String mPlatformName = "";
    public String mVersionName = "";
    public String mFormalEnvID = "";
    public String mForumEnvID = "";
    /**
     * Set by GameApplication.onCreate after ISDKInterface.initApp returns.
     */
    public boolean mSdkInited = false;
    /**
     * Stays "" until the token fetch started by getParameters succeeds.
     */
    public String mFCMToken = "";

    // {width, height} of the notch that the chat view keeps clear of
    public int[] mChatNotchSize = new int[]{0, 0};
    public String mExtInfo = "";

    public void setApplication(Application application) {
        mApplication = application;
        // mPackageName is a static field of IPlatform, so this fills it for every reader of the
        // class; getParameters depends on it.
        mPackageName = application.getPackageName();
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Reads the app's settings from the manifest's meta-data and the version from the package, then
     * starts fetching the FCM token.
     */
    public void getParameters() {
        try {
            PackageManager pm = mApplication.getPackageManager();
            // metaData is null when the application declares no meta-data; metaString turns that
            // into "" for each key.
            Bundle meta = pm.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA).metaData;
            mChannelName = metaString(meta, "channel_name");
            mRegionDir = metaString(meta, "region_dir");
            mPlatformName = metaString(meta, "platform_name");
            mFormalEnvID = metaString(meta, "formal_env_id");
            mForumEnvID = metaString(meta, "forum_env_id");
            mVersionName = pm.getPackageInfo(mPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the settings keep their earlier values and the token
            // fetch below still starts.
            e.printStackTrace();
        }

        // The token arrives asynchronously, and only success is listened for, so a failed fetch
        // leaves mFCMToken as it was.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                Log.d(TAG, "FCM token: " + token);
                mFCMToken = token;
            }
        });
    }

    // aapt keeps a numeric meta-data value as a number, so any value is read through its text.
    private static String metaString(Bundle meta, String key) {
        Object value = meta == null ? null : meta.get(key);
        // For example, an integer meta-data of 10 reads as "10", and a missing key reads as "".
        return value == null ? "" : value.toString();
    }

    public boolean isSdkDebugMode() {
        return ISDKInterface.getInstance().getSdkDebugSwitch();
    }

    public boolean isWhiteUser() {
        return ISDKInterface.getInstance().isWhiteUser();
    }

    public void switchOrLink() {
        // This call, and the others that hand over mActivity, need setActivity to have run, as
        // MainActivity.onCreate does.
        ISDKInterface.getInstance().switchOrLink(mActivity);
    }

    public void linkToFacebook() {
        ISDKInterface.getInstance().linkToFacebook(mActivity);
    }

    public void showLogin() {
        ISDKInterface.getInstance().showLogin(mActivity);
    }

    public void setCustomerServiceDebug(boolean debug) {
        ISDKInterface.getInstance().setCustomerServiceDebug(debug);
    }

    public void setUpCustomerService(String serverID, String userName) {
        ISDKInterface.getInstance().setUpCustomerService(serverID, userName);
    }

    public void showCustomerServicePage(String queryString) {
        ISDKInterface.getInstance().showCustomerServicePage(queryString);
    }

    public void setLilithSDKInfo(Bundle bundle) {
        ISDKInterface.getInstance().setLilithSDKInfo(bundle);
    }

    public void queryThirdPartUserInfo() {
        ISDKInterface.getInstance().queryThirdPartUserInfo();
    }

    public String queryCurrentUserInfo() {
        return ISDKInterface.getInstance().queryCurrentUserInfo();
    }

    public void switchTolanguage(String language) {
        ISDKInterface.getInstance().switchTolanguage(language);
    }

    public void setLocale(String locale) {
        ISDKInterface.getInstance().setLocale(locale);
    }

    public void refreshUnHandledPurchase() {
        ISDKInterface.getInstance().refreshUnHandledPurchase();
    }

    public void startProtocolViewV2Confirm() {
        ISDKInterface.getInstance().startProtocolViewV2Confirm(mActivity);
    }

    /**
     * Shows the protocol view only while "is_first_launch" is unset or true; Observer clears it at
     * the first agreement.
     */
    public void showPrivacyFirstLaunch() {
        // The default of true makes a fresh install show the view.
        if (SharePreferenceUtil.getBoolean(mApplication, "is_first_launch", true)) {
            startProtocolViewV2Confirm();
        }
    }

    public void saveCustomData(Map<String, String> cgs) {
        ISDKInterface.getInstance().saveCustomData(cgs);
    }

    public void showSDKWebview(String url) {
        ISDKInterface.getInstance().showSDKWebview(url);
    }

    public void startWeChatMiniProgram(String miniId, String miniPath, String serverUrl, String jsonParams) {
        ISDKInterface.getInstance().startWeChatMiniProgram(miniId, miniPath, serverUrl, jsonParams);
    }

    public String canTablet() {
        // Only the resource value, unlike isTabletMode, where the player's saved choice overrides
        // it.
        return mApplication.getResources().getBoolean(R.bool.isTablet) ? "true" : "false";
    }

    public boolean isTabletMode() {
        return isTabletMode(mApplication);
    }

    /**
     * The player's choice, or by default whether the device can be a tablet.
     */
    public boolean isTabletMode(Context context) {
        // Example: on a device whose isTablet resource is true, the result is true until
        // setTabletMode(false) saves false.
        return SharePreferenceUtil.getBoolean(context, "is_tablet_mode", context.getResources().getBoolean(R.bool.isTablet));
    }

    public void setTabletMode(boolean isTablet) {
        SharePreferenceUtil.saveBoolean(mApplication, "is_tablet_mode", isTablet);
    }

    public void sendMessage(int fevent) {
        IJavaInterface.nativeMsgCallback(fevent);
    }

    /**
     * Sends msg1 to msg<count> of the bundle; the rest are padded with "".
     */
    public void sendMessage(int fevent, Bundle bundle) {
        // There are four slots, so count must be 0 to 4; a missing count reads as 0 and sends four
        // empty strings. With count 2, msg1 "a" and msg2 "b", native code gets "a", "b", "", "".
        String[] msgs = {"", "", "", ""};
        for (int i = 0; i < bundle.getInt("count"); i++) {
            // A message that is counted but absent from the bundle arrives as null, not "".
            msgs[i] = bundle.getString("msg" + (i + 1));
        }
        IJavaInterface.nativeMsgCallback(fevent, msgs[0], msgs[1], msgs[2], msgs[3]);
    }

    /**
     * "wifi", "mobile", "ethernet", "other", or "none" without a connection.
     */
    public String getDeviceNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkCapabilities returns null when there is no active network, which gives "none".
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }

    /**
     * permissions is a comma-separated list; group is the request code of the answer.
     */
    public void requestPermissionGroup(String permissions, int group) {
        // The regex also removes the spaces around each comma, so "a, b ,c" becomes a, b and c;
        // spaces at the very start or end stay. The answer comes to the activity's
        // onRequestPermissionsResult with group as its request code.
        mActivity.requestPermissions(permissions.split("\\s*,\\s*"), group);
    }

    /**
     * Starts the game's activity in a new task and finishes the current one.
     */
    public void reloadGame() {
        Intent intent = new Intent(mActivity, mActivity.getClass());
        // CLEAR_TASK together with NEW_TASK ends every activity of the task before the new one
        // starts, so the game restarts from a fresh activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public void initLilithChatNotch(int width, int height) {
        // Replaces the array rather than writing into it, so a reference taken earlier keeps the
        // old values.
        mChatNotchSize = new int[]{width, height};
    }

    /**
     * The SDK's application info, sent as msg 38, carries is_emu.
     */
    public void checkEmulator() {
        ISDKInterface.getInstance().ExportApplicationInfo(mActivity);
    }

    public void addExt(String extInfo) {
        mExtInfo = extInfo;
    }

    public void initNetworkDiagnosis(String project, String secretKey, String endpoint, String accessKeyId, String accessKeySecret) {
        NetworkDiagnosis.init(project, secretKey, endpoint, accessKeyId, accessKeySecret);
    }

    public void networkDiagnosisSetPolicyDomain(String domain) {
        NetworkDiagnosis.setPolicyDomain(domain);
    }

    public void networkDiagnosisSetMultiplePortsDetect(boolean enable) {
        NetworkDiagnosis.setMultiplePortsDetect(enable);
    }

    public void networkDiagnosisCall(String type, String input) {
        NetworkDiagnosis.call(type, input);
    }

    public void networkDiagnosisCall(String type, String input, String input2) {
        NetworkDiagnosis.call(type, input, input2);
    }
}

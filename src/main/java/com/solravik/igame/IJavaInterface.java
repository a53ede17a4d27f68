/*
 * Routes requests from native game code to Android and SDK services, and carries events back to
 * native code. Native code calls callApp with a JSON string whose "msg" field names the request.
 * callApp parses it, gets the shared instance from getInstance, and lets invokeCallApp map the
 * name to an integer id and then the id to an action; names it does not know go to the overridable
 * extraCallApp. Each request answers with a string, which is empty when the action returns nothing
 * or any step throws. Events toward native code go through nativeMsgCallback, which posts
 * msgCallback to the UI thread, while sendMessage packs up to four strings into a Bundle for the
 * platform object.
 */
package com.solravik.igame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.solravik.igame.platform.Platform;
import com.solravik.igame.tools.CommandLineUtil;
import com.solravik.igame.tools.DeviceInfoUtils;
import com.solravik.igame.tools.PreferencesUtil;
import com.galnotra.sdk.logalihelper.AliLogApplication;
import com.galnotra.sdk.logalihelper.contant.LogType;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.ICrashReporter;

/**
 * Bridge between the native game code and the platform SDK: dispatches callApp requests
 * and forwards messages back to native code.
*/
public class IJavaInterface {

    /**
     * Used only as the log tag when callApp logs the request name.
     */
    private static String TAG = "[pgame]";

    /**
     * Set on the first getInstance call and reused by every later callApp. Because it is public,
     * code that assigns it directly changes which invokeCallApp and extraCallApp overrides handle
     * requests.
     */
    public static IJavaInterface sInstance;

    /**
     * Returns the JavaInterface subclass instance when it can be created reflectively, and
     * otherwise an instance of this base class, so callers always get a non-null object.
     */
    public static IJavaInterface getInstance(){
        if(sInstance == null){
            try {
                // The subclass com.solravik.igame.JavaInterface is loaded by name so that its
                // overrides of invokeCallApp and extraCallApp take effect. If that class is absent
                // or its public no-argument constructor throws, the trace is printed and the base
                // class is used below.
                Class<?> clazz = Class.forName("com.solravik.igame.JavaInterface");
                Constructor<?> constructor = clazz.getConstructor();
                sInstance = (IJavaInterface) constructor.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Reached when the reflective load failed. After this assignment sInstance is non-null, so
        // later calls return it without trying reflection again.
        if(sInstance == null){
            sInstance = new IJavaInterface();
        }

        return sInstance;
    }

	/**
	 * Implemented in a native library. That library must already be loaded when one of the posted
	 * runnables runs, or the call throws UnsatisfiedLinkError.
	 */
	public static native void msgCallback(int fevent, String fmsg1, String fmsg2, String fmsg3, String fmsg4);

    /**
     * Each nativeMsgCallback overload posts the call through IGameHelper.runOnUiThread, so
     * msgCallback runs on the UI thread rather than in the caller's stack. Unused message slots
     * are filled with "", so the native side always receives five arguments. For example,
     * nativeMsgCallback(5, "a") leads to msgCallback(5, "a", "", "", "").
     */
    public static void nativeMsgCallback(final int fevent)
	{
		// The final parameters are captured by the anonymous Runnable and read when it runs.
		IGameHelper.runOnUiThread(new Runnable(){
			public void run(){
				IJavaInterface.msgCallback(fevent, "", "", "", "");
			}
		});
	}

    public static void nativeMsgCallback(final int fevent, final String fmsg1)
	{
		IGameHelper.runOnUiThread(new Runnable(){
			public void run(){
				IJavaInterface.msgCallback(fevent, fmsg1, "", "", "");
			}
		});
	}

    public static void nativeMsgCallback(final int fevent, final String fmsg1, final String fmsg2)
	{
		IGameHelper.runOnUiThread(new Runnable(){
			public void run(){
				IJavaInterface.msgCallback(fevent, fmsg1, fmsg2, "", "");
			}
		});
	}

    public static void nativeMsgCallback(final int fevent, final String fmsg1, final String fmsg2, final String fmsg3)
	{
		IGameHelper.runOnUiThread(new Runnable(){
			public void run(){
				IJavaInterface.msgCallback(fevent, fmsg1, fmsg2, fmsg3, "");
			}
		});
	}

    public static void nativeMsgCallback(final int fevent, final String fmsg1, final String fmsg2, final String fmsg3, final String fmsg4)
	{
		IGameHelper.runOnUiThread(new Runnable(){
			public void run(){
				IJavaInterface.msgCallback(fevent, fmsg1, fmsg2, fmsg3, fmsg4);
			}
		});
	}

    /**
     * Sends the event with no Bundle at all, unlike the overloads that take strings.
     */
    public static void sendMessage(int fevent){
        Platform.getInstance().sendMessage(fevent);
    }

    /**
     * "count" records how many msgN keys the Bundle holds, so the receiver knows which to read;
     * here it is 1 with only msg1.
     */
    public static void sendMessage(int fevent, String fmsg1) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 1);
        bundle.putString("msg1", fmsg1);
        Platform.getInstance().sendMessage(fevent, bundle);
    }

    public static void sendMessage(int fevent, String fmsg1, String fmsg2){
        Bundle bundle = new Bundle();
        bundle.putInt("count", 2);
        bundle.putString("msg1", fmsg1);
        bundle.putString("msg2", fmsg2);
        Platform.getInstance().sendMessage(fevent, bundle);
    }

    public static void sendMessage(int fevent, String fmsg1, String fmsg2, String fmsg3){
        Bundle bundle = new Bundle();
        bundle.putInt("count", 3);
        bundle.putString("msg1", fmsg1);
        bundle.putString("msg2", fmsg2);
        bundle.putString("msg3", fmsg3);
        Platform.getInstance().sendMessage(fevent, bundle);
    }

    /**
     * The four-string form sets count to 4 and fills msg1 through msg4 in order.
     */
    public static void sendMessage(int fevent, String fmsg1, String fmsg2, String fmsg3, String fmsg4){
        Bundle bundle = new Bundle();
        bundle.putInt("count", 4);
        bundle.putString("msg1", fmsg1);
        bundle.putString("msg2", fmsg2);
        bundle.putString("msg3", fmsg3);
        bundle.putString("msg4", fmsg4);
        Platform.getInstance().sendMessage(fevent, bundle);
    }

    /**
     * For example, {"msg":"getDeviceLang"} gives callName "getDeviceLang", which maps to id 26 and
     * returns a language code such as "en". If the JSON is malformed or lacks "msg", the
     * JSONException is caught and "" is returned. The whole parsed object is passed on so that
     * each action reads its own fields from it.
     */
    static public String callApp(String param) {
        try {
            JSONObject jsonParam = new JSONObject(param);
            String callName = jsonParam.getString("msg");
            Log.d(TAG, "callName ;" + callName);
            // Going through getInstance lets subclass overrides of invokeCallApp and extraCallApp
            // handle the request.
            return getInstance().invokeCallApp(callName, jsonParam);
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works in two stages: the first switch turns the request name into an id, and the second runs
     * the action for that id. Actions that only perform work break out to the final return "". Any
     * exception is caught by the outer catch and also yields "", including the JSONException
     * thrown when a required key is absent.
     */
    protected String invokeCallApp(String callName, JSONObject jsonParam) {
        try {
            // -1 has no case in the second switch, so a name that is not listed reaches the
            // default branch and extraCallApp.
            int method_id = -1;
            // Name matching is exact and case-sensitive, so capitalisation such as
            // "ISFirebaseEnabled" or "SetPolicyDomain" must be sent exactly as written here.
            switch (callName) {
                case "getDebugSwitch":
                    method_id = 0;
                    break;
                case "getPipelineSwitch":
                    method_id = 1;
                    break;
                case "getSdkDebugMode":
                    method_id = 2;
                    break;
                case "isSDKWhiteUser":
                    method_id = 3;
                    break;
                case "switchOrLink":
                    method_id = 4;
                    break;
                case "linkToFacebook":
                    method_id = 5;
                    break;
                case "showLogin":
                    method_id = 6;
                    break;
                case "copyToClipboard":
                    method_id = 7;
                    break;
                case "ISFirebaseEnabled":
                    method_id = 8;
                    break;
                case "isSDKInited":
                    method_id = 9;
                    break;
                case "isOfficialAndroidPackage":
                    method_id = 10;
                    break;
                case "getFCMToken":
                    method_id = 11;
                    break;
                case "setCrashSightUid":
                    method_id = 12;
                    break;
                case "setCustomerServiceDebug":
                    method_id = 13;
                    break;
                case "setUpCustomerService":
                    method_id = 14;
                    break;
                case "showCustomerServicePage":
                    method_id = 15;
                    break;
                case "reportRoleInfo":
                    method_id = 16;
                    break;
                case "enableLogReport":
                    method_id = 17;
                    break;
                case "queryThirdPartUserInfo":
                    method_id = 18;
                    break;
                case "queryCurrentUserInfo":
                    method_id = 19;
                    break;
                case "switchToLanguage":
                    method_id = 20;
                    break;
                case "setLocal":
                    method_id = 21;
                    break;
                case "getTokenAsync":
                    method_id = 22;
                    break;
                case "isYidunSafeInit":
                    method_id = 23;
                    break;
                case "getYidunInitMsg":
                    method_id = 24;
                    break;
                case "ioctlYiDun":
                    method_id = 25;
                    break;
                case "getDeviceLang":
                    method_id = 26;
                    break;
                case "getDeviceLocale":
                    method_id = 27;
                    break;
                case "getPlatformName":
                    method_id = 28;
                    break;
                case "getPackageName":
                    method_id = 29;
                    break;
                case "refreshUnHandledPurchase":
                    method_id = 30;
                    break;
                case "startProtocolViewV2Confirm":
                    method_id = 31;
                    break;
                case "showPrivacyFirstLaunch":
                    method_id = 32;
                    break;
                case "getCurrentAppVersion":
                    method_id = 33;
                    break;
                case "getParkEnvId":
                    method_id = 34;
                    break;
                case "getForumEnvID":
                    method_id = 35;
                    break;
                case "callCrashReporterLog":
                    method_id = 36;
                    break;
                case "callCrashReporterSetUID":
                    method_id = 37;
                    break;
                case "callCrashReporterException":
                    method_id = 38;
                    break;
                case "callCrashReporterSetVersion":
                    method_id = 39;
                    break;
                case "getDeviceNetwork":
                    method_id = 40;
                    break;
                case "forumLogin":
                    method_id = 41;
                    break;
                case "showForum":
                    method_id = 42;
                    break;
                case "hideForum":
                    method_id = 43;
                    break;
                case "forumSetCallback":
                    method_id = 44;
                    break;
                case "startActivity":
                    method_id = 45;
                    break;
                case "graphicInit":
                    method_id = 46;
                    break;
                case "graphicClear":
                    method_id = 47;
                    break;
                case "deviceInfoInit":
                    method_id = 48;
                    break;
                case "graphicUpdate":
                    method_id = 49;
                    break;
                case "graphicManualSet":
                    method_id = 50;
                    break;
                case "checkEmulatorScore":
                    method_id = 51;
                    break;
                case "addExt":
                    method_id = 52;
                    break;
                case "initNetworkDiangosis":
                    method_id = 53;
                    break;
                case "SetPolicyDomain":
                    method_id = 54;
                    break;
                case "setMultiplePortsDetect":
                    method_id = 55;
                    break;
                case "networkDiagnosisCall":
                    method_id = 56;
                    break;
                case "setCustomData":
                    method_id = 57;
                    break;
                case "getAvailableStorage":
                    method_id = 58;
                    break;
                case "requestPermissionGroup":
                    method_id = 59;
                    break;
                case "showSDKWebview":
                    method_id = 60;
                    break;
                case "setServerRegion":
                    method_id = 61;
                    break;
                case "getServerRegion":
                    method_id = 62;
                    break;
                case "restart":
                    method_id = 63;
                    break;
                case "canTablet":
                    method_id = 64;
                    break;
                case "isTabletMode":
                    method_id = 65;
                    break;
                case "setTabletMode":
                    method_id = 66;
                    break;
                case "downloadApp":
                    method_id = 67;
                    break;
                case "beginAppUpdate":
                    method_id = 68;
                    break;
                case "cancelAppUpdate":
                    method_id = 69;
                    break;
                case "shareMedia":
                    method_id = 70;
                    break;
                case "startWeChatMiniProgram":
                    method_id = 71;
                    break;
                case "vibrate":
                    method_id = 72;
                    break;
                case "getIpRegion":
                    method_id = 73;
                    break;
            }

            // The ids here must stay in step with the first switch. A new request needs both a
            // name case above and an id case here; a name whose id has no case falls to default.
            switch (method_id) {
                case 0:
                    return getDebugSwitch();
                case 1:
                    return getPipelineSwitch();
                case 2:
                    // The boolean is turned into "true" or "false" for the string return.
                    return String.valueOf(Platform.getInstance().isSdkDebugMode());
                case 3:
                    return String.valueOf(Platform.getInstance().isWhiteUser());
                case 4:
                    Platform.getInstance().switchOrLink();
                    break;
                case 5:
                    Platform.getInstance().linkToFacebook();
                    break;
                case 6:
                    Platform.getInstance().showLogin();
                    break;
                case 7:
                    // The copy is posted to the UI thread, so this request returns "" before the
                    // clipboard is necessarily updated.
                    copyToClipboard(jsonParam.getString("content"));
                    break;
                case 8:
                    // This is a static call on the JavaInterface class, made whichever instance
                    // getInstance returned.
                    return JavaInterface.ISFirebaseEnabled();
                case 9:
                    return Platform.getInstance().mSdkInited ? "true" : "false";
                case 10:
                    return SDKInterface.getInstance().isOfficialPackage() ? "true" : "false";
                case 11:
                    return Platform.getInstance().mFCMToken;
                case 12:
                    CrashReporter.setReportUid(jsonParam.getString("uid"));
                    break;
                case 13: {
                    // The value is read with getString and then parsed, so both "1" and a JSON
                    // number 1 work, because getString coerces numbers. Any value above 0 turns
                    // debug on. Text that is not numeric throws NumberFormatException, which the
                    // outer catch turns into "".
                    int isDebug = Integer.parseInt(jsonParam.getString("isDebug"));
                    Platform.getInstance().setCustomerServiceDebug(isDebug > 0);
                }
                break;
                case 14: {
                    String pspAppId = jsonParam.getString("pspAppId");
                    String bbxRegion = jsonParam.getString("bbxRegion");
                    Platform.getInstance().setUpCustomerService(pspAppId, bbxRegion);
                }
                break;
                case 15: {
                    String exInfo = jsonParam.getString("exInfo");
                    Platform.getInstance().showCustomerServicePage(exInfo);
                }
                break;
                case 16: {
                    // roleInfo is a JSON object encoded as a string inside the request. Each of
                    // its top-level keys is copied into the Bundle as a string; for example,
                    // {"level":12,"name":"a"} becomes level="12" and name="a". If parsing fails,
                    // the error is caught here and the keys copied so far, possibly none, are
                    // still sent.
                    String roleInfo = jsonParam.getString("roleInfo");
                    Bundle sdkInfo = new Bundle();
                    try {
                        JSONObject infoJsonObj = new JSONObject(roleInfo);
                        Iterator<String> keys = infoJsonObj.keys();
                        while(keys.hasNext()){
                            String key = keys.next();
                            sdkInfo.putString(key, infoJsonObj.getString(key));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even when the inner parse failed, so the SDK may receive an empty or
                    // partial Bundle.
                    Platform.getInstance().setLilithSDKInfo(sdkInfo);
                }
                break;
                case 17: {
                    // getBoolean accepts JSON true/false or the strings "true"/"false". The same
                    // flag is applied to both log types.
                    boolean enable = jsonParam.getBoolean("enable");
                    AliLogApplication.getInstance().enableLogReport(LogType.LOGGER_SDK_DEBUG, enable);
                    AliLogApplication.getInstance().enableLogReport(LogType.LOGGER_GAME_DEBUG, enable);
                }
                break;

                case 18: //queryThirdPartUserInfo
                    Platform.getInstance().queryThirdPartUserInfo();
                    break;
                case 19: //queryCurrentUserInfo
                    return Platform.getInstance().queryCurrentUserInfo();
                case 20: //switchToLanguage
                {
                    String language = jsonParam.getString("lang");
                    Platform.getInstance().switchTolanguage(language);
                }

                break;
                case 21: //setLocal
                {
                    // The request key is "locale", while the local variable is named language.
                    String language = jsonParam.getString("locale");
                    Platform.getInstance().setLocale(language);
                }
                break;
                case 22: //getTokenAsync
                {
                    Integer.parseInt(jsonParam.getString("timeout"));
                }
                break;
                case 23: //isYidunSafeInit
                    break;
                case 24: //getYidunInitMsg
                    break;
                case 25: //ioctlYiDun
                    jsonParam.getString("configData");
                    break;

                case 26: //getDeviceLang
                    // Uses the JVM default locale, giving a code such as "en" here and a country
                    // code such as "US" in the next case. The country code can be "" when the
                    // default locale has no region.
                    return Locale.getDefault().getLanguage();
                case 27: //getDeviceLocale
                    return Locale.getDefault().getCountry();
                case 28: //getPlatformName
                    return Platform.getInstance().mPlatformName;
                case 29:
                    return Platform.getInstance().mPackageName;
                case 30: //refreshUnHandledPurchase

                    Platform.getInstance().refreshUnHandledPurchase();
                    break;
                case 31: //startProtocolViewV2Confirm

                    Platform.getInstance().startProtocolViewV2Confirm();
                    break;
                case 32: //showPrivacyFirstLaunch

                    Platform.getInstance().showPrivacyFirstLaunch();
                    break;

                case 33: //getCurrentAppVersion

                    return Platform.getInstance().mVersionName;
                case 34: //getParkEnvId

                    return Platform.getInstance().mFormalEnvID;
                case 35: //getForumEnvID

                    return Platform.getInstance().mForumEnvID;

                case 36://callCrashReporterLog
                    // Cases 36 to 39 do the same work as the static callCrashReporter helpers
                    // below, reading their arguments from JSON. Note that the set-UID case reads
                    // the key "id", not "uid" as case 12 does.
                    ICrashReporter.reportLog(jsonParam.getString("log"));
                    break;
                case 37://callCrashReporterSetUID
                    ICrashReporter.setReportUid(jsonParam.getString("id"));
                    break;
                case 38://callCrashReporterException
                    ICrashReporter.reportException(jsonParam.getString("type"),
                            jsonParam.getString("content"),
                            jsonParam.getString("stack")
                    );
                    break;
                case 39://callCrashReporterSetVersion
                    ICrashReporter.setReportVersion(jsonParam.getString("version"));
                    break;
                case 40://getDeviceNetwork
                    return Platform.getInstance().getDeviceNetwork();
                case 41://forumLogin
                    // All eight keys are required, and role_id is read as a long. If any key is
                    // missing, the request returns "" before forumLogin is called.
                    String farlight_gid = jsonParam.getString("app_id");
                    String game_uid = jsonParam.getString("app_uid");
                    String token = jsonParam.getString("app_token");
                    String ext = jsonParam.getString("ext");
                    String lang = jsonParam.getString("locale");
                    String env = jsonParam.getString("env_id");
                    boolean is_farlight = jsonParam.getBoolean("is_farlight");
                    long game_svr_id = jsonParam.getLong("role_id");
                    SDKInterface.getInstance().forumLogin(env, farlight_gid, game_uid, token, game_svr_id, lang, ext, is_farlight);
                    break;
                case 42:// showForum
                    String url = jsonParam.getString("url");
                    String bottomExt = jsonParam.getString("ext");
                    boolean isVertical = jsonParam.getBoolean("vertical");
                    SDKInterface.getInstance().forumShow(url, bottomExt, isVertical);
                    break;
                case 43:// hideForum
                    SDKInterface.getInstance().forumHide();
                    break;
                case 44:// forumSetCallback
                    SDKInterface.getInstance().forumSetCallback();
                    break;
                case 45://startActivity
                    // Tries to open "url" with an ACTION_VIEW intent and falls back to
                    // "urlDefault" when no activity can handle it. If the fallback also has no
                    // handler, its ActivityNotFoundException reaches the outer catch and the
                    // request returns "".
                    String targetUrl = jsonParam.getString("url");
                    String fallbackUrl = jsonParam.getString("urlDefault");
                    Activity mainActivity = Platform.getInstance().getActivity();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        mainActivity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                        mainActivity.startActivity(intent);
                    }
                    break;
                case 46:
                    // Cases 46 to 50 hand graphics settings and device info setup to
                    // CommandLineUtil and DeviceInfoUtils without returning anything.
                    CommandLineUtil.InitConfig();
                    break;
                case 47:
                    CommandLineUtil.ClearConfig();
                    break;
                case 48:
                    DeviceInfoUtils.Init();
                    break;
                case 49:
                    CommandLineUtil.UpdateConfig(jsonParam.getString("graphic"));
                    break;
                case 50:
                    CommandLineUtil.ManualSet(jsonParam.getString("feature"),jsonParam.getString("argument"));
                    break;
                case 51:
                    Platform.getInstance().checkEmulator();
                    break;
                case 52:
                    Platform.getInstance().addExt(jsonParam.getString("extInfo"));
                    break;
                case 53:
                    // "params" is a nested JSON string that must contain all five fields. If any
                    // is missing, the local catch skips initNetworkDiagnosis and the request still
                    // returns "".
                    String params = jsonParam.getString("params");
                    try {
                        JSONObject infoJsonObj = new JSONObject(params);
                        String project = infoJsonObj.getString("project");
                        String secret_key = infoJsonObj.getString("secret_key");
                        String end_point = infoJsonObj.getString("end_point");
                        String access_key_id = infoJsonObj.getString("access_key_id");
                        String access_key_secret = infoJsonObj.getString("access_key_secret");
                        Platform.getInstance().initNetworkDiagnosis(project, secret_key, end_point, access_key_id, access_key_secret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 54:
                    Platform.getInstance().networkDiagnosisSetPolicyDomain(jsonParam.getString("domain"));
                    break;
                case 55:
                    // Only the exact text "true" enables detection. Because getString coerces,
                    // both JSON true and the string "true" match, while "TRUE" or any other value
                    // disables it.
                    Platform.getInstance().networkDiagnosisSetMultiplePortsDetect(jsonParam.getString("enable").equals("true"));
                    break;
                case 56:
                    // An empty input2 selects the two-argument call. The input2 key must still be
                    // present, or getString throws and the request returns "".
                    if (jsonParam.getString("input2").equals("")) {
                        Platform.getInstance().networkDiagnosisCall(jsonParam.getString("type"), jsonParam.getString("input"));
                    } else {
                        Platform.getInstance().networkDiagnosisCall(jsonParam.getString("type"), jsonParam.getString("input"), jsonParam.getString("input2"));
                    }

                    break;

                case 57:
                    // Parsed like roleInfo, but into a HashMap. saveCustomData is still called
                    // when parsing fails, with whatever entries were added before the error.
                    String customData = jsonParam.getString("data");
                    HashMap<String, String> customDataMap = new HashMap<>();
                    try {
                        JSONObject infoJsonObj = new JSONObject(customData);
                        Iterator<String> keys = infoJsonObj.keys();
                        while(keys.hasNext()){
                            String key = keys.next();
                            customDataMap.put(key, infoJsonObj.getString(key));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Platform.getInstance().saveCustomData(customDataMap);
                    break;

                case 58:
                    return getAvailableStorage();
                case 59:
                    String perms = jsonParam.getString("permissions");
                    // groupid arrives as a string and is parsed to an int; text that is not
                    // numeric makes the request return "".
                    int groupId = Integer.parseInt(jsonParam.getString("groupid"));
                    Platform.getInstance().requestPermissionGroup(perms, groupId);
                    break;
                case 60: {
                    String urlWebview = jsonParam.getString("url");
                    Platform.getInstance().showSDKWebview(urlWebview);
                }
                break;
                case 61: {
                    String region = jsonParam.getString("svr_region");
                    // The region is stored through the application context, and case 62 reads it
                    // back from the same place.
                    PreferencesUtil.setServerRegion(Platform.getInstance().getApplication(), region);
                }
                break;
                case 62:
                    return PreferencesUtil.getServerRegion(Platform.getInstance().getApplication());
                case 63: //restart
                    //重启
                    Platform.getInstance().reloadGame();
                    break;
                case 64: //canTablet
                    // canTablet already returns a string, while isTabletMode in the next case is a
                    // boolean converted to "true" or "false".
                    return Platform.getInstance().canTablet();
                case 65: //isTabletMode
                    return Platform.getInstance().isTabletMode()?"true":"false";
                case 66:
                    Platform.getInstance().setTabletMode(jsonParam.getBoolean("isTablet"));
                break;
                case 67: {
                    String version = jsonParam.getString("dap_version");
                    // Lowercasing means "True" and "TRUE" both enable auto update.
                    // use_break_download is optional and defaults to false, while the other four
                    // keys are required.
                    String autoUpdateStr = jsonParam.getString("auto_update").toLowerCase();
                    String md5 = jsonParam.getString("md5");
                    String filename = jsonParam.getString("filename");
                    boolean use_break_download = false;
                    if (jsonParam.has("use_break_download")){
                        use_break_download =  jsonParam.getBoolean("use_break_download");
                    }

                    boolean autoUpdate = false;
                    if (autoUpdateStr.equals("true")) {
                        autoUpdate = true;
                    }

                    SDKInterface.getInstance().downloadApp(version, autoUpdate, use_break_download, md5, filename);
                }

                break;

                case 68: //固件下载-下载完了, 开始更新
                    String filename_download = jsonParam.getString("filename");
                    SDKInterface.getInstance().beginAppUpdate(filename_download);
                    break;

                case 69: //固件下载-取消下载
                    SDKInterface.getInstance().cancelAppUpdate();
                    break;

                case 70: { //分享
                    String share_type = jsonParam.getString("share_type");
                    String share_params = jsonParam.getString("params");
                    SDKInterface.getInstance().shareMedia(share_type, share_params);
                }break;

                case 71: { //小程序
                    String appId = jsonParam.getString("id");
                    String appPath = jsonParam.getString("path");
                    String appExt = jsonParam.getString("ext");
                    String appState = jsonParam.getString("state");
                    Platform.getInstance().startWeChatMiniProgram(appId, appPath, appExt, appState);
                }break;
                case 72: { // 震动
                    // duration is read as a double and narrowed to float; amplitude must be
                    // readable as an int.
                    float duration = (float) jsonParam.getDouble("duration");
                    int amplitude = jsonParam.getInt("amplitude");
                    IGameHelper.vibrate(duration, amplitude);
                }break;
                case 73: {// 获取 IP 区域
                    return SDKInterface.getInstance().getIpRegion();
                }

                default:
                    // Reached for id -1 and for any id without a case, so subclasses can add
                    // requests by overriding extraCallApp.
                    return extraCallApp(callName, jsonParam);
            }
            // Reached only by cases that break out, so every action that returns nothing gives ""
            // to native code.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "Debuggable" only when external storage is mounted and the marker file exists at
     * that fixed path. In every other case, including exceptions, it returns "NonDebuggable".
     */
    static public String getDebugSwitch() {
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File debugFile = new File("/sdcard/pgame.txt");
                if (debugFile.exists()) {
                    return "Debuggable";
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "NonDebuggable";
    }

    /**
     * The hd marker is checked first, so if both files exist the result is "hd". With neither
     * file, or with storage unmounted, the result is "".
     */
    static public String getPipelineSwitch() {
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File pipelineFileHD = new File("/sdcard/hd.txt");
                if (pipelineFileHD.exists()) {
                    return "hd";
                }

                File pipelineFileLD = new File("/sdcard/ld.txt");
                if (pipelineFileLD.exists()) {
                    return "ld";
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Activity.runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
     * queues it. The surrounding catch covers only errors raised while looking up the activity and
     * posting, not errors that happen later inside run.
     */
    static public void copyToClipboard(final String text) {
        try {

            Runnable runnable = new Runnable() {
                public void run() {
                    ClipboardManager clipboard =
                            (ClipboardManager) Platform.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // "Copied" is the clip's label; the copied content is text.
                    ClipData data = ClipData.newPlainText("Copied", text);
                    clipboard.setPrimaryClip(data);
                }
            };

            Platform.getInstance().getActivity().runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These four static wrappers call ICrashReporter directly with plain arguments, as cases 36 to
     * 39 do with values taken from JSON.
     */
    static public void callCrashReporterLog(String content){
            ICrashReporter.reportLog(content);
    }//callCrashReporterLog

    static public void callCrashReporterSetUID(String content){
            ICrashReporter.setReportUid(content);
    }//callCrashReporterSetUID

    static public void callCrashReporterException(String type, String exception, String backtrace){
            ICrashReporter.reportException(type, exception, backtrace);
    }//callCrashReporterException

    static public void callCrashReporterSetVersion(String version){
            ICrashReporter.setReportVersion(version);

    }//callCrashReporterSetVersion

    /**
     * Hook for subclasses, called for every request name invokeCallApp does not handle; the base
     * version answers "".
     */
    protected String extraCallApp(String callName, JSONObject jsonParam) {
        return "";
    }

    /**
     * The downloading flag is set before the progress values. progress is multiplied by 100 and
     * speed is divided by 1024 twice; for example, 0.25 and 2097152 become 25.0 and 2.0.
     */
    static public void syncDownloadingProgress(float progress, float speed, boolean completed) {
        DownloadingProgressSyncer.isDownloading = !completed;
        DownloadingProgressSyncer.setProgress(progress * 100.0f, speed / 1024.0f / 1024.0f);
    }


    /**
     * Free space on the data partition equals block size times available blocks; for example, 4096
     * × 1000000 gives "4096000000". Both values are longs, so large partitions do not overflow an
     * int, and the result is returned as a decimal string.
     */
    static public String getAvailableStorage()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Long.toString(stat.getBlockSizeLong() * stat.getAvailableBlocksLong());
    }
}

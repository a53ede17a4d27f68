/*
 * Holds one shared SDK observer, mObserver, that passes SDK events on to native code through
 * IJavaInterface.nativeMsgCallback. The events include login, bind, account switch, payment,
 * custom data, lab data, third-party user info, launch URL and device score, and each kind has a
 * fixed message id. Lists of consumed goods take a different path and go to Unity objects through
 * UnityPlayer.UnitySendMessage as JSON arrays. Most handlers call the superclass method first and
 * then forward success or fail plus the event's fields as strings. The protocol handler also keeps
 * a first-launch flag in shared preferences.
 */
package sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solravik.igame.IJavaInterface;
import com.solravik.igame.platform.Platform;
import com.solravik.igame.tools.SharePreferenceUtil;
import com.galnotra.sdk.base.model.MobileScoreInfo;
import com.galnotra.sdk.base.model.ThirdSocialUserInfo;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides nothing itself; all the working overrides live in the anonymous instance below.
 */
public class Observer extends UILessSDKObserver {
    private static String TAG = "[pgame]";

    /**
     * Static and final, so one observer object serves the whole process; it is created when this
     * class is initialized.
     */
    public static final UILessSDKObserver mObserver = new UILessSDKObserver() {
        @Override
        public void onLoginFinish(long result, String sessionId, LoginType type, String resJsonStr) {
            super.onLoginFinish(result, sessionId, type, resJsonStr);
            // Message 1 carries success, the result number as text, the session id and the raw
            // response JSON. The failure handler reuses id 1 with only fail and the code.
            IJavaInterface.nativeMsgCallback(1, "success", String.valueOf(result), sessionId, resJsonStr);
        }

        @Override
        public void onLoginFailed(LoginType type, int code) {
            super.onLoginFailed(type, code);
            IJavaInterface.nativeMsgCallback(1, "fail", String.valueOf(code));
        }

        @Override
        public void onBindFinish(boolean bSuccess, long appUid, String sessionId, LoginType loginType) {
            super.onBindFinish(bSuccess, appUid, sessionId, loginType);
            // Message 25 carries success or fail, the app uid as text and the session id; the log
            // line also writes the session id.
            String result = bSuccess ? "success" : "fail";
            Log.d(TAG, "onBindFinish bSuccess:" + bSuccess +" appUid:"+ appUid +" token:"+ sessionId +" loginType:" +loginType);
            IJavaInterface.nativeMsgCallback(25, result, String.valueOf(appUid), sessionId);
        }

        @Override
        public void onSwitchAccountFinish(long result, String sessionId, LoginType type) {
            super.onSwitchAccountFinish(result, sessionId, type);
            // Account switch uses message 6 with the same layout as login but without the response
            // JSON, and failure again sends fail with the code.
            IJavaInterface.nativeMsgCallback(6, "success", String.valueOf(result), sessionId);
        }

        @Override
        public void onSwitchAccountFailed(LoginType type, int code) {
            super.onSwitchAccountFailed(type, code);
            IJavaInterface.nativeMsgCallback(6, "fail", String.valueOf(code));
        }

        @Override
        public void userDoInProtocolView(boolean agreed) {
            // Only agreement is handled. A refusal sends nothing, and neither branch calls the
            // superclass.
            if (agreed) {
                Application app = Platform.getInstance().getApplication();
                Context context = app.getApplicationContext();
                // The flag defaults to true when it has never been saved. The first agreement
                // therefore sends "true" as message 5 and then stores false, and later agreements
                // send "false".
                boolean is_first_launch = SharePreferenceUtil.getBoolean(context, "is_first_launch", true);
                IJavaInterface.nativeMsgCallback(5, String.valueOf(is_first_launch));
                if (is_first_launch)
                    SharePreferenceUtil.saveBoolean(context, "is_first_launch", false);
            }
        }

        @Override
        public void onPayFinish(boolean bSuccess, int code, String toNativeData, PayType payType) {
            super.onPayFinish(bSuccess, code, toNativeData, payType);
            String result = bSuccess ? "success" : "fail";
            // Message 2 carries success or fail, the code as text and the SDK's data string
            // unchanged.
            IJavaInterface.nativeMsgCallback(2, result, String.valueOf(code), toNativeData);
        }

        @Override
        public void onGetConsumeGoods(String[] consumeGoodsList) {
            super.onGetConsumeGoods(consumeGoodsList);
            try {
                JSONArray jsonArrayPayAll = new JSONArray();
                // Copies the array in order, so {"a","b"} becomes ["a","b"]. A null array throws
                // inside the try and is only printed, so nothing is sent.
                for (int i = 0; i < consumeGoodsList.length; i++) {
                    jsonArrayPayAll.put(consumeGoodsList[i]);
                }
                // Sent to the Unity object NetCheck, method Goods, not through nativeMsgCallback.
                UnityPlayer.UnitySendMessage("NetCheck", "Goods", jsonArrayPayAll.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGetConsumePointsGoods(String[] consumeGoodsList) {
            super.onGetConsumePointsGoods(consumeGoodsList);
            try {
                JSONArray jsonArrayPayPoint = new JSONArray();
                for (int i = 0; i < consumeGoodsList.length; i++) {
                    jsonArrayPayPoint.put(consumeGoodsList[i]);
                }
                // Points goods go to a different Unity object and method than regular goods.
                UnityPlayer.UnitySendMessage("consume", "PointsGoods", jsonArrayPayPoint.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void verifyServerCall(boolean isSuccess, String orderId, String errCode, int i, String errMsg) {
            super.verifyServerCall(isSuccess, orderId, errCode, i, errMsg);
        }

        @Override
        public void mobileScoreCall(MobileScoreInfo mobileScoreInfo) {
            super.mobileScoreCall(mobileScoreInfo);

            // Flattens the first score map into a JSON object. A null or empty map leaves the
            // payload as an empty string rather than {}, so {"cpu":"80"} is sent as that object
            // while an empty map is sent as "".
            Map<String, String> scoreMap = mobileScoreInfo.getFirstMobileScoreMap();
            int scoreCount = 0;
            String strScoreJson = "";
            try {
                JSONObject outJson = new JSONObject();
                if(scoreMap != null){
                    for (Map.Entry<String, String> entry : scoreMap.entrySet()) {
                        outJson.put(entry.getKey(), entry.getValue());
                        scoreCount++;
                    }

                    if(scoreCount > 0){
                        strScoreJson = outJson.toString();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // 返回结果，MSG固定为33，value以json的格式返回
            IJavaInterface.nativeMsgCallback(33,  strScoreJson);
        }

        @Override
        public void userForbidden() {
            // Message 39 is sent with no payload.
            IJavaInterface.nativeMsgCallback(39);
        }

        @Override
        public void generateQRCodeCall(boolean result, String reqJson) {
            super.generateQRCodeCall(result, reqJson);
        }

        @Override
        public void onVipGiftBagsUpdate(int giftBags) {
            super.onVipGiftBagsUpdate(giftBags);
        }

        @Override
        public void onVoucherUpdated(int voucherCount) {
            super.onVoucherUpdated(voucherCount);
        }

        @Override
        public void onGetFacebookTokenFinish(boolean success, String token, String user_id, String expiration_in_seconds, String errorMsg) {
            super.onGetFacebookTokenFinish(success, token, user_id, expiration_in_seconds, errorMsg);
            // Only the token is forwarded, as message 65.
            IJavaInterface.nativeMsgCallback(65, token);
        }

        @Override
        public void onLoadCustomDataFinish(int error, Map<String, String> customdata) {
            super.onLoadCustomDataFinish(error, customdata);

            // An error of 0 means success. On success the payload is the map as a JSON object, or
            // {} when the map is null or empty; any other error sends fail with {}.
            String strCustomData = "{}";
            if(error == 0) {
                try {
                    JSONObject outJson = new JSONObject();
                    if(customdata != null) {
                        int count = 0;
                        for (Map.Entry<String, String> entry : customdata.entrySet()) {
                            outJson.put(entry.getKey(), entry.getValue());
                            count++;
                        }

                        if (count > 0) {
                            strCustomData = outJson.toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 返回结果，MSG固定为43，result/value以json的格式返回
                IJavaInterface.nativeMsgCallback(43, "success", strCustomData);
            } else {
                IJavaInterface.nativeMsgCallback(43, "fail", "{}");
            }
        }

        @Override
        public void onSaveCustomDataFinish(int error) {
            super.onSaveCustomDataFinish(error);
            // A nonzero error counts as failure, and message 58 carries only the result word.
            if(error == 0) {
                IJavaInterface.nativeMsgCallback(58, "success");
            } else {
                IJavaInterface.nativeMsgCallback(58, "fail");
            }
        }

        @Override
        public void onGetLABDataFinish(boolean success, int code,String param, String data) {
            super.onGetLABDataFinish(success, code, param, data);
            // Message 47 includes the data text only on success.
            if(success){
                IJavaInterface.nativeMsgCallback(47, "success",data);
            }else{
                IJavaInterface.nativeMsgCallback(47, "fail");
            }
        }


        // Empty override that does not call the superclass; the next two handlers are the same.
        @Override
        public void onBrowserActvitiyClosed() {
        }

        @Override
        public void onGooglePlayReviewFinish() {
        }

        @Override
        public void onIdentified() {

        }

        @Override
        public void onQueryThirdUserInfo(boolean success, int msg, List<ThirdSocialUserInfo> list) {
            // Logs the list size and the first entry, or 0 when the list is null or empty, before
            // calling the superclass.
            Log.d(TAG,"onQueryThirdUserInfo:"+msg + " list length:"+(list!=null?list.size():0));
            Log.d(TAG,"onQueryThirdUserInfo:"+msg + " list:"+(list!=null&&!list.isEmpty()?list.get(0).toString():0));
            super.onQueryThirdUserInfo(success, msg, list);
            if(success) {
                // Message 66 carries success and the user list as a JSON array, or only fail.
                IJavaInterface.nativeMsgCallback(66, "success", listToJson(list));
            }else{
                IJavaInterface.nativeMsgCallback(66, "fail");
            }
        }
        // Builds an array of objects with avatar, name, email and bind_type. A null list gives an
        // empty string instead of [], and a JSONException stops the loop and returns the entries
        // added so far.
        private String listToJson(List<ThirdSocialUserInfo> list) {
            if (list == null) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            try {
                for(ThirdSocialUserInfo p : list){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("avatar", p.getAvatar());
                    jsonObject.put("name", p.getName());
                    jsonObject.put("email", p.getEmail());
                    jsonObject.put("bind_type", p.getBind_type());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
            }
            return jsonArray.toString();
        }

        @Override
        public void onLaunchUrlUpdated(String schema,Map<String, Object> params,String msg,int code){
            // Logs under an empty tag.
            Log.d("","onLaunchUrlUpdated url = " + schema + ", source = " + code + ", errorMessage = " + msg);
            // Message 68 sends four strings: the scheme, the params as JSON, the message and the
            // code as decimal text.
            IJavaInterface.nativeMsgCallback(68, schema, mapToJson(params),msg , Integer.toString(code));
        }

        // Encodes the map as an array of key and value pairs rather than as an object, so {a=1}
        // becomes [{"key":"a","value":1}]. A null map gives an empty string, and the order follows
        // the map's iteration order.
        private String mapToJson(Map<String, Object> map) {
            if (map == null) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            try {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    Log.d("","onLaunchUrlUpdated key = " + entry.getKey() + " value = " + entry.getValue());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", entry.getKey());
                    jsonObject.put("value", entry.getValue());
                    jsonArray.put(jsonObject);
                }

            } catch (JSONException e) {
            }
            return jsonArray.toString();
        }

    };

}

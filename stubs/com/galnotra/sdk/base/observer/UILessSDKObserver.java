// Stand-in for the vendor SDK's observer: every event is a no-op until overridden.
package com.galnotra.sdk.base.observer;

import com.galnotra.sdk.base.model.MobileScoreInfo;
import com.galnotra.sdk.base.model.ThirdSocialUserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

import java.util.List;
import java.util.Map;

public class UILessSDKObserver {
    public void onLoginFinish(long result, String sessionId, LoginType type, String resJsonStr) {}
    public void onLoginFailed(LoginType type, int code) {}
    public void onBindFinish(boolean bSuccess, long appUid, String sessionId, LoginType loginType) {}
    public void onSwitchAccountFinish(long result, String sessionId, LoginType type) {}
    public void onSwitchAccountFailed(LoginType type, int code) {}
    public void userDoInProtocolView(boolean agreed) {}
    public void onPayFinish(boolean bSuccess, int code, String toNativeData, PayType payType) {}
    public void onGetConsumeGoods(String[] consumeGoodsList) {}
    public void onGetConsumePointsGoods(String[] consumeGoodsList) {}
    public void verifyServerCall(boolean isSuccess, String orderId, String errCode, int i, String errMsg) {}
    public void mobileScoreCall(MobileScoreInfo mobileScoreInfo) {}
    public void userForbidden() {}
    public void generateQRCodeCall(boolean result, String reqJson) {}
    public void onVipGiftBagsUpdate(int giftBags) {}
    public void onVoucherUpdated(int voucherCount) {}
    public void onGetFacebookTokenFinish(boolean success, String token, String userId, String expirationInSeconds, String errorMsg) {}
    public void onLoadCustomDataFinish(int error, Map<String, String> customData) {}
    public void onSaveCustomDataFinish(int error) {}
    public void onGetLABDataFinish(boolean success, int code, String param, String data) {}
    public void onBrowserActvitiyClosed() {}
    public void onGooglePlayReviewFinish() {}
    public void onIdentified() {}
    public void onQueryThirdUserInfo(boolean success, int msg, List<ThirdSocialUserInfo> list) {}
    public void onLaunchUrlUpdated(String schema, Map<String, Object> params, String msg, int code) {}
}

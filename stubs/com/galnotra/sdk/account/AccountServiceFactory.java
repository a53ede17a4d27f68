// Stand-in for the vendor SDK's account service: the player signs in to the third party at once.
package com.galnotra.sdk.account;

import android.app.Activity;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.account.abroad.bean.ThirdAbroadParams;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.bean.AuthorizationParams;
import com.galnotra.sdk.base.model.ThirdSocialUserInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.core.async.SimpleResultCallback;

import java.util.UUID;

import kotlin.Unit;

public class AccountServiceFactory {
    public static final int ERR_NOT_LOGGED_IN = 1001;
    private static final AccountServiceFactory sInstance = new AccountServiceFactory();

    public static AccountServiceFactory getInstance() { return sInstance; }

    /** A fresh token of the third-party account, valid for an hour. */
    public void authorize(Activity activity, LoginType loginType, SimpleResultCallback<AuthorizationParams, Unit> callback) {
        String thirdUid = loginType.getValue() + "_" + UUID.randomUUID().toString().substring(0, 8);
        callback.onSuccess(new AuthorizationParams(UUID.randomUUID().toString(), thirdUid, 3600));
    }

    /** Binds the third-party account to the current user. */
    public void bind(Activity activity, ThirdAbroadParams params, SimpleResultCallback<Unit, BindFailResult> callback) {
        User user = LilithSDK.getInstance().queryCurrentUser();
        if (user == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "no user logged in", new BindFailResult());
            return;
        }
        String name = params.authorizationParams.getUserId();
        user.userInfo.bound.put(params.loginType, new ThirdSocialUserInfo("", name, "", params.loginType.getValue()));
        callback.onSuccess(Unit.INSTANCE);
    }
}

// Stand-in for the vendor SDK's third-party bind parameters.
package com.galnotra.sdk.account.abroad.bean;

import com.galnotra.sdk.account.interfaces.bean.AuthorizationParams;
import com.galnotra.sdk.common.constant.LoginType;

public class ThirdAbroadParams {
    public final LoginType loginType;
    public final AuthorizationParams authorizationParams;

    public ThirdAbroadParams(LoginType loginType, AuthorizationParams authorizationParams) {
        this.loginType = loginType;
        this.authorizationParams = authorizationParams;
    }
}

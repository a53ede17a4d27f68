// Stand-in for the vendor SDK's signed-in account.
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

public class User {
    private final long appUid;
    public final String sessionId;
    public final LoginType loginType;
    public UserInfo userInfo;

    public User(long appUid, String sessionId, LoginType loginType, UserInfo userInfo) {
        this.appUid = appUid;
        this.sessionId = sessionId;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    public long getAppUid() { return appUid; }
}

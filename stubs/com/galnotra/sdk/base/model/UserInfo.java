// Stand-in for the vendor SDK's account details.
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserInfo {
    public boolean newReg;
    public String bindPhone = "";
    public String bindEmail = "";
    public String loginCityName = "";
    public String loginCountryName = "";
    /** The bound login types, each with its third-party account. */
    public final Map<LoginType, ThirdSocialUserInfo> bound = new LinkedHashMap<>();

    public List<LoginType> getBoundLoginTypes() { return new ArrayList<>(bound.keySet()); }
    public boolean isNewReg() { return newReg; }
    public String getBindPhone() { return bindPhone; }
    public String getBindEmail() { return bindEmail; }
    public String getLoginCityName() { return loginCityName; }
    public String getLoginCountryName() { return loginCountryName; }
}

// Stand-in for the vendor SDK's third-party account details.
package com.galnotra.sdk.base.model;

public class ThirdSocialUserInfo {
    private final String avatar;
    private final String name;
    private final String email;
    private final int bind_type;

    public ThirdSocialUserInfo(String avatar, String name, String email, int bindType) {
        this.avatar = avatar;
        this.name = name;
        this.email = email;
        this.bind_type = bindType;
    }

    public String getAvatar() { return avatar; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public int getBind_type() { return bind_type; }

    @Override
    public String toString() {
        return "ThirdSocialUserInfo{name=" + name + ", email=" + email + ", bind_type=" + bind_type + "}";
    }
}

// Stand-in for the vendor SDK's login types.
package com.galnotra.sdk.common.constant;

public enum LoginType {
    TYPE_GUEST_LOGIN(0), TYPE_FACEBOOK_LOGIN(2), TYPE_EMAIL_LOGIN(3), TYPE_GOOGLE_LOGIN(9);

    private final int value;

    LoginType(int value) { this.value = value; }

    public int getValue() { return value; }
}

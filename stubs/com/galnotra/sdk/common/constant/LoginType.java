// Stand-in for the vendor SDK's login types.
package com.galnotra.sdk.common.constant;

public enum LoginType {
    TYPE_NONE(-1), TYPE_GUEST_LOGIN(0), TYPE_FACEBOOK_LOGIN(2), TYPE_EMAIL_LOGIN(3), TYPE_GOOGLE_LOGIN(9);

    private final int value;

    LoginType(int value) { this.value = value; }

    public int getValue() { return value; }

    /** The type with this value, else the one with defaultValue, else null. */
    public static LoginType parseValue(int value, int defaultValue) {
        LoginType fallback = null;
        for (LoginType type : values()) {
            if (type.value == value) return type;
            if (type.value == defaultValue) fallback = type;
        }
        return fallback;
    }
}

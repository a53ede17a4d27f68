// Stand-in for the vendor SDK's payment types.
package com.galnotra.sdk.common.constant;

public enum PayType {
    TYPE_GOOGLE_PAY, TYPE_GOOGLE_SUBSCRIPTION
}

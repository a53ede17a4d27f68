package com.solravik.igame.tools;

import sdk.ISDKInterface;

public class DeviceInfoUtils {

    /**
     * Gathers the device info and sends it to native code as msg 7.
     */
    public static void Init() {
        ISDKInterface.getInstance().getDeviceInfo();
    }
}

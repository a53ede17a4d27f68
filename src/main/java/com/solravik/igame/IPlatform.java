package com.solravik.igame;

/**
 * Base of Platform: the app's identity, filled at start and read by the SDK bridge.
 */
public class IPlatform {
    public static String mPackageName = "";
    public static String mChannelName = "";
    public static String mRegionDir = "";
}

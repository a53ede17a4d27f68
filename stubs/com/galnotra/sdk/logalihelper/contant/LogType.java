// Stand-in for the vendor SDK's log report types.
package com.galnotra.sdk.logalihelper.contant;

public enum LogType {
    LOGGER_SDK_DEBUG, LOGGER_GAME_DEBUG
}

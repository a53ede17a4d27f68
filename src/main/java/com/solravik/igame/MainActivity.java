package com.solravik.igame;

import android.content.Intent;
import android.os.Bundle;

import com.solravik.igame.platform.Platform;
import com.solravik.igame.tools.CommandLineUtil;
import com.galnotra.sdk.LilithSDK;
import com.unity3d.player.UnityPlayerActivity;

import sdk.ISDKInterface;

/**
 * The game's main activity: the engine's player activity, started with the kept graphics settings,
 * that reports its creation and its new intents to the SDK.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        String graphic = CommandLineUtil.getCommandLine();
        if (cmdLine == null || cmdLine.isEmpty()) {
            return graphic;
        }
        return graphic.isEmpty() ? cmdLine : cmdLine + " " + graphic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Platform.getInstance().setActivity(this);
        NotchScreenHandler.initNotchInfo(this);
        ISDKInterface.getInstance().reportOnCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LilithSDK.getInstance().onNewIntent(this, intent);
    }
}

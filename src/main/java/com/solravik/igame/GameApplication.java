package com.solravik.igame;

import android.app.Application;

import com.solravik.igame.platform.Platform;
import com.galnotra.sdk.LilithSDK;

import sdk.ISDKInterface;
import sdk.Observer;

/**
 * The game's Application: hands the application to Platform, initialises the SDK and registers the
 * observer that passes the SDK's events on to native code.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Platform.getInstance().setApplication(this);
        ISDKInterface.getInstance().initApp(this);
        Platform.getInstance().mSdkInited = true;
        LilithSDK.getInstance().addObserver(Observer.mObserver);
    }

    @Override
    public void onTerminate() {
        ISDKInterface.getInstance().onApplicationTerminate();
        super.onTerminate();
    }
}

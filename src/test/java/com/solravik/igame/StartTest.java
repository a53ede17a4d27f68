/*
 * Checks what launching through the harness sets up: a code-3 message with all four fields empty,
 * Platform tied to the launched activity, the package name, the SDK marked as inited, the observer
 * registered, and the "official" channel. It then checks that terminating the application leaves
 * the SDK lifecycle with no scope.
 */
package com.solravik.igame;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.special.uiless.LilithUILess;
import com.solravik.igame.platform.Platform;

import org.junit.Test;

import sdk.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppHarness {

    @Test
    public void launchSetsUpPlatformAndSdkAndReportsCreationAndTheEndUninitsTheSdk() {
        assertEquals("|||", messages(3).get(0));
        assertSame(activity, Platform.getInstance().getActivity());
        assertEquals("com.solravik.igame", IPlatform.mPackageName);
        assertTrue(Platform.getInstance().mSdkInited);
        assertTrue(LilithSDK.getInstance().getObservers().contains(Observer.mObserver));
        assertEquals("official", Platform.mChannelName);

        activity.getApplication().onTerminate();
        assertNull(LilithSDK.getInstance(LilithUILess.class).getSDKContext().getLifecycle().getLifecycleScope());
    }
}

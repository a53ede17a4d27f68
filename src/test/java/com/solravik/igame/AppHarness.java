package com.solravik.igame;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the app as the start does: Robolectric creates GameApplication from the manifest, then each
 * test starts MainActivity. Native messages and engine messages are recorded by the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJavaInterface.class)
public abstract class AppHarness {
    protected MainActivity activity;

    @Before
    public void boot() {
        ShadowJavaInterface.messages.clear();
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** callApp, then runs what it posted to the main thread. */
    protected static String call(String json) {
        String answer = IJavaInterface.callApp(json);
        settle();
        return answer;
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recorded native messages of one code, each as "msg1|msg2|msg3|msg4". */
    protected static List<String> messages(int code) {
        List<String> found = new ArrayList<>();
        for (String message : ShadowJavaInterface.messages) {
            if (message.startsWith(code + ":")) {
                found.add(message.substring(message.indexOf(':') + 1));
            }
        }
        return found;
    }

    /** Waits up to 5 s for a native message of this code sent from another thread. */
    protected static List<String> awaitMessages(int code) throws InterruptedException {
        for (int i = 0; i < 100 && messages(code).isEmpty(); i++) {
            Thread.sleep(50);
            settle();
        }
        return messages(code);
    }
}

package com.solravik.igame;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's part, and no more, with Robolectric as the host: Android has created the
 * Application; this starts the main activity, then feeds each JSON line of the file named by
 * -Dcalls to IJavaInterface.callApp and prints its answer and the messages that followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJavaInterface.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        System.out.println("start");
        printMessages();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.jsonl")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("call    " + line);
            String answer = IJavaInterface.callApp(line);
            settle();
            System.out.println("answer  \"" + answer + "\"");
            printMessages();
        }
    }

    /** Lets the calls' background work finish and runs what it posted to the main thread. */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printMessages() {
        print("native ", ShadowJavaInterface.messages);
        print("engine ", UnityPlayer.sentMessages);
    }

    private static void print(String label, List<String> messages) {
        for (String message : messages) {
            System.out.println(label + " " + message);
        }
        messages.clear();
    }
}

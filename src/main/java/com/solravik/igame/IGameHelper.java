package com.solravik.igame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.solravik.igame.platform.Platform;

public class IGameHelper {

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * duration is in seconds; amplitude is 1 to 255, or -1 for the device default.
     */
    public static void vibrate(float duration, int amplitude) {
        Vibrator vibrator = (Vibrator) Platform.getInstance().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createOneShot((long) (duration * 1000), amplitude));
    }
}

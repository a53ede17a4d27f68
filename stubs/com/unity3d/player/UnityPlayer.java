// Stand-in for the Unity engine's UnityPlayer: the engine itself is not rebuilt. It records each
// message sent to an engine object, so that a host run can see them.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Each message as "object.method(argument)", in the order it was sent. */
    public static final List<String> sentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
        sentMessages.add(gameObject + "." + methodName + "(" + message + ")");
    }
}

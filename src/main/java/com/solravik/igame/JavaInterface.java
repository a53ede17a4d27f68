package com.solravik.igame;

import com.solravik.igame.platform.Platform;
import com.google.firebase.FirebaseApp;

/**
 * The game's IJavaInterface, loaded by name in IJavaInterface.getInstance.
 */
public class JavaInterface extends IJavaInterface {

    public JavaInterface() {
    }

    /**
     * "true" once initApp has initialised Firebase, otherwise "false".
     */
    public static String ISFirebaseEnabled() {
        return FirebaseApp.getApps(Platform.getInstance().getApplication()).isEmpty() ? "false" : "true";
    }
}

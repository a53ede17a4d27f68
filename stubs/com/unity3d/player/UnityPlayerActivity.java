// Stand-in for the Unity engine's player activity: the engine itself is not rebuilt. The engine's
// command line is the launch intent's "unity" extra, which a subclass may change through
// updateUnityCommandLineArguments before the engine starts.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
    }
}

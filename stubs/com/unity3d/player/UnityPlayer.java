// Stand-in for the Unity engine's player: each message sent to a game object is written to the log under TAG,
// where a run or a test reads it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        // Only logged here, whereas Unity calls the named method on that game object.
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}

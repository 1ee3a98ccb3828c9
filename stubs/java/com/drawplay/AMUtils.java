/*
 * Stand-in for the host game's helper com.drawplay.AMUtils, which is not here: the two calls that
 * UnityPlugin makes after a full-screen show. It only logs them.
 */
package com.drawplay;

import android.app.Activity;
import android.util.Log;

public final class AMUtils {

    private static final String TAG = "AMUtils";

    private AMUtils() {
    }

    public static void loadGKFB(Activity activity) {
        Log.i(TAG, "loadGKFB " + activity.getClass().getSimpleName());
    }

    public static void loadFBVedio(Activity activity) {
        Log.i(TAG, "loadFBVedio " + activity.getClass().getSimpleName());
    }
}

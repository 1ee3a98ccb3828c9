/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not here: only the
 * members that the Facebook providers call. Loads are answered on the main looper; a placement id
 * that starts with "NO_FILL" fails with "No fill", any other loads.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in's ads share: the fill rule and the main looper.
 */
final class StandIn {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    /**
     * @return the error of a load of this placement, null when it fills
     */
    static AdError loadError(String placementId) {
        return placementId == null || placementId.startsWith("NO_FILL") ? new AdError("No fill") : null;
    }
}

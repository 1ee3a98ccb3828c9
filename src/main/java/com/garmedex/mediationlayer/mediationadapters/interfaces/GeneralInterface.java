/*
 * Shows an ad over the given Activity at a placement, returning true when it was shown.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface GeneralInterface {

    boolean show(@NonNull Activity activity, @NonNull String adLocation);
}

/*
 * Returns a non-null version string, looked up with the given Context.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

public interface VersionInterface {

    @NonNull
    String getVersion(@NonNull Context context);
}

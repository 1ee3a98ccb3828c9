/*
 * Gathers argument checks for callers: two throw on null or empty input, one only logs and hands
 * back its flag for the caller to branch on, and one maps a null ad location to an empty string.
 */
package com.garmedex.mediationlayer.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PreConditions {

    private PreConditions() {
    }

    /**
     * Fails on null
     */
    public static void check(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException("GarmeDexMediation: a required argument is null");
        }
    }

    /**
     * Fails on a null or empty app id
     */
    public static void checkAppId(@Nullable String appId) {
        if (isEmptyOrNull(appId)) {
            throw new IllegalArgumentException("GarmeDexMediation: the app id is empty");
        }
    }

    /**
     * @return the given value, logging when the mediation is not initialized
     */
    public static boolean checkInitialized(boolean initialized) {
        // Logs instead of throwing, so callers must act on the returned value themselves.
        if (!initialized) {
            Logger.INSTANCE.d("GarmeDexMediation is not initialized, call init first");
        }
        return initialized;
    }

    @NonNull
    public static String checkAdLocation(@Nullable String adLocation) {
        // Callers get a non-null location, so later code need not test for null.
        return adLocation == null ? "" : adLocation;
    }

    public static boolean isEmptyOrNull(@Nullable String value) {
        // A string of only spaces counts as non-empty here.
        return value == null || value.isEmpty();
    }
}

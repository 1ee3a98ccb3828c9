/*
 * Persists the user's consent choice as an int in the info_consent preferences: 1 for yes and 0
 * for no. Reading it back yields 3 when nothing was stored.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class MediationSharedPreferences {


    public static void storeConsent(@NonNull final Boolean consentValue, @NonNull final Activity activity) {
        final SharedPreferences preferences = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("info_consent", consentValue ? 1 : 0);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // load later in the same process therefore sees the new value.
        editor.apply();
    }

    public static int loadConsentFromStorage(@NonNull final Activity activity) {
        // 3 when no consent has been stored
        final SharedPreferences preferences = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        return preferences.getInt("info_consent", 3);
    }


}

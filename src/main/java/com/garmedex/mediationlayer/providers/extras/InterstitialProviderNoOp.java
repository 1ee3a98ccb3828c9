/*
 * Builds an interstitial provider that loads nothing, never shows and always reports itself
 * unloaded and with dependencies present. At construction it is set up under the mediation's own
 * name with an ecpm of "0" and an empty aUId.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.HashMap;

/**
 * A provider that does nothing: it stands for the mediation itself in the START analytics event.
 */
public final class InterstitialProviderNoOp extends InterstitialProvider {

    public InterstitialProviderNoOp() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("ecpm", "0");
        values.put("aUId", "");
        // getName returns a constant, so calling it here from the constructor needs no field to be
        // set first.
        setUp(new Config(getName(), values), false, null);
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_GARMEDEX;
    }

    @Override
    public void load(@NonNull Activity activity) {
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String location) {
        // Returning false means a caller never counts this provider as having shown an ad.
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean hasDependencies() {
        // There is no SDK to look for, so this is fixed at true.
        return true;
    }
}

/*
 * Fixes the mediation type of each subclass as INTERSTITIAL and answers isRandom from the interRnd
 * flag of the shared Analytics instance, read on every call rather than stored.
 */
package com.garmedex.mediationlayer.providers;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * A full-screen interstitial (or video) network.
 */
public abstract class InterstitialProvider extends Provider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.INTERSTITIAL;
    }

    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.interRnd;
    }
}

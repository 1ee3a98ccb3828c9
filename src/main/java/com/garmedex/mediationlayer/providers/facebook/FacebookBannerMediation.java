/*
 * Wraps the Audience Network banner as a mediation provider. setUp points the provider at the
 * shared Facebook manager, and load builds a fresh AdView sized for the device. The SDK callbacks
 * are turned into ad events, while a loaded flag tracks readiness. getViewAd hands out the current
 * AdView, so it stays null until load has run.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

public final class FacebookBannerMediation extends BannerProvider implements BannerInterface {

    private AdView adView;
    /**
     * Becomes true only after a load passes checkAttempts, and goes back to false when a new load
     * starts or on any SDK error.
     */
    private boolean loaded = false;

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        return adView;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler eventsHandler) {
        super.setUp(config, userConsent, eventsHandler);
        providerManager = FacebookMediation.getInstance();
    }

    @Override
    public void load(@NonNull Activity activity) {
        // Start-up goes through the shared manager, which starts the SDK only on its first call,
        // so each load may call it.
        FacebookMediation.getInstance().init(activity);
        // String.valueOf turns a null config value into the text "null" instead of throwing, and
        // that text is passed to the SDK as the placement.
        String placementId = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));
        loaded = false;
        // Tablets get the banner size with a height of 90 and other devices the size with a height
        // of 50. isTablet comes from the base provider.
        if (isTablet(activity)) {
            adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_90);
        } else {
            adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        }
        // The listener writes the loaded flag held by this provider. Each load replaces the AdView
        // that getViewAd returns.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loaded = false;
                sendAdEvent(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load that fails checkAttempts sends no Loaded event and leaves loaded false.
                if(checkAttempts()) {
                    loaded = true;
                    sendAdEvent("Loaded");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                sendAdEvent("Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }
}

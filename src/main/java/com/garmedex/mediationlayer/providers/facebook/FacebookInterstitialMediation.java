/*
 * Runs an Audience Network interstitial as a mediation provider. Each load starts the shared SDK,
 * builds a new InterstitialAd and forwards its callbacks as ad events. isLoaded asks the SDK
 * itself, and show displays the ad only when it is ready. When the ad is displayed and
 * checkAttempts passes, the Presented event tries to carry details read from the ad's internal
 * JSON.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FacebookInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    private InterstitialAd interstitialAd;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler eventsHandler) {
        super.setUp(config, userConsent, eventsHandler);
        providerManager = FacebookMediation.getInstance();
    }

    @Override
    public void load(@NonNull Activity activity) {
        FacebookMediation.getInstance().init(activity);
        String placementId = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));
        // A new InterstitialAd on each load drops the reference to the previous one, so isLoaded
        // and show only see the latest request.
        interstitialAd = new InterstitialAd(activity, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                sendAdEvent(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                sendAdEvent("Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                sendAdEvent("Clicked");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Presented is sent only if checkAttempts passes; otherwise the display is not
                // reported.
                if(checkAttempts()) {
                    try {
                        // Reads the ad's raw data from the SDK internals to report its destination
                        Object mInterstitialAdApi = getImp(ad, "com.facebook.ads.InterstitialAd", "mInterstitialAdApi");
                        Object b = getImp(mInterstitialAdApi, mInterstitialAdApi.getClass(), "b");
                        Object h = getImp(b, b.getClass(), "h");
                        Object adData = getImp(h, h.getClass(), "b");
                        Object o = getImp(adData, adData.getClass().getSuperclass(), "o");
                        Object a = getImp(o, o.getClass(), "a");
                        JSONObject c = (JSONObject) getImp(((ArrayList) a).get(0), ((ArrayList) a).get(0).getClass(), "c");
                        // If the command text contains a store address, that text is sent as the
                        // detail. Otherwise the subtitle and social context are joined with a bar;
                        // for example, A and B give "A|B".
                        if ((c.getString("fbad_command").contains("market") || c.getString("fbad_command").contains("play.google"))) {
                            sendAdEvent("Presented", c.getString("fbad_command"));
                        } else {
                            sendAdEvent("Presented", c.getString("subtitle") + "|" + c.getString("social_context"));
                        }
                    } catch (Exception e) {
                        sendAdEvent("Presented");
                    }
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The close event is spelled in lower case, unlike the other event names.
                sendAdEvent("closed");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK and not from a local flag. Before the first load the field
        // is null, so this returns false.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String adLocation) {
        // The location is stored before the check, so it changes even when nothing is shown and
        // false is returned.
        setAdLocation(adLocation);
        if(isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }
}

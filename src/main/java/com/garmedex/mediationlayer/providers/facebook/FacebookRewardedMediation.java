/*
 * Adapts the Facebook rewarded video ad to the mediation layer's RewardedProvider contract. setUp
 * stores the config and binds the shared FacebookMediation instance as providerManager. load
 * initialises that instance, builds a RewardedVideoAd for the configured placement and turns each
 * SDK callback into a sendAdEvent string. show records the location and plays the ad only once
 * isLoaded reports it ready. The inherited userRewarded flag is set on completion and read on
 * close, so it carries the reward outcome between the two callbacks.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookRewardedMediation extends RewardedProvider implements GeneralInterface {

    private RewardedVideoAd rewardedAd;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler callbackListener) {
        super.setUp(config, userConsent, callbackListener);
        providerManager = FacebookMediation.getInstance();
    }

    @Override
    public void load(@NonNull Activity activity) {
        FacebookMediation.getInstance().init(activity);
        // If the config lookup yields null, String.valueOf turns it into the text "null" rather
        // than throwing, so the ad is requested with that id.
        String placementId = String.valueOf(getConfig().get("placementId"));
        // Each load replaces any earlier ad object, so isLoaded and show always act on the most
        // recent request.
        rewardedAd = new RewardedVideoAd(activity, placementId);
        rewardedAd.setAdListener(new RewardedVideoAdListener() {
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
            public void onRewardedVideoCompleted() {
                userRewarded = true;
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // The impression event is sent only when checkAttempts() returns true; otherwise
                // this callback reports nothing.
                if (checkAttempts()) {
                    try {
                        // Walks the SDK internals via reflection to reach the ad's JSON payload
                        Object impclass = getImp(ad, "com.facebook.ads.RewardedVideoAd", "mRewardedVideoAdApi");
                        impclass = getImp(impclass, impclass.getClass(), "b");
                        impclass = getImp(impclass, impclass.getClass(), "h");
                        impclass = getImp(impclass, impclass.getClass(), "c");
                        impclass = getImp(impclass, impclass.getClass().getSuperclass(), "o");
                        ArrayList list = (ArrayList) getImp(impclass, impclass.getClass(), "a");
                        Object element = list.get(0);
                        element = getImp(element, element.getClass(), "c");
                        JSONObject json = (JSONObject) element;
                        // A command string containing "market" or "play.google" is sent as is;
                        // otherwise subtitle and social_context are joined with a pipe, so "Fast"
                        // and "Popular" give "Fast|Popular".
                        if (json.getString("fbad_command").contains("market") || json.getString("fbad_command").contains("play.google")) {
                            sendAdEvent("Presented", json.getString("fbad_command"));
                        } else {
                            sendAdEvent("Presented", json.getString("subtitle") + "|" + json.getString("social_context"));
                        }
                    } catch (Exception e) {
                        // Any failure along the reflective chain, such as a missing field, an
                        // empty list, a failed cast or an absent JSON key, still reports a bare
                        // "Presented".
                        sendAdEvent("Presented");
                    }
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // userRewarded decides whether closing reports "Reward" or "closed", and is cleared
                // for the next video.
                if (userRewarded) {
                    userRewarded = false;
                    sendAdEvent("Reward");
                } else {
                    sendAdEvent("closed");
                }
            }
        });
        // The listener is attached before loadAd, so no early callback is lost.
        rewardedAd.loadAd();
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // The null check makes isLoaded, and therefore show, return false before the first load.
        return rewardedAd != null && rewardedAd.isAdLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when nothing is loaded and show returns false.
        setAdLocation(location);
        if (isLoaded()) {
            rewardedAd.show();
            return true;
        }
        return false;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }
}

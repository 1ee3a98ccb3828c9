/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not here: only the
 * members that the Facebook providers call. Loads are answered on the main looper; a placement id
 * that starts with "NO_FILL" fails with "No fill", any other loads.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A rewarded video. The stand-in's video plays through as soon as it is shown.
 */
public class RewardedVideoAd extends FullScreenAd {

    private RewardedVideoAdListener adListener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    @Override
    void onDisplayed() {
        adListener.onLoggingImpression(this);
        adListener.onRewardedVideoCompleted();
    }

    @Override
    void onClosed() {
        adListener.onRewardedVideoClosed();
    }
}

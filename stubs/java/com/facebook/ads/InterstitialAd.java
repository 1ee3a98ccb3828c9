/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not here: only the
 * members that the Facebook providers call. Loads are answered on the main looper; a placement id
 * that starts with "NO_FILL" fails with "No fill", any other loads.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    @Override
    void onDisplayed() {
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
    }

    @Override
    void onClosed() {
        adListener.onInterstitialDismissed(this);
    }
}

/*
 * The banner waterfall. Besides the Activity-based show it inherits, it can show into and hide
 * from a GarmeDexMediationBannerView. Its shuffle result goes to Analytics.bannerRnd.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.BannerProvider;

public final class BannerMediationAdapter extends MediationAdapter<BannerProvider> {

    @Override
    protected void setRandom(boolean random) {
        Analytics.INSTANCE.bannerRnd = random;
    }

    /**
     * Tries providers in list order and stops at the first loaded one whose show returns true. It
     * returns false when the list is empty or none succeeds.
     */
    public boolean show(@NonNull GarmeDexMediationBannerView bannerView, @NonNull String adLocation) {
        for (BannerProvider provider : getItems()) {
            if (provider.isLoaded() && provider.show(bannerView, adLocation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks every provider to hide, not just the one that showed, so the host need not know which
     * provider is on screen.
     */
    public void hide(@NonNull GarmeDexMediationBannerView bannerView) {
        for (BannerProvider provider : getItems()) {
            provider.hide(bannerView);
        }
    }

    public void hide(@NonNull Activity activity) {
        for (BannerProvider provider : getItems()) {
            provider.hide(activity);
        }
    }
}

/*
 * The interstitial waterfall. It adds nothing to MediationAdapter except recording the shuffle
 * result in Analytics.interRnd.
 */
package com.garmedex.mediationlayer.mediationadapters;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

public final class InterstitialMediationAdapter extends MediationAdapter<InterstitialProvider> {

    @Override
    protected void setRandom(boolean random) {
        Analytics.INSTANCE.interRnd = random;
    }
}

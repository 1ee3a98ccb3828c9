/*
 * The rewarded waterfall. It adds nothing to MediationAdapter except recording the shuffle result
 * in Analytics.rewardedRnd.
 */
package com.garmedex.mediationlayer.mediationadapters;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.RewardedProvider;

public final class RewardedMediationAdapter extends MediationAdapter<RewardedProvider> {

    @Override
    protected void setRandom(boolean random) {
        Analytics.INSTANCE.rewardedRnd = random;
    }
}

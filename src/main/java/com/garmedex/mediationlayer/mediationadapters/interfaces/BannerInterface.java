/*
 * Shows a banner inside the host's GarmeDexMediationBannerView at a placement, returning true when
 * it was shown.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

public interface BannerInterface {

    boolean show(@NonNull GarmeDexMediationBannerView bannerView, @NonNull String adLocation);
}

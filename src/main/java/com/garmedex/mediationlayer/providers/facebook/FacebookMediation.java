/*
 * Holds what the Facebook banner and interstitial providers share: one lazily created instance, a
 * flag that makes SDK start-up run once, the config key for placement ids, and the dependency and
 * version checks.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.AudienceNetworkAds;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

public class FacebookMediation extends ProviderManager implements DependencyInterface, VersionInterface {

    private static FacebookMediation sharedInstance;
    private boolean dispatched = false;

    static final String KEY_PLACEMENT_ID = "placementId";

    /**
     * The instance is created on the first call and then reused. Both providers assign it as their
     * providerManager.
     */
    public static FacebookMediation getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FacebookMediation();
        }
        return sharedInstance;
    }

    public void init(Activity activity) {
        // The flag is set before initialize, so later calls skip start-up even if the first
        // attempt throws.
        if (!dispatched) {
            dispatched = true;
            AudienceNetworkAds.initialize(activity);
        }
    }

    @Override
    public boolean hasDependencies() {
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_FACEBOOK, "com.facebook.ads.BuildConfig");
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        // The reported version is a fixed string and is not read from the SDK.
        return hasDependencies() ? "5.4.1" : "Unresolved dependencies";
    }

}

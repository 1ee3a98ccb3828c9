/*
 * Keeps the fully qualified class names of every provider adapter as plain strings, so other code
 * can name an adapter class without a compile-time reference to it. The MAIN_ constants give one
 * main class per network and are read by MediationNames.convertMediationIntToClassMain. Three
 * arrays group the adapter names by ad format, and the getters hand them out. Nothing here checks
 * that any listed class exists, so a wrong name only shows up where a caller resolves it.
 */
package com.garmedex.mediationlayer.providers.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClazzesMediation {
    /**
     * Package-private, so only code in this package, such as MediationNames, can read these
     * main-class names.
     */
    static final String MAIN_ADMOB = "com.garmedex.mediationlayer.providers.admob.AdmobMediation";
    static final String MAIN_ADCOLONY = "com.garmedex.mediationlayer.providers.adcolony.AdColonyMediation";
    static final String MAIN_UNITYADS = "com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation";
    static final String MAIN_IRONSOURCE = "com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation";
    static final String MAIN_VUNGLE = "com.garmedex.mediationlayer.providers.vungle.VungleMediation";
    static final String MAIN_CHARTBOOST = "com.garmedex.mediationlayer.providers.chartboost.ChartboostMediation";
    /**
     * Unlike the other main classes, this one sits under PACKAGE_MEDIATION_SDK rather than
     * PACKAGE_MEDIATION_PREFIX, so it cannot be rebuilt from the prefix.
     */
    static final String MAIN_GARMEDEX = "com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation";
    static final String MAIN_FACEBOOK = "com.garmedex.mediationlayer.providers.facebook.FacebookMediation";
    static final String MAIN_APPLOVIN = "com.garmedex.mediationlayer.providers.applovin.ApplovinMediation";
    static final String MAIN_AMAZONADS = "com.garmedex.mediationlayer.providers.amazonads.AmazonAdsMediation";

    /**
     * Base package of the per-network adapters, which the format arrays below join with a network
     * subpackage and class name.
     */
    public static final String PACKAGE_MEDIATION_PREFIX = "com.garmedex.mediationlayer.providers";
    /**
     * Base package of the in-house adapters, which are joined directly as ".ClassName" with no
     * network subpackage.
     */
    public static final String PACKAGE_MEDIATION_SDK = "com.garmedex.mediationlayer.cc.adapters";

    /**
     * Banner adapters, eight entries, in the order written; callers that walk the array meet them
     * in this order.
     */
    private static final String[] BANNER = new String[]{
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossBannerMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".amazonads.AmazonAdsBannerMediation",
    };

    /**
     * Fourteen entries that mix interstitial and video adapters, so one format array covers both
     * full-screen kinds.
     */
    private static final String[] INTERSTITIAL = new String[]{
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobInterstitialMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexGeneralInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookInterstitialMediation",
            PACKAGE_MEDIATION_SDK+".GarmeDexCrossInterstitialMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".amazonads.AmazonAdsInterstitialMediation",
            PACKAGE_MEDIATION_SDK+".GarmeDexCrossVideoMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomVideoMediation"
    };

    /**
     * Rewarded adapters, ten entries. These are full names, so moving a class to another package
     * means changing its entry here.
     */
    private static final String[] REWARDED = new String[]{
            PACKAGE_MEDIATION_PREFIX + ".admob.AdmobRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceRewardedMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCrossRewardedMediation",
            PACKAGE_MEDIATION_SDK + ".GarmeDexCustomRewardedMediation",
    };

    @NonNull
    public static String[] getBannerClazzes() {
        // Returns the shared static array itself rather than a copy, so a caller that writes into
        // it changes what every later caller sees.
        return BANNER;

    }

    @NonNull
    public static String[] getInterstitialClazzes() {
        // Same sharing rule as getBannerClazzes: the INTERSTITIAL array is handed out directly.
        return INTERSTITIAL;
    }



    @NonNull
    public static String[] getRewardedClazzes() {
        // Returns the REWARDED array directly, so callers must treat it as read-only.
        return REWARDED;
    }

    @NonNull
    public static String[] getInterVideoClazzes() {
        // Copies INTERSTITIAL through a list into a new array, so the caller gets the same
        // fourteen names in the same order but may change them without touching the shared array.
        List<String> interVideo = new ArrayList<>();
        Collections.addAll(interVideo, INTERSTITIAL);

        return  interVideo.toArray(new String[interVideo.size()]);
    }

}

package com.garmedex.mediationlayer;

/**
 * Ad formats of the mediation. The order is part of the Unity bridge, which sends ordinals.
 */
public enum MediationType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    REWARDED_VIDEO,
    UNKNOWN
}

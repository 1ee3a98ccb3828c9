package com.garmedex.mediationlayer.providers.base;

/**
 * Where a banner is placed. Unity passes the ordinal.
 */
public enum BannerPosition {
    TOP,
    BOTTOM
}

package com.garmedex.mediationlayer.providers.base;

/**
 * Banner sizes. Unity passes the ordinal.
 */
public enum BannerSize {
    SMART_BANNER
}

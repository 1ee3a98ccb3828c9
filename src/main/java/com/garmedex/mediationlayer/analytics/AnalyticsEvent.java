package com.garmedex.mediationlayer.analytics;

/**
 * Enum that describes different types of events supported by analytics
 */
public enum AnalyticsEvent {
    /**
     * Each event carries a fixed numeric code from 101 to 107, compared via getType.
     */
    REQUEST_SUCCESSFUL(101),
    REQUEST_FAILED(102),
    SHOW(103),
    CLICK(104),
    REQUEST_AN_FAIL(105),
    MONEY(106),
    START(107);

    private final int type;

    AnalyticsEvent(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

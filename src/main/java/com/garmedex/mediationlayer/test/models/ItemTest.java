/*
 * Holds one row of the mediation test screen: identity fields fixed at construction and mutable
 * flags for which formats the network offers and which of them are loaded. The constructor is
 * package-private, so outside this package rows come from ItemTestBuilder, which passes the
 * identity fields and then sets the flags through the setters. The adapter reads these getters on
 * every bind, so changing a flag shows after the next redraw. Rows order by display name, ignoring
 * case.
 */
package com.garmedex.mediationlayer.test.models;

import androidx.annotation.NonNull;

/**
 * A row of the test screen: one network, its formats in the waterfall and their loaded state.
 * Rows sort by the network's name.
 */
public final class ItemTest implements Comparable<ItemTest> {

    /**
     * Network constant; the adapter uses it as the row id and to pick the row's icon.
     */
    private final int name;
    private final String humanReadableName;
    private final String version;
    private final boolean available;
    private final boolean premium;
    private boolean init;
    private boolean hasDashboardInfo;
    /**
     * Whether the format is present decides if its button is enabled; the matching loaded flag
     * only picks the button text.
     */
    private boolean hasBanner;
    private boolean hasInterstitial;
    private boolean hasRewarded;
    private boolean loadedBanner;
    private boolean loadedInterstitial;
    private boolean loadedRewarded;

    /**
     * Only the five identity fields are taken here; all other flags start false until set.
     */
    ItemTest(int name, @NonNull String humanReadableName, @NonNull String version, boolean available, boolean premium) {
        this.name = name;
        this.humanReadableName = humanReadableName;
        this.version = version;
        this.available = available;
        this.premium = premium;
    }

    /**
     * Case is ignored, so "apple" sorts before "Banner"; two rows with the same display name
     * compare as 0 even when their networks differ.
     */
    @Override
    public int compareTo(@NonNull ItemTest other) {
        return humanReadableName.compareToIgnoreCase(other.humanReadableName);
    }

    public int getName() {
        return name;
    }

    @NonNull
    public String getHumanReadableName() {
        return humanReadableName;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean hasDashboardInfo() {
        return hasDashboardInfo;
    }

    public void setHasDashboardInfo(boolean hasDashboardInfo) {
        this.hasDashboardInfo = hasDashboardInfo;
    }

    public boolean hasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    public boolean hasInterstitial() {
        return hasInterstitial;
    }

    public void setHasInterstitial(boolean hasInterstitial) {
        this.hasInterstitial = hasInterstitial;
    }

    public boolean hasRewarded() {
        return hasRewarded;
    }

    public void setHasRewarded(boolean hasRewarded) {
        this.hasRewarded = hasRewarded;
    }

    public boolean isLoadedBanner() {
        return loadedBanner;
    }

    public void setLoadedBanner(boolean loadedBanner) {
        this.loadedBanner = loadedBanner;
    }

    public boolean isLoadedInterstitial() {
        return loadedInterstitial;
    }

    public void setLoadedInterstitial(boolean loadedInterstitial) {
        this.loadedInterstitial = loadedInterstitial;
    }

    public boolean isLoadedRewarded() {
        return loadedRewarded;
    }

    public void setLoadedRewarded(boolean loadedRewarded) {
        this.loadedRewarded = loadedRewarded;
    }
}

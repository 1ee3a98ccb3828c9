/*
 * Collects the fields of a test-screen row through chained setters and turns them into an ItemTest
 * in createItemTest. Each setter stores one value and returns the same builder, so calls chain in
 * any order. createItemTest reads the current values each time it runs, so one builder can produce
 * several separate rows.
 */
package com.garmedex.mediationlayer.test.models;

import androidx.annotation.NonNull;

public final class ItemTestBuilder {

    /**
     * Defaults when a setter is not called: name 0, empty name and version strings and every flag
     * false, giving a row marked not available with all format buttons disabled.
     */
    private int name;
    private String humanReadableName = "";
    private String version = "";
    private boolean available;
    /**
     * Stored here in a different order from ItemTest's fields; only createItemTest ties them
     * together, so a new field must be added there as well.
     */
    private boolean hasDashboardInfo;
    private boolean premium;
    private boolean hasBanner;
    private boolean hasInterstitial;
    private boolean hasRewarded;
    private boolean loadedBanner;
    private boolean loadedInterstitial;
    private boolean loadedRewarded;

    @NonNull
    public ItemTestBuilder setName(int name) {
        this.name = name;
        return this;
    }

    @NonNull
    public ItemTestBuilder setHumanReadableName(@NonNull String humanReadableName) {
        this.humanReadableName = humanReadableName;
        return this;
    }

    @NonNull
    public ItemTestBuilder setVersion(@NonNull String version) {
        this.version = version;
        return this;
    }

    @NonNull
    public ItemTestBuilder setAvailable(boolean available) {
        this.available = available;
        return this;
    }

    @NonNull
    public ItemTestBuilder setHasDashboardInfo(boolean hasDashboardInfo) {
        this.hasDashboardInfo = hasDashboardInfo;
        return this;
    }

    @NonNull
    public ItemTestBuilder setPremium(boolean premium) {
        this.premium = premium;
        return this;
    }

    @NonNull
    public ItemTestBuilder setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
        return this;
    }

    @NonNull
    public ItemTestBuilder setHasInterstitial(boolean hasInterstitial) {
        this.hasInterstitial = hasInterstitial;
        return this;
    }

    @NonNull
    public ItemTestBuilder setHasRewarded(boolean hasRewarded) {
        this.hasRewarded = hasRewarded;
        return this;
    }

    @NonNull
    public ItemTestBuilder setLoadedBanner(boolean loadedBanner) {
        this.loadedBanner = loadedBanner;
        return this;
    }

    @NonNull
    public ItemTestBuilder setLoadedInterstitial(boolean loadedInterstitial) {
        this.loadedInterstitial = loadedInterstitial;
        return this;
    }

    @NonNull
    public ItemTestBuilder setLoadedRewarded(boolean loadedRewarded) {
        this.loadedRewarded = loadedRewarded;
        return this;
    }

    @NonNull
    public ItemTest createItemTest() {
        // Identity fields go through the constructor and the rest through setters afterwards;
        // since each setter writes its own field, the order of the setter calls does not matter.
        ItemTest item = new ItemTest(name, humanReadableName, version, available, premium);
        item.setHasDashboardInfo(hasDashboardInfo);
        item.setHasBanner(hasBanner);
        item.setHasInterstitial(hasInterstitial);
        item.setHasRewarded(hasRewarded);
        item.setLoadedBanner(loadedBanner);
        item.setLoadedInterstitial(loadedInterstitial);
        item.setLoadedRewarded(loadedRewarded);
        // A new row on each call; setter calls on the builder after this do not change rows
        // already built.
        return item;
    }
}

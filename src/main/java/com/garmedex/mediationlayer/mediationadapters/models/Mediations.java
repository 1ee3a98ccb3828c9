/*
 * Holds the parsed server waterfall: one Config list per format, plus the settings
 * MediationAdapter.setUp takes (shuffle chance, direct mode, loops, wf_mode). Every field is set
 * in the constructor and never reassigned, though the lists are the caller's own objects and
 * returned as they are.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall of every format, as the mediation server sends it.
 */
public final class Mediations {

    private final Rnd rnd;
    private final List<Config> banners;
    private final List<Config> interstitials;
    private final List<Config> videos;
    private final List<Config> rewardedVideos;
    private final boolean directMode;
    /**
     * Number of passes over a sequential waterfall. MediationAdapter stops after lap reaches it,
     * so 1 means each provider gets one try per init.
     */
    private final int loops;
    /**
     * Carried through to setUp's waterFalls parameter.
     */
    private final boolean waterFalls;

    /**
     * The empty default has no providers in any format, sequential mode, DEFAULT_SHOW_LAPS passes
     * and waterFalls off. An adapter set up from it has nothing to load.
     */
    public Mediations() {
        this(new Rnd(), new ArrayList<Config>(), new ArrayList<Config>(), new ArrayList<Config>(), new ArrayList<Config>(), false, MediationAdapter.DEFAULT_SHOW_LAPS, false);
    }

    public Mediations(@NonNull Rnd rnd, @NonNull List<Config> banners, @NonNull List<Config> interstitials, @NonNull List<Config> videos, @NonNull List<Config> rewardedVideos, boolean directMode, int loops, boolean waterFalls) {
        this.rnd = rnd;
        this.banners = banners;
        this.interstitials = interstitials;
        this.videos = videos;
        this.rewardedVideos = rewardedVideos;
        this.directMode = directMode;
        this.loops = loops;
        this.waterFalls = waterFalls;
    }

    @NonNull
    public Rnd getRnd() {
        return rnd;
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public int getLoops() {
        return loops;
    }

    public boolean getWaterFalls() {
        return waterFalls;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    @NonNull
    public List<Config> getMediationBanners() {
        return banners;
    }

    @NonNull
    public List<Config> getMediationInterstitials() {
        return interstitials;
    }

    @NonNull
    public List<Config> getMediationVideos() {
        return videos;
    }

    @NonNull
    public List<Config> getMediationRewardedVideos() {
        return rewardedVideos;
    }
}

/*
 * Holds five integers read from the server's rnd_perc object: banner, interstitial, video,
 * rewarded video and interstitial video. Once built, they can only be read through the getters.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

public final class Rnd {

    private int bannerRnd = 0;
    private int interstitialRnd = 0;
    private int videoRnd = 0;
    private int rewardedRnd = 0;
    private int interVideoRnd = 0;

    /**
     * Leaves all five values at zero. NetworkUtils falls back to this when any of the five keys is
     * missing.
     */
    public Rnd() {
    }

    /** constructor from attributes of Rnd. */
    public Rnd(int banner, int interstitial, int video, int rewardedVideo, int interstitialVideo) {
        this.bannerRnd = banner;
        this.interstitialRnd = interstitial;
        this.videoRnd = video;
        this.rewardedRnd = rewardedVideo;
        this.interVideoRnd = interstitialVideo;
    }

    public int getBannerRnd() {
        return bannerRnd;
    }

    public int getInterstitialRnd() {
        return interstitialRnd;
    }

    public int getVideoRnd() {
        return videoRnd;
    }

    public int getRewardedRnd() {
        return rewardedRnd;
    }

    public int getInterVideoRnd() {
        return interVideoRnd;
    }

}

/*
 * Gathers banner, interstitial and rewarded placement names and posts them as one JSON object for
 * an app id and SDK version. The setters fill the three lists; sendPlacements then builds the JSON
 * on a new thread and hands it to Request.postPlacements.
 */
package com.garmedex.mediationlayer.adlocations;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.network.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLocationDataCreator {
    /**
     * Each list starts empty, so sendPlacements skips any format whose setter was never called.
     */
    private ArrayList<String> bannerPlacements = new ArrayList<>();
    private ArrayList<String> interstitialsPlacements = new ArrayList<>();
    private ArrayList<String> rewardedPlacements = new ArrayList<>();

    /**
     * Stores the caller's list itself, so later changes to it show up in a send that has not yet
     * run.
     */
    public void setBannerAdPlacements(ArrayList<String> bannerPlacements) {
        this.bannerPlacements = bannerPlacements;
    }

    public void setInterstitialAdPlacements(ArrayList<String> interstitialsPlacements) {
        this.interstitialsPlacements = interstitialsPlacements;
    }

    public void setRewardedAdPlacements(ArrayList<String> rewardedPlacements) {
        this.rewardedPlacements = rewardedPlacements;
    }

    public void sendPlacements(@NonNull final String appId, @NonNull final String sdkVersion) {
        // Nothing is posted when all three lists are empty.
        if (!bannerPlacements.isEmpty() || !interstitialsPlacements.isEmpty() || !rewardedPlacements.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is built when the thread runs, not when this method is called.
                    Request.postPlacements(appId, getPlacementJSON().toString(), sdkVersion);
                }
            }).start();
        }
    }

    /**
     * The keys are banner, interstitial and rewardedVideo. If a put fails, the trace is printed
     * and the object holds only the keys added before it.
     */
    private JSONObject getPlacementJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("banner", new JSONArray(bannerPlacements));
            jsonObject.put("interstitial", new JSONArray(interstitialsPlacements));
            jsonObject.put("rewardedVideo", new JSONArray(rewardedPlacements));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

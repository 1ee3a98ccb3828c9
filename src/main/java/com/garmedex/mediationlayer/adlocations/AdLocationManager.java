package com.garmedex.mediationlayer.adlocations;

import androidx.annotation.NonNull;

import org.json.JSONArray;

/**
 * Keeps the ad placements that the mediation server knows for this app.
 */
public enum AdLocationManager {
    INSTANCE;

    private JSONArray placements = new JSONArray();

    public void setUpPlacements(@NonNull JSONArray placements) {
        this.placements = placements;
    }
}

/*
 * Parses the mediation server's JSON response into a Mediations object and spreads its other
 * fields into shared singletons: Analytics, GarmeDexMediationObject, AdLocationManager, and
 * Network's data string, which is decrypted from the response. A successful response is also
 * cached in SharedPreferences, so loadFromStorage can replay it later through the same parser. The
 * user id is stored when present.
 */
package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.utils.AesCipher;
import com.garmedex.mediationlayer.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class NetworkUtils {

    /**
     * Marks a config object whose name key was never seen, so that object can be skipped.
     */
    private static final int UNDEFINED = -1;

    private NetworkUtils() {
    }

    /**
     * Only a status of ok, in any letter case, yields configs; any other status logs the message
     * and returns an empty Mediations. Any exception, such as bad JSON, a missing key or a failed
     * decrypt, becomes IOException, but singleton values set before the failure stay set.
     */
    @NonNull
    static Mediations parseResponse(@NonNull String resp, @NonNull Activity act) throws IOException {
        try {
            JSONObject json = new JSONObject(resp);

            String status = json.getString("status");

            if (status.equalsIgnoreCase("ok")) {
                Analytics.INSTANCE.setPanelVersion(json.getString("panel_v"));
                Analytics.INSTANCE.setWaterfallId(json.getString("waterfall_uid"));
                Analytics.INSTANCE.setCtm(json.getString("wf_timestamp"));
                Analytics.INSTANCE.setGdprApply(json.getBoolean("gdpr_apply"));
                // Tests the raw response text rather than the parsed keys.
                if (resp.contains("user_id")){
                    storeuserId(json.getString("user_id"), act);
                    Analytics.INSTANCE.setUserCustomId(json.getString("user_id"));
                }
                GarmeDexMediationObject.INSTANCE.setGdprApply(json.getBoolean("gdpr_apply"));

                AdLocationManager.INSTANCE.setUpPlacements(json.getJSONArray("placements"));

                // Passes the waterfall id joined with the app id, together with the zon_uid text,
                // to AesCipher.decrypt. The result must be JSON holding MediationsRequestIp, or
                // the read two lines below throws.
                String data = AesCipher.decrypt(json.getString("waterfall_uid") + Analytics.INSTANCE.getAppId(), json.getString("zon_uid"));

                // This must happen before any analytics event is posted, since doPostAWS reads its
                // credentials, stream name, version and region from this string.
                Network.setDataString(data);

                Analytics.INSTANCE.setInfoLoC(new JSONObject(data).getString("MediationsRequestIp"));

                Rnd rnd = convertJSONArrayToRnd(json.getJSONObject("rnd_perc"));
                JSONObject data_resp = json.getJSONObject("data");

                // Caches the raw response text, so replaying it later repeats all of these steps.
                if (act != null) {
                    storeInfo(resp, act);
                }

                // A wf_mode above 0 turns waterfall mode on; a missing or non-positive value
                // leaves it off.
                boolean waterfallMode = false;
                if (json.optInt("wf_mode", 0) > 0){
                    waterfallMode = true;
                }

                // The interstitial slot always gets an empty list, and inter-video configs come
                // second. loops falls back to MediationAdapter.DEFAULT_SHOW_LAPS when absent.
                return new Mediations(
                        rnd,
                        convertJSONArrayToMediationConfigList(data_resp, "banner"),
                        convertJSONArrayToMediationConfigList(data_resp, "inter-video"),
                        // interstitial: passing an empty list
                        new ArrayList<Config>(),
                        convertJSONArrayToMediationConfigList(data_resp, "rewardedVideo"),
                        json.getBoolean("direct_mode"),
                        json.optInt("loops", MediationAdapter.DEFAULT_SHOW_LAPS),
                        waterfallMode
                );
            } else {
                Logger.INSTANCE.d("Error: ", json.getString("message"));
                return new Mediations();
            }
        } catch (Exception e) {
            Logger.INSTANCE.d("Service unavailable");
            throw new IOException();
        }
    }

    /**
     * Reads the array under key. In each object the name value is parsed as the integer owner and
     * every other key is kept as a string, so {"name":"3","id":"x"} gives Config(3, {id=x}).
     * Objects without name are skipped. The first exception, such as a missing key or a
     * non-numeric name, ends the loop and returns the configs collected so far.
     */
    @NonNull
    private static List<Config> convertJSONArrayToMediationConfigList(@NonNull JSONObject json, @NonNull String key) {

        List<Config> configs = new ArrayList<>();
        JSONArray js;

        try {
            js = json.getJSONArray(key);


            for (int i = 0; i < js.length(); i++) {
                JSONObject objectJson = js.getJSONObject(i);

                Iterator<String> it = objectJson.keys();
                HashMap<String, Object> map = new HashMap<>();

                int mediationOwnerByte = UNDEFINED;
                while (it.hasNext()) {
                    String next = it.next();
                    String val = objectJson.getString(next);

                    if ("name".equals(next)) {
                        mediationOwnerByte = Integer.parseInt(val);
                    } else {
                        map.put(next, val);
                    }
                }

                // Skip if json is not valid
                if (mediationOwnerByte != UNDEFINED) {
                    configs.add(new Config(mediationOwnerByte, map));
                }
            }
        } catch (Exception e) {
            return configs;
        }

        return configs;
    }

    /**
     * All five keys must be present as integers; if any is missing, the whole result falls back to
     * zeros.
     */
    @NonNull
    private static Rnd convertJSONArrayToRnd(@NonNull JSONObject json) {

        try {
            int banner = json.getInt("banner");
            int interstitial = json.getInt("interstitial");
            int video = json.getInt("video");
            int rewardedVideo = json.getInt("rewardedVideo");
            int interstitialVideo = json.getInt("inter-video");

            return new Rnd(banner, interstitial, video, rewardedVideo, interstitialVideo);

        } catch (Exception e) {
            return new Rnd();
        }
    }

    /**
     * commit writes synchronously, so the id is saved by the time this returns.
     */
    private static void storeuserId(@NonNull String data, @NonNull Activity mainAct) {
        SharedPreferences sharedPref = mainAct.getSharedPreferences("lmluser_id", Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        editor.putString("lmluser_id", data);
        editor.commit();
    }

    /**
     * Stores the response as a one-element string set, replacing whatever was cached. The return
     * value is always false.
     */
    private static boolean storeInfo(@NonNull String data, @NonNull Activity mainAct) {

        SharedPreferences sharedPref = mainAct.getSharedPreferences("info_cache", Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        Set<String> set = new HashSet<String>();
        set.add(data);

        editor.putStringSet("info_cache", set);
        editor.commit();
        return false;
    }

    /**
     * Returns the single cached element, or an empty string when nothing is cached, which
     * parseResponse then rejects with IOException.
     */
    public static String loadFromStorage(@NonNull Activity mainAct) {
        SharedPreferences sharedPref = mainAct.getSharedPreferences("info_cache", Context.MODE_PRIVATE);
        Set<String> retrievedStringSet = sharedPref.getStringSet("info_cache", null);

        if (retrievedStringSet != null) {
            for (String str : retrievedStringSet) {
                return str;
            }
        }

        return "";
    }

    @NonNull
    static float parseResponseSSP(@NonNull String resp) throws IOException {
        return 0.0F;
    }
}

/*
 * Builds the calls to the backend and to the analytics stream: fetching the mediation config with
 * an encrypted authorization header, replaying the cached config, and posting analytics events,
 * waterfall errors and ad placements. Both fetch methods hand their text to
 * NetworkUtils.parseResponse. The three post methods send through Network and swallow IOException,
 * so a failed post is dropped without retry.
 */
package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.utils.AesCipher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Request {

    /**
     * Both base URLs can be replaced through Java system properties, and every backend endpoint is
     * derived from URL_BASE.
     */
    private static final String URL_BASE = System.getProperty("garmedex.url.base", "https://backend.example/api");
    private static final String URL_SERVICE = URL_BASE + "/cmediation";
    private static final String URL_PLACEMENTS = URL_BASE + "/app-ad-placements";
    private static final String URL_ANALYTICS = URL_BASE + "/app-event";
    private static final String URL_ERROR = URL_BASE + "/waterfall-error-event";
    private static final String URL_ANALYTICS_AWS = System.getProperty("garmedex.url.analytics", "https://firehose.eu-west-1.amazonaws.com/");

    private static final String AUTH = "<AUTH_TOKEN>";

    private Request() {
    }

    /**
     * Get mediations that will be used for showing ads
     */
    @NonNull
    public static Mediations getMediations(@NonNull String appId, @NonNull String version, @NonNull String data, @NonNull Activity act) throws IOException {
        // The Authorization header is "mazinga " plus the Base64 of the UTF-8 bytes of
        // AesCipher.encrypt(appId, AUTH), followed by the device parameters.
        List<Pair<String, String>> headers = new ArrayList<>();
        byte[] encryptedData = AesCipher.encrypt(appId, AUTH).getBytes("UTF-8");
        String authParam = "mazinga " + Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        headers.add(new Pair<>("Authorization", authParam));
        headers.addAll(AnalyticsUtils.INSTANCE.getDeviceParams());
        // A non-empty data string is parsed as it is and no request is made. Otherwise the app id
        // is the path under URL_SERVICE, and the reply is passed with AUTH to AesCipher.decrypt
        // before parsing.
        if (data.isEmpty()) data = AesCipher.decrypt(AUTH, Network.doGetRequest(URL_SERVICE, appId, headers));
        return NetworkUtils.parseResponse(data, act);
    }

    /**
     * Get stored mediations
     */
    @NonNull
    public static Mediations getMediationsStored(@NonNull Activity act) throws IOException {
        // Uses the response cached by the last successful parse; with nothing cached, this throws
        // IOException.
        String data = Network.getStoredInfo(act);
        return NetworkUtils.parseResponse(data, act);
    }

    /** Post analytics Event */
    public static void postEvent(
            @NonNull String appId,
            @NonNull MediationType type,
            int provider,
            boolean premium,
            @NonNull AnalyticsEvent event,
            @Nullable String userId,
            @Nullable String sdkVersionCode,
            @Nullable String waterfallVersion,
            @Nullable String waterfallId,
            @Nullable String adLocation,
            @NonNull List<Pair<String, String>> analyticHeaders) {

        // These pairs become one JSON object in doPostAWS, which keeps the last value per key. An
        // analytic header with the same name as one of these, such as tag, replaces it.
        List<Pair<String, String>> params = new ArrayList<>();

        params.add(new Pair<>("waterfall_uid", waterfallId));
        params.add(new Pair<>("panel_v", waterfallVersion));
        params.add(new Pair<>("type", convertMeditationTypeToBackendType(type)));
        params.add(new Pair<>("provider", String.valueOf(provider)));
        params.add(new Pair<>("event", String.valueOf(event.getType())));
        params.add(new Pair<>("tag", adLocation));
        params.addAll(analyticHeaders);

        try {
            Network.doPostAWS(URL_ANALYTICS_AWS, params);
        } catch (IOException e) {
            // Request failed, ignored
        }
    }

    /** Post mediation errors */
    public static void postError(@NonNull String postToken,
                                 @Nullable String sdkVersion,
                                 @Nullable String osVersion) {

        List<Pair<String, String>> authHeaders = new ArrayList<>();

        // Here the raw AUTH value is the header, unlike the encrypted form used by getMediations.
        authHeaders.add(new Pair<>("Authorization", AUTH));

        List<Pair<String, String>> params = new ArrayList<>();

        params.add(new Pair<>("so", "ANDROID"));
        params.add(new Pair<>("SDK-version", sdkVersion));
        // With osVersion "13" this sends "AND-13".
        params.add(new Pair<>("OS-version", "AND-" + osVersion));

        try {
            // postToken becomes the single percent-encoded path segment under URL_ERROR.
            Network.doPostRequest(URL_ERROR, postToken, authHeaders, params);
        } catch (IOException e) {
            // Request failed, ignored
        }
    }

    /** Posts the loaded placements */
    public static void postPlacements(@NonNull String postToken,
                                      @NonNull String placements,
                                      @Nullable String sdkVersion) {

        List<Pair<String, String>> authHeaders = new ArrayList<>();

        authHeaders.add(new Pair<>("Authorization", AUTH));

        List<Pair<String, String>> params = new ArrayList<>();

        params.add(new Pair<>("so", "ANDROID"));
        params.add(new Pair<>("SDK-version", sdkVersion));
        params.add(new Pair<>("ad_placements", placements));

        try {
            Network.doPostRequest(URL_PLACEMENTS, postToken, authHeaders, params);
        } catch (IOException e) {
            // Request failed, ignored
        }
    }

    @NonNull
    public static String convertMeditationTypeToBackendType(@NonNull MediationType type) {
        // Maps the four known types to backend codes 1 to 4. Any other type sends the string form
        // of MediationType.UNKNOWN instead of a number.
        switch (type) {
            case BANNER:
                return "1";
            case INTERSTITIAL:
                return "2";
            case VIDEO:
                return "3";
            case REWARDED_VIDEO:
                return "4";
            default:
                return String.valueOf(MediationType.UNKNOWN);
        }
    }
}

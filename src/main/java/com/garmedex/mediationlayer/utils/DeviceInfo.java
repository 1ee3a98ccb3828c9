/*
 * Collects advertising, consent, device, screen, network and app values into an ordered list of
 * key/value pairs. It then flattens the list into one string and compares it with the copy kept in
 * the info_device preferences. When the two differ, it stores the new copy and appends update=1,
 * so the flag appears only on the first call after something changed. Some values come from the
 * activity given to the constructor and others from the mediation object's own activity, so both
 * must be available.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DeviceInfo {

    private Activity activity;

    public DeviceInfo(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    public List<Pair<String, String>> getDeviceParams() {

        // Insertion order matters because the flattened string follows it. Reordering entries
        // would therefore count as a change on the next run.
        final List<Pair<String, String>> params = new ArrayList<>();

        params.add(new Pair<>("ad_id", AnalyticsUtils.INSTANCE.getUserId()));
        // Set to "1" when limited ad tracking is enabled for this activity, and "0" otherwise.
        params.add(new Pair<>("lat", AnalyticsUtils.INSTANCE.internalIsLimitAdTrackingEnabled(activity) ? "1" : "0"));
        // GDPR stuff
        params.add(new Pair<>("gdpr_apply", "1"));
        params.add(new Pair<>("gdpr_consent", GarmeDexMediationObject.INSTANCE.getUserConsent() ? "1" : "0"));
        //User id
        params.add(new Pair<>("user_id", getCustomUserId(GarmeDexMediationObject.INSTANCE.getMediationActivity())));

        // Device stuff
        params.add(new Pair<>("so", "ANDROID"));
        params.add(new Pair<>("os_version", Build.VERSION.RELEASE + ""));
        params.add(new Pair<>("api_level", Build.VERSION.SDK_INT + ""));
        params.add(new Pair<>("dm", Build.MODEL));
        params.add(new Pair<>("dmake", Build.MANUFACTURER));
        params.add(new Pair<>("di", System.getProperty("http.agent")));

        // Screen size
        params.add(new Pair<>("ssd", AnalyticsUtils.INSTANCE.getScreenSizeDiagonal() + ""));
        params.add(new Pair<>("dpi", GarmeDexMediationObject.INSTANCE.getMediationActivity().getResources().getDisplayMetrics().densityDpi + ""));

        // Network utils
        params.add(new Pair<>("net", AnalyticsUtils.INSTANCE.getNet()));
        params.add(new Pair<>("hl", Locale.getDefault().getDisplayLanguage()));

        // App utils
        params.add(new Pair<>("sdk_version", GarmeDexMediationObject.INSTANCE.getVersionCode()));
        params.add(new Pair<>("app_v", AnalyticsUtils.INSTANCE.getAppVersion()));
        params.add(new Pair<>("bundle_id", GarmeDexMediationObject.INSTANCE.getMediationActivity().getPackageName()));
        params.add(new Pair<>("appHash", Analytics.INSTANCE.getAppId()));

        // The check runs before the update pair is added. The stored copy therefore never contains
        // that pair, and an unchanged device compares equal on the next call.
        if (hasInfoDeviceChanged(params)) {
            storeInfoDevice(convertListToString(params), activity);
            params.add(new Pair<>("update", "1"));
        }

        return params;
    }

    private boolean storeInfoDevice(@NonNull final String infoToStore, @NonNull final Activity activity) {

        // The snapshot is kept as the single element of a string set under key info_device. commit
        // writes it synchronously, so the next comparison sees it.
        final SharedPreferences preferences = activity.getSharedPreferences("info_device", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        final Set<String> stringSet = new HashSet<>();
        stringSet.add(infoToStore);
        editor.putStringSet("info_device", stringSet);
        editor.commit();

        return false;
    }

    public String loadFromStorageInfoDevice(@NonNull final Activity activity) {
        final SharedPreferences preferences = activity.getSharedPreferences("info_device", Context.MODE_PRIVATE);
        final Set<String> stringSet = preferences.getStringSet("info_device", null);

        if (stringSet != null) {
            // Only one element is ever stored, so returning the first one is enough. A missing
            // set, or an empty one, gives "".
            for (String s : stringSet) {
                return s;
            }
        }
        return "";
    }

    /**
     * Example: the pairs (so, ANDROID) and (api_level, 30) give "so:ANDROID,api_level:30,". A null
     * value is written as "null", and every entry ends with a comma.
     */
    private String convertListToString(List<Pair<String, String>> params) {
        final StringBuilder stringBuilder = new StringBuilder();

        for (final Pair<String, String> pair : params) {
            stringBuilder.append(pair.first + ":" + pair.second + ",");
        }

        return stringBuilder.toString();
    }

    public boolean hasInfoDeviceChanged(List<Pair<String, String>> params) {
        String infoDeviceFromList = convertListToString(params);
        // On the first run nothing is stored. The loaded value then never equals the built string,
        // which always ends in a comma, so the result is true.
        String infoDeviceFromStorage = loadFromStorageInfoDevice(activity);
        if (infoDeviceFromList.equals(infoDeviceFromStorage))
            return false;
        else
            return true;
    }

    private String getCustomUserId(@NonNull final Activity activity) {
        // Reads the custom user id from its own preferences file, returning "" when none is
        // present.
        final SharedPreferences preferences = activity.getSharedPreferences("lmluser_id", Context.MODE_PRIVATE);
        return preferences.getString("lmluser_id", "");
    }

}

package com.garmedex.mediationlayer.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.utils.DeviceInfo;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Enum that obtains common parameters related to analytics
 */
public enum AnalyticsUtils {

    /**
     * Single shared instance; init must run before getDeviceParams, which otherwise finds
     * deviceInfo null.
     */
    INSTANCE;

    private static final String DEFAULT_ID = "anonymous";
    private String androidId = DEFAULT_ID;
    private volatile String advertisingId = "";
    private Context context;
    private volatile boolean limitAdTrackingEnabled = false;
    private DeviceInfo deviceInfo;

    /**
     * Obtain and save user related information when initializing the API
     */
    @SuppressLint("HardwareIds")
    public void init(@NonNull final Context context) {
        // DeviceInfo is built from the mediation activity, not from the context passed in.
        deviceInfo=new DeviceInfo(GarmeDexMediationObject.INSTANCE.getMediationActivity());
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.context=context;
        // The advertising id lookup runs off the calling thread. Until it finishes, advertisingId
        // is "", so getUserId falls back to androidId, or to the random id once the limit flag is
        // set; the flag is set first, so the id is never returned despite the opt-out. On failure
        // advertisingId becomes null, which isEmptyOrNull also treats as missing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                limitAdTrackingEnabled = internalIsLimitAdTrackingEnabled(context);
                advertisingId = internalGetAdvertisingId(context);
            }
        }).start();
    }

    /**
     * Obtain device parameters used by the API in the analytics service
     */
    @NonNull
    public List<Pair<String, String>> getDeviceParams() {
        return deviceInfo.getDeviceParams();
    }

    /**
     * Returns "" when no id has been stored under "lmluser_id".
     */
    private static String getCustomUserId(@NonNull Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("lmluser_id", Context.MODE_PRIVATE);
        return preferences.getString("lmluser_id", "");
    }

    /**
     * Returns the advertising id when it is available, tracking is not limited and the user consented.
     * If there is no advertising id and tracking is limited, a stored random id is returned.
     * Otherwise the androidId is returned, or anonymous if none can be obtained.
     */
    @NonNull
    public String getUserId() {
        // Checks run in order: advertising id with consent, then the stored random id, then
        // androidId, then "anonymous". Any exception skips to the androidId fallback.
        try {
            if (!PreConditions.isEmptyOrNull(advertisingId) && !limitAdTrackingEnabled && GarmeDexMediationObject.INSTANCE.getUserConsent()) {
                return advertisingId;
            } else if(PreConditions.isEmptyOrNull(advertisingId) && limitAdTrackingEnabled){
                return getRandomString();
            }
        } catch (Exception e) {
            // no op
        }
        return !PreConditions.isEmptyOrNull(androidId) ? androidId : DEFAULT_ID;
    }

    @NonNull
    private String getRandomString(){

        // The random id is generated once and kept under "info_cache"/"info_u", so it stays the
        // same across launches.
        SharedPreferences prefs = context.getSharedPreferences("info_cache", Context.MODE_PRIVATE);

        String u = prefs.getString("info_u", "");
        if(u.isEmpty()){
            u = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("info_u", u);
            // commit writes synchronously, so the id is stored before it is returned.
            editor.commit();
        }

        return u;
    }

    @Nullable
    private String internalGetAdvertisingId(@NonNull final Context context) {
        try {
            // Returns null when Play services is absent or the lookup throws.
            return (String) invokeInstanceMethod(getAdvertisingIdInfoObject(context), "getId", null);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns the value of isLimitAdTrackingEnabled; false when the lookup fails or yields null.
     */
    public Boolean internalIsLimitAdTrackingEnabled(@NonNull final Context context) {
        try {
            final Boolean val = (Boolean) invokeInstanceMethod(getAdvertisingIdInfoObject(context), "isLimitAdTrackingEnabled", null);
            return (val == null) ? false : val;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Get current application version
     */
    public String getAppVersion() {
        Context context = GarmeDexMediationObject.INSTANCE.getMediationActivity();
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            // Example: versionName "1.2" and versionCode 5 give "1.2(5)".
            return info.versionName +"("+ info.versionCode+")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Active network type
     */
    public String getNet() {
        Context context = GarmeDexMediationObject.INSTANCE.getMediationActivity();
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getActiveNetworkInfo returns null with no active network; the resulting
            // NullPointerException yields "".
            return cm.getActiveNetworkInfo().getTypeName();
        } catch(NullPointerException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Get screen diagonal
     */
    public double getScreenSizeDiagonal(){
        DisplayMetrics dm = new DisplayMetrics();

        Activity activity = GarmeDexMediationObject.INSTANCE.getMediationActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = dm.widthPixels;
        double y = dm.heightPixels;
        // Diagonal in inches: 1080x1920 px at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59.
        return Math.sqrt(Math.pow(x/dm.xdpi, 2.0D) + Math.pow(y/dm.ydpi, 2.0D));
    }

    /**
     * If possible, obtains the advertising id info using a static method of the class
     * 'com.google.android.gms.ads.identifier.AdvertisingIdClient'
     */
    private Object getAdvertisingIdInfoObject(@NonNull final Context context) throws Exception {
        // Reached through reflection so this code runs without the Play services library; when the
        // class is missing, Class.forName throws and the callers above catch it.
        return invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo", new Class[]{Context.class}, context);
    }

    /**
     * Like 'invokeMethod' but for static methods, looking the class up by name
     */
    private Object invokeStaticMethod(@NonNull final String className, @NonNull final String methodName, final Class[] params, final Object... args) throws Exception {
        final Class classDefinition = Class.forName(className);
        // A null target object is what makes Method.invoke call a static method.
        return invokeMethod(classDefinition, methodName, null, params, args);
    }

    /**
     * Allows to dynamically execute a method of the given class
     */
    private Object invokeMethod(@NonNull final Class classDefinition, @NonNull final String methodName, final Object object, final Class[] params, final Object... args) throws Exception {
        final Method method = classDefinition.getMethod(methodName, params);
        if (method == null) {
            return null;
        }

        return method.invoke(object, args);
    }

    /**
     * Allows to dynamically execute a method on the given object
     */
    private Object invokeInstanceMethod(@NonNull final Object object, @NonNull final String methodName, final Class[] params, final Object... args) throws Exception {
        return invokeMethod(object.getClass(), methodName, object, params, args);
    }

}

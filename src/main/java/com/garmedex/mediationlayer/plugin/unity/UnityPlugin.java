/*
 * Bridges a Unity game to the GarmeDex mediation layer through static methods. Calls from the game
 * are passed on to GarmeDexMediation, and mediation events come back through one static
 * GarmeDexMediationListener that reposts each event onto the activity's UI thread and hands it to
 * the stored UnityPluginListener. Enum values cross the bridge as ints: MediationType,
 * BannerPosition and BannerSize are read and written by ordinal. The listener and activity live in
 * static fields shared by all methods, so events are forwarded only after the listener-taking init
 * overload or setListener has stored a listener.
 */
package com.garmedex.mediationlayer.plugin.unity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drawplay.AMUtils;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnityPlugin {


    /**
     * Receiver of forwarded events; while it is null, every callback of the bridge below does
     * nothing.
     */
    private static UnityPluginListener unityPluginListenerStatic;
    /**
     * Activity whose UI thread runs the forwarded events; set by both init overloads.
     */
    private static Activity unityActivity;

    /**
     * Callbacks the Unity side implements; each int type is a MediationType ordinal, as produced
     * by the bridge below.
     */
    interface UnityPluginListener {
        void onInit(boolean isSuccess);

        void onMediationTypeLoad(int mediationType);

        void onError(@NonNull String error, int type, @NonNull String adLocation);

        void onClose(int type, @NonNull String name, @Nullable String adLocation);

        void onClick(int type, @NonNull String name, @Nullable String adLocation);

        void onShow(int type, @NonNull String name, @NonNull String adLocation, int width, int height);

        void onReward(int type, @NonNull String name, @NonNull String adLocation);

    }

    /**
     * Single bridge listener registered with the mediation layer. Each callback first checks the
     * stored listener, then posts a Runnable to the activity's UI thread. When the Runnable runs,
     * it converts MediationType to its ordinal and calls the matching UnityPluginListener method,
     * reading the static field again at that moment.
     */
    private static final GarmeDexMediationListener LAB_CAVE_MEDIATION_LISTENER = new GarmeDexMediationListener() {
        @Override
        public void onInit(final boolean state) {
            // Callback from mediation API
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onInit(state);
                    }
                });
            }
        }

        @Override

        public void onMediationTypeLoad(@NonNull final MediationType type) {
            // Callback from mediation API


            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onMediationTypeLoad(type.ordinal());
                    }
                });
            }
        }

        @Override
        public void onError(@NonNull final String description, @NonNull final MediationType type, @NonNull final String adLocation) {

            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onError(description, type.ordinal(), adLocation);
                    }
                });
            }
        }

        @Override
        public void onClose(@NonNull final MediationType type, @NonNull final String name, @Nullable final String adLocation) {

            // Ad dismissed from screen
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onClose(type.ordinal(), name,adLocation);
                    }
                });
            }

        }

        @Override
        public void onClick(@NonNull final MediationType type, @NonNull final String name, @Nullable final String adLocation) {

            // Ad clicked
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onClick(type.ordinal(), name,adLocation);
                    }
                });
            }

        }

        @Override
        public void onShow(@NonNull final MediationType type, @NonNull final String name, @NonNull final String adLocation, @NonNull final Info info) {

            // Ad shown in the screen
            if (unityPluginListenerStatic != null) {

                // Width and height stay 0 when the Info map lacks those keys. A value that is not
                // an Integer, or is null, makes the cast or unboxing throw; the empty catch then
                // drops the event, so no onShow is forwarded.
                try {
                    int width = 0;
                    int height = 0;
                    HashMap<String, Object> infoMap = info.getInfo();
                    if(infoMap.containsKey("width")){
                        width = (int) infoMap.get("width");
                    }
                    if(infoMap.containsKey("height")){
                        height = (int) infoMap.get("height");
                    }
                    final int finalWidth = width;
                    final int finalHeight = height;
                    unityActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unityPluginListenerStatic.onShow(type.ordinal(), name,adLocation,finalWidth, finalHeight);
                        }
                    });
                } catch (Exception e) {

                }
            }

        }

        @Override
        public void onReward(@NonNull final MediationType type, @NonNull final String name, @NonNull final String adLocation) {

            // Reward obtained from a rewarded video Ad
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onReward(type.ordinal(), name,adLocation);
                    }
                });
            }

        }
    };


    /**
     * Starts mediation without touching listeners, then records the activity that later forwarded
     * events are posted to.
     */
    public static void init(@NonNull Activity activity, @NonNull String appId) {
        GarmeDexMediation.init(activity, appId);
        unityActivity = activity;

    }

    public static void init(@NonNull final Activity activity, @NonNull final String appId, final @NonNull UnityPluginListener listener, final String[] adTypes) {
        List<GarmeDexMediation.AD_FORMAT> ad_formatList = new ArrayList<>();
        // Each string equal, ignoring case, to a format's toString text adds that format. Unknown
        // strings are skipped, and a repeated string adds its format twice. For example, an input
        // of only unknown strings leaves the list empty, and init then receives a zero-length
        // array.
        for (String adType : adTypes) {
            if (GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO.toString().equalsIgnoreCase(adType)) {
                ad_formatList.add(GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO);
            } else if (GarmeDexMediation.AD_FORMAT.INTERSTITIAL.toString().equalsIgnoreCase(adType)) {
                ad_formatList.add(GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
            } else if (GarmeDexMediation.AD_FORMAT.BANNER.toString().equalsIgnoreCase(adType)) {
                ad_formatList.add(GarmeDexMediation.AD_FORMAT.BANNER);
            }
        }

        // The listener and activity are stored, and the bridge is registered, before init. This
        // way any callback raised during initialization finds both fields set.
        unityPluginListenerStatic = listener;
        unityActivity = activity;
        GarmeDexMediation.clearListener();
        GarmeDexMediation.addListener(LAB_CAVE_MEDIATION_LISTENER);
        // Copy into an array sized exactly to the number of matched formats.
        GarmeDexMediation.AD_FORMAT[] adFormats = new GarmeDexMediation.AD_FORMAT[ad_formatList.size()];
        ad_formatList.toArray(adFormats);
        GarmeDexMediation.init(activity, appId, adFormats);
    }


    public static void initTest(@NonNull Activity activity, @NonNull String appId) {
        GarmeDexMediation.initTest(activity, appId);
    }

    /**
     * Placement lists go straight to mediation, one setter per ad format.
     */
    public static void setBannerAdPlacements(ArrayList<String> listOfPlacements) {
        GarmeDexMediation.setBannerAdPlacements(listOfPlacements);
    }

    public static void setInterstitialAdPlacements(ArrayList<String> listOfPlacements) {
        GarmeDexMediation.setInterstitialAdPlacements(listOfPlacements);
    }

    public static void setRewardedAdPlacements(ArrayList<String> listOfPlacements) {
        GarmeDexMediation.setRewardedAdPlacements(listOfPlacements);
    }

    public static void showBanner(@NonNull Activity activity,@NonNull String adLocation) {
        GarmeDexMediation.showBanner(activity, adLocation);
    }

    /**
     * bannerPosition and bannerSize index the enum constants in declaration order, so 0 picks the
     * first constant of each. The chosen values are written to static fields before the banner is
     * shown and remain set after this call returns.
     */
    public static void showBanner(@NonNull Activity activity,@NonNull String adLocation, int bannerPosition, int bannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = BannerSize.values()[bannerSize];
        GarmeDexMediationObject.BANNER_POSITION = BannerPosition.values()[bannerPosition];
        GarmeDexMediation.showBanner(activity, adLocation);
    }

    public static void hideBanner(@NonNull Activity activity) {
        GarmeDexMediation.hideBanner(activity);
    }

    /**
     * Mediation is asked to show the interstitial first; AMUtils.loadGKFB then runs with the same
     * activity.
     */
    public static void showInterstitial(@NonNull Activity activity,@Nullable String adLocation) {
        GarmeDexMediation.showInterstitial(activity,adLocation);
        AMUtils.loadGKFB(activity);
    }

    public static void showVideo(@NonNull Activity activity,@Nullable String adLocation) {
        GarmeDexMediation.showInterstitial(activity, adLocation);
    }

    /**
     * Mediation is asked to show the rewarded video first; AMUtils.loadFBVedio then runs with the
     * same activity.
     */
    public static void showRewardedVideo(@NonNull Activity activity,@Nullable String adLocation) {
        GarmeDexMediation.showRewardedVideo(activity,adLocation);
        AMUtils.loadFBVedio(activity);
    }

    public static void pause() {
        GarmeDexMediation.pause();
    }

    public static void resume() {
        GarmeDexMediation.resume();
    }

    /**
     * Only indexes below the number of MediationType constants are looked up. If there were three
     * constants, for example, 3 would return false without asking mediation.
     */
    public static boolean isAdTypeLoaded(int mediationType) {
        if (mediationType < MediationType.values().length) {
            if (GarmeDexMediation.isAdTypeLoaded(MediationType.values()[mediationType])) {
                return true;
            }
        }

        return false;
    }

    public static void setLogging(boolean allowLog) {
        GarmeDexMediation.setLogging(allowLog);
    }

    public static void setAutoFetch(boolean autoFetch) {
        GarmeDexMediation.setAutoFetch(autoFetch);
    }

    public static void setUserConsent(Activity activity, boolean hasUserConsent) {
        GarmeDexMediation.setUserConsent(activity, hasUserConsent);
    }

    /**
     * Replaces the forwarding target: it stores the new listener, clears mediation's listeners,
     * then adds the bridge again. Forwarded events also use the activity stored by init, so an
     * init overload must run before the first event arrives.
     */
    public static void setListener(@NonNull UnityPluginListener unityPluginListener) {
        unityPluginListenerStatic = unityPluginListener;
        GarmeDexMediation.clearListener();
        GarmeDexMediation.addListener(LAB_CAVE_MEDIATION_LISTENER);
    }
}

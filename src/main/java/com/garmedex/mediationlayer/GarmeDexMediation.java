package com.garmedex.mediationlayer;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.util.ArrayList;

/**
 * Main class to interact with the mediation
 * <p>
 * This class handle all the event emitted by the user and initialize the
 * mediation using a specific class context/activity
 */

public class GarmeDexMediation {

    /**
     * These defaults are copied into GarmeDexMediationObject by the view-based showBanner call
     * that takes no size or position, so set them before showing. The other overloads do not read
     * them.
     */
    public static BannerSize BANNER_SIZE = BannerSize.SMART_BANNER;
    public static BannerPosition BANNER_POSITION = BannerPosition.BOTTOM;

    /**
     * Init the mediation. This method fetch the new mediation in background
     * and initialize all the classes
     * <p>
     * The mediation will initialize interstitial, rewarded and banner formats
     *
     * @param activity from which the methods was called
     * @param appId    application identifier
     */
    public static void init(@NonNull Activity activity, @NonNull String appId) {
        // Sets up all three formats. The order passed does not matter, because setup only tests
        // whether each format is in the list.
        GarmeDexMediationObject.INSTANCE.init(activity, appId, AD_FORMAT.BANNER, AD_FORMAT.INTERSTITIAL, AD_FORMAT.REWARDED_VIDEO);
    }

    /**
     * Init the mediation. This method fetch the new mediation in background
     * and initialize all the classes specified on adFormats
     * <p>
     * The mediation will initialize only the specified formats
     *
     * @param activity from which the methods was called
     * @param appId    application identifier
     * @param adFormat the ad format. It can be INTERSTITIAL, REWARDED_VIDEO or BANNER.
     *                 multiple formats can be specified
     */
    public static void init(@NonNull Activity activity, @NonNull String appId, AD_FORMAT... adFormat) {
        // With no formats given, the remote mediations are still fetched and init is still
        // reported, but no adapter is set up. Calling again after init sets up the listed formats
        // with the mediations already fetched.
        GarmeDexMediationObject.INSTANCE.init(activity, appId, adFormat);
    }

    /**
     * Same as {@link #showBanner(Activity, String, BannerSize)} but shows the banner in the given view
     */
    public static void showBanner(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable String adLocation, @NonNull BannerSize newBannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = newBannerSize;
        GarmeDexMediationObject.INSTANCE.showBanner(garmeDexMediationBannerView, adLocation);
    }

    /**
     * Same as {@link #showBanner(Activity, String, BannerPosition)} but shows the banner in the given view
     */
    public static void showBanner(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable String adLocation, @NonNull BannerPosition newBannerPosition) {
        GarmeDexMediationObject.BANNER_POSITION = newBannerPosition;
        GarmeDexMediationObject.INSTANCE.showBanner(garmeDexMediationBannerView, adLocation);
    }

    /**
     * Same as {@link #showBanner(Activity, String, BannerPosition, BannerSize)} but shows the banner in the given view
     */
    public static void showBanner(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable String adLocation, @NonNull BannerPosition newBannerPosition, @NonNull BannerSize newBannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = newBannerSize;
        GarmeDexMediationObject.BANNER_POSITION = newBannerPosition;
        GarmeDexMediationObject.INSTANCE.showBanner(garmeDexMediationBannerView, adLocation);
    }

    @NonNull
    public static String getVersionCode() {
        return GarmeDexMediationObject.INSTANCE.getVersionCode();
    }

    /**
     * Shows the banner in the given view using {@link #BANNER_SIZE} and {@link #BANNER_POSITION}
     */
    public static void showBanner(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable String adLocation) {
        // Overwrites the object's size and position with this class's defaults before showing.
        GarmeDexMediationObject.BANNER_SIZE = BANNER_SIZE;
        GarmeDexMediationObject.BANNER_POSITION = BANNER_POSITION;
        GarmeDexMediationObject.INSTANCE.showBanner(garmeDexMediationBannerView, adLocation);
    }

    /**
     * Same as {@link #showBanner(Activity, String)} with the given banner size
     */
    public static void showBanner(@NonNull Activity activity, @Nullable String adLocation, @NonNull BannerSize newBannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = newBannerSize;
        showBanner(activity, adLocation);
    }

    /**
     * Same as {@link #showBanner(Activity, String)} with the given banner position
     */
    public static void showBanner(@NonNull Activity activity, @Nullable String adLocation, @NonNull BannerPosition newBannerPosition) {
        GarmeDexMediationObject.BANNER_POSITION = newBannerPosition;
        showBanner(activity, adLocation);
    }

    /**
     * Same as {@link #showBanner(Activity, String)} with the given banner position and size
     */
    public static void showBanner(@NonNull Activity activity, @Nullable String adLocation, @NonNull BannerPosition newBannerPosition, @NonNull BannerSize newBannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = newBannerSize;
        GarmeDexMediationObject.BANNER_POSITION = newBannerPosition;
        showBanner(activity, adLocation);
    }

    /**
     * Shows a banner in the given activity. If the banner is not loaded and
     * {@link #setAutoFetch(boolean)} is enabled, the banner is fetched.
     * <p>
     * If the mediation is not ready yet, this method do nothing
     */
    public static void showBanner(@NonNull Activity activity, @Nullable String adLocation) {
        // Unlike the view-based variant, this does not copy BANNER_SIZE or BANNER_POSITION, so
        // values set by the overloads above stay in effect.
        GarmeDexMediationObject.INSTANCE.showBanner(activity, adLocation);
    }

    /**
     * The same as {@link #hideBanner(Activity)}
     * <p>
     * This method hide the current ad of the given view.
     * If the mediation is not ready yet, this method do nothing.
     */
    public static void hideBanner(@NonNull GarmeDexMediationBannerView view) {
        GarmeDexMediationObject.INSTANCE.hideBanner(view);
    }

    /**
     * Hide the banner of the given activity.
     * If the mediation is not ready yet, this method do nothing.
     */
    public static void hideBanner(@NonNull Activity activity) {
        GarmeDexMediationObject.INSTANCE.hideBanner(activity);
    }

    /**
     * Show an interstitial. This method broadcast the interstitial view. If the
     * interstitial is not loaded at the moment this method is called, not broadcast of
     * Ad will be called.
     * <p>
     * If the {@link #setAutoFetch(boolean)} is enabled, if the interstitial is not
     * loaded, the interstitial is automatically loaded.
     * <p>
     * If the mediation is not ready yet, this method do nothing
     */
    public static void showInterstitial(@NonNull Activity activity, @Nullable String adLocation) {
        // Runs on the calling thread. It is not posted to the UI thread the way the banner calls
        // are.
        GarmeDexMediationObject.INSTANCE.showInterstitial(activity, adLocation);
    }

    /**
     * Show a rewarded video. This method broadcast the rewarded view. If the
     * rewarded is not loaded at the moment in which this method is called, not broadcast of
     * Ad will be called.
     * <p>
     * If the {@link #setAutoFetch(boolean)} is enabled, if the rewarded is not
     * loaded, the rewarded video is automatically loaded.
     * <p>
     * If the {@link #setAutoFetch(boolean)} is not enabled
     * this method do nothing if the the rewarded video was not loaded before.
     * <p>
     * If mediation is not ready yet, this method do nothing
     */
    public static void showRewardedVideo(@NonNull Activity activity, @Nullable String adLocation) {
        GarmeDexMediationObject.INSTANCE.showRewardedVideo(activity, adLocation);
    }

    /**
     * Notify all the mediation adapters about the {@link Activity#onPause()} method
     */
    public static void pause() {
        // Reaches all three adapters, whether or not they were set up and whether or not init has
        // finished.
        GarmeDexMediationObject.INSTANCE.pause();
    }

    /**
     * Notify all the mediation adapters about the {@link Activity#onResume()} method
     */
    public static void resume() {
        GarmeDexMediationObject.INSTANCE.resume();
    }

    /**
     * Check if the ad format is loaded at the moment of the calling of the method
     * in case that is not, the ad format is fetched
     *
     * @return true if the given ad type is loaded,
     * false ad type is not loaded or the mediation is not initialized
     */
    public static boolean isAdTypeLoaded(@NonNull MediationType adType) {
        // Returns false before init finishes, and nothing is fetched then, because fetch also
        // checks initialization.
        return GarmeDexMediationObject.INSTANCE.isAdTypeLoaded(adType);
    }

    /**
     * Opens the test activity with the current mediations and adapters
     */
    public static void initTest(@NonNull Activity activity, @NonNull String appId) {
        // Before init finishes, the test screen receives an empty Mediations object.
        GarmeDexMediationObject.INSTANCE.initTest(activity, appId);
    }

    public static void setLogging(boolean logging) {
        GarmeDexMediationObject.setLogging(logging);
    }

    /**
     * If this method is enabled, each time that a show method is called for an ad
     * that is not loaded, the mediation will start to fetch it.
     * <p>
     * The method {@link #isAdTypeLoaded(MediationType)} will check if that ad type is
     * already loaded and if not will try to fetch it
     * <p>
     * By default is enabled
     */
    public static void setAutoFetch(boolean autofetch) {
        GarmeDexMediationObject.INSTANCE.setAutoFetch(autofetch);
    }

    /**
     * @return the current SDK version
     */
    @NonNull
    public static String getVersion() {
        return GarmeDexMediationObject.INSTANCE.getVersion();
    }

    /**
     * @return true if it's already initialized. False otherwise.
     */
    public static boolean isInitialized() {
        return GarmeDexMediationObject.INSTANCE.isInitialized();
    }

    /**
     * Listeners live in DelegateManager, not in the mediation object, so they can be added before
     * init and will receive the init result.
     */
    public static void addListener(@NonNull GarmeDexMediationListener listener) {
        GarmeDexMediationObject.INSTANCE.addListener(listener);
    }

    public static void removeListener(@NonNull GarmeDexMediationListener listener) {
        GarmeDexMediationObject.INSTANCE.removeListener(listener);
    }

    public static void clearListener() {
        GarmeDexMediationObject.INSTANCE.clearListener();
    }

    /**
     * Placements are stored only while not initialized; afterwards the call only logs a message.
     * The two setters below behave the same way.
     */
    public static void setBannerAdPlacements(ArrayList<String> placements) {
        GarmeDexMediationObject.INSTANCE.setBannerAdPlacements(placements);
    }

    public static void setInterstitialAdPlacements(ArrayList<String> placements) {
        GarmeDexMediationObject.INSTANCE.setInterstitialAdPlacements(placements);
    }

    public static void setRewardedAdPlacements(ArrayList<String> placements) {
        GarmeDexMediationObject.INSTANCE.setRewardedAdPlacements(placements);
    }

    /**
     * Needs the consent object, which is created by init or by setUserConsent. Before either has
     * run, that field is null.
     */
    public static boolean getUserConsent() {
        return GarmeDexMediationObject.INSTANCE.getUserConsent();
    }

    /**
     * Can be called before init. The stored choice marks consent as set, so init then skips the
     * consent dialog.
     */
    public static void setUserConsent(Activity activity, boolean isUserConsent) {
        GarmeDexMediationObject.INSTANCE.setUserConsent(activity, isUserConsent);
    }

    public enum AD_FORMAT {
        REWARDED_VIDEO("rewardedVideo"),
        INTERSTITIAL("interstitial"),
        BANNER("banner")
        ;

        private String mValue;

        AD_FORMAT(String value) {
            mValue = value;
        }

        /**
         * Returns the lower-camel value rather than the constant name, e.g. REWARDED_VIDEO prints
         * as "rewardedVideo".
         */
        @Override
        public String toString() {
            return mValue;
        }
    }

}

/*
 * Holds the single shared mediation state behind the GarmeDexMediation facade: three format
 * adapters, the fetched Mediations, the consent object, the latest activity, and the initialized
 * and autoFetch flags. init handles consent first. It either shows a dialog whose delegate
 * callback starts the fetch, or starts the fetch straight away from the stored consent.
 * getRemoteMediations then loads the mediations on a new thread, falling back to stored ones, sets
 * up the requested adapters and sets initialized. Every show, hide, isAdTypeLoaded and fetch call
 * passes through PreConditions.checkInitialized, so these act only after that thread has finished.
 * When a show finds nothing loaded and autoFetch is on, the adapter is initialized again with the
 * activity at hand, which is how fetching is done.
 */
package com.garmedex.mediationlayer;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.adlocations.AdLocationDataCreator;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.MediationSharedPreferences;
import com.garmedex.mediationlayer.utils.PreConditions;
import com.garmedex.mediationlayer.utils.UserConsent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Singleton class to hold all the code of the mediation logic
 */

public enum GarmeDexMediationObject {

    /**
     * The only constant, so every caller shares this one set of adapters, consent object and
     * flags.
     */
    INSTANCE;

    /**
     * The GarmeDexMediation facade writes these just before it delegates a showBanner call; this
     * enum itself never reads them.
     */
    public static BannerSize BANNER_SIZE = BannerSize.SMART_BANNER;
    public static BannerPosition BANNER_POSITION = BannerPosition.BOTTOM;
    private static final String VERSIONCODE = String.valueOf(209002);

    private boolean gdprApply = true;
    /**
     * Sent with the placements, with each mediations request and with the error report in
     * getRemoteMediations, and returned by getVersion.
     */
    private static final String VERSION = "v2.9.2";
    private static final boolean DEFAULT_AUTOFETCH = true;

    /**
     * Starts empty and is replaced by the background fetch. setUpMediationAdapters reads its
     * random settings, direct mode, loops and waterfall flag from it, and initTest hands it to the
     * test screen.
     */
    private Mediations remoteMediations = new Mediations();

    private final BannerMediationAdapter bannerMediationAdapter = new BannerMediationAdapter();
    private final InterstitialMediationAdapter interstitialMediationAdapter = new InterstitialMediationAdapter();
    private final RewardedMediationAdapter rewardedMediationAdapter = new RewardedMediationAdapter();

    private final AdLocationDataCreator placementsData = new AdLocationDataCreator();

    /**
     * Order is banner, interstitial, rewarded; pause and resume walk the adapters in this order.
     */
    private final MediationAdapter[] mediationAdapters = {bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter};

    /**
     * Set only by the background thread in getRemoteMediations, so it stays false from the first
     * init until the fetch or the stored fallback completes.
     */
    private boolean initialized = false;
    /**
     * Read at show time, so changing it affects only later show calls.
     */
    private boolean autoFetch = DEFAULT_AUTOFETCH;
    /**
     * Created once, on the first setUpMediationAdapters, and shared by all three adapters.
     */
    private MediationEventsHandler mediationEventsHandler;
    /**
     * Latest activity passed to init. The main-looper adapter inits, getMediationActivity and
     * setUserConsent(boolean) all read it.
     */
    private Activity activity;
    private UserConsent userConsentObj; // When it's no set, should ask user consent in @init

    public void init(@NonNull final Activity activity, @NonNull final String appId, @NonNull final GarmeDexMediation.AD_FORMAT... adFormat) {
        // The guard is the initialized flag, which flips only when the fetch thread ends. A second
        // init during the fetch therefore takes this branch again and starts another consent check
        // and fetch.
        if (!initialized) {

            PreConditions.check(activity);
            PreConditions.checkAppId(appId);

            // Either way the delegate ends in getRemoteMediations with this call's activity, app
            // id and formats. A consent object made earlier by setUserConsent keeps its state and
            // only gets the new delegate.
            if (this.userConsentObj == null) {
                userConsentObj = new UserConsent(
                        new UserConsent.ConsentDelegate() {
                            @Override
                            public void consentSetted(Boolean userConsent) {
                                getRemoteMediations(activity, appId, adFormat);
                            }
                        }
                );
            } else {
                userConsentObj.setDelegate(
                        new UserConsent.ConsentDelegate() {
                            @Override
                            public void consentSetted(Boolean userConsent) {
                                getRemoteMediations(activity, appId, adFormat);
                            }
                        }
                );
            }
            this.activity = activity;

            // Runs before the fetch starts, so placements given to the set...AdPlacements methods
            // after this point are not part of this send.
            placementsData.sendPlacements(appId, VERSION);

            Analytics.INSTANCE.init(activity.getApplicationContext(), appId);

            // The dialog path is taken only when this object has no consent yet and storage
            // returns 3; the fetch then waits for the dialog's delegate callback. Otherwise
            // consent is marked set, taken as true only when storage returns 1, and the fetch
            // starts now.
            if (!userConsentObj.isConsentSetted() && MediationSharedPreferences.loadConsentFromStorage(activity) == 3) {
                userConsentObj.showDialogUserConsent(activity);
            } else {
                userConsentObj.setConsentSetted(true);
                userConsentObj.setUserConsent(MediationSharedPreferences.loadConsentFromStorage(activity) == 1);
                getRemoteMediations(activity, appId, adFormat);
            }
        } else {
            // Already initialized, so this reuses the fetched mediations and sets up only the
            // formats passed now, with this activity.
            this.activity = activity;
            setUpMediationAdapters(adFormat);
        }
    }

    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable final String adLocation) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            // post runs the show on the view's UI thread. The view's context is cast to Activity
            // for the fetch, so it must be an Activity.
            garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    String adLocationFixed = PreConditions.checkAdLocation(adLocation);
                    // show returns false when no banner could be shown; only then, and only with
                    // autoFetch on, is the adapter initialized again.
                    if (!bannerMediationAdapter.show(garmeDexMediationBannerView, adLocationFixed) && autoFetch) {
                        internalFetch(bannerMediationAdapter, MediationType.BANNER, (Activity) garmeDexMediationBannerView.getContext());
                    }
                }
            });
        }
    }

    public void showBanner(@NonNull final Activity activity, @Nullable final String adLocation) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            // runOnUiThread keeps the banner work on the main thread whatever thread calls this.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String adLocationFixed = PreConditions.checkAdLocation(adLocation);
                    if (!bannerMediationAdapter.show(activity, adLocationFixed) && autoFetch) {
                        internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    }
                }
            });
        }
    }

    public void hideBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(garmeDexMediationBannerView);
                }
            });
        }
    }

    public void hideBanner(@NonNull final Activity activity) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(activity);
                }
            });
        }
    }

    public void showInterstitial(@NonNull final Activity activity, @Nullable final String adLocation) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            // Unlike the banner calls, interstitial and rewarded shows run on the calling thread,
            // with the location first passed through checkAdLocation.
            String adLocationFixed = PreConditions.checkAdLocation(adLocation);
            if (!interstitialMediationAdapter.show(activity, adLocationFixed) && autoFetch) {
                internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
            }
        }
    }

    public void showRewardedVideo(@NonNull final Activity activity, @Nullable final String adLocation) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            String adLocationFixed = PreConditions.checkAdLocation(adLocation);
            if (!rewardedMediationAdapter.show(activity, adLocationFixed) && autoFetch) {
                internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
            }
        }
    }

    public void pause() {
        for (MediationAdapter mediationAdapter : mediationAdapters) {
            mediationAdapter.pause();
        }
    }

    public void resume() {
        for (MediationAdapter mediationAdapter : mediationAdapters) {
            mediationAdapter.resume();
        }
    }

    /**
     * Each matched type returns its adapter's isLoaded directly, so no fetch is started from here
     * once the check passes.
     */
    public boolean isAdTypeLoaded(@NonNull MediationType adType) {
        if (PreConditions.checkInitialized(initialized)) {
            switch (adType) {
                case BANNER:
                    return bannerMediationAdapter.isLoaded();
                case INTERSTITIAL:
                    return interstitialMediationAdapter.isLoaded();
                case REWARDED_VIDEO:
                    return rewardedMediationAdapter.isLoaded();
            }
        }
        // Reached when checkInitialized fails or adType matches none of the three cases. fetch
        // repeats that check before dispatching, using the activity stored by init.
        Activity activity = getMediationActivity();
        fetch(activity, adType);
        return false;
    }

    /**
     * Maps each type to its adapter and hands it to internalFetch; does nothing when
     * checkInitialized fails.
     */
    private void fetch(@NonNull Activity activity, @NonNull MediationType adType) {
        if (PreConditions.checkInitialized(initialized)) {
            switch (adType) {
                case BANNER:
                    internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    break;
                case INTERSTITIAL:
                    internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
                    break;
                case REWARDED_VIDEO:
                    internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
                    break;
            }
        }
    }

    /**
     * Passes the current adapters and mediations as they are, so before the fetch ends the test
     * screen receives the empty Mediations.
     */
    public void initTest(@NonNull Activity activity, @NonNull String appId) {
        GarmeDexMediationTestActivityView.start(activity, appId, true, false,
                remoteMediations, bannerMediationAdapter, interstitialMediationAdapter,
                rewardedMediationAdapter);
    }

    public static void setLogging(boolean logging) {
        Logger.INSTANCE.setLogging(logging);
    }

    public void setAutoFetch(boolean autoFetch) {
        this.autoFetch = autoFetch;
    }

    @NonNull
    public String getVersion() {
        return VERSION;
    }

    @NonNull
    public String getVersionCode() {
        return VERSIONCODE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addListener(@NonNull GarmeDexMediationListener listener) {
        DelegateManager.INSTANCE.addListener(listener);
    }

    public void removeListener(@NonNull GarmeDexMediationListener listener) {
        DelegateManager.INSTANCE.removeListener(listener);
    }

    public void clearListener() {
        DelegateManager.INSTANCE.clearListener();
    }

    /**
     * Accepted only while initialized is false; afterwards the list is dropped and only a debug
     * line is logged. The same rule holds for the interstitial and rewarded setters.
     */
    public void setBannerAdPlacements(ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setBannerAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    public void setInterstitialAdPlacements(ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setInterstitialAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    public void setRewardedAdPlacements(ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setRewardedAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /**
     * Marks consent as set and stores the value in preferences against the activity saved by the
     * latest init.
     */
    public void setUserConsent(boolean isUserConsent) {
        userConsentObj.setConsentSetted(true);
        userConsentObj.setUserConsent(isUserConsent);
        MediationSharedPreferences.storeConsent(userConsentObj.isUserConsent(), this.activity);
    }

    /**
     * Creates a consent object without a delegate if none exists yet, so a later init finds it and
     * only attaches its delegate; storage uses the activity passed here.
     */
    public void setUserConsent(Activity activity, boolean isUserConsent) {
        if(userConsentObj == null) {
            userConsentObj = new UserConsent();
        }
        userConsentObj.setConsentSetted(true);
        userConsentObj.setUserConsent(isUserConsent);
        MediationSharedPreferences.storeConsent(userConsentObj.isUserConsent(), activity);
    }

    public boolean getUserConsent() {
        return userConsentObj.isUserConsent();
    }

    /**
     * Defaults to true; within this enum only setGdprApply changes it.
     */
    public boolean isGdprApply() {
        return gdprApply;
    }

    public void setGdprApply(boolean gdprApply) {
        this.gdprApply = gdprApply;
    }

    public Activity getMediationActivity() {
        return this.activity;
    }

    /**
     * Runs the network work off the calling thread. On IOException it reports the SDK level, then
     * loads the stored mediations. If either of those throws IOException, initialized stays false.
     * Listeners get notifyOnInit from this background thread in both outcomes.
     */
    private void getRemoteMediations(@NonNull final Activity activity, @NonNull final String appId, final GarmeDexMediation.AD_FORMAT... adFormat) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    remoteMediations = Request.getMediations(appId, VERSION, "", activity);
                    setUpMediationAdapters(adFormat);
                    // Set after setUpMediationAdapters returns, so show calls are let through only
                    // once the adapters are set up, though their init may still be queued on the
                    // main looper.
                    initialized = true;
                } catch (final IOException e) {
                    // Fall back to the stored mediations when the remote ones can't be fetched
                    try {
                        Request.postError(appId, VERSION, Build.VERSION.SDK_INT+"");
                        remoteMediations = Request.getMediationsStored(activity);
                        setUpMediationAdapters(adFormat);
                        initialized = true;
                    } catch (IOException fallbackException) {
                        initialized = false;
                        fallbackException.printStackTrace();
                    }
                }
                Logger.INSTANCE.D("Init:", initialized);
                DelegateManager.INSTANCE.notifyOnInit(initialized);
            }
        }).start();
    }

    /**
     * Reads the shared settings once and builds the events handler on the first call. For each
     * requested format it then calls setUp on this thread and queues init on the main looper.
     * Formats not listed are left as they are; duplicates in adFormat make no difference because
     * only contains is checked.
     */
    private void setUpMediationAdapters(GarmeDexMediation.AD_FORMAT... adFormat) {
        Rnd rnd = remoteMediations.getRnd();
        boolean directMode = remoteMediations.isDirectMode();
        int loops = remoteMediations.getLoops();
        boolean waterFalls = remoteMediations.getWaterFalls();

        if (mediationEventsHandler == null) {
            // START is sent only here, together with the handler creation, so later calls with the
            // handler already set send nothing.
            Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.START);
            mediationEventsHandler = new MediationEventsHandler<>(
                    bannerMediationAdapter,
                    interstitialMediationAdapter,
                    rewardedMediationAdapter
            );
        }

        if (Arrays.asList(adFormat).contains(GarmeDexMediation.AD_FORMAT.INTERSTITIAL)) {
            interstitialMediationAdapter.setUp(
                    ClazzesMediation.getInterVideoClazzes(),
                    remoteMediations.getMediationInterstitials(), rnd.getInterVideoRnd(), directMode, loops, waterFalls, mediationEventsHandler);
            // setUp runs on the calling thread, which is the background thread during init. The
            // adapter init is posted to the main looper and uses the activity field, that is, the
            // one stored by the latest init.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    interstitialMediationAdapter.init(activity);
                }
            });
        }

        if (Arrays.asList(adFormat).contains(GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO)) {
            rewardedMediationAdapter.setUp(
                    ClazzesMediation.getRewardedClazzes(),
                    remoteMediations.getMediationRewardedVideos(), rnd.getRewardedRnd(), directMode, loops, waterFalls, mediationEventsHandler);
            // Same pattern as the interstitial: setUp on this thread, then init with the latest
            // activity on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rewardedMediationAdapter.init(activity);
                }
            });
        }

        if (Arrays.asList(adFormat).contains(GarmeDexMediation.AD_FORMAT.BANNER)) {
            bannerMediationAdapter.setUp(
                    ClazzesMediation.getBannerClazzes(),
                    remoteMediations.getMediationBanners(), rnd.getBannerRnd(), directMode, loops, waterFalls, mediationEventsHandler);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.init(activity);
                }
            });
        }

    }

    /**
     * Fetching is done by initializing the adapter again with the given activity; mediationType is
     * used only in the log line.
     */
    private void internalFetch(@NonNull final MediationAdapter mediationAdapter, @NonNull MediationType mediationType, @NonNull final Activity activity) {
        Logger.INSTANCE.d("Fetching " + mediationType);
        mediationAdapter.init(activity);
    }

}

/*
 * Drives a test screen that lists ad mediation networks, shows which banner, interstitial and
 * rewarded providers each network has and whether they are loaded, and lets the user initialise
 * the SDK and fetch or show ads per network. bind attaches a listener to the shared
 * GarmeDexMediationObject and routes Logger output to the view's console, and unbind undoes both.
 * setUp must run before onViewReady, because building the list queries the three adapters.
 * Fetching walks each adapter's providers in order, and every status change ends in updateLoaded,
 * which recomputes the row flags in place and pushes the list to the view.
 */
package com.garmedex.mediationlayer.test.presenters;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.test.ReflectionTest;
import com.garmedex.mediationlayer.test.base.BasePresenter;
import com.garmedex.mediationlayer.test.base.BaseView;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.test.models.ItemTestBuilder;
import com.garmedex.mediationlayer.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GarmeDexMediationTestActivityPresenter extends BasePresenter<GarmeDexMediationTestActivityPresenter.Contract> {

    /**
     * Set only by setUp; none of these are given a value before it is called.
     */
    private String appId;
    private boolean autoStart;
    private boolean autoFetch;
    private boolean logging;
    private Mediations remoteMediations;
    private BannerMediationAdapter bannerMediationAdapter;
    private InterstitialMediationAdapter interstitialMediationAdapter;
    private RewardedMediationAdapter rewardedMediationAdapter;
    /**
     * Holds the last "Load:" line written, so internalFetching can skip writing the same line
     * twice in a row.
     */
    private String lastLog = "";

    /**
     * Rows shown by the view; click handlers index into it by position, so its order must match
     * what the view last received from updateList.
     */
    private final List<ItemTest> list = new ArrayList<>();

    /**
     * Failed initialisation is ignored here: onInit only changes the view when success is true.
     */
    private final GarmeDexMediationListener garmeDexMediationListener = new GarmeDexMediationListener() {
        @Override
        public void onInit(boolean success) {
            if (success) {
                getView().setInitVisibility(View.GONE);
                getView().setFetchVisibility(View.VISIBLE);

                updateLoaded();

                if (autoFetch) {
                    // With autoFetch on, the presenter stops listening after init, so later
                    // type-load callbacks no longer refresh rows; the fetch chain in
                    // internalFetching calls updateLoaded itself.
                    GarmeDexMediationObject.INSTANCE.removeListener(garmeDexMediationListener);
                }

                getView().onInitialized(success);
            }
        }

        // Any newly loaded type refreshes every row, not just the matching network.
        @Override
        public void onMediationTypeLoad(@NonNull MediationType mediationType) {
            updateLoaded();
        }
    };

    private final Logger.LoggerDelegate debugLogListener = new Logger.LoggerDelegate() {
        @Override
        public void d(String text) {
            // Each debug line goes to the on-screen console with auto-scroll on.
            getView().logToConsole(text, true);
        }
    };

    @Override
    public void bind(@NonNull Contract view) {
        super.bind(view);

        GarmeDexMediationObject.INSTANCE.addListener(garmeDexMediationListener);

        // The previous logging flag is saved before logging is forced on, so unbind can put it
        // back.
        logging = Logger.INSTANCE.isLogging();
        GarmeDexMediationObject.setLogging(true);
        Logger.INSTANCE.setListener(debugLogListener);
    }

    @Override
    public void unbind() {
        super.unbind();

        GarmeDexMediationObject.INSTANCE.removeListener(garmeDexMediationListener);

        GarmeDexMediationObject.setLogging(logging);
        // The logger listener is cleared rather than restored, so any listener set before bind is
        // not reinstated.
        Logger.INSTANCE.clearListener();
    }

    /**
     * Without this call the adapter fields stay null and the first isContains call in createList
     * throws NullPointerException on getItems.
     */
    public void setUp(@NonNull String appId, boolean autoStart, boolean autoFetch, @NonNull Mediations remoteMediations, @NonNull BannerMediationAdapter bannerMediationAdapter, @NonNull InterstitialMediationAdapter interstitialMediationAdapter, @NonNull RewardedMediationAdapter rewardedMediationAdapter) {
        this.appId = appId;
        this.autoStart = autoStart;
        this.autoFetch = autoFetch;
        this.remoteMediations = remoteMediations;
        this.bannerMediationAdapter = bannerMediationAdapter;
        this.interstitialMediationAdapter = interstitialMediationAdapter;
        this.rewardedMediationAdapter = rewardedMediationAdapter;
    }

    /**
     * Three outcomes: already initialised (show fetch controls, maybe auto-fetch), autoStart
     * (initialise; the listener's onInit updates the view later), or neither (show the init
     * control and log a hint).
     */
    public void onViewReady(@NonNull Activity activity) {
        getView().setTitle(String.format("GarmeDexMediation version %1$s", GarmeDexMediationObject.INSTANCE.getVersion()));

        createList();

        if (GarmeDexMediationObject.INSTANCE.isInitialized()) {
            getView().setInitVisibility(View.GONE);
            getView().setFetchVisibility(View.VISIBLE);

            updateLoaded();

            if (autoFetch) {
                initFetching(activity);
            }
        } else {
            if (autoStart) {

                if (!GarmeDexMediationObject.INSTANCE.isInitialized()) {
                    initMediation(activity);
                }
            } else {
                getView().logToConsole("GarmeDexMediation hasn't been initialized yet", true);
                getView().setInitVisibility(View.VISIBLE);
            }
        }
    }

    public void initMediation(@NonNull Activity activity) {
        // Completion is reported asynchronously through garmeDexMediationListener.onInit, not by
        // this call.
        GarmeDexMediation.init(activity, appId);
    }

    public void initAutoFetching(@NonNull Activity activity) {
        // Lets the view trigger fetching, for example after onInitialized, without knowing the
        // autoFetch setting.
        if (autoFetch) {
            initFetching(activity);
        }
    }

    /**
     * Starts three independent chains at index 0; each chain moves to the next provider only while
     * the current one is already loaded.
     */
    public void initFetching(@NonNull Activity activity) {
        internalFetching(activity, bannerMediationAdapter.getItems(), 0);
        internalFetching(activity, interstitialMediationAdapter.getItems(), 0);
        internalFetching(activity, rewardedMediationAdapter.getItems(), 0);
    }

    /**
     * pos must be a valid index into list, since there is no bounds check here. Type 1001 uses the
     * banner adapter, 1002 and 1003 both use the interstitial adapter, 1004 the rewarded adapter,
     * and any other value does nothing.
     */
    public void onMediationClick(@NonNull Activity activity, int pos, int type, boolean premium) {
        ItemTest test = list.get(pos);

        switch (type) {
            case 1001:
                show(activity, bannerMediationAdapter.getItems(), test.getName(), premium);
                break;
            case 1002:
                show(activity, interstitialMediationAdapter.getItems(), test.getName(), premium);
                break;
            case 1003:
                show(activity, interstitialMediationAdapter.getItems(), test.getName(), premium);
                break;
            case 1004:
                show(activity, rewardedMediationAdapter.getItems(), test.getName(), premium);
                break;
        }
    }

    public void onMediationFetchClick(@NonNull Activity activity, int pos, boolean premium) {
        // An out-of-range pos is ignored silently instead of throwing.
        if (pos < list.size()) {
            Logger.INSTANCE.d("Fetching " + MediationNames.convertMediationIntToStringName(list.get(pos).getName()));
            fetchSelectedMediation(activity, bannerMediationAdapter.getItems(), pos, premium);
            fetchSelectedMediation(activity, interstitialMediationAdapter.getItems(), pos, premium);
            fetchSelectedMediation(activity, rewardedMediationAdapter.getItems(), pos, premium);
        }
    }

    /**
     * Rebuilds the rows from scratch: every row is created with premium false, so premium-only
     * providers never show as present in a new list.
     */
    private void createList() {
        list.clear();

        int[] testableMediations = MediationNames.getMediationNames();

        int i;
        for (i=0; i<testableMediations.length; i++) {
            // Some mediations are excluded from the test list
            if (testableMediations[i] != MediationNames.MEDIATION_GARMEDEX && testableMediations[i] != MediationNames.MEDIATION_CUSTOMCAMPAIGN && testableMediations[i] != MediationNames.MEDIATION_INMOBI && testableMediations[i] != MediationNames.MEDIATION_STARTAPP && testableMediations[i] != MediationNames.MEDIATION_AMAZONADS) {
                list.add(createItemTest(testableMediations[i], false));
            }
        }
        // Sorts by ItemTest's own natural ordering, so row positions differ from the order
        // returned by getMediationNames.
        Collections.sort(list);
        getView().updateList(list);
    }

    @NonNull
    private ItemTest createItemTest(int mediationName, boolean premium) {
        return new ItemTestBuilder()
                .setName(mediationName)
                .setHumanReadableName(MediationNames.convertMediationIntToStringName(mediationName))
                .setVersion(ReflectionTest.getVersionFromClass(MediationNames.convertMediationIntToClassMain(mediationName), ((Activity) getView()).getApplicationContext()))
                .setAvailable(ReflectionTest.getHasDependenciesFromClass(MediationNames.convertMediationIntToClassMain(mediationName)))
                .setHasDashboardInfo(checkIfHasDashboardInfo(mediationName))
                .setPremium(premium)
                .setHasBanner(isContains(bannerMediationAdapter, mediationName, premium))
                .setHasInterstitial(isContains(interstitialMediationAdapter, mediationName, premium))
                .setHasRewarded(isContains(rewardedMediationAdapter, mediationName, premium))
                .setLoadedBanner(isLoaded(bannerMediationAdapter, mediationName, premium))
                .setLoadedInterstitial(isLoaded(interstitialMediationAdapter, mediationName, premium))
                .setLoadedRewarded(isLoaded(rewardedMediationAdapter, mediationName, premium))
                .createItemTest();
    }

    /**
     * Flags are recomputed using each row's own premium value, and every row is marked initialised
     * whether or not init actually succeeded for that network.
     */
    public void updateLoaded() {
        for (ItemTest test : list) {
            int mediationName = test.getName();

            test.setInit(true);
            test.setHasDashboardInfo(checkIfHasDashboardInfo(mediationName));
            test.setHasBanner(isContains(bannerMediationAdapter, mediationName, test.isPremium()));
            test.setHasInterstitial(isContains(interstitialMediationAdapter, mediationName, test.isPremium()));
            test.setHasRewarded(isContains(rewardedMediationAdapter, mediationName, test.isPremium()));
            test.setLoadedBanner(isLoaded(bannerMediationAdapter, mediationName, test.isPremium()));
            test.setLoadedInterstitial(isLoaded(interstitialMediationAdapter, mediationName, test.isPremium()));
            test.setLoadedRewarded(isLoaded(rewardedMediationAdapter, mediationName, test.isPremium()));
        }
        getView().updateList(list);
    }

    /**
     * Returns true when the network name appears in any of the four remote config lists. Example:
     * if the remote banners hold only network A and the other lists are empty, A gives true and B
     * gives false.
     */
    private boolean checkIfHasDashboardInfo(int name) {
        List<Config> allRemoteConfigs = getAllRemoteMediations();

        if (allRemoteConfigs.size() == 0) {
            try {
                // Read the remote configuration straight from the mediation object
                // The mediation object's private field is read by its name, so renaming
                // "remoteMediations" there makes this branch fall through to the empty catch
                // blocks. In that case the method returns false for every name. On success it also
                // replaces this presenter's own remoteMediations for all later calls.
                Field configField = GarmeDexMediationObject.class.getDeclaredField("remoteMediations");
                configField.setAccessible(true);
                remoteMediations = (Mediations) configField.get(GarmeDexMediationObject.INSTANCE);
                // The list is rebuilt from the newly read value, so the loop below checks the
                // SDK's configuration rather than the empty one.
                allRemoteConfigs = getAllRemoteMediations();
            } catch (NoSuchFieldException e) {
                // Do Nothing here
            } catch (IllegalAccessException e) {
                // Do Nothing here
            }
        }

        for (Config config : allRemoteConfigs) {
            if (config.getName() == name) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private List<Config> getAllRemoteMediations() {
        // Concatenates banners, interstitials, videos and rewarded videos without removing
        // duplicates, which is fine because callers only test membership. Needs remoteMediations
        // and all four getters to be non-null.
        List<Config> allRemoteConfigs = new ArrayList();
        allRemoteConfigs.addAll(remoteMediations.getMediationBanners());
        allRemoteConfigs.addAll(remoteMediations.getMediationInterstitials());
        allRemoteConfigs.addAll(remoteMediations.getMediationVideos());
        allRemoteConfigs.addAll(remoteMediations.getMediationRewardedVideos());
        return allRemoteConfigs;
    }

    /**
     * Matches on both name and premium flag. Example: an adapter holding only (X, premium true)
     * gives false for (X, false).
     */
    private <MEDIATION extends Provider> boolean isContains(@NonNull MediationAdapter<MEDIATION> mediationAdapter, int mediationName, boolean premium) {
        boolean isContains = false;
        for (MEDIATION mediation : mediationAdapter.getItems()) {
            if (mediation.getName() == mediationName && mediation.isPremium() == premium) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Reports the load state of the first provider that matches; later providers with the same
     * name and premium flag are ignored.
     */
    private <MEDIATION extends Provider> boolean isLoaded(@NonNull MediationAdapter<MEDIATION> mediationAdapter, int mediationName, boolean premium) {
        boolean isLoaded = false;
        for (MEDIATION mediation : mediationAdapter.getItems()) {
            if (mediation.getName() == mediationName && mediation.isPremium() == premium) {
                isLoaded = mediation.isLoaded();
                break;
            }
        }
        return isLoaded;
    }

    /**
     * Unlike isLoaded, every matching provider is fetched, not just the first.
     */
    private <MEDIATION extends Provider> void fetchSelectedMediation(@NonNull Activity activity, @NonNull List<MEDIATION> mediationList, int pos, boolean premium) {
        if (pos < list.size()) {
            for (MEDIATION mediation : mediationList) {
                if (mediation.getName() == list.get(pos).getName() && mediation.isPremium() == premium) {
                    internalFetchingSelectedMediation(activity, mediation);
                }
            }
        }
    }

    private <MEDIATION extends Provider> void internalFetchingSelectedMediation(@NonNull Activity activity, @Nullable final MEDIATION mediation) {
        if (activity != null && mediation != null) {
            // runOnUiThread runs the task at once when called on the UI thread and posts it
            // otherwise, so the re-enable below can happen before the task has run.
            getView().setFetchEnabled(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An already loaded provider is only logged and the rows refreshed; load is
                    // called only when it is not loaded yet.
                    if (mediation.isLoaded()) {
                        String text = "Load: " + mediation.getType() + " " + MediationNames.convertMediationIntToStringName(mediation.getName()) + " " + (mediation.isPremium() ? " premium" : "") + " " + true;
                        lastLog = text;
                        Logger.INSTANCE.d(text);
                        updateLoaded();
                    } else {
                        mediation.load(activity);
                    }
                }
            });
            getView().setFetchEnabled(true);
        }
    }

    /**
     * Recursive step over one adapter's providers. Example with [P0 loaded, P1 not loaded, P2]: P0
     * is logged and the step recurses to index 1, P1.load is called, and the chain stops there, so
     * P2 is untouched until fetching starts again from 0.
     */
    private <MEDIATION extends Provider> void internalFetching(@NonNull Activity activity, @NonNull final List<MEDIATION> mediationList, final int loadPos) {
        if (activity != null) {
            // An empty list or a position past the end ends the chain with a final refresh.
            if (mediationList.size() > 0 && loadPos < mediationList.size()) {
                getView().setFetchEnabled(false);
                final MEDIATION mediation = mediationList.get(loadPos);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediation.isLoaded()) {
                            String text = "Load: " + mediation.getType() + " " + MediationNames.convertMediationIntToStringName(mediation.getName()) + " " + (mediation.isPremium() ? " premium" : "") + " " + true;
                            // Only the single previous line is compared, so alternating texts are
                            // still each written.
                            if (!text.equals(lastLog)) {
                                lastLog = text;
                                Logger.INSTANCE.d(text);
                            }
                            internalFetching(activity, mediationList, loadPos + 1);
                        } else {
                            mediation.load(activity);
                        }
                        // Runs after the recursive call as well, so the rows are refreshed once
                        // per step in the chain.
                        updateLoaded();
                    }
                });
                getView().setFetchEnabled(true);
            } else {
                // The end of a chain, including an empty adapter, still refreshes the rows once.
                updateLoaded();
            }
        }
    }

    /**
     * Every provider matching name and premium flag is shown, using the placement string "TEST".
     */
    private <MEDIATION extends Provider> void show(@NonNull Activity activity, @NonNull List<MEDIATION> mediationList, int mediationName, boolean premium) {
        if (activity != null) {
            for (MEDIATION mediation : mediationList) {
                if (mediation.getName() == mediationName && mediation.isPremium() == premium) {
                    boolean isBanner = mediation instanceof BannerProvider;

                    if (isBanner) {
                        BannerProvider bannerProvider = ((BannerProvider) mediation);

                        // Banners render into the view's banner container; when show fails, the
                        // banner is hidden so no stale ad stays on screen.
                        if (!bannerProvider.show(getView().getBannerView(), "TEST")) {
                            bannerProvider.hide(activity);
                            Logger.INSTANCE.d("No ads available");
                        }
                    }

                    // The !isBanner test keeps banner providers from also going through the
                    // generic full-screen show.
                    if (!isBanner && !mediation.show(activity, "TEST")) {
                        Logger.INSTANCE.d("No ads available");
                    }
                }
            }
        }
    }

    /**
     * The view side of the presenter; implementations must also be an Activity because
     * createItemTest casts getView().
     */
    public interface Contract extends BaseView {
        @NonNull
        GarmeDexMediationBannerView getBannerView();

        void setTitle(@NonNull String title);

        void updateList(@NonNull List<ItemTest> list);

        void setFetchVisibility(int visibility);

        void setInitVisibility(int visibility);

        void setFetchEnabled(boolean enabled);

        void onInitialized(boolean success);

        void logToConsole(@NonNull String log, boolean autoScroll);
    }
}

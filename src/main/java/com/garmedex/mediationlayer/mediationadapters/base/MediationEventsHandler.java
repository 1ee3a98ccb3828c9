/*
 * Routes provider events to three places: an analytics record, the listeners through
 * DelegateManager, and for failures the waterfall of the provider's format. manageEvent parses a
 * raw event string into one of the provider* methods, and those methods can also be called
 * directly. Only a failure that the waterfall cannot absorb reaches the listeners as onError.
 * Analytics extras are taken only from banner providers.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationEventsHandlerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the events that the providers send and hands each to the waterfall of its format, to
 * the listeners and to analytics.
 */
public final class MediationEventsHandler<MEDIATION extends Provider> implements MediationEventsHandlerInterface<MEDIATION> {

    /**
     * These strings are matched exactly and are case-sensitive; "closed" is lowercase unlike the
     * rest.
     */
    private static final String EVENT_LOADED = "Loaded";
    private static final String EVENT_PRESENTED = "Presented";
    private static final String EVENT_CLICKED = "Clicked";
    private static final String EVENT_CLOSED = "closed";
    private static final String EVENT_REWARD = "Reward";
    private static final String EVENT_ERROR = "Error";

    private final BannerMediationAdapter bannerMediationAdapter;
    private final InterstitialMediationAdapter interstitialMediationAdapter;
    private final RewardedMediationAdapter rewardedMediationAdapter;

    public MediationEventsHandler(@NonNull BannerMediationAdapter bannerMediationAdapter,
                                  @NonNull InterstitialMediationAdapter interstitialMediationAdapter,
                                  @NonNull RewardedMediationAdapter rewardedMediationAdapter) {
        this.bannerMediationAdapter = bannerMediationAdapter;
        this.interstitialMediationAdapter = interstitialMediationAdapter;
        this.rewardedMediationAdapter = rewardedMediationAdapter;
    }

    /**
     * @param event "Loaded", "Presented", "Clicked", "closed", "Reward", "Error" (attempts used up)
     *              or the network's error message
     * @param imp   detail of the shown ad, with "Presented"
     */
    public void manageEvent(@NonNull String event, @NonNull MEDIATION provider, @NonNull String imp) {
        // String switch uses equals, so any other spelling falls to the default case.
        switch (event) {
            case EVENT_LOADED:
                providerLoaded(provider);
                break;
            case EVENT_PRESENTED:
                providerPresented(provider, imp);
                break;
            case EVENT_CLICKED:
                providerClicked(provider);
                break;
            case EVENT_CLOSED:
                providerClosed(provider);
                break;
            case EVENT_REWARD:
                providerReward(provider);
                break;
            // Every unmatched string, "Error" included, counts as a failure. The raw string
            // becomes the message given to onError.
            default:
                providerFail(provider, EVENT_ERROR, event);
                break;
        }
    }

    @Override
    public void providerLoaded(@NonNull MEDIATION provider) {
        // A load reaches listeners as onMediationTypeLoad on every provider success, even if
        // another provider of that format is already loaded.
        send(provider, AnalyticsEvent.REQUEST_SUCCESSFUL);
        DelegateManager.INSTANCE.notifyOnMediationTypeLoad(provider.getType());
    }

    @Override
    public void providerFail(@NonNull MEDIATION provider, @NonNull String code, @NonNull String msg) {
        // REQUEST_FAILED is sent on every provider failure.
        send(provider, AnalyticsEvent.REQUEST_FAILED);
        // onProviderFailed returns false once the format has run out of providers, and only then
        // do REQUEST_AN_FAIL and onError follow. For example, with providers A, B, C in sequential
        // mode and loops 2: C fails, lap becomes 1 and A reloads; C fails again, lap becomes 2 and
        // it returns false.
        if (!adapterOf(provider).onProviderFailed(provider)) {
            send(provider, AnalyticsEvent.REQUEST_AN_FAIL);
            DelegateManager.INSTANCE.notifyOnError(msg, provider.getType(), provider.getAdLocation());
        }
    }

    @Override
    public void providerPresented(@NonNull MEDIATION provider, @NonNull String tag) {
        // The tag is stored on the provider before the SHOW record is sent.
        provider.setImpressionUuid(tag);
        // Counts each presentation across all formats.
        Analytics.INSTANCE.countImp++;
        send(provider, AnalyticsEvent.SHOW);
        Info info = provider instanceof BannerProvider ? ((BannerProvider) provider).getShowInfo() : new Info();
        DelegateManager.INSTANCE.notifyOnShow(provider.getType(), provider.getHumanReadableName(), provider.getAdLocation(), info);
    }

    @Override
    public void providerClicked(@NonNull MEDIATION provider) {
        send(provider, AnalyticsEvent.CLICK);
        DelegateManager.INSTANCE.notifyOnClick(provider.getType(), provider.getHumanReadableName(), provider.getAdLocation());
    }

    @Override
    public void providerClosed(@NonNull MEDIATION provider) {
        // A close sends no analytics record.
        DelegateManager.INSTANCE.notifyOnClose(provider.getType(), provider.getHumanReadableName(), provider.getAdLocation());
    }

    @Override
    public void providerReward(@NonNull MEDIATION provider) {
        send(provider, AnalyticsEvent.MONEY);
        DelegateManager.INSTANCE.notifyOnReward(provider.getType(), provider.getHumanReadableName(), provider.getAdLocation());
    }

    private void send(@NonNull MEDIATION provider, @NonNull AnalyticsEvent event) {
        // Only banner providers add extra analytics parameters; other providers send an empty
        // list.
        List<Pair<String, String>> params = provider instanceof BannerProvider ? ((BannerProvider) provider).getAnalyticsParams() : new ArrayList<Pair<String, String>>();
        Analytics.INSTANCE.send(provider, event, provider.getAdLocation(), params);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private MediationAdapter<MEDIATION> adapterOf(@NonNull MEDIATION provider) {
        // VIDEO and UNKNOWN fall to the default case and use the interstitial waterfall.
        switch (provider.getType()) {
            case BANNER:
                // Java cannot cast straight between different parameterizations, so the cast goes
                // through a wildcard type and is unchecked.
                return (MediationAdapter<MEDIATION>) (MediationAdapter<?>) bannerMediationAdapter;
            case REWARDED_VIDEO:
                return (MediationAdapter<MEDIATION>) (MediationAdapter<?>) rewardedMediationAdapter;
            default:
                return (MediationAdapter<MEDIATION>) (MediationAdapter<?>) interstitialMediationAdapter;
        }
    }
}

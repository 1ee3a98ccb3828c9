/*
 * Holds session-wide analytics state as a single enum instance and posts ad events with it. init
 * must run first: until it stores a non-empty app id, send does nothing. The setters fill fields
 * that every later event reads, and AnalyticsUtils supplies the user id and device parameters. The
 * three send overloads all reach the four-argument one, which builds the parameter list and calls
 * Request.postEvent on a new thread.
 */
package com.garmedex.mediationlayer.analytics;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;
import java.util.List;

public enum  Analytics {

    INSTANCE;

    /**
     * The default ad location is the empty string, used when a caller names none.
     */
    private static final String DEFAULT_ADLOCATION = "";

    private String infoLoC =  "";
    private String appId = "";
    public boolean bannerRnd;
    private String panelVersion = "";
    private String userCustomId;
    private String ctm = "";
    private String waterfallId = "";
    /**
     * This count is public and read when each send thread runs, so it reports the value at that
     * moment.
     */
    public int countImp = 0;
    public boolean interRnd;
    public boolean rewardedRnd;
    private boolean gdprApply;

    public String getAppId() {
        return appId;
    }

    public void setCtm(String timestamp){ this.ctm = timestamp;}

    public void init(@NonNull final Context context, @NonNull final String appId) {
        this.appId = appId;
        AnalyticsUtils.INSTANCE.init(context);
    }

    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event) {
        send(provider, event, DEFAULT_ADLOCATION);
    }

    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event, @NonNull final String adLocation) {
        send(provider, event, adLocation, new ArrayList<Pair<String, String>>());
    }

    /**
     * Appends to the caller's customParams list rather than a copy, so the caller sees the extra
     * pairs afterwards.
     */
    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event,
                     @NonNull final String adLocation, final List<Pair<String, String>> customParams) {
        if (!PreConditions.isEmptyOrNull(appId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The ecpm value is read from the provider config at send time.
                    customParams.add(new Pair<>("ecpm", provider.getConfig().get("ecpm").toString()));
                    customParams.add(new Pair<>("ip", infoLoC));
                    customParams.add(new Pair<>("wf_timestamp", ctm));
                    customParams.add(new Pair<>("num_imp", countImp+""));
                    customParams.add(new Pair<>("rnd", provider.isRandom()+""));

                    // Only SHOW and CLICK events carry the impression uuid, under the key idi.
                    if (event == AnalyticsEvent.SHOW || event == AnalyticsEvent.CLICK){
                        customParams.add(new Pair<>("idi", provider.getImpressionUuid()));
                    }
                    customParams.addAll(AnalyticsUtils.INSTANCE.getDeviceParams());

                     // ad_uid is added only when aUId is neither "1" nor empty. For example "abc"
                     // is sent, while "1" and "" are left out.
                     if ((!"1".equals(provider.getConfig().get("aUId").toString()))&&( provider.getConfig().get("aUId").toString().length()>0))
                        customParams.add(new Pair<>("ad_uid", provider.getConfig().get("aUId").toString()));

                    // For REQUEST_AN_FAIL, -1 is sent in place of the provider name; every other
                    // event sends provider.getName().
                    Request.postEvent(appId, provider.getType(),
                            (event.getType() == AnalyticsEvent.REQUEST_AN_FAIL.getType()) ? -1 : provider.getName(), provider.isPremium(),
                            event, getUserId(), GarmeDexMediationObject.INSTANCE.getVersionCode(), panelVersion,waterfallId, adLocation, customParams);
                }
            }).start();
        }
    }

    @NonNull
    public String getUserId() {
        return AnalyticsUtils.INSTANCE.getUserId();
    }

    public void setPanelVersion(@NonNull String panelVersion) {
        this.panelVersion = panelVersion;
    }

    public void setWaterfallId(@NonNull String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public void setInfoLoC(@NonNull String infoLoC) {
        this.infoLoC = infoLoC;
    }

    public void setGdprApply(boolean gdprApply) {
        this.gdprApply = gdprApply;
    }

    /**
     * Boxes the primitive field, so the result is false until setGdprApply is called and is never
     * null.
     */
    public Boolean getGdprApply(){ return gdprApply; }

    public String getUserCustomId() {
        return userCustomId;
    }

    /**
     * This id is only stored here and is not added to the event parameters.
     */
    public void setUserCustomId(String user) {
        this.userCustomId = user;
    }

}

package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Mediation event handler
 */
public interface MediationEventsHandlerInterface<MEDIATION extends Provider> {

    /**
     * Called when mediation providerLoaded
     */
    void providerLoaded(MEDIATION providerId);

    /**
     * Called when mediation providerFail
     *
     * @param code error code
     * @param msg  error message
     */
    void providerFail(MEDIATION providerId, String code, String msg);

    /**
     * Called when mediation providerPresented
     */
    void providerPresented(MEDIATION providerId, String tag);

    /**
     * Called when mediation providerClicked
     */
    void providerClicked(MEDIATION providerId);

    /**
     * Called when mediation providerClosed
     */
    void providerClosed(MEDIATION providerId);

    /**
     * Called when mediation providerReward
     */
    void providerReward(MEDIATION providerId);
}

package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Mediation event handler
 */
public interface MediationEventsHandlerInterface<MEDIATION extends Provider> {

    /**
     * Called when mediation providerLoaded
     */
    void providerLoaded(MEDIATION provider);

    /**
     * Called when mediation providerFail
     *
     * @param code error code
     * @param msg  error message
     */
    void providerFail(MEDIATION provider, String code, String msg);

    /**
     * Called when mediation providerPresented
     */
    void providerPresented(MEDIATION provider, String tag);

    /**
     * Called when mediation providerClicked
     */
    void providerClicked(MEDIATION provider);

    /**
     * Called when mediation providerClosed
     */
    void providerClosed(MEDIATION provider);

    /**
     * Called when mediation providerReward
     */
    void providerReward(MEDIATION provider);
}

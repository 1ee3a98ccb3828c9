/*
 * Turns a list of provider class paths into providers that are set up and ready. Paths whose class
 * can be reflected are kept. Then, for each remote Config, the first kept provider that has its
 * dependencies and a matching name is re-created by reflection and set up with that config, the
 * current user consent and the event handler. The result follows the order of the config list, and
 * each available type and name is logged once.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.utils.ReflectionMediation;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ReflectionMediationAdapter<MEDIATION extends Provider> {

    /**
     * Paths that fail to reflect are dropped silently, so a path array with no loadable class
     * gives an empty result.
     */
    List<MEDIATION> getLocalMediations(@NonNull String[] paths, @NonNull List<Config> config, MediationEventsHandler handler) {

        List<MEDIATION> providers = new ArrayList<>();
        for (String provider : paths) {
            try {
                // we keep only these classes that we can reflect
                MEDIATION clas = (MEDIATION) ReflectionMediation.getClass(provider);
                providers.add(clas);
            } catch (Exception e) {
                // Remove mediation, no dependency found.
            }
        }

        /** second step:
         *  keep the mediations with their dependencies available
         *  and set up a fresh instance for each remote config */
        return doCleanSortAndSetup(providers, config, handler);
    }

    private List<MEDIATION> doCleanSortAndSetup(List<MEDIATION> providers, @NonNull List<Config> config, MediationEventsHandler handler) {

        HashSet<String> availables = new HashSet<>();
        List<MEDIATION> setUpProviders = new ArrayList<>();

        for (Config remote : config) {
            for (MEDIATION instanceObject : providers) {
                // Only the first match per config is used. The break after both success and
                // failure means a failing setUp does not fall through to another provider with the
                // same name.
                if (instanceObject.hasDependencies() && instanceObject.getName() == remote.getName()) {

                    try {
                        // A fresh instance is made per config, so two configs with the same name
                        // yield two separately set-up providers.
                        MEDIATION instanceClas = (MEDIATION) ReflectionMediation.getClass(instanceObject.getClass().getName());
                        instanceClas.setUp(remote, GarmeDexMediationObject.INSTANCE.getUserConsent(), handler);
                        setUpProviders.add(instanceClas);
                        // Because this is a HashSet, duplicate configs log their type and name
                        // only once.
                        availables.add(instanceClas.getType() + " " + MediationNames.convertMediationIntToStringName(instanceClas.getName()));
                        break;
                    } catch (Exception e) {
                        Log.e("ERROR", String.valueOf(e.getMessage()));
                        break;
                    }
                }
            }
        }

        for (String res : availables) {
            Logger.INSTANCE.d("Available:", res);
        }

        return setUpProviders;
    }
}

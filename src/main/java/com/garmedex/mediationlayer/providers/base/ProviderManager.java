/*
 * Keeps the list of registered Provider instances and serves as a base that other managers can
 * extend. addProvider and removeProvider keep the list free of duplicates by checking equals
 * first. Provider.removeProviderFromMediation also edits the list directly through package access.
 * show, getVersion and hasDependencies are default implementations that subclasses override.
 */
package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.ProviderManagerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.ArrayList;

public class ProviderManager implements GeneralInterface, VersionInterface, DependencyInterface, ProviderManagerInterface {

    /**
     * Protected, so subclasses and same-package classes such as Provider can change it without
     * going through addProvider's duplicate check.
     */
    protected ArrayList<Provider> providers = new ArrayList<>();

    @Override
    public void addProvider(Provider provider) {
        // A provider that is already present, by equals, is ignored, so insertion order is kept
        // and each provider appears once.
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    @Override
    public void removeProvider(Provider provider) {

        // Removes the first equal entry. A provider that is not in the list leaves it unchanged.
        if (providers.contains(provider)) {
            providers.remove(provider);
        }
    }


    @Override
    public boolean show(@NonNull Activity activity, @NonNull String place) {
        // The base manager shows nothing and reports false; subclasses supply the real display.
        return false;
    }

    public static boolean hasDependenciesd() {
        return true;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        return null;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }
}

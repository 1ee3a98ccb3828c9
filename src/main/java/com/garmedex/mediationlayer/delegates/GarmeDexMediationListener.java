/*
 * Base class for host callbacks, with an empty body in every method, so a subclass overrides only
 * the events it wants. DelegateManager calls these on each registered listener.
 */
package com.garmedex.mediationlayer.delegates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

/**
 * Callbacks of the mediation. Override only the ones you need.
 */
public abstract class GarmeDexMediationListener {

    public void onInit(boolean success) {
    }

    public void onMediationTypeLoad(@NonNull MediationType type) {
    }

    public void onError(@NonNull String description, @NonNull MediationType type, @NonNull String adLocation) {
    }

    /**
     * Close and click allow a null adLocation, while show, reward and error do not.
     */
    public void onClose(@NonNull MediationType type, @NonNull String name, @Nullable String adLocation) {
    }

    public void onClick(@NonNull MediationType type, @NonNull String name, @Nullable String adLocation) {
    }

    /**
     * info holds data only for banner shows; other formats pass an empty Info.
     */
    public void onShow(@NonNull MediationType type, @NonNull String name, @NonNull String adLocation, @NonNull Info info) {
    }

    public void onReward(@NonNull MediationType type, @NonNull String name, @NonNull String adLocation) {
    }
}

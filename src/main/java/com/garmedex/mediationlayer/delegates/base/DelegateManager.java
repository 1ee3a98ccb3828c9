/*
 * A single process-wide registry that fans each library event out to every registered
 * GarmeDexMediationListener in the order they were added. Providers' events reach it through
 * MediationEventsHandler, and the host adds or removes listeners directly. Each notify method
 * loops over the list and makes the same call on every listener.
 */
package com.garmedex.mediationlayer.delegates.base;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners and notifies them. Notifications come from background threads and a listener
 * may remove itself inside its callback, so the list is copied on write.
 */
public enum DelegateManager {
    INSTANCE;

    private final List<GarmeDexMediationListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NonNull GarmeDexMediationListener listener) {
        // Keeps duplicates out by equals, so adding the same listener twice still calls it once
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull GarmeDexMediationListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    /**
     * Drops every listener, so later events reach no one until addListener is called again.
     */
    public void clearListener() {
        listeners.clear();
    }

    /**
     * Iteration runs over a snapshot of the list. A listener added or removed during a callback
     * only takes effect from the next notification.
     */
    public void notifyOnInit(boolean success) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onInit(success);
        }
    }

    public void notifyOnMediationTypeLoad(@NonNull MediationType type) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onMediationTypeLoad(type);
        }
    }

    public void notifyOnError(@NonNull String description, @NonNull MediationType type, @NonNull String adLocation) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onError(description, type, adLocation);
        }
    }

    public void notifyOnClose(@NonNull MediationType type, @NonNull String name, @NonNull String adLocation) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onClose(type, name, adLocation);
        }
    }

    public void notifyOnClick(@NonNull MediationType type, @NonNull String name, @NonNull String adLocation) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onClick(type, name, adLocation);
        }
    }

    public void notifyOnShow(@NonNull MediationType type, @NonNull String name, @NonNull String adLocation, @NonNull Info info) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onShow(type, name, adLocation, info);
        }
    }

    public void notifyOnReward(@NonNull MediationType type, @NonNull String name, @NonNull String adLocation) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onReward(type, name, adLocation);
        }
    }
}

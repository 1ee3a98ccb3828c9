package com.garmedex.mediationlayer.providers.base.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether a network's SDK is in the app. The answer of each network is kept once found.
 */
public enum HasDependencies {
    INSTANCE;

    private final Map<Integer, Boolean> checked = new HashMap<>();

    public synchronized boolean check(int mediationName, @NonNull String className) {
        Boolean found = checked.get(mediationName);
        if (found == null) {
            try {
                Class.forName(className);
                found = true;
            } catch (ClassNotFoundException e) {
                found = false;
            }
            checked.put(mediationName, found);
        }
        return found;
    }
}

/*
 * Holds one waterfall entry as an int network id plus a map of its settings. The map is stored as
 * given and exposed directly.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * One provider entry of the remote waterfall: the network id and its settings.
 */
public final class Config {

    /**
     * The no-argument constructor uses -1 as the id, with an empty settings map.
     */
    private static final int UNDEFINED = -1;

    private final int name;
    private final HashMap<String, Object> config;

    public Config() {
        this(UNDEFINED, new HashMap<String, Object>());
    }

    public Config(int name, @NonNull HashMap<String, Object> values) {
        this.name = name;
        this.config = values;
    }

    public int getName() {
        return name;
    }

    /**
     * Returns null when the key is absent, or when it is mapped to null.
     */
    @Nullable
    public Object get(@NonNull String key) {
        return config.get(key);
    }

    @NonNull
    public HashMap<String, Object> getConfig() {
        // Returns the stored map itself, so changes to it change this Config.
        return config;
    }
}

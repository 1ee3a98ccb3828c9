package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Extra data of a shown ad, such as the "width" and "height" of a banner.
 */
public final class Info {

    private final HashMap<String, Object> info = new HashMap<>();

    @NonNull
    public HashMap<String, Object> getInfo() {
        return info;
    }
}

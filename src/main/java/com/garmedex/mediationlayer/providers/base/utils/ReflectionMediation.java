package com.garmedex.mediationlayer.providers.base.utils;

import androidx.annotation.NonNull;

public final class ReflectionMediation {

    private ReflectionMediation() {
    }

    /**
     * @return a new instance of the class; throws when the class is not in the app
     */
    @NonNull
    public static Object getClass(@NonNull String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}

package com.garmedex.mediationlayer.test;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

/**
 * Asks a network's main class, found by name, for its version and whether its SDK is in the app.
 * A network whose class is not in the app is reported as not integrated.
 */
public final class ReflectionTest {

    private static final String NOT_INTEGRATED = "Not integrated";

    private ReflectionTest() {
    }

    @NonNull
    public static String getVersionFromClass(@NonNull String mainClass, @NonNull Context context) {
        try {
            return ((VersionInterface) getInstance(mainClass)).getVersion(context);
        } catch (Exception e) {
            return NOT_INTEGRATED;
        }
    }

    public static boolean getHasDependenciesFromClass(@NonNull String mainClass) {
        try {
            return ((DependencyInterface) getInstance(mainClass)).hasDependencies();
        } catch (Exception e) {
            return false;
        }
    }

    @NonNull
    private static Object getInstance(@NonNull String mainClass) throws ReflectiveOperationException {
        return Class.forName(mainClass).getMethod("getInstance").invoke(null);
    }
}

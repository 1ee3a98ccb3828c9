package com.garmedex.mediationlayer.mediationadapters.interfaces;

public interface DependencyInterface {

    /**
     * @return true when the network's SDK is in the app
     */
    boolean hasDependencies();
}

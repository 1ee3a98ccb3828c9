/*
 * Declares adding and removing providers of one Provider subtype.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

public interface ProviderManagerInterface<MEDIATION extends Provider> {

    void addProvider(MEDIATION provider);

    void removeProvider(MEDIATION provider);

}

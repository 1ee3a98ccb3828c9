package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Runs the waterfall of one ad format. Providers are loaded in the order the server lists them; a
 * provider that fails hands the load to the next, for at most "loops" passes over the list. In
 * direct mode all providers load at once. A show uses the first loaded provider of the list.
 */
public abstract class MediationAdapter<MEDIATION extends Provider> {

    /**
     * Passes over the waterfall when the server gives no "loops"
     */
    public static final int DEFAULT_SHOW_LAPS = 1;

    /**
     * Set while the test screen is open: it loads each provider itself, so a failure does not move
     * the waterfall on.
     */
    public static boolean testing = false;

    private final Random random = new Random();
    private volatile List<MEDIATION> items = new ArrayList<>();
    private final Set<MEDIATION> failed = new HashSet<>();
    private boolean directMode;
    private int loops = DEFAULT_SHOW_LAPS;
    private int lap;
    private Activity activity;

    /**
     * Keeps the providers of the given classes that have their SDK and a remote config
     *
     * @param rnd        percent chance that the order of the list is shuffled
     * @param waterFalls the server's "wf_mode"; this adapter has no use for it
     */
    public void setUp(@NonNull String[] classNames, @NonNull List<Config> configs, int rnd, boolean directMode, int loops, boolean waterFalls, @NonNull MediationEventsHandler handler) {
        List<MEDIATION> providers = new ReflectionMediationAdapter<MEDIATION>().getLocalMediations(classNames, configs, handler);
        boolean shuffled = random.nextInt(100) < rnd;
        if (shuffled) {
            Collections.shuffle(providers, random);
        }
        setRandom(shuffled);
        this.directMode = directMode;
        this.loops = loops;
        this.items = providers;
    }

    /**
     * Reports through the format's analytics flag whether its order was shuffled
     */
    protected abstract void setRandom(boolean random);

    /**
     * Loads the waterfall from its top
     */
    public void init(@NonNull Activity activity) {
        this.activity = activity;
        List<MEDIATION> providers = items;
        failed.clear();
        lap = 0;
        if (directMode) {
            for (MEDIATION provider : providers) {
                load(provider);
            }
        } else if (!providers.isEmpty()) {
            load(providers.get(0));
        }
    }

    /**
     * Called when a provider could not load
     *
     * @return false when no provider of the format could load
     */
    boolean onProviderFailed(@NonNull MEDIATION provider) {
        List<MEDIATION> providers = items;
        if (testing || !providers.contains(provider)) {
            return true;
        }
        if (directMode) {
            failed.add(provider);
            return !failed.containsAll(providers);
        }
        int next = providers.indexOf(provider) + 1;
        if (next == providers.size()) {
            lap++;
            if (lap >= loops) {
                return false;
            }
            next = 0;
        }
        load(providers.get(next));
        return true;
    }

    private void load(@NonNull MEDIATION provider) {
        provider.currentAttempt++;
        provider.load(activity);
    }

    public boolean show(@NonNull Activity activity, @NonNull String adLocation) {
        for (MEDIATION provider : items) {
            if (provider.isLoaded() && provider.show(activity, adLocation)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoaded() {
        for (MEDIATION provider : items) {
            if (provider.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public void pause() {
        for (MEDIATION provider : items) {
            provider.pause();
        }
    }

    public void resume() {
        for (MEDIATION provider : items) {
            provider.resume();
        }
    }

    @NonNull
    public List<MEDIATION> getItems() {
        return items;
    }
}

/*
 * Abstract base for a single ad-network adapter. setUp stores the Config and the event handler,
 * and every later step depends on those: attempt limits, the premium flag and campaign matching
 * read the Config, and sendAdEvent forwards events to the handler. So setUp must run before any
 * event is sent, or the handler is still null. Subclasses supply loading, showing and the network
 * id. The base adds reflection helpers that read a named field from an SDK object, a screen-size
 * check and a Base64 impression id.
 */
package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * General mediation
 */

public abstract class Provider implements DependencyInterface {
    /**
     * Five seconds in milliseconds, so 5000.
     */
    protected static final long DEFAULT_MEDIATION_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    private static final String DEFAULT_IMPRESSION = "";
    private static final String KEY_IMPRESSION = "imp";
    private static final String KEY_PREMIUM = "premium_format";
    private static final String KEY_ATTEMPTS = "max_attempts";
    /**
     * Stays empty until setImpressionUuid stores an encoded value.
     */
    private String impressionUuid = DEFAULT_IMPRESSION;
    /**
     * Public so other code can advance it. checkAttempts compares it with the configured maximum
     * and resets it to 0 once the limit is reached.
     */
    public int currentAttempt = 0;
    /**
     * Read by removeProviderFromMediation, which edits the manager's list directly through package
     * access.
     */
    protected ProviderManager providerManager;
    /**
     * Starts as an empty Config so getConfig is never null before setUp replaces it.
     */
    private Config config = new Config();
    private String adLocation = "";
    private MediationEventsHandler mediationEventsHandler;

    public abstract int getName();

    @NonNull
    public abstract MediationType getType();

    public abstract void load(@NonNull Activity activity);

    public abstract boolean show(@NonNull Activity activity, @NonNull String location);

    public abstract boolean isLoaded();

    @NonNull
    public abstract boolean isRandom();


    @CallSuper
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler mediationListener) {
        this.config = config;
        this.mediationEventsHandler = mediationListener;
    }

    // Check if there are still attempts left
    public boolean checkAttempts() {
        // Reads "max_attempts" as a String and parses it. A value of 0 means no limit, so the
        // method returns true however many attempts were made. Example: max 3 and currentAttempt 3
        // sends "Error", resets the counter to 0 and returns false; currentAttempt 2 returns true.
        if (Integer.valueOf((String) getConfig().get(KEY_ATTEMPTS)) != 0
                && this.currentAttempt >= Integer.valueOf((String) getConfig().get(KEY_ATTEMPTS))) {
            sendAdEvent("Error");
            currentAttempt = 0;
            return false;
        }
        return true;
    }

    @NonNull
    public String getHumanReadableName() {
        return MediationNames.convertMediationIntToStringName(getName());
    }

    @NonNull
    public Config getConfig() {
        return this.config;
    }

    @NonNull
    public String getAdLocation() {
        // Normalizes a null or empty location to "", which matches the @NonNull contract even if a
        // subclass stored null.
        if (PreConditions.isEmptyOrNull(adLocation))
            return "";
        else
            return this.adLocation;
    }

    protected void setAdLocation(@NonNull String adLocation) {
        this.adLocation = adLocation;
    }

    public boolean isPremium() {
        // True only when the key is present, its value is non-null, and its string form contains
        // "true". For example "true" gives true and "false" gives false.
        return config.getConfig().containsKey(KEY_PREMIUM) && config.getConfig().get(KEY_PREMIUM) != null && String.valueOf(config.get(KEY_PREMIUM)).contains("true");
    }

    // Only the first campaign of the list is compared
    public boolean hasCampaign(List<String> camp) {
        // Only the first element of the list is checked, and an empty list gives false. The
        // element must contain an underscore, and the text after its first underscore is compared
        // with the config's "hashcmpg". For example "camp_42" matches when hashcmpg equals "42".
        boolean validCampaign = false;

        Iterator<String> iterator = camp.iterator();
        if (iterator.hasNext()) {
            String cmpg = iterator.next();
            if (cmpg.contains("_") && this.config.getConfig().containsKey("hashcmpg") && this.config.get("hashcmpg").equals(cmpg.split("_")[1])) {
                validCampaign = true;
            }
        }
        return validCampaign;
    }

    protected void sendAdEvent(String event) {
        // Sends the empty DEFAULT_IMPRESSION, not the stored impressionUuid. Subclasses that need
        // the impression must call the two-argument form.
        this.sendAdEvent(event, DEFAULT_IMPRESSION);
    }

    protected void sendAdEvent(String event, String imp) {
        this.mediationEventsHandler.manageEvent(event, this, imp);
    }

    protected void setMediationListener(@NonNull MediationEventsHandler mediationListener) {
        this.mediationEventsHandler = mediationListener;
    }

    protected Object getImp(Object object, String classMediation, String imp) {

        try {
            // Resolves the class by name and reads a field declared on that exact class, private
            // ones included, since getDeclaredField does not search superclasses.
            Class<?> classAdapter = Class.forName(classMediation);
            Field impression = classAdapter.getDeclaredField(imp);
            impression.setAccessible(true);
            return impression.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // On any failure the caller gets a fresh Object instead of null, so the result is non-null
        // but may not be the field's value.
        return new Object();
    }

    /**
     * Same lookup as the overload above without Class.forName, for callers that already hold the
     * Class.
     */
    protected Object getImp(Object object, Class clazz, String imp) {
        try {
            Field impressionId = clazz.getDeclaredField(imp);
            impressionId.setAccessible(true);
            return impressionId.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Object();
    }


    protected boolean isTablet(@NonNull Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Diagonal in inches from the pixel counts and per-axis dpi. Example: 1200x1920 pixels at
        // 240 dpi gives 5 and 8 inches, sqrt(25+64) is about 9.43, so this counts as a tablet.
        double screenInches = Math.sqrt(Math.pow(dm.heightPixels / dm.ydpi, 2) + Math.pow(dm.widthPixels / dm.xdpi, 2));
        return screenInches >= 7.0;
    }

    public String getImpressionUuid() {
        return impressionUuid;
    }

    /**
     * The argument must not be null, because the null-pointer error is not caught. If UTF-8
     * encoding fails, the previous impressionUuid stays.
     */
    public void setImpressionUuid(String impressionId) {
        try {
            // Base64.DEFAULT inserts line breaks into long output, so newlines are removed to keep
            // the id on a single line.
            this.impressionUuid = Base64.encodeToString(impressionId.getBytes("UTF-8"), Base64.DEFAULT).replace("\n", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void removeProviderFromMediation() {
        try {
            // Removes this provider straight from the manager's list, bypassing removeProvider. If
            // providerManager was never set, the exception is swallowed and nothing changes.
            providerManager.providers.remove(this);
        } catch (Exception e) {

        }
    }

    @NonNull
    protected Provider getMediation() {
        return this;
    }

    /**
     * Empty default hooks that subclasses can override; the base class does nothing for add,
     * pause, resume or loadAdFromMediation.
     */
    public void addProviderToMediation() {

    }

    public void pause() {

    }

    public void resume() {

    }


    public void loadAdFromMediation() {

    }
}

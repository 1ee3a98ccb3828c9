package com.garmedex.mediationlayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.adlocations.AdLocationDataCreator;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.AnalyticsStream;
import stubs.MediationServer;

/**
 * Test helper: the stand-in server and stream on 127.0.0.1 with the library pointed at them, a
 * copy of the shipped waterfall that tests may change, and a reset of the mediation singleton.
 */
public final class Harness {

    public static final String APP_ID = "demo-app";
    public static final File WATERFALL;
    public static final MediationServer SERVER;
    public static final AnalyticsStream STREAM;

    static {
        try {
            WATERFALL = File.createTempFile("waterfall", ".json");
            WATERFALL.deleteOnExit();
            SERVER = new MediationServer(0, WATERFALL);
            STREAM = new AnalyticsStream(0);
            SERVER.start();
            STREAM.start();
            System.setProperty("garmedex.url.base", SERVER.getUrl());
            System.setProperty("garmedex.url.analytics", STREAM.getUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Harness() {
    }

    /**
     * Puts the library back as a new process has it, serves the shipped waterfall, and returns a
     * host activity
     */
    public static Activity reset() throws Exception {
        writeWaterfall(shippedWaterfall());
        BannerMediationAdapter banner = new BannerMediationAdapter();
        InterstitialMediationAdapter interstitial = new InterstitialMediationAdapter();
        RewardedMediationAdapter rewarded = new RewardedMediationAdapter();
        set("initialized", false);
        set("userConsentObj", null);
        set("mediationEventsHandler", null);
        set("activity", null);
        set("autoFetch", true);
        set("remoteMediations", new Mediations());
        set("placementsData", new AdLocationDataCreator());
        set("bannerMediationAdapter", banner);
        set("interstitialMediationAdapter", interstitial);
        set("rewardedMediationAdapter", rewarded);
        set("mediationAdapters", new MediationAdapter[]{banner, interstitial, rewarded});
        GarmeDexMediationObject.BANNER_POSITION = BannerPosition.BOTTOM;
        DelegateManager.INSTANCE.clearListener();
        Logger.INSTANCE.clearListener();
        SERVER.getReceived().clear();
        STREAM.getRecords().clear();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A host activity that has stored consent, inited the given formats (all three when none) and
     * seen their first providers answer
     */
    public static Activity init(GarmeDexMediation.AD_FORMAT... formats) throws Exception {
        Activity activity = reset();
        GarmeDexMediation.setUserConsent(activity, true);
        if (formats.length == 0) {
            GarmeDexMediation.init(activity, APP_ID);
        } else {
            GarmeDexMediation.init(activity, APP_ID, formats);
        }
        await(GarmeDexMediation::isInitialized);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static JSONObject shippedWaterfall() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/waterfall.json")), StandardCharsets.UTF_8));
    }

    public static void writeWaterfall(JSONObject waterfall) throws Exception {
        Files.write(WATERFALL.toPath(), waterfall.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    private static void set(String name, Object value) throws Exception {
        Field field = GarmeDexMediationObject.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(GarmeDexMediationObject.INSTANCE, value);
    }
}

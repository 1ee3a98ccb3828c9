package com.garmedex.mediationlayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.adlocations.AdLocationDataCreator;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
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
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubs.AnalyticsStream;
import stubs.MediationServer;

/**
 * Test helper: the stand-in server and stream on 127.0.0.1 with the library pointed at them, a
 * copy of the shipped waterfall that tests may change, and a reset of the mediation singleton.
 */
public final class Harness {

    public static final String APP_ID = "demo-app";
    private static final File WATERFALL;
    private static int served;
    private static String waterfallUid;
    public static final MediationServer SERVER;
    public static final AnalyticsStream STREAM;
    /**
     * Listens from each reset on
     */
    public static Recorder recorder;
    /**
     * The mediation's adapters from each reset on
     */
    public static BannerMediationAdapter banner;
    public static InterstitialMediationAdapter interstitial;
    public static RewardedMediationAdapter rewarded;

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
     * Puts the library back as a new process has it, serves the shipped waterfall, adds a new
     * recorder and returns a host activity
     */
    public static Activity reset() throws Exception {
        serve(demoApp());
        banner = new BannerMediationAdapter();
        interstitial = new InterstitialMediationAdapter();
        rewarded = new RewardedMediationAdapter();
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
        MediationAdapter.testing = false;
        DelegateManager.INSTANCE.clearListener();
        Logger.INSTANCE.clearListener();
        recorder = new Recorder();
        DelegateManager.INSTANCE.addListener(recorder);
        SERVER.getReceived().clear();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A host activity that has stored consent, inited the given formats (all three when none)
     * with the shipped waterfall, and seen its providers' first loads
     */
    public static Activity init(GarmeDexMediation.AD_FORMAT... formats) throws Exception {
        return init(demoApp(), formats);
    }

    /**
     * The same, with the given waterfall of the app
     */
    public static Activity init(JSONObject app, GarmeDexMediation.AD_FORMAT... formats) throws Exception {
        Activity activity = reset();
        serve(app);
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

    /**
     * @return the shipped waterfall of the demo app, to change
     */
    public static JSONObject demoApp() throws Exception {
        return shipped().getJSONObject("apps").getJSONObject(APP_ID);
    }

    /**
     * Serves the given waterfall for the app, or none when null. Each gets its own waterfall uid,
     * so that analytics of earlier tests still under way are told apart.
     */
    public static void serve(JSONObject app) throws Exception {
        JSONObject waterfall = shipped();
        waterfall.getJSONObject("apps").remove(APP_ID);
        if (app != null) {
            waterfallUid = "wf-test-" + ++served;
            waterfall.getJSONObject("apps").put(APP_ID, app.put("waterfall_uid", waterfallUid));
        }
        Files.write(WATERFALL.toPath(), waterfall.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject shipped() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/waterfall.json")), StandardCharsets.UTF_8));
    }

    /**
     * @return the stream's records of the waterfall served last
     */
    public static List<JSONObject> records() {
        return STREAM.getRecords().stream().filter(r -> r.optString("waterfall_uid").equals(waterfallUid)).collect(Collectors.toList());
    }

    /**
     * @return how many of those have that event number, type number and ad location
     */
    public static long records(int event, int type, String adLocation) {
        return records().stream().filter(r -> r.optString("event").equals(String.valueOf(event))
                && r.optString("type").equals(String.valueOf(type)) && r.optString("tag").equals(adLocation)).count();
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

    /**
     * A listener that writes each callback as a line: "init true", "load BANNER",
     * "show BANNER Facebook menu 320x50", "click …", "close …", "reward …", "error …"
     */
    public static class Recorder extends GarmeDexMediationListener {
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onInit(boolean success) {
            events.add("init " + success);
        }

        @Override
        public void onMediationTypeLoad(MediationType type) {
            events.add("load " + type);
        }

        @Override
        public void onError(String description, MediationType type, String adLocation) {
            events.add("error " + type + " " + adLocation + " " + description);
        }

        @Override
        public void onClose(MediationType type, String name, String adLocation) {
            events.add("close " + type + " " + name + " " + adLocation);
        }

        @Override
        public void onClick(MediationType type, String name, String adLocation) {
            events.add("click " + type + " " + name + " " + adLocation);
        }

        @Override
        public void onShow(MediationType type, String name, String adLocation, Info info) {
            events.add("show " + type + " " + name + " " + adLocation
                    + (info.getInfo().containsKey("width") ? " " + info.getInfo().get("width") + "x" + info.getInfo().get("height") : ""));
        }

        @Override
        public void onReward(MediationType type, String name, String adLocation) {
            events.add("reward " + type + " " + name + " " + adLocation);
        }
    }

    private static void set(String name, Object value) throws Exception {
        Field field = GarmeDexMediationObject.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(GarmeDexMediationObject.INSTANCE, value);
    }
}

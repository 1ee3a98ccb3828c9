/*
 * Drives the library under Robolectric against the MediationServer and AnalyticsStream from stubs,
 * then prints what each side saw. The two stub URLs go into system properties before GameActivity
 * is built, because its onCreate calls init. The run then accepts the consent dialog, waits until
 * all three formats have loaded, and shows and closes each format. Next it opens the test screen
 * and repeats part of the flow through UnityPlugin by reflection. Every step that posts work to
 * the main thread is followed by idle() or waitFor(), because Robolectric's main looper only runs
 * queued tasks when told to.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.AnalyticsStream;
import stubs.MediationServer;

/**
 * The example: plays the host's part under Robolectric (the Android host here), against the
 * stand-ins in stubs/. First a game's Activity uses the library, then Unity's calls go through
 * UnityPlugin. It prints what comes back. JUnit's runner only starts Robolectric: this is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * The same id is passed to init, initTest and UnityPlugin.init.
     */
    private static final String APP_ID = "demo-app";

    /**
     * The game's Activity: adds a listener and inits the library on create
     */
    public static class GameActivity extends Activity {
        /**
         * The listener is added before init so that callbacks fired during init reach it. The
         * three placement lists are set before init as well.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GarmeDexMediation.addListener(new GarmeDexMediationListener() {
                @Override
                public void onInit(boolean success) {
                    print("app    onInit " + success);
                }

                @Override
                public void onMediationTypeLoad(MediationType type) {
                    print("app    onMediationTypeLoad " + type);
                }

                @Override
                public void onError(String description, MediationType type, String adLocation) {
                    print("app    onError " + type + " " + description);
                }

                @Override
                public void onShow(MediationType type, String name, String adLocation, Info info) {
                    // For shows that do not come from a banner provider, MediationEventsHandler
                    // passes a new empty Info, so this prints {}.
                    print("app    onShow " + type + " " + name + " at " + adLocation + " " + info.getInfo());
                }

                @Override
                public void onClick(MediationType type, String name, String adLocation) {
                    print("app    onClick " + type + " " + name + " at " + adLocation);
                }

                @Override
                public void onClose(MediationType type, String name, String adLocation) {
                    print("app    onClose " + type + " " + name + " at " + adLocation);
                }

                @Override
                public void onReward(MediationType type, String name, String adLocation) {
                    print("app    onReward " + type + " " + name + " at " + adLocation);
                }
            });
            // Wrapping in ArrayList gives a resizable list rather than the fixed-size view that
            // Arrays.asList returns.
            GarmeDexMediation.setBannerAdPlacements(new ArrayList<>(Arrays.asList("MainMenu")));
            GarmeDexMediation.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("LevelEnd")));
            GarmeDexMediation.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("Shop")));
            GarmeDexMediation.init(this, APP_ID);
        }
    }

    @Test
    public void run() throws Exception {
        // The relative path is resolved against the process's working directory.
        MediationServer server = new MediationServer(0, new File("stubs/waterfall.json"));
        AnalyticsStream stream = new AnalyticsStream(0);
        server.start();
        stream.start();
        // This must run before buildActivity below, because GameActivity.onCreate calls init.
        System.setProperty("garmedex.url.base", server.getUrl());
        System.setProperty("garmedex.url.analytics", stream.getUrl());
        print("stand-ins: mediation server " + server.getUrl() + ", analytics stream " + stream.getUrl());

        print("-- the game's Activity");
        // setup() drives create, start and resume, so onCreate and init run here.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs the main-thread tasks queued so far, including whatever brings up the consent
        // dialog clicked next.
        idle();
        print("user   taps Yes on the consent dialog");
        // Takes the most recent AlertDialog Robolectric has seen and clicks its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // If a format never loads, waitFor stops after 1000 tries and the run goes on regardless.
        waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.BANNER)
                && GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL)
                && GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));

        // "MainMenu" matches the banner placement set in onCreate. "LevelEnd" and "Shop" likewise
        // match the interstitial and rewarded lists.
        GarmeDexMediation.showBanner(game, "MainMenu");
        idle();
        GarmeDexMediation.hideBanner(game);
        GarmeDexMediation.showInterstitial(game, "LevelEnd");
        idle();
        print("user   taps the interstitial, then closes it");
        // The interstitial is a Dialog. Clicking the first child of its content view stands for
        // the user's tap, and dismiss() for the close.
        Dialog interstitial = ShadowDialog.getLatestDialog();
        ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
        interstitial.dismiss();
        GarmeDexMediation.showRewardedVideo(game, "Shop");
        idle();
        print("user   watches the video and closes it");
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // initTest starts the test screen's Activity. Robolectric only records the start, so the
        // intent is fetched from the shadow and built by hand.
        GarmeDexMediation.initTest(game, APP_ID);
        ActivityController<GarmeDexMediationTestActivityView> testScreen = Robolectric.buildActivity(GarmeDexMediationTestActivityView.class, shadowOf(game).getNextStartedActivity()).setup();
        Activity screen = testScreen.get();
        idle();
        ListView rows = screen.findViewById(R.id.listView);
        // Prints each row's name, version and the formats it reports.
        for (int position = 0; position < rows.getAdapter().getCount(); position++) {
            ItemTest row = (ItemTest) rows.getAdapter().getItem(position);
            print("test screen row: " + row.getHumanReadableName() + " " + row.getVersion() + (row.isAvailable() ? " available" : "")
                    + (row.hasBanner() ? " banner" : "") + (row.hasInterstitial() ? " interstitial" : "") + (row.hasRewarded() ? " rewarded" : ""));
        }

        print("user   leaves the test screen");
        // Walks the test screen through the rest of its lifecycle, as leaving it would.
        testScreen.pause().stop().destroy();

        print("-- Unity's calls into UnityPlugin (the library is already inited in this process, so no second onInit)");
        // Class.forName throws ClassNotFoundException if the class is absent, which ends the run.
        Class<?> unityPlugin = Class.forName("com.garmedex.mediationlayer.plugin.unity.UnityPlugin");
        // A nested class is named with $ in its binary name.
        Class<?> listenerType = Class.forName("com.garmedex.mediationlayer.plugin.unity.UnityPlugin$UnityPluginListener");
        // The proxy implements the listener interface and prints every call with its arguments.
        // Returning null suits methods declared void.
        Object unityListener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType},
                (proxy, method, args) -> {
                    print("unity  " + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        // The method is static, so the invoke target is null.
        unityPlugin.getMethod("init", Activity.class, String.class, listenerType, String[].class)
                .invoke(null, game, APP_ID, unityListener, new String[]{"banner", "interstitial", "rewardedVideo"});
        // 3 is the ordinal of REWARDED_VIDEO in MediationType (BANNER 0, INTERSTITIAL 1, VIDEO 2).
        // Method.invoke boxes the boolean result, hence the cast.
        waitFor(() -> (Boolean) unityPlugin.getMethod("isAdTypeLoaded", int.class).invoke(null, 3));
        unityPlugin.getMethod("showBanner", Activity.class, String.class, int.class, int.class).invoke(null, game, "Lobby", 0, 0);
        idle();
        unityPlugin.getMethod("showRewardedVideo", Activity.class, String.class).invoke(null, game, "DoubleCoins");
        idle();
        // Closes the rewarded video's dialog.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // Gives background sends time to reach the server and the stream before their logs are
        // read.
        Thread.sleep(500);
        print("-- the mediation server received");
        for (String request : server.getReceived()) {
            print("server " + request);
        }
        print("-- the analytics stream received");
        for (JSONObject record : stream.getRecords()) {
            print("stream " + eventName(record.getString("event")) + " type " + record.getString("type")
                    + " provider " + record.getString("provider") + " at '" + record.getString("tag") + "' ecpm " + record.getString("ecpm"));
        }
        server.stop();
        stream.stop();
    }

    /**
     * Turns the numeric event type of a record back into its AnalyticsEvent name by comparing
     * String.valueOf(getType()) with the record's string. A value that matches no constant is
     * returned unchanged.
     */
    private static String eventName(String type) {
        for (AnalyticsEvent event : AnalyticsEvent.values()) {
            if (String.valueOf(event.getType()).equals(type)) {
                return event.name();
            }
        }
        return type;
    }

    private static void print(String line) {
        System.out.println(line);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper. It does not wait for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while the library's threads work
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 tries with a 10 ms sleep each, about ten seconds plus the idle time.
        for (int tries = 0; tries < 1000 && !condition.call(); tries++) {
            idle();
            Thread.sleep(10);
        }
        // One more idle runs the tasks posted by the change that made the condition true.
        idle();
    }
}

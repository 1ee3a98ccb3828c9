/*
 * Drives UnityPlugin under Robolectric and checks what reaches a recording listener. Each test
 * starts with Harness.reset or Harness.init, calls the plugin's static methods on the activity,
 * then waits or drains the main looper before it asserts. The nested Unity listener turns every
 * callback into a text line such as "show 1 Facebook level 0x0" and notes whether any callback
 * arrived off the main thread. Full-screen ads appear as dialogs, so the tests dismiss the latest
 * dialog to produce close events.
 */
package com.garmedex.mediationlayer.plugin.unity;

import static com.garmedex.mediationlayer.Harness.APP_ID;
import static com.garmedex.mediationlayer.Harness.SERVER;
import static com.garmedex.mediationlayer.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.Harness;
import com.garmedex.mediationlayer.MediationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

    /**
     * Plays Unity's listener: each callback as a line, and whether all came on the UI thread
     */
    private static final class Unity implements UnityPlugin.UnityPluginListener {
        /**
         * A copy-on-write list, because callbacks may add lines on another thread while the test
         * thread polls the list inside await.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile boolean onUiThread = true;

        private void add(String event) {
            // Once any callback arrives off the main looper the flag stays false, and the tests
            // assert that it stays true.
            onUiThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override
        public void onInit(boolean isSuccess) {
            add("init " + isSuccess);
        }

        @Override
        public void onMediationTypeLoad(int mediationType) {
            add("load " + mediationType);
        }

        @Override
        public void onError(String error, int type, String adLocation) {
            // Only the type is kept, so an expected line reads like "error 1"; the message and the
            // location are dropped.
            add("error " + type);
        }

        @Override
        public void onClose(int type, String name, String adLocation) {
            add("close " + type + " " + name + " " + adLocation);
        }

        @Override
        public void onClick(int type, String name, String adLocation) {
            add("click " + type + " " + name + " " + adLocation);
        }

        @Override
        public void onShow(int type, String name, String adLocation, int width, int height) {
            // Sizes print as WxH: the tests expect the banner view's pixel size here, and 0x0 for
            // the full-screen formats.
            add("show " + type + " " + name + " " + adLocation + " " + width + "x" + height);
        }

        @Override
        public void onReward(int type, String name, String adLocation) {
            add("reward " + type + " " + name + " " + adLocation);
        }
    }

    @Test
    public void initWithFormatNamesSetsUpThoseAndReportsOnTheUiThread() throws Exception {
        Activity activity = Harness.reset();
        GarmeDexMediation.setUserConsent(activity, true);
        Unity unity = new Unity();
        UnityPlugin.init(activity, APP_ID, unity, new String[]{"banner", "rewardedVideo"});
        // The requested formats banner and rewardedVideo are expected to report as ordinals 0 and
        // 3.
        await(() -> unity.events.contains("load 0") && unity.events.contains("load 3"));
        assertTrue(unity.events.contains("init true"));
        assertTrue(unity.onUiThread);
        // interstitial was not in the format list, so its provider is expected to hold no items.
        assertTrue(Harness.interstitial.getItems().isEmpty());
    }

    @Test
    public void showsReachUnityWithTypeOrdinalsAndTheBannerSize() throws Exception {
        Activity activity = Harness.reset();
        GarmeDexMediation.setUserConsent(activity, true);
        Unity unity = new Unity();
        UnityPlugin.init(activity, APP_ID, unity, new String[]{"banner", "interstitial", "rewardedVideo"});
        await(() -> unity.events.containsAll(Arrays.asList("load 0", "load 1", "load 3")));

        // The position arguments 0, 0 are expected to pin the banner to the top centre of the
        // content frame.
        UnityPlugin.showBanner(activity, "menu", 0, 0);
        await(() -> unity.events.stream().anyMatch(event -> event.startsWith("show 0 ")));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the child most recently added to the activity's content frame.
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertTrue(ad.getHeight() > 0);
        assertTrue(unity.events.contains("show 0 Facebook menu " + ad.getWidth() + "x" + ad.getHeight()));
        UnityPlugin.hideBanner(activity);
        // The main looper is drained so that any removal hideBanner posted runs before the view is
        // checked as detached.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ad.getParent());

        UnityPlugin.showInterstitial(activity, "level");
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the interstitial's dialog is what yields "close 1 Facebook level".
        ShadowDialog.getLatestDialog().dismiss();
        UnityPlugin.showRewardedVideo(activity, "shop");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        // Runs the rewarded dialog's dismissal callbacks. The reward line comes from the video
        // completing as soon as it is displayed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(unity.events.containsAll(Arrays.asList("show 1 Facebook level 0x0", "close 1 Facebook level",
                "show 3 Facebook shop 0x0", "reward 3 Facebook shop")));
        assertTrue(unity.onUiThread);
        // AMUtils logs each call under its tag, so these lines show that the plugin called
        // loadGKFB and loadFBVedio around the full-screen shows.
        assertTrue(ShadowLog.getLogsForTag("AMUtils").stream().anyMatch(log -> log.msg.startsWith("loadGKFB")));
        assertTrue(ShadowLog.getLogsForTag("AMUtils").stream().anyMatch(log -> log.msg.startsWith("loadFBVedio")));
    }

    @Test
    public void isAdTypeLoadedAnswersFalseUntilTheFormatLoads() throws Exception {
        Activity activity = Harness.reset();
        GarmeDexMediation.setUserConsent(activity, true);
        assertFalse(UnityPlugin.isAdTypeLoaded(MediationType.INTERSTITIAL.ordinal()));
        UnityPlugin.init(activity, APP_ID);
        // The two-argument init, with no format list, is still expected to load interstitials, as
        // this wait requires.
        await(() -> GarmeDexMediation.isInitialized() && UnityPlugin.isAdTypeLoaded(MediationType.INTERSTITIAL.ordinal()));
    }

    @Test
    public void setListenerSwapsTheUnityListener() throws Exception {
        Activity activity = Harness.init();
        Unity first = new Unity();
        Unity second = new Unity();
        UnityPlugin.init(activity, APP_ID, first, new String[]{"interstitial"});
        await(() -> first.events.contains("load 1"));
        // After the swap, only the second listener should hear the show; the exact-list check
        // proves it got nothing else and the first listener got none of it.
        UnityPlugin.setListener(second);
        UnityPlugin.showVideo(activity, "bonus");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show 1 Facebook bonus 0x0"), second.events);
        assertFalse(first.events.contains("show 1 Facebook bonus 0x0"));
    }

    @Test
    public void settingsForwardedBeforeInit() throws Exception {
        Activity activity = Harness.reset();
        UnityPlugin.setBannerAdPlacements(new ArrayList<>(Arrays.asList("Menu")));
        UnityPlugin.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("Level")));
        UnityPlugin.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("Shop")));
        UnityPlugin.setUserConsent(activity, false);
        UnityPlugin.setAutoFetch(false);
        UnityPlugin.init(activity, APP_ID);
        // Waits for the interstitial to load and for exactly two server requests, one of which
        // must carry the placements.
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL) && SERVER.getReceived().size() == 2);

        // Consent was set to false before init, and no alert dialog is expected to ask for it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(GarmeDexMediation.getUserConsent());
        // The placements set before init arrive as one JSON object keyed by format, escaped into a
        // string value under ad_placements.
        assertTrue(SERVER.getReceived().stream().anyMatch(request -> request.contains(
                "\"ad_placements\":\"{\\\"banner\\\":[\\\"Menu\\\"],\\\"interstitial\\\":[\\\"Level\\\"],\\\"rewardedVideo\\\":[\\\"Shop\\\"]}\"")));

        UnityPlugin.showInterstitial(activity, "level");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        // With auto-fetch off, the interstitial that was shown is not loaded again, so after the
        // second show the format stays unloaded.
        UnityPlugin.showInterstitial(activity, "again");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
    }
}

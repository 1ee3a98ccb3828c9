/*
 * Tests start-up of the mediation singleton. init fetches the app's waterfall once, stores it and
 * sets up only the formats asked for. When no consent is stored, init first asks for it in a
 * dialog and only contacts the server after the user answers; an answer is stored as 1 or 0. When
 * the fetch fails, a waterfall stored earlier is used, and an error is posted first; with nothing
 * stored, init reports failure. Placement lists set before init are posted to the server, and
 * later ones are refused with a log line. The requests the local server saw are read as "path
 * body" strings.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.Harness.APP_ID;
import static com.garmedex.mediationlayer.Harness.SERVER;
import static com.garmedex.mediationlayer.Harness.await;
import static com.garmedex.mediationlayer.Harness.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;

import com.garmedex.mediationlayer.utils.MediationSharedPreferences;
import com.garmedex.mediationlayer.utils.UserConsent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initFetchesStoresAndSetsUpTheFormatsGiven() throws Exception {
        // Only the banner format is given, so only a banner load is heard and the interstitial
        // stays untouched.
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.BANNER);
        await(() -> recorder.events.contains("load BANNER"));
        assertTrue(recorder.events.contains("init true"));
        assertFalse(recorder.events.contains("load INTERSTITIAL"));
        // The fetched waterfall is cached in the "info_cache" preferences, which the fallback test
        // relies on.
        assertNotNull(activity.getSharedPreferences("info_cache", 0).getStringSet("info_cache", null));

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A second init on a new activity only adds the interstitial format.
        GarmeDexMediation.init(second, APP_ID, GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
        await(() -> recorder.events.contains("load INTERSTITIAL"));
        // Reset clears the server log, so exactly one waterfall fetch across both inits means the
        // second did not fetch again.
        assertEquals(Arrays.asList("/api/cmediation/demo-app"), SERVER.getReceived());
        GarmeDexMediation.showInterstitial(second, "level");
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial dialog must be built on the activity from the latest init, not the
        // first.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void consentDialogYesStoresConsentAndGoesOn() throws Exception {
        Activity activity = answerConsentDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, MediationSharedPreferences.loadConsentFromStorage(activity));
        assertTrue(GarmeDexMediation.getUserConsent());
    }

    @Test
    public void consentDialogNoStoresRefusalAndGoesOn() throws Exception {
        Activity activity = answerConsentDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, MediationSharedPreferences.loadConsentFromStorage(activity));
        assertFalse(GarmeDexMediation.getUserConsent());
    }

    /**
     * Starts from reset with no consent stored, so init shows the consent dialog and waits on it.
     */
    private static Activity answerConsentDialog(int button) throws Exception {
        Activity activity = Harness.reset();
        GarmeDexMediation.init(activity, APP_ID);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing may be requested from the server while the dialog is open.
        assertTrue(SERVER.getReceived().isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Pressing a button lets init go on; either answer must still end in a successful init.
        await(() -> recorder.events.contains("init true"));
        return activity;
    }

    @Test
    public void consentDialogWithoutADelegatePassesTheChoiceOn() throws Exception {
        Activity activity = Harness.init();
        // Shows the consent dialog directly, outside init; the refusal must still be stored and
        // reach getUserConsent.
        new UserConsent().showDialogUserConsent(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MediationSharedPreferences.loadConsentFromStorage(activity));
        assertFalse(GarmeDexMediation.getUserConsent());
    }

    @Test
    public void userConsentSetBeforeInitSkipsTheDialog() throws Exception {
        Activity activity = Harness.reset();
        // Consent given before init counts as an answer, so no dialog appears and the refusal is
        // stored.
        GarmeDexMediation.setUserConsent(activity, false);
        GarmeDexMediation.init(activity, APP_ID);
        await(GarmeDexMediation::isInitialized);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(GarmeDexMediation.getUserConsent());
        assertEquals(0, MediationSharedPreferences.loadConsentFromStorage(activity));
    }

    @Test
    public void serverFailurePostsTheErrorAndUsesTheStoredWaterfall() throws Exception {
        // The first init stores a waterfall in preferences, which survive the following reset
        // within this test.
        Harness.init();
        Activity activity = Harness.reset();
        // Serving null removes the app from the waterfall, so the fetch for it fails.
        Harness.serve(null);
        GarmeDexMediation.setUserConsent(activity, true);
        GarmeDexMediation.init(activity, APP_ID);
        await(() -> recorder.events.contains("load BANNER"));
        assertTrue(recorder.events.contains("init true"));
        // Before falling back, init posts a waterfall error event whose body starts with the
        // platform field.
        assertTrue(SERVER.getReceived().get(0).startsWith("/api/waterfall-error-event/demo-app {\"so\":\"ANDROID\""));
    }

    @Test
    public void serverFailureWithNothingStoredFailsInit() throws Exception {
        Activity activity = Harness.reset();
        Harness.serve(null);
        GarmeDexMediation.setUserConsent(activity, true);
        GarmeDexMediation.init(activity, APP_ID);
        // With no waterfall stored and the fetch failing, init reports false and the state stays
        // uninitialized.
        await(() -> recorder.events.contains("init false"));
        assertFalse(GarmeDexMediation.isInitialized());
    }

    @Test
    public void placementsSetBeforeInitReachTheServerAndAfterAreRefused() throws Exception {
        Activity activity = Harness.reset();
        GarmeDexMediation.setBannerAdPlacements(new ArrayList<>(Arrays.asList("MainMenu")));
        GarmeDexMediation.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("Shop", "LevelEnd")));
        GarmeDexMediation.setUserConsent(activity, true);
        GarmeDexMediation.init(activity, APP_ID);
        // Two requests are awaited: the waterfall fetch and the placements post.
        await(() -> GarmeDexMediation.isInitialized() && SERVER.getReceived().size() == 2);
        String posted = SERVER.getReceived().stream().filter(r -> r.startsWith("/api/app-ad-placements/demo-app ")).findFirst().get();
        // The body follows the first space, and its ad_placements value is itself a JSON string
        // that is parsed again.
        JSONObject placements = new JSONObject(new JSONObject(posted.substring(posted.indexOf(' ') + 1)).getString("ad_placements"));
        assertEquals("[\"MainMenu\"]", placements.getJSONArray("banner").toString());
        // A format with no placements set is still posted, as an empty array.
        assertEquals("[]", placements.getJSONArray("interstitial").toString());
        assertEquals("[\"Shop\",\"LevelEnd\"]", placements.getJSONArray("rewardedVideo").toString());

        // After init the setter does nothing but log that the mediation is already initialized.
        GarmeDexMediation.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("Late")));
        assertTrue(ShadowLog.getLogsForTag("GarmeDexMediation").stream().anyMatch(log -> log.msg.contains("already initialized")));
    }

    @Test
    public void versionLoggingAndInitializedState() throws Exception {
        Harness.reset();
        assertFalse(GarmeDexMediation.isInitialized());
        assertEquals("v2.9.2", GarmeDexMediation.getVersion());
        assertEquals("209002", GarmeDexMediation.getVersionCode());
        GarmeDexMediation.setLogging(true);
        // Turning logging on writes the version name and code as one line under the library's tag.
        assertTrue(ShadowLog.getLogsForTag("GarmeDexMediation").stream().anyMatch(log -> log.msg.equals("GarmeDexMediation version 2.9.2/209002")));
        GarmeDexMediation.setLogging(false);
    }
}

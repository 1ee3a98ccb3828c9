/*
 * Runs each ad format end to end under Robolectric: the Harness serves a waterfall, inits one
 * format and waits for loads; each test then shows, clicks, closes or rewards an ad. Each test
 * then checks two outputs. The first is the listener lines the Harness recorder wrote. The second
 * is the analytics records the local stream received for the waterfall served last. Records are
 * counted by event number, format type number (1, 2 or 4 as used here) and ad location.
 * Main-looper work is run with idle() or await() before any view or dialog is inspected, since
 * shows and hides are posted rather than done in the call.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.Harness.await;
import static com.garmedex.mediationlayer.Harness.recorder;
import static com.garmedex.mediationlayer.Harness.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /**
     * Event numbers as they appear in the stream's "event" field of analytics records.
     */
    private static final int REQUEST_FAILED = 102;
    private static final int SHOW = 103;
    private static final int CLICK = 104;
    private static final int REQUEST_AN_FAIL = 105;
    private static final int MONEY = 106;

    @Test
    public void bannerWaterfallShowsTheSecondProviderAtThePositionAndHides() throws Exception {
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.BANNER);
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.BANNER));
        GarmeDexMediation.showBanner(activity, "menu", BannerPosition.TOP);
        // The show callback comes from the looper, so the test polls the recorder rather than
        // checking right after showBanner.
        await(() -> recorder.events.stream().anyMatch(event -> event.startsWith("show BANNER")));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // With an activity as host, the banner is expected as the last child added to the content
        // view.
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ad instanceof AdView);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertTrue(ad.getHeight() > 0);
        // The recorder appends width x height only when the show info carries a width, so this
        // ties the reported size to the laid-out view.
        assertTrue(recorder.events.contains("show BANNER Facebook menu " + ad.getWidth() + "x" + ad.getHeight()));
        await(() -> records(SHOW, 1, "menu") == 1);
        // The eCPM of the first show record must be the value the served waterfall gives the
        // provider that filled.
        assertEquals("1.2", Harness.records().stream().filter(r -> r.optString("event").equals("103")).findFirst().get().getString("ecpm"));

        GarmeDexMediation.hideBanner(activity);
        // Hiding is posted, so the looper must run before the view can have left its parent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ad.getParent());
    }

    @Test
    public void bannerShowsInsideAGivenViewAndHides() throws Exception {
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.BANNER);
        GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView);
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.BANNER));

        // Two-argument form: the given container is the host, so the ad becomes its first child
        // instead of going into the content view.
        GarmeDexMediation.showBanner(bannerView, "shop");
        await(() -> recorder.events.stream().anyMatch(event -> event.startsWith("show BANNER Facebook shop ")));
        assertTrue(bannerView.getChildAt(0) instanceof AdView);

        GarmeDexMediation.hideBanner(bannerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bannerView.getChildCount());

        // Four-argument form: the position is applied to the ad's layout params inside the given
        // view.
        GarmeDexMediation.showBanner(bannerView, "shop", BannerPosition.TOP, BannerSize.SMART_BANNER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bannerView.getChildAt(0).getLayoutParams()).gravity);
    }

    @Test
    public void interstitialShowsAndReportsClickAndClose() throws Exception {
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
        GarmeDexMediation.showInterstitial(activity, "level");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // adEvents drops init and load lines, so this asserts the exact order show, click, close.
        assertEquals(Arrays.asList("show INTERSTITIAL Facebook level", "click INTERSTITIAL Facebook level", "close INTERSTITIAL Facebook level"), adEvents());
        // Analytics are sent in the background, so the counts are awaited rather than asserted at
        // once.
        await(() -> records(SHOW, 2, "level") == 1 && records(CLICK, 2, "level") == 1);
    }

    @Test
    public void rewardedVideoRewardsTheListenersAndTheStream() throws Exception {
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO);
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));
        GarmeDexMediation.showRewardedVideo(activity, "shop");
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the rewarded dialog is what triggers the reward callback.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("show REWARDED_VIDEO Facebook shop", "reward REWARDED_VIDEO Facebook shop"), adEvents());
        await(() -> records(MONEY, 4, "shop") == 1);
    }

    @Test
    public void showOfAnUnloadedFormatFetchesItOnlyWithAutoFetch() throws Exception {
        Activity activity = Harness.init(GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
        GarmeDexMediation.showInterstitial(activity, "first");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        // A shown interstitial is used up; nothing is loaded again here because the looper was not
        // run after dismiss.
        assertFalse(GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));

        GarmeDexMediation.setAutoFetch(false);
        // With auto fetch off, showing an unloaded format neither shows nor starts a load.
        GarmeDexMediation.showInterstitial(activity, "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));

        GarmeDexMediation.setAutoFetch(true);
        // With auto fetch on, the same call starts a load that has finished once the looper idles.
        GarmeDexMediation.showInterstitial(activity, "third");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
    }

    @Test
    public void noProviderLoadingAfterItsLoopsReportsAnError() throws Exception {
        org.json.JSONObject app = Harness.demoApp();
        // Keeps only the first banner entry and caps the waterfall at two loops, so no provider
        // fills.
        app.getJSONObject("data").getJSONArray("banner").remove(1);
        app.put("loops", 2);
        Harness.init(app, GarmeDexMediation.AD_FORMAT.BANNER);
        // The ad location is empty here, hence the two spaces between type and description.
        await(() -> recorder.events.contains("error BANNER  No fill"));
        // With loops set to 2 the stream must get one 105 record and two 102 records, all with an
        // empty tag.
        await(() -> records(REQUEST_AN_FAIL, 1, "") == 1 && records(REQUEST_FAILED, 1, "") == 2);
    }

    /**
     * Keeps only the show, click, close, reward and error lines, in the order they were heard.
     */
    private static java.util.List<String> adEvents() {
        return recorder.events.stream().filter(event -> !event.startsWith("init") && !event.startsWith("load")).collect(Collectors.toList());
    }
}

/*
 * Opens the mediation test screen under Robolectric and drives its buttons, its console and its
 * per-network rows. Each test initializes through the Harness and has
 * GarmeDexMediationTestActivityView.start or GarmeDexMediation.initTest start the screen from a
 * host activity. It then builds that started activity and drains the main looper. Rows are read
 * through the list's ItemTestAdapter: facebookRow gives the model whose loaded flags the tests
 * wait on, and facebookRowView gives a freshly bound view whose buttons the tests click and read.
 * Ad shows appear as dialogs, which the tests dismiss to finish them.
 */
package com.garmedex.mediationlayer.test;

import static com.garmedex.mediationlayer.Harness.APP_ID;
import static com.garmedex.mediationlayer.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.Harness;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.test.adapters.ItemTestAdapter;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void screenBuildsWithEveryViewItLooksUp() throws Exception {
        Activity screen = open(Harness.init());
        // Every id the screen looks up must resolve here, since a failed lookup would return null.
        int[] ids = {R.id.text_title, R.id.button_init, R.id.button_fetch, R.id.progressbar_fetch, R.id.button_up,
                R.id.button_clear, R.id.scroll_console, R.id.text_console, R.id.listView};
        for (int id : ids) {
            assertNotNull(screen.findViewById(id));
        }
        assertTrue(screen.findViewById(R.id.bannertest) instanceof GarmeDexMediationBannerView);
        assertEquals("GarmeDexMediation version v2.9.2", text(screen, R.id.text_title));
    }

    @Test
    public void beforeInitTheInitButtonShowsAndInits() throws Exception {
        Activity host = Harness.reset();
        GarmeDexMediation.setUserConsent(host, true);
        // Starts the screen before any init, with an empty Mediations and the Harness's three
        // format providers.
        GarmeDexMediationTestActivityView.start(host, APP_ID, false, false, new Mediations(), Harness.banner, Harness.interstitial, Harness.rewarded);
        Activity screen = build(host);
        Button init = screen.findViewById(R.id.button_init);
        assertEquals(View.VISIBLE, init.getVisibility());
        // Before init, the init button is visible and the console reports that the SDK is not
        // initialized.
        assertTrue(text(screen, R.id.text_console).contains("GarmeDexMediation hasn't been initialized yet"));

        // Clicking init loads the networks. Once the Facebook interstitial has loaded, the init
        // button hides and the fetch button shows.
        init.performClick();
        await(() -> facebookRow(screen).isLoadedInterstitial());
        assertEquals(View.GONE, init.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_fetch).getVisibility());
        View row = facebookRowView(screen);
        assertTrue(row.findViewById(R.id.banner).isEnabled());
        assertTrue(row.findViewById(R.id.interstitial).isEnabled());
        assertTrue(row.findViewById(R.id.rewarded).isEnabled());
        // A loaded row labels its buttons for showing and marks itself Available.
        assertEquals("Show interstitial", ((Button) row.findViewById(R.id.interstitial)).getText().toString());
        assertEquals("Available", ((TextView) row.findViewById(R.id.available)).getText().toString());
    }

    @Test
    public void rowShowsItsInterstitialAndFetchesItAgain() throws Exception {
        // fillingBanners drops the no-fill banner so that the row's banner loads as well.
        Activity screen = open(Harness.init(fillingBanners()));
        await(() -> facebookRow(screen).isLoadedInterstitial());
        facebookRowView(screen).findViewById(R.id.interstitial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's show uses TEST as the ad location, as the recorded line expects.
        assertTrue(Harness.recorder.events.contains("show INTERSTITIAL Facebook TEST"));
        ShadowDialog.getLatestDialog().dismiss();
        // A shown interstitial is spent, so the provider reports it as unloaded once its dialog
        // closes.
        assertFalse(Harness.interstitial.isLoaded());

        facebookRowView(screen).findViewById(R.id.fetch).performClick();
        // Fetch clears the row's loaded flag at once, before the new load answers on the main
        // looper.
        assertFalse(facebookRow(screen).isLoadedInterstitial());
        await(() -> Harness.interstitial.isLoaded() && facebookRow(screen).isLoadedInterstitial());
    }

    @Test
    public void fetchAllLoadsTheNetworksAgain() throws Exception {
        Activity host = Harness.init(fillingBanners());
        Activity screen = open(host);
        await(() -> facebookRow(screen).isLoadedRewarded());
        // The rewarded ad is shown from the host rather than from the row, then closed, which
        // leaves the provider unloaded.
        GarmeDexMediation.showRewardedVideo(host, "shop");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Harness.rewarded.isLoaded());

        // The fetch-all button must reload the rewarded ad and the banner alike; the row's button
        // then reads Show rewarded again.
        screen.findViewById(R.id.button_fetch).performClick();
        await(() -> Harness.rewarded.isLoaded() && facebookRow(screen).isLoadedRewarded() && facebookRow(screen).isLoadedBanner());
        assertEquals("Show rewarded", ((Button) facebookRowView(screen).findViewById(R.id.rewarded)).getText().toString());
    }

    @Test
    public void consoleTitleAndTheirButtons() throws Exception {
        Activity screen = open(Harness.init());
        // Forty lines give the console enough height for the scrollTo below to move it.
        for (int line = 0; line < 40; line++) {
            Logger.INSTANCE.d("line " + line);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String console = text(screen, R.id.text_console);
        assertTrue(console.indexOf("line 39") < console.indexOf("line 38"));

        ScrollView scroll = screen.findViewById(R.id.scroll_console);
        scroll.scrollTo(0, 200);
        assertTrue(scroll.getScrollY() > 0);
        // Up returns the scroll view to the top, and clear empties the console text.
        screen.findViewById(R.id.button_up).performClick();
        assertEquals(0, scroll.getScrollY());
        screen.findViewById(R.id.button_clear).performClick();
        assertEquals("", text(screen, R.id.text_console));

        View fetch = screen.findViewById(R.id.button_fetch);
        fetch.setEnabled(false);
        // A long click on the title re-enables the fetch button, which is checked here after
        // disabling it first.
        screen.findViewById(R.id.text_title).performLongClick();
        assertTrue(fetch.isEnabled());
    }

    /**
     * The demo waterfall without its no-fill banner, so that the row's first banner loads
     */
    private static JSONObject fillingBanners() throws Exception {
        JSONObject app = Harness.demoApp();
        // Index 0 of the data's banner array is the no-fill entry this removes; the rest of the
        // demo waterfall is kept.
        app.getJSONObject("data").getJSONArray("banner").remove(0);
        return app;
    }

    private static Activity open(Activity host) {
        GarmeDexMediation.initTest(host, APP_ID);
        return build(host);
    }

    private static Activity build(Activity host) {
        // The screen's intent is taken from the activities the host started, and setup runs the
        // screen through its lifecycle to resumed.
        Activity screen = Robolectric.buildActivity(GarmeDexMediationTestActivityView.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Drains the tasks the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int facebookPosition(Activity screen) {
        ItemTestAdapter adapter = (ItemTestAdapter) ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        // Searches the rows in order by display name; the AssertionError fails the test when there
        // is no Facebook row.
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).getHumanReadableName().equals("Facebook")) {
                return position;
            }
        }
        throw new AssertionError("no Facebook row");
    }

    private static com.garmedex.mediationlayer.test.models.ItemTest facebookRow(Activity screen) {
        return ((ItemTestAdapter) ((ListView) screen.findViewById(R.id.listView)).getAdapter()).getItem(facebookPosition(screen));
    }

    private static View facebookRowView(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // A null convertView makes the adapter bind a new view from the current item, so each call
        // reflects the row's latest state rather than the view on screen.
        return list.getAdapter().getView(facebookPosition(screen), null, list);
    }
}

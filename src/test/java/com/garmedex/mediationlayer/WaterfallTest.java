/*
 * Checks waterfall rules that come from the served app values. Each test edits a copy of the demo
 * app so that both banner entries carry their own ad uid, serves it and inits only banners. The
 * rule is then read from the stream's banner records or from the provider items of the banner
 * adapter. An entry with its attempts used up gives way to the next one. Direct mode loads every
 * entry at once. A random share of 100 makes the order shuffled, and the shuffle is flagged in the
 * records.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.Harness.await;
import static com.garmedex.mediationlayer.Harness.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the waterfall, read from the served values
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    @Test
    public void aProviderWithItsAttemptsUsedUpHandsTheLoadOn() throws Exception {
        JSONObject app = twoFillingBanners();
        // One attempt allowed for the first entry.
        app.getJSONObject("data").getJSONArray("banner").getJSONObject(0).put("max_attempts", "1");
        Activity activity = Harness.init(app, GarmeDexMediation.AD_FORMAT.BANNER);
        await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.BANNER));
        await(() -> banners("102").length() == 1);
        // The ad uid set in the waterfall comes back as ad_uid in the record, which tells the two
        // entries apart.
        assertEquals("first", banners("102").getJSONObject(0).getString("ad_uid"));

        GarmeDexMediation.showBanner(activity, "menu");
        // The show record then belongs to the second entry.
        await(() -> banners("103").length() == 1);
        assertEquals("second", banners("103").getJSONObject(0).getString("ad_uid"));
    }

    @Test
    public void directModeLoadsEveryProviderAtOnce() throws Exception {
        JSONObject app = twoFillingBanners();
        app.put("direct_mode", true);
        Harness.init(app, GarmeDexMediation.AD_FORMAT.BANNER);
        shadowOf(Looper.getMainLooper()).idle();
        // Both entries report a load, rather than the waterfall stopping at the first fill.
        assertEquals(2, recorder.events.stream().filter("load BANNER"::equals).count());
        for (Object provider : Harness.banner.getItems()) {
            assertTrue(((com.garmedex.mediationlayer.providers.base.Provider) provider).isLoaded());
        }
    }

    @Test
    public void aShuffledOrderIsReportedAsRandom() throws Exception {
        JSONObject app = twoFillingBanners();
        // A banner share of 100 makes the shuffle apply on every load.
        app.getJSONObject("rnd_perc").put("banner", 100);
        Harness.init(app, GarmeDexMediation.AD_FORMAT.BANNER);
        await(() -> banners("101").length() == 1);
        assertEquals("true", banners("101").getJSONObject(0).getString("rnd"));
        // The flag is kept on the provider as well as sent in the record.
        assertTrue(Harness.banner.getItems().get(0).isRandom());
    }

    private static JSONObject twoFillingBanners() throws Exception {
        JSONObject app = Harness.demoApp();
        JSONArray banners = app.getJSONObject("data").getJSONArray("banner");
        banners.getJSONObject(0).put("placementId", "banner_one").put("aUId", "first");
        banners.getJSONObject(1).put("aUId", "second");
        return app;
    }

    /**
     * @return the stream's banner records of that event
     */
    private static JSONArray banners(String event) {
        // Type "1" selects banner records, as in the other tests.
        JSONArray records = new JSONArray();
        for (JSONObject record : Harness.records()) {
            if (record.optString("type").equals("1") && record.optString("event").equals(event)) {
                records.put(record);
            }
        }
        return records;
    }
}

/*
 * Checks listener bookkeeping: a listener removed before init hears nothing, and one that removes
 * itself in onInit hears nothing after that. clearListener drops every listener, including the
 * Harness recorder.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.Harness.APP_ID;
import static com.garmedex.mediationlayer.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {

    @Test
    public void removedClearedAndSelfRemovingListeners() throws Exception {
        Activity activity = Harness.reset();
        final Harness.Recorder removed = new Harness.Recorder();
        final Harness.Recorder selfRemoving = new Harness.Recorder() {
            @Override
            public void onInit(boolean success) {
                super.onInit(success);
                // Removing itself while callbacks are being sent must not break delivery to the
                // others.
                GarmeDexMediation.removeListener(this);
            }
        };
        GarmeDexMediation.addListener(removed);
        GarmeDexMediation.addListener(selfRemoving);
        GarmeDexMediation.removeListener(removed);
        GarmeDexMediation.setUserConsent(activity, true);
        GarmeDexMediation.init(activity, APP_ID, GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
        // The Harness recorder, added on reset, is still registered and is used to know when
        // loading is done.
        await(() -> Harness.recorder.events.contains("load INTERSTITIAL"));

        assertTrue(removed.events.isEmpty());
        List<String> heard = selfRemoving.events;
        // Its last line must be the init result, so no later load reached it.
        assertEquals("init true", heard.get(heard.size() - 1));

        GarmeDexMediation.clearListener();
        GarmeDexMediation.showInterstitial(activity, "level");
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder holds only "init true" and "load INTERSTITIAL"; after clearListener the
        // show adds nothing.
        assertEquals(2, Harness.recorder.events.size());
    }
}

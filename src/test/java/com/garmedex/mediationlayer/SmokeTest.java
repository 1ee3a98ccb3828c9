package com.garmedex.mediationlayer;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        Logger();
        Activity a = Harness.init();
        Harness.await(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.BANNER) && GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL) && GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));
        GarmeDexMediation.showBanner(a, "menu");
        GarmeDexMediation.showInterstitial(a, "lvl");
        GarmeDexMediation.showRewardedVideo(a, "shop");
        Harness.await(() -> Harness.STREAM.getRecords().size() > 6);
        Thread.sleep(500);
        Harness.await(() -> true);
        System.out.println(Harness.SERVER.getReceived());
        for (Object r : Harness.STREAM.getRecords()) System.out.println(r);
    }
    static void Logger() { org.robolectric.shadows.ShadowLog.stream = System.out; GarmeDexMediation.setLogging(true); }
}

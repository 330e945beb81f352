package com.solvevo.lichvannien.appplugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** AdsHelper as the app sets it up (initAds at start, initAd with MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {

    @Test
    public void bannerFillsItsContainer() {
        MainActivity activity = AppStart.start();
        FrameLayout box = new FrameLayout(activity);
        activity.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AdsHelper.getInstance().loadBanner(activity, box, null);
        AppStart.idle();

        assertEquals(1, box.getChildCount());
        assertEquals(Collections.singletonList("Ad"), AppStart.texts(box));
    }

    @Test
    public void showFullStopsAtDailyCapAlsoAfterRestart() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = AdsHelper.getInstance();
        int cap = 100; // ObjectAdConfig's default fullTotalOfDay

        int shown = 0;
        while (shown <= cap && showReadyFull(ads, activity)) shown++;
        assertEquals(cap, shown);

        // The next start on the same day keeps today's count.
        ads.initAds(RuntimeEnvironment.getApplication());
        ads.initAd(activity);
        AppStart.idle();
        assertFalse(showReadyFull(ads, activity));
    }

    /** Loads a fullscreen ad, checks one is ready, then asks AdsHelper to show it. */
    private static boolean showReadyFull(AdsHelper ads, Activity activity) {
        ads.loadFull(activity, null);
        AppStart.idle();
        assertTrue("an ad is ready", ads.isFull4Show(true));
        boolean shown = ads.showFull(activity, true, false, null);
        AppStart.idle();
        return shown;
    }
}

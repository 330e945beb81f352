package com.solvevo.lichvannien.appplugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    // ---- loads report their result ----

    @Test
    public void fullLoadReportsSuccess() {
        MainActivity activity = AppStart.start();
        List<BaseAd.AdSateLoad> states = new ArrayList<>();

        AdsHelper.getInstance().loadFull(activity, states::add);
        AppStart.idle();

        assertEquals(Collections.singletonList(BaseAd.AdSateLoad.AdLoadOk), states);
    }

    @Test
    public void giftLoadReportsSuccess() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = withGiftId();
        List<BaseAd.AdSateLoad> states = new ArrayList<>();

        ads.loadGift(activity, states::add);
        AppStart.idle();

        assertEquals(Collections.singletonList(BaseAd.AdSateLoad.AdLoadOk), states);
    }

    /** A caller that asks while the open ad loads, or after it has loaded, hears that it is ready. */
    @Test
    public void openAdLoadAnswersEachCaller() {
        AdsAdmob open = new AdsAdmob(RuntimeEnvironment.getApplication(), 15);
        List<BaseAd.AdSateLoad> states = new ArrayList<>();

        open.loadOpenAd(null);
        open.loadOpenAd(states::add);
        AppStart.idle();
        open.loadOpenAd(states::add);

        assertEquals(Arrays.asList(BaseAd.AdSateLoad.AdLoadOk, BaseAd.AdSateLoad.AdLoadOk), states);
    }

    // ---- saved config ----

    /** A saved step with an empty list ("cir:", "re:") loads instead of stopping the start. */
    @Test
    public void savedStepWithAnEmptyListLoads() {
        Context app = RuntimeEnvironment.getApplication();
        SharePreUtil.setString(app, "cfGiftStep", "cir:");
        SharePreUtil.setString(app, "cfBnStep", "cir:4#re:");

        ObjectAdConfig config = new ObjectAdConfig(app, "default");
        config.fromMem();

        assertEquals(Collections.singletonList(0), config.giftListStepCircle);
        assertEquals(Collections.singletonList(4), config.bnListStepCircle);
        assertEquals(Collections.emptyList(), config.bnListStepRe);
    }

    // ---- rotation and spacing ----

    @Test
    public void bannerStillLoadsAfterAHighPriorityBanner() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = AdsHelper.getInstance();
        FrameLayout box = new FrameLayout(activity);
        activity.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ads.listAd.get(15).idxHighPriorityBanner = 0; // its first unit is a high-priority banner
        ads.loadBanner(activity, box, null);
        AppStart.idle();

        ads.listAd.get(15).idxHighPriorityBanner = -1; // no high-priority banner this time
        List<BaseAd.AdSateLoad> states = new ArrayList<>();
        ads.loadBanner(activity, box, (state, view) -> states.add(state));
        AppStart.idle();

        assertEquals(Collections.singletonList(BaseAd.AdSateLoad.AdLoadOk), states);
    }

    @Test
    public void nativeAdsRotateThroughTheirList() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = AdsHelper.getInstance();
        List<Integer> used = new ArrayList<>();
        ads.navListCircle.clear();
        for (int type : new int[]{0, 15}) {
            ads.navListCircle.add(new AdsAdmob(activity, type) {
                @Override
                public void setNavAdsToView(Context context, View view, int position, ILoadAd callBack) {
                    used.add(adType);
                    callBack.onLoad(AdSateLoad.AdLoadOk);
                }
            });
        }

        View row = new FrameLayout(activity);
        ads.addNativeAds(activity, row, 1);
        ads.addNativeAds(activity, row, 1);

        assertEquals(Arrays.asList(0, 15), used);
    }

    /** Gifts are spaced from the last gift, so a fullscreen ad just closed does not hold one back. */
    @Test
    public void giftShowsRightAfterAFullscreenAd() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = withGiftId();
        ads.loadGift(activity, null);
        ads.loadFull(activity, null);
        AppStart.idle();
        assertTrue(ads.showFull(activity, false, false, null));
        AppStart.idle();

        assertTrue(ads.showGift(activity, null));
    }

    // ---- open ad at the first open, show-first mode 2 ----

    /** Type 2 (open ad, else fullscreen) waits up to 90 s; an open ad that loads in 5 s is the only ad. */
    @Test
    public void firstOpenWaitsSecondsForTheOpenAd() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = firstOpenTypeTwo(activity);
        AdsAdmob open = new AdsAdmob(activity, 15) {
            @Override
            public void loadOpenAd(ILoadAd callBack) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> super.loadOpenAd(callBack), 5000);
            }
        };
        ads.openListAd.clear();
        ads.openListAd.add(open);
        int opens = events("show_ads_open"), fulls = events("show_ads_full");

        ads.showOpenMix(activity);
        AppStart.idleFor(95_000);

        assertEquals(opens + 1, events("show_ads_open"));
        assertEquals(fulls, events("show_ads_full"));
        ads.openListAd.remove(open);
    }

    /** An open ad ready at the last tick of the wait is shown with no fullscreen ad after it. */
    @Test
    public void openAdReadyAtTheLastWaitTickIsShownAlone() {
        MainActivity activity = AppStart.start();
        AdsHelper ads = firstOpenTypeTwo(activity);
        AdsAdmob open = new AdsAdmob(activity, 15);
        open.loadOpenAd(null);
        AppStart.idle();
        ads.openListAd.clear();
        ads.openListAd.add(open);
        ads.openStateWaitShow = 1;
        int opens = events("show_ads_open"), fulls = events("show_ads_full");

        ads.loopForWaitShowOpen(activity, 0, true);
        AppStart.idleFor(1000);

        assertEquals(opens + 1, events("show_ads_open"));
        assertEquals(fulls, events("show_ads_full"));
        ads.openListAd.remove(open);
    }

    /** Gives slot 0, first in the default gift list, a rewarded unit id, as the cf_gift_MD floor does. */
    private static AdsHelper withGiftId() {
        AdsHelper ads = AdsHelper.getInstance();
        ads.listAd.get(0).setAdIds("", "", "", "", "ca-app-pub-0000000000000000/0000000020");
        return ads;
    }

    /** Open type 2 with show-first mode 2, as at the first open, with a fullscreen ad ready. */
    private static AdsHelper firstOpenTypeTwo(Activity activity) {
        AdsHelper ads = AdsHelper.getInstance();
        ads.adsConfig.openAdShowType = 2;
        ads.adsConfig.openAdShowFirst = 2;
        ads.openShowFirst = true;
        ads.openTimeShow = 0; // no open ad shown yet in this process
        ads.loadFull(activity, null);
        AppStart.idle();
        assertTrue("a fullscreen ad is ready", ads.isFull4Show(true));
        return ads;
    }

    /** How often the analytics event was logged. */
    private static int events(String name) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.equals(name)) count++;
        }
        return count;
    }
}

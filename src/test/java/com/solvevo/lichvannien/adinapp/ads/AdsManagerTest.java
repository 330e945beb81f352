/*
 * Robolectric tests of AdsManager, driven as the app drives it. Each test starts MainActivity,
 * resets the static AdsBannerDef.isInit and AdsManager.mInstance so that state from earlier tests
 * in the same JVM does not carry over, and calls initAds. Background tasks run inline through an
 * overridden AsyncTask executor, but their results still need AppStart.idle on the main looper.
 * The cases cover house banners served from a local HttpServer, config strings parsed by
 * AdsConfig, splash and interstitial callbacks recorded into a list, banners per network, and
 * native ad rows that must not be retained. Helpers build hidden, sized containers and listeners
 * that append event names.
 */
package com.solvevo.lichvannien.adinapp.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvevo.lichvannien.AppStart;
import com.solvevo.lichvannien.ui.main.MainActivity;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The older ads manager, set up as a caller does (initAds with the running activity). */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private MainActivity activity;
    private AdsManager ads;

    @Before
    public void setUp() {
        activity = AppStart.start();
        // Background work (image downloads, IronSource init) runs at once; results still come
        // back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new process: house banners are read again and the manager starts fresh.
        AdsBannerDef.isInit = false;
        // Clearing the static field keeps getInstance below from returning a manager left by an
        // earlier test.
        AdsManager.mInstance = null;
        ads = AdsManager.getInstance();
        ads.initAds(activity);
        // Runs anything initAds posted to the main looper before the test body begins.
        AppStart.idle();
    }

    @Test
    public void houseBannerShowsThePackagesOwnImageAndOpensItsPage() throws Exception {
        // Serves PNGs 30, 32 and 33 px wide. Each width names its file, so the width of a box's
        // background tells which image was used.
        HttpServer server = imageServer(30, 32, 33);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // com.a has no square image; com.b has a 33 px wide banner and a 30 px square one.
            String cf = "com.a#" + url + "32.png&com.b#" + url + "33.png#" + url + "30.png";
            // The downloads start here, but their results are still queued on the looper when the
            // first show runs.
            AdsConfig.saveCfDefBanner(activity, cf);
            FrameLayout early = box(50);
            ads.showBannerWithType(activity, 0, early, AdsBase.SizeBanner.Default);
            assertNull("no image yet, so no house banner", early.getBackground());
            assertFalse(early.hasOnClickListeners());
            // Delivers the downloaded images from the main looper's pending callbacks.
            AppStart.idle();

            AdsConfig.saveCfDefBanner(activity, cf); // the next start reads the saved images
            assertEquals(30, houseImageWidth(box(250))); // com.b, square
            FrameLayout bigA = box(250);
            ads.showBannerWithType(activity, 0, bigA, AdsBase.SizeBanner.Default);
            assertNull("com.a has no square image", bigA.getBackground());
            // Box height picks the image: a 250 dp box gets the square one (30 px for com.b) and a
            // 50 dp box gets the banner (33 px).
            FrameLayout small = box(50);
            assertEquals(33, houseImageWidth(small)); // com.b, banner

            // No store app: the tap falls back to the web page instead of crashing.
            shadowOf(activity.getApplication()).checkActivities(true);
            ComponentName browser = new ComponentName("web", "web.Browser");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
            IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
            web.addCategory(Intent.CATEGORY_DEFAULT);
            web.addDataScheme("https");
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
            small.performClick();
            Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("https", opened.getData().getScheme());
            // The page URL ends with id=com.b, the package whose banner filled the small box.
            assertTrue(opened.getDataString().endsWith("id=com.b"));
        } finally {
            // Stopping with zero delay frees the port even when an assertion above failed.
            server.stop(0);
        }
    }

    @Test
    public void nativeStepsFromRemoteConfigOutliveARestart() {
        // The string nav:cir:4#re:0 must yield one circle step of 4 and one re step of 0. Calling
        // initAds again plays the next start, which reads the saved config.
        AdsConfig.cfAdsInapp(activity, "nav:cir:4#re:0");
        ads.initAds(activity);
        assertEquals(Collections.singletonList(4), AdsConfig.getInstance().navStepShowCircle);
        assertEquals(Collections.singletonList(0), AdsConfig.getInstance().navStepShowRe);
    }

    @Test
    public void splashCallerIsToldWhetherASplashShows() {
        List<String> seen = new ArrayList<>();
        // An open count of 1 is the first open, so the listener hears only close and never start.
        ads.showSplash(activity, 1, splash(seen)); // first open: no splash
        assertEquals(Collections.singletonList("close"), seen);

        seen.clear();
        ads.increaseOpen(activity);
        ads.increaseOpen(activity); // the second open may show one, as soon as a full has loaded
        // With the opens counted, the listener must see start and then close once the looper
        // delivers the full ad load.
        ads.loadSplashAds(activity, false, splash(seen));
        AppStart.idle();
        assertEquals(Arrays.asList("start", "close"), seen);
    }

    @Test
    public void bannersReachTheirOwnContainers() {
        // Network 6 is checked alone first. Then networks 4 and 0 each load into two boxes at
        // once, and each box must get its own child view.
        FrameLayout max = box(50);
        ads.showBannerWithType(activity, 6, max, AdsBase.SizeBanner.Default);
        AppStart.idle();
        assertEquals(1, max.getChildCount());
        for (int network : new int[]{4, 0}) { // IronSource, AdMob: two loads at once
            FrameLayout first = box(50), second = box(50);
            ads.showBannerWithType(activity, network, first, AdsBase.SizeBanner.Default);
            ads.showBannerWithType(activity, network, second, AdsBase.SizeBanner.Default);
            AppStart.idle();
            assertEquals(1, first.getChildCount());
            assertEquals(1, second.getChildCount());
            // Different child instances show that one ad view was not shared between the two
            // containers.
            assertNotSame(first.getChildAt(0), second.getChildAt(0));
        }
    }

    @Test
    public void interstitialLoadsReportAndSurviveAShow() {
        AdsConfig.cfAdsInapp(activity, "full:step:cir:4"); // IronSource only
        // This first load has no listener and leaves one ad ready, so the next call can report at
        // once.
        ads.loadFull4ThisTurn(false);
        AppStart.idle();
        List<String> seen = new ArrayList<>();
        ads.loadFull4ThisTurn(false, load(seen)); // one is ready already
        AppStart.idle();
        assertEquals(Collections.singletonList("loaded"), seen);

        AdsConfig.cfAdsInapp(activity, "full:step:cir:6"); // MAX only
        ads.loadFull4ThisTurn(false);
        AppStart.idle();
        // The true result means the MAX ad is on screen when the next load starts.
        assertTrue(ads.showFull(activity, false, false, null, true));
        ads.loadFull4ThisTurn(false); // while the ad is on screen
        AppStart.idle();
        assertTrue("the ad loaded during the show is kept", ads.isFull4Show(false));
    }

    @Test
    public void openAdLoadStillReportsWhenAShowFindsNothingReady() {
        // The AdMob wrapper is used directly. showOpenAds runs before the load result arrives on
        // the looper, so nothing is ready and it returns false, yet the load listener must still
        // hear loaded afterwards.
        AdsAdmob admob = new AdsAdmob(activity, true);
        List<String> seen = new ArrayList<>();
        admob.loadOpenAd(activity, load(seen));
        assertFalse(admob.showOpenAds(activity, null));
        AppStart.idle();
        assertEquals(Collections.singletonList("loaded"), seen);
    }

    @Test
    public void nativeRowsAreNotKeptAfterUse() throws Exception {
        // Inflated with no parent, so only the local variable holds the row.
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, null);
        ads.addNativeAds(activity, row, 1);
        AppStart.idle();
        assertEquals("Ad", ((TextView) row.findViewById(R.id.ad_headline_admob)).getText().toString());
        ads.addNativeAds(activity, LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, null), 1);
        AppStart.idle();

        WeakReference<View> gone = new WeakReference<>(row);
        row = null;
        // Up to 20 rounds of GC with 20 ms pauses, about 400 ms at most. The loop stops early once
        // the weak reference clears.
        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(gone.get());
    }

    /**
     * Builds a hidden FrameLayout with a fresh id, full width and heightDp converted to pixels by
     * screen density; for example, 50 dp at density 2 gives 100 px. houseImageWidth expects a
     * banner show to make the box visible.
     */
    private FrameLayout box(int heightDp) {
        FrameLayout box = new FrameLayout(activity);
        box.setId(View.generateViewId());
        box.setVisibility(View.GONE);
        float density = activity.getResources().getDisplayMetrics().density;
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightDp * density)));
        return box;
    }

    /** Width of the house image put into the box, before a network banner replaces it. */
    private int houseImageWidth(FrameLayout box) {
        ads.showBannerWithType(activity, 0, box, AdsBase.SizeBanner.Default);
        assertEquals(View.VISIBLE, box.getVisibility());
        return ((BitmapDrawable) box.getBackground()).getBitmap().getWidth();
    }

    /** Serves "/<w>.png" as a PNG w px wide and 1 px high. */
    private static HttpServer imageServer(int... widths) throws Exception {
        // The array is indexed directly by width, so the widths passed in must be below 100.
        byte[][] png = new byte[100][];
        for (int w : widths) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            png[w] = out.toByteArray();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Strips every non-digit from the path, so /33.png looks up index 33.
            byte[] body = png[Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("\\D", ""))];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * The listener appends one word per callback, so a test can compare the exact order of events.
     */
    private static AdsListennerSplash splash(List<String> seen) {
        return new AdsListennerSplash() {
            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onClose() {
                seen.add("close");
            }

            @Override
            public void onNotShow() {
                seen.add("not shown");
            }
        };
    }

    /**
     * The load listener records failed or loaded in the order the callbacks arrive.
     */
    private static AdsListennerLoad load(List<String> seen) {
        return new AdsListennerLoad() {
            @Override
            public void onloadFail() {
                seen.add("failed");
            }

            @Override
            public void onLoaded() {
                seen.add("loaded");
            }
        };
    }
}

/*
 * Tracks the app's own activities through the Android lifecycle callbacks and runs app-wide
 * startup. init must be called first, because getInstance and getMapp return null until it runs;
 * it registers these callbacks, resolves a country code, starts a screen on/off receiver and
 * initialises and preloads ads. Each created activity whose class name passes checkActInApp is
 * kept in mListAc and counted, and started ones are counted separately, so the counts show how
 * many of the app's activities are alive and how many are visible. The last created and last
 * started activities are remembered so getCurrentAct can pick one for callers. The screen receiver
 * is unregistered when the created count reaches zero, and IronSource resume and pause calls are
 * forwarded only while mIsShowAdsIron is set.
 */
package com.solvevo.lichvannien;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.local.IFGetCountry;
import com.solvevo.lichvannien.local.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final boolean hasActivitySplash = false;

    /**
     * Class name of the activity whose first creation after init triggers the per-launch reset in
     * onActivityCreated; it lies in the ui package, so checkActInApp also counts it.
     */
    public static final String Name_ac_init = "com.solvevo.lichvannien.ui.main.MainActivity";
    public static final String Name_ac_first = "com.solvevo.lichvannien.ui.main.MainActivity";


    MyApplication mApp = null;

    /**
     * Set only by init; the screen receiver writes its state through getInstance, so it depends on
     * this being assigned.
     */
    private static AppManager mInstance;

    public static AppManager getInstance() {
        return mInstance;
    }
    public static Application getMapp(){
        if(mInstance!=null) return mInstance.mApp;
        return null;
    }
    public MyApplication getMyApp(){
        return mApp;
    }

    /**
     * Created in-app activities in creation order, newest last; entries are removed in
     * onActivityDestroyed, and getCurrentAct falls back to the last one.
     */
    private static List<Activity> mListAc;

    /**
     * luu ten package check Ids
     */
    public static String mPkg = "";

    public void init(MyApplication app) {
        this.mInstance = this;
        this.mApp = app;
        // Must exist before the callbacks are registered below, since onActivityCreated adds to it
        // and onActivityDestroyed removes from it.
        mListAc = new ArrayList<>();
        // Arms the one-time reset that onActivityCreated performs when MainActivity is first
        // created.
        isResetPending = true;
        app.registerActivityLifecycleCallbacks(this);
        mPkg = app.getPackageName();

        LocationHelper locationHelper = new LocationHelper(null);
        // The code can arrive two ways, returned at once here or later through the callback; both
        // write mCountryCode, so a later callback replaces an immediate value.
        String country= locationHelper.getCountryCode(app, false, new IFGetCountry() {
            @Override
            public void ongetCountry(String code) {
                mCountryCode = code;
            }
        });
        // "2" means the country code is not known yet
        if (country != null && !country.equals("2")) {
            mCountryCode = country;
        }
        // Starts listening for screen on/off broadcasts; onActivityDestroyed stops it once no
        // in-app activity remains.
        regisOnoff(app);
        AdsHelper.getInstance().initAds(app);

        // load ad
        AdsHelper.getInstance().loadOpen();
        LogUtil.logD("app create=" + countOncreate + ",start=" + countOnstart);
    }

    private boolean isResetPending = true;
    private Activity mLastCreatedActivity = null;
    private Activity mLastStartedActivity = null;
    /**
     * countOncreate counts in-app activities created but not yet destroyed, countOnstart those
     * started but not yet stopped; both are zeroed on the first MainActivity creation after init.
     */
    private int countOncreate = 0;
    private int countOnstart = 0;
    /**
     * Gates forwarding of resume and pause to IronSource; cleared on that same reset and not set
     * anywhere in this class.
     */
    public boolean mIsShowAdsIron = false;
    public static String mCountryCode = "";
    boolean isStartAppFirst = true;


    @Override
    public final void onActivityCreated(final Activity activity, Bundle bundle) {
        try {
            String accName = activity.getClass().getName();
            Boolean isInApp = checkActInApp(accName);
            // Runs at most once per init: isResetPending is cleared here and only init sets it
            // again, so recreating MainActivity later keeps the counts.
            if (Name_ac_init.equals(accName) && isResetPending) {
                isResetPending = false;
                // Zeroing before the increment below means MainActivity's own creation leaves
                // countOncreate at 1.
                countOncreate = 0;
                countOnstart = 0;

                mIsShowAdsIron = false;
                isStartAppFirst = true;

                AdsHelper.getInstance().initAd(activity);

            }
            // Only activities whose class name contains the ui package prefix are tracked and
            // counted; all others are ignored here.
            if (isInApp) {// noi trong app
                mLastCreatedActivity = activity;
                mListAc.add(activity);
                countOncreate++;
                LogUtil.logD("onActivityCreated:" + activity.getClass().getName() + " +countOncreate=" + countOncreate);
            }

        } catch (Exception ex) {
            LogUtil.logE("onActivityCreated ex=" + ex.toString());
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
        try {


            String accName = activity.getClass().getName();

            LogUtil.logD("onActivityStarted:" + activity.getClass().getName() + " +countOnstart=" + countOnstart);
            if (checkActInApp(accName)) {// noi trong app
                mLastStartedActivity = activity;
                countOnstart++;
            }

        } catch (Exception ex) {
            LogUtil.logE("ex=" + ex.toString());
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            String accName = activity.getClass().getName();

            LogUtil.logD("onActivityResumed:" + activity.getClass().getName() + " +countOnstart=" + countOnstart);
            // Both the flag and the package check must pass, so IronSource hears only about the
            // app's own screens.
            if (mIsShowAdsIron) {
                if (checkActInApp(accName)) {
                    IronSource.onResume(activity);
                }
            }
        } catch (Exception ex) {
            LogUtil.logE("onActivityResumed ex=" + ex.toString());
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            String accName = activity.getClass().getName();

            LogUtil.logD("onActivityPaused:" + activity.getClass().getName() + " +countOnstart=" + countOnstart);
            if (mIsShowAdsIron) {
                if (checkActInApp(accName)) {
                    IronSource.onPause(activity);
                }
            }

        } catch (Exception ex) {
            LogUtil.logE("onActivityPaused ex=" + ex.toString());
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {

            String accName = activity.getClass().getName();


            LogUtil.logD("onActivityStopped:" + activity.getClass().getName() + " -countOnstart=" + countOnstart);
            // Cleared for any stopped activity, tracked or not, so getCurrentAct cannot return it
            // through this field afterwards.
            if (mLastStartedActivity == activity) {
                mLastStartedActivity = null;
            }
            if (checkActInApp(accName)) {// noi trong app
                countOnstart--;
                // Zero started in-app activities means none of the app's screens is visible; only
                // a log marks this.
                if (countOnstart == 0) {
                    LogUtil.logD("onActivityStopped onAppBackgrounded");
                }

            }

        } catch (Exception ex) {
            LogUtil.logE("onActivityStopped ex=" + ex.toString());
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {

            if (mLastCreatedActivity == activity) {
                mLastCreatedActivity = null;
            }
            try {
                // Searches from the newest entry and removes at most one match; the inner catch
                // swallows errors from this removal so the count below is still updated.
                for (int i = mListAc.size() - 1; i >= 0; i--) {
                    if (mListAc.get(i) == activity) {
                        mListAc.remove(i);
                        break;
                    }
                }
            } catch (Exception ex) {

            }

            String accName = activity.getClass().getName();

            LogUtil.logD("onActivityDestroyed:" + activity.getClass().getName() + " -countOncreate=" + countOncreate);
            if (checkActInApp(accName)) {// noi trong app
                countOncreate--;
                // With <=, a count driven below zero, for example when activities created before
                // the reset are destroyed after it, still unregisters the receiver.
                if (countOncreate <= 0) {
                    // no activity of the app left: stop listening for screen on/off
                    unregisOnoff(mApp);
                }

            }

        } catch (Exception ex) {
            LogUtil.logE("onActivityDestroyed ex=" + ex.toString());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Prefers the last created activity, then the last started one, then the newest list entry,
     * else null. Example: A then B are created, B stops and is destroyed, so both fields are null
     * and A is returned from the list.
     */
    public Activity getCurrentAct() {

        if (mLastCreatedActivity != null) return mLastCreatedActivity;

        if (mLastStartedActivity != null) return mLastStartedActivity;
        if (this.mListAc != null && this.mListAc.size() > 0) {
            return this.mListAc.get(this.mListAc.size() - 1);
        }
        return null;
    }

    /**
     * Returns the tracked activity identical to ofAc, compared by reference; if ofAc is not
     * tracked, or is a plain Context, it falls back to getCurrentAct().
     */
    public Activity getCurrentAct(Context ofAc) {
        if (this.mListAc != null && this.mListAc.size() > 0) {
            for (int i = 0; i < this.mListAc.size(); i++) {
                if (this.mListAc.get(i) == ofAc)
                    return this.mListAc.get(i);
            }
        }
        return getCurrentAct();
    }


    /**
     * Substring match, not prefix: "com.solvevo.lichvannien.ui.main.MainActivity" contains the
     * entry and returns true, as would any class name containing it anywhere.
     */
    public boolean checkActInApp(String accName) {
        String[] names = {"com.solvevo.lichvannien.ui"};
        for (int i = 0; i < names.length; i++) {
            if (accName.contains(names[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * screen on/off receiver
     */
    public BroadcastReceiver mReceiver = null;
    /**
     * Stays 0 until the first broadcast arrives; the receiver then sets 2 for screen on and 1 for
     * any other action, which with this filter means screen off.
     */
    public int stateScreenOnOff = 0;

    public void regisOnoff(Context app) {
        try {
            // The null check keeps a second call from registering another receiver; unregisOnoff
            // resets it to null so a later call can register again.
            if (mReceiver == null) {
                LogUtil.logD("Nicecircle regisOnoff");
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                            LogUtil.logD("SCREEN_ON");
                            AppManager.getInstance().stateScreenOnOff = 2;
                        } else {
                            LogUtil.logD("SCREEN_OFF");
                            AppManager.getInstance().stateScreenOnOff = 1;
                        }
                    }
                };
                // Any exception from creating or registering the receiver is caught and dropped
                // without logging.
                app.registerReceiver(mReceiver, filter);

            }
        } catch (Exception ex) {
        }
    }

    public void unregisOnoff(Context app) {
        try {
            if (mReceiver != null) {
                LogUtil.logD("Nicecircle unregisOnoff");
                // mReceiver is cleared only after unregisterReceiver returns; if it throws, the
                // field stays set and regisOnoff will not register again.
                app.unregisterReceiver(mReceiver);
                mReceiver = null;
            }

        } catch (Exception ex) {
        }
    }
}

/*
 * Application that, on start, forces the resource locale to Vietnamese or English, registers for
 * process lifecycle events and initializes AppManager and Firebase. Each time the process comes to
 * the foreground it asks AdsHelper to show an open ad on the current activity, unless
 * AppManager.stateScreenOnOff is 2; then it resets the state to 0 and rechecks after 100 ms,
 * showing the ad only if the state is still 0.
 */
package com.solvevo.lichvannien;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;

import java.util.Locale;

public class MyApplication extends MultiDexApplication implements LifecycleObserver {


    @Override
    public void onCreate() {
        super.onCreate();

        loadLocale();

        // Registering with ProcessLifecycleOwner makes onMoveToForeground run on the app-wide
        // ON_START event, not on each activity's.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        new AppManager().init(this);

        FirebaseApp.initializeApp(this);
    }

    private Runnable cbShowAdsDelay = null;
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        if (AppManager.getInstance().stateScreenOnOff == 2) {
            // A non-null runnable means a delayed check is already queued; the runnable clears the
            // field when it runs, so only one is pending at a time.
            if(cbShowAdsDelay != null) return;

            cbShowAdsDelay = new Runnable()
            {
                public void run()
                {
                    try{
                        cbShowAdsDelay = null;
                        LogUtil.logD("MyApplication stateScreenOnOff="+AppManager.getInstance().stateScreenOnOff);
                        if(AppManager.getInstance().stateScreenOnOff == 0){
                            AdsHelper.getInstance().showOpenMix(AppManager.getInstance().getCurrentAct());
                        }
                    }catch (Exception e){}
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(cbShowAdsDelay, 100);
            //<--- end timer
            AppManager.getInstance().stateScreenOnOff = 0;
            return;
        }

        AdsHelper.getInstance().showOpenMix(AppManager.getInstance().getCurrentAct());
    }

    private void changeLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void loadLocale() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        // Every language other than vi maps to English.
        if(language.equals("vi")){
            changeLanguage("vi");
        }else{
            changeLanguage("en");
        }
    }
}

/*
 * Sends app analytics to the Adjust SDK. initAdjust configures Adjust for the production
 * environment with the app token, then registers an instance as activity lifecycle callbacks so
 * that every activity resume and pause is forwarded to Adjust. logEvent builds an AdjustEvent from
 * a TokenAdjust constant's event token and attaches one callback parameter. The one-argument
 * helpers each fix one constant and let the parameter name fall back to that constant's default.
 */
package com.solvevo.lichvannien.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

public class AdjAnalytic implements Application.ActivityLifecycleCallbacks {

    private static final String App_Token = "YOUR_ADJUST_APP_TOKEN";

    public AdjAnalytic() {
    }

    /**
     * Each constant pairs an Adjust event token, which toString returns, with a default callback
     * parameter name, which getKey returns.
     */
    public enum TokenAdjust {

        Show_Full("YOUR_ADJUST_EVENT_TOKEN_SHOW_FULL", "Show_Ads_Full"),
        Open_Screen_Lich("YOUR_ADJUST_EVENT_TOKEN_OPEN_SCREEN_LICH", "Open_Screen_Lich"),
        Open_News("YOUR_ADJUST_EVENT_TOKEN_OPEN_NEWS", "Open_News"),
        Open_Notify("YOUR_ADJUST_EVENT_TOKEN_OPEN_NOTIFY", "Open_Notify");

        private String strKey;
        private String strValue;

        /**
         * Arguments arrive as (token, name): the token goes into strValue and the name into
         * strKey, the reverse of the field order above.
         */
        TokenAdjust(String value, String key) {
            strKey = key;
            strValue = value;
        }
        @Override
        public String toString() {
            return this.strValue;
        }
        public String getKey() {
            return this.strKey;
        }
    }

     /**
      * An empty key falls back to the constant's default name, so logEvent(Open_News, "", "x")
      * sends the Open_News token with the parameter Open_News = x.
      */
     public static void logEvent(TokenAdjust token, String key, String value) {
            AdjustEvent event = new AdjustEvent(token.toString());
            event.addCallbackParameter(key.isEmpty() || key.length() < 1 ? token.getKey() : key, value); //key - param name
            Adjust.trackEvent(event);
        }
        /**
         * Passes an empty key so that the constant's default parameter name is used.
         */
        public static void logEvent(TokenAdjust token, String value){
            AdjAnalytic.logEvent(token, "",value);
        }
        public static void logEventAds(String value ){
            AdjAnalytic.logEvent(TokenAdjust.Show_Full, value);
        }
        public static void logEventNews(String value ){
            AdjAnalytic.logEvent(TokenAdjust.Open_News, value);
        }
        public static void logEventLich(String value ){
            AdjAnalytic.logEvent(TokenAdjust.Open_Screen_Lich, value);
        }
        public static void logEventNotify(String value ){
        AdjAnalytic.logEvent(TokenAdjust.Open_Notify, value);
    }
    public static void initAdjust(Application app){
        String env = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(app, App_Token, env);
        Adjust.onCreate(config);

        // The registered instance holds no state, and only its resume and pause callbacks do any
        // work.
        app.registerActivityLifecycleCallbacks(new AdjAnalytic());
    }
    /**
     * Resume and pause are forwarded for every activity, which keeps Adjust told when the app
     * comes to the foreground and when it leaves.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }
    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}

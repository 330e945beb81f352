// Stand-in for Adjust (com.adjust.sdk.Adjust): the SDK is not served here. Each tracked event is
// written to the log with its token and callback parameters.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate environment=" + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event.eventToken + " " + event.callbackParameters);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}

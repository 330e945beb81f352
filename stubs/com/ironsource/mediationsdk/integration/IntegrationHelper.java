// Stand-in for IronSource (mediationsdk.integration.IntegrationHelper): the SDK is not served here.
// There is nothing to validate, so it only writes to the log.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.d("IronSource", "validateIntegration: stand-in SDK, no adapters");
    }
}

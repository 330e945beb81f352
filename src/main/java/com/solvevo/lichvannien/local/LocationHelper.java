package com.solvevo.lichvannien.local;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The device's country code, upper case: network country, then SIM country, then the locale's.
 * "2" when none is known. The answer is known at once, so the listener hears it at once too.
 */
public class LocationHelper {
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public String getCountryCode(Context ctx, boolean notify, IFGetCountry listener) {
        Context c = ctx != null ? ctx : context;
        String code = null;
        if (c != null) {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getNetworkCountryIso();
                if (code == null || code.isEmpty()) code = tm.getSimCountryIso();
            }
        }
        if (code == null || code.isEmpty()) code = Locale.getDefault().getCountry();
        code = (code == null || code.isEmpty()) ? "2" : code.toUpperCase(Locale.US);
        if (listener != null) listener.ongetCountry(code);
        return code;
    }
}

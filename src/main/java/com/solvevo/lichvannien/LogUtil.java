/*
 * Thin wrappers over android.util.Log with the fixed tag "mysdk"; debug output goes through logD
 * and error output through logE, each gated by a constant flag.
 */
package com.solvevo.lichvannien;

import android.util.Log;

import org.json.JSONObject;

public class LogUtil {

    public static final String Log_TAG = "mysdk";

    public static final boolean isLogE = true;
    private static final boolean isLog = true;

    public static void logD(String s){
        if(isLog) Log.d(Log_TAG, s);
    }
    public static void logE(String s){
        if(isLogE) Log.e(Log_TAG, s);
    }

    public static void logNum(String m, int num){
        if(isLog) Log.d(Log_TAG, m+"num ="+num);
    }

    public static void logDManyLine(String s){
        logD("<=======================");
        if(isLog){
            // Splits long text into 999-character pieces between marker lines, e.g. 2500
            // characters log as 999, 999 and 502.
            while(s.length() > 999) {
                logD(s.substring(0, 999));
                s = s.substring(999, s.length());
            }
            logD(s);
        }
        logD("=======================>");
    }

    public static void logArrString(String[] arr){
        logD("<=======================");
        for (int i = 0; i < arr.length; i++) {
            logD("arr="+i+" - val="+arr[i]);
        }
        logD("=======================>");
    }

    public static void logJson(JSONObject js){
        // js must be non-null; its toString text is logged in chunks.
        logDManyLine(js.toString());
    }
}

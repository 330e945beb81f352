/*
 * Fetches Firebase Remote Config, copies selected values into local storage through DataManager,
 * then passes the activated config and the country code to AdsHelper. fetchFirebaseConfig must run
 * first, because it assigns mFirebaseRemoteConfig, and onRemoteConfigSuccessful reads that field
 * only from the fetch's success callback. The private helpers parse JSON config text: one sends
 * four named entries to AdsConfig, one selects a "default" object and then the object keyed by the
 * country code, and two copy entries from such an object into storage.
 */
package com.solvevo.lichvannien;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.solvevo.lichvannien.adinapp.ads.AdsConfig;
import com.solvevo.lichvannien.adinapp.ads.AdsManager;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.local.DataManager;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirbRemoteCf {

    /**
     * Created on the first getInstance call and reused after that; the constructor does no setup,
     * so fetchFirebaseConfig is what prepares the instance.
     */
    private static FirbRemoteCf mInstance;
    /**
     * Null until fetchFirebaseConfig runs; onRemoteConfigSuccessful dereferences it, and that
     * holds because it is reached only from that method's completion listener.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public interface CbLoadSuccess { void onLoad();}
    public List<CbLoadSuccess> listCbLoadIdAdmob = new ArrayList<>();

    public static FirbRemoteCf getInstance() {
        if(mInstance == null)  mInstance = new FirbRemoteCf();
        return mInstance;
    }

    public interface CbSaveSuccess {
        void onSaveDone(String newVal);
    }
    /**
     * One rule for copying a remote JSON entry into storage. With typeSave 1 the text is parsed as
     * an int and stored as value times delt, e.g. "30" with delt 1000 stores 30000; any other
     * typeSave stores the raw string.
     */
    public class ObjDataCfAds {
        public String keyFir;
        public String keySave;
        private int typeSave = 0;
        private int delt = 1;
        private CbSaveSuccess cbSave = null;

        public ObjDataCfAds(String keyFir, String keySave) {
            this.keyFir =keyFir; this.keySave = keySave;
        }
        public ObjDataCfAds setTypeSave(int typeSave){this.typeSave = typeSave; return this;}
        public ObjDataCfAds setDelt(int delt){this.delt = delt; return this;}
        public ObjDataCfAds setCbDone(CbSaveSuccess cb){this.cbSave     = cb; return this;}

        public void saveData(Context context, String val){
            try{
                if(typeSave != 1) DataManager.setString(context, keySave, val);
                else {
                    // Non-numeric text such as "abc" throws NumberFormatException here; the catch
                    // logs it, nothing is stored and cbSave is not called.
                    int d = Integer.parseInt(val);
                    // The product is int arithmetic, so a result beyond Integer.MAX_VALUE, e.g.
                    // "3000000" times 1000, wraps around instead of failing.
                    DataManager.setInt(context, keySave, d*delt);
                }
                // The callback gets the raw text, not the scaled number, and runs only after the
                // store call returns without throwing.
                if(cbSave != null) cbSave.onSaveDone(val);
            }catch (Exception e){
                LogUtil.logE("FirbRemoteCf SaveData keyFir="+keyFir+" ex="+e.toString());
            }
        }
    }


    /**
     * Sets a 10-second minimum fetch interval and the XML defaults, then fetches and activates;
     * the listener is tied to the activity, so the Tasks API removes it if that activity stops
     * before completion.
     */
    public void fetchFirebaseConfig(Activity activity) {
        LogUtil.logD("AppManager fetchFirebaseConfig");
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if(task.isSuccessful()) onRemoteConfigSuccessful(activity);
            }
        });
    }

    /**
     * Copies the splash flag and two long values into DataManager under the same names as the
     * remote keys, then lets AdsHelper parse the config for the current country code.
     */
    private void onRemoteConfigSuccessful(Activity activity) {
        LogUtil.logD("AppManager onRemoteConfigSuccessful");
        DataManager.getInstance(activity).setBool("check_show_ads_splash", mFirebaseRemoteConfig.getBoolean("check_show_ads_splash"));
        DataManager.getInstance(activity).setLong("show_ads_calendar", mFirebaseRemoteConfig.getLong("show_ads_calendar"));
        DataManager.getInstance(activity).setLong("show_ads_newpaper", mFirebaseRemoteConfig.getLong("show_ads_newpaper"));
        mFirebaseRemoteConfig.getString("cf_data_app");

        AdsHelper.getInstance().parserConfig(AppManager.mCountryCode, mFirebaseRemoteConfig);
    }

    /**
     * Parses dataJs as one JSON object and applies four known string entries through AdsConfig. A
     * missing entry is logged and skipped, an empty one is skipped silently, and text that is not
     * a JSON object ends in the outer catch with nothing applied.
     */
    private void configAllFuncApp(String dataJs){
        try {
            String[] keyFirs = {"cf_ads_inapp", "cf_id_ads_inapp", "cf_banner_default", "cf_show_splash"};
            JSONObject jsData = new JSONObject(dataJs);
            for (int i = 0; i < keyFirs.length; i++) {
                String vl = "";
                try {
                    vl = jsData.getString(keyFirs[i]);
                } catch (JSONException e) {
                    LogUtil.logE("configAllFuncApp " + keyFirs[i] + "=" + e.toString());
                }
                if (vl == null || vl.length() < 1) continue;

                switch (keyFirs[i]){
                    case "cf_ads_inapp":        AdsConfig.cfAdsInapp(AppManager.getMapp(), vl); break;
                    case "cf_id_ads_inapp":     AdsConfig.addAdsIdInapp(AppManager.getMapp(), vl); break;
                    case "cf_banner_default":   AdsConfig.saveCfDefBanner(AppManager.getMapp(), vl); break;
                    case "cf_show_splash":      AdsConfig.parCfSplash(AppManager.getMapp(), vl); break;
                }
            }
        }catch (Exception e){
            LogUtil.logE("configAllFuncApp ex="+e.toString());
        }
    }

    public interface CbGetDataJson{
        void onLoad(JSONObject obj);
    }
    /**
     * Calls cb with the "default" object first, then with each object whose upper-cased key equals
     * AppManager's country code. With {"default":{...},"vn":{...}} and code "VN", cb runs twice,
     * default then vn, so the country values can override the defaults. The code is compared as
     * stored, so it must already be upper case to match.
     */
    private void getConfigByCountry(String dataJs, CbGetDataJson cb){
        try {
            JSONObject jsData = new JSONObject(dataJs);
            Iterator<String> keysTemp = jsData.keys();

            try { // set default
                JSONObject defConfig = jsData.getJSONObject("default");
                // getJSONObject throws instead of returning null, so a missing or non-object
                // "default" lands in the catch and only the country pass runs.
                if(defConfig != null && cb != null) cb.onLoad(defConfig);
            }catch (Exception e){ LogUtil.logE("configIdAdmobFuncApp ex="+e.toString()); }

            while(keysTemp.hasNext()){
                String key = "";
                try {
                    key = keysTemp.next();
                    LogUtil.logD("configIdAdmobFuncApp key="+key);
                    if(key.toLowerCase().equals("default")) continue;
                    if(AppManager.getInstance().mCountryCode.equals(key.toUpperCase())){
                        JSONObject configTemp= jsData.getJSONObject(key);
                        if(cb != null) cb.onLoad(configTemp);
                    }
                } catch (Exception e) { LogUtil.logE("configIdAdmobFuncApp ex="+e.toString()); }
            }
        }catch (Exception e){
            LogUtil.logE("configIdAdmobFuncApp ex="+e.toString());
        }
    }
    /**
     * Copies four strings from dataCf into storage, saving keyFirs[i] under keySave[i], so both
     * arrays must keep the same order and length when entries change. Missing or empty entries
     * leave the stored value untouched.
     */
    private void setAdmobId(JSONObject dataCf){
        try {
            String[] keyFirs = {"cf_banner", "cf_banner_MD", "cf_full", "cf_full_MD"};
            String[] keySave = {"key_type_arrid_bn", "key_type_arrid_bn_med", "key_type_arrid_full", "key_type_arrid_full_med"};
            for (int i = 0; i < keyFirs.length; i++) {
                String vl = "";
                try { vl = dataCf.getString(keyFirs[i]); } catch (JSONException e) { LogUtil.logE("configAllFuncApp " + keyFirs[i] + "=" + e.toString());}
                if (vl == null || vl.length() < 1) continue;
                DataManager.setString(AppManager.getMapp(), keySave[i], vl);
            }
        }catch (Exception e){ LogUtil.logE("setAdmobId ex="+e.toString()); }
    }
    /**
     * Applies one ObjDataCfAds rule per entry found in dataCf. The first four store text and
     * reparse it through AdsConfig for their ad unit; the rest store ints, some multiplied by
     * 1000. Missing or empty entries keep their old stored value.
     */
    private void setDataAdsInApp(JSONObject dataCf){
        try {
            ObjDataCfAds[] datas = {
                    new ObjDataCfAds("step_show_banner",    "ads_share_key_23").setCbDone(new CbSaveSuccess() {    @Override public void onSaveDone(String newVal) { AdsConfig.getInstance().parseConfigAds(AdsManager.TypeUnitAds.Banner, newVal, true); }}),
                    new ObjDataCfAds("step_show_full",      "ads_share_key_24").setCbDone(new CbSaveSuccess() {    @Override public void onSaveDone(String newVal) { AdsConfig.getInstance().parseConfigAds(AdsManager.TypeUnitAds.Full, newVal, true);   }}),
                    new ObjDataCfAds("step_show_gift",      "ads_share_key_25").setCbDone(new CbSaveSuccess() {    @Override public void onSaveDone(String newVal) { AdsConfig.getInstance().parseConfigAds(AdsManager.TypeUnitAds.Gift, newVal, true);   }}),
                    new ObjDataCfAds("step_show_adopen",    "key_step_cf_rs").setCbDone(new CbSaveSuccess() {      @Override public void onSaveDone(String newVal) { AdsConfig.getInstance().parseConfigAds(AdsManager.TypeUnitAds.OpenAds, newVal, true);}}),

                    new ObjDataCfAds("fullTotalOfday", "ads_share_key_13").setTypeSave(1),
                    new ObjDataCfAds("fullTimeStart", "key_type_full_time_start").setTypeSave(1).setDelt(1000),
                    new ObjDataCfAds("fullDeltatime", "ads_share_key_16").setTypeSave(1).setDelt(1000),
                    new ObjDataCfAds("giftTotalOfday", "ads_share_key_21").setTypeSave(1),
                    new ObjDataCfAds("giftDeltatime", "ads_share_key_22").setTypeSave(1).setDelt(1000),

                    new ObjDataCfAds("cf_open_ad_typen", "key_type_show_splash_ads").setTypeSave(1),
                    new ObjDataCfAds("cf_open_ad_showat", "ads_share_key_19").setTypeSave(1),
                    new ObjDataCfAds("cf_open_ad_show_firstopen", "ads_key_splash_open"),
                    new ObjDataCfAds("cf_open_ad_deltime", "app_open_ad_deltime").setTypeSave(1).setDelt(1000),
                    new ObjDataCfAds("cf_resume_ad_type", "key_type_show_resume_ads").setTypeSave(1)
            };
            for (int i = 0; i < datas.length; i++) {
                String vl = "";
                try { vl = dataCf.getString(datas[i].keyFir); } catch (JSONException e) { LogUtil.logE("configAllFuncApp " + datas[i].keyFir + "=" + e.toString());}
                if (vl == null || vl.length() < 1) continue;
                datas[i].saveData(AppManager.getMapp(), vl);
            }
        }catch (Exception e){ LogUtil.logE("setAdmobId ex="+e.toString()); }
    }
}

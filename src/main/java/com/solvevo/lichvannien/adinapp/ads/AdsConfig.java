/*
 * Holds the app's ad display settings in one shared object: for each ad type, a "circle" step list
 * and a "re" step list, plus integer settings for the Full type. init builds the lists and loads
 * stored values through DataManager. A stored string that yields no numbers falls back to the
 * built-in default string. Config strings passed to cfAdsInapp are parsed into the fields,
 * AdsManager is asked to reset its matching lists, and then saveAllConfig writes everything back.
 * Step lists are stored as text of the form "cir:a,b#re:c,d", which parseConfigAds reads and
 * saveAdsConfig rebuilds.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.content.Context;

import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.local.DataManager;

import java.util.ArrayList;
import java.util.List;

public class AdsConfig {
    private Context mContext;
    private static AdsConfig instance = null;

    /**
     * Creates the single instance on first call, but does not load anything; init must still be
     * called before the lists or stored values are used.
     */
    public static AdsConfig getInstance(){
        if(instance == null)
            instance = new AdsConfig();
        return  instance;
    }

    /**
     * These start at zero here and only get real values from loadFromPlayerPrefs or parConfigFull.
     */
    public int fullTotalOfday = 0;
    public int fullLevelStart = 0;
    public int fullNumover = 0;
    public int fullDeltatime = 0;
    public int fullDeltatimeNews = 0;
    public int typeLoadStart = 1;



    /**
     * All eight lists stay null until init runs, so any parse or save before init has no list to
     * work on.
     */
    public List<Integer>  navStepShowCircle;
    public List<Integer>  navStepShowRe;

    public List<Integer>  opadStepShowCircle;
    public List<Integer>  opadStepShowRe;

    public List<Integer>  bnStepShowCircle;
    public List<Integer>  bnStepShowRe;

    public List<Integer>  fullStepShowCircle;
    public List<Integer>  fullStepShowRe;


    /**
     * Defaults used when storage has no value, or when the stored value parses to two empty lists.
     * For example, "cir:15#re:" gives circle [15] and an empty re list, because the empty re part
     * fails Integer.parseInt and is skipped.
     */
    private String stepShowBanner = "cir:0,6#re:15,4";
    private String stepShowNav = "cir:15#re:";
    private String stepShowFull = "cir:0,6#re:15,4";
    private String stepShowRsAds = "cir:0#re:15";

    /**
     * Fresh lists are created before loading, so parseConfigAds always has targets, and a section
     * missing from a stored string leaves its list empty.
     */
    public void init(Context context)
    {
        mContext = context;

        fullStepShowCircle = new ArrayList<Integer>();
        fullStepShowRe = new ArrayList<Integer>();

        navStepShowCircle = new ArrayList<Integer>();
        navStepShowRe = new ArrayList<Integer>();


        opadStepShowCircle = new ArrayList<Integer>();
        opadStepShowRe = new ArrayList<Integer>();

        bnStepShowCircle = new ArrayList<Integer>();
        bnStepShowRe = new ArrayList<Integer>();

        loadFromPlayerPrefs();
    }

    public void loadFromPlayerPrefs() {

        // Each ad type follows the same pattern: read the stored string (defaulting to the
        // built-in one), parse it, and re-parse the default if both lists came out empty. A stored
        // value like "cir:#re:" therefore cannot leave a type with no steps.
        String cfBanner = DataManager.getString(mContext, "ads_share_key_23", stepShowBanner);
        parseConfigAds(AdsManager.TypeUnitAds.Banner,cfBanner,false);
        if(bnStepShowCircle.size() == 0 && bnStepShowRe.size() == 0)
            parseConfigAds(AdsManager.TypeUnitAds.Banner,stepShowBanner,false);

        String cfNav = DataManager.getString(mContext, "key_step_cf_nav", stepShowNav);
        parseConfigAds(AdsManager.TypeUnitAds.Native,cfNav,false);
        if(navStepShowCircle.size() == 0 && navStepShowRe.size() == 0)
            parseConfigAds(AdsManager.TypeUnitAds.Native,stepShowNav,false);

        String cfrsads = DataManager.getString(mContext, "key_step_cf_rs", stepShowRsAds);
        parseConfigAds(AdsManager.TypeUnitAds.OpenAds,cfrsads,false);
        if(opadStepShowCircle.size() == 0 && opadStepShowRe.size() == 0)
            parseConfigAds(AdsManager.TypeUnitAds.OpenAds,stepShowRsAds,false);

        // Loaded as plain ints with fallbacks of 200, 0, 0, 10000, 60000 and 1;
        // saveAdsConfig(Full) writes the same six keys back.
        fullTotalOfday = DataManager.getInt(mContext, "ads_share_key_13", 200);
        fullLevelStart = DataManager.getInt(mContext, "ads_share_key_14", 0);
        fullNumover = DataManager.getInt(mContext, "ads_share_key_15", 0);
        fullDeltatime = DataManager.getInt(mContext, "ads_share_key_16", 10000);
        fullDeltatimeNews = DataManager.getInt(mContext, "ads_share_key_16_NEWS", 60000);
        typeLoadStart = DataManager.getInt(mContext, "ads_share_key_17", 1);

        String cfFull = DataManager.getString(mContext, "ads_share_key_24", stepShowFull);
        parseConfigAds(AdsManager.TypeUnitAds.Full,cfFull,false);
        if(fullStepShowCircle.size() == 0 && fullStepShowRe.size() == 0)
            parseConfigAds(AdsManager.TypeUnitAds.Full,stepShowFull,false);

        // Initialises the default banner only once per process, guarded by the AdsBannerDef.isInit
        // flag.
        if(!AdsBannerDef.isInit)
            AdsBannerDef.getInstance().initDefBanner(mContext);
    }

    public void saveAllConfig() {
        saveAdsConfig(AdsManager.TypeUnitAds.Banner);
        saveAdsConfig(AdsManager.TypeUnitAds.Full);
        saveAdsConfig(AdsManager.TypeUnitAds.Native);
        saveAdsConfig(AdsManager.TypeUnitAds.OpenAds);
    }

    /**
     * Stores the string only when it is non-empty, then re-inits the default banner so it picks up
     * the new value; any exception is logged rather than thrown.
     */
    public static void saveCfDefBanner(Context context, String cf){
        try {
            if(cf != null && !cf.isEmpty()) {
                DataManager.setString(context, "ads_share_key_31", cf);
                AdsBannerDef.getInstance().initDefBanner(context);
            }
        }
        catch (Exception ex){
            LogUtil.logE("saveCfDefBanner ex="+ex.toString());
        }

    }
    /**
     * Serialises one ad type's two lists back into the "cir:...#re:..." form under the same key
     * loadFromPlayerPrefs reads. For Full it first writes the six integer settings.
     */
    public void saveAdsConfig(AdsManager.TypeUnitAds typeUnitAds){

        List<Integer> circleArr = null;
        List<Integer> reArr = null;

        String KEY_sp = "";
        switch (typeUnitAds){
            case Gift:
                break;
            case Native:
                circleArr = navStepShowCircle;
                reArr = navStepShowRe;
                KEY_sp = "key_step_cf_nav";
                break;
            case OpenAds:
                circleArr = opadStepShowCircle;
                reArr = opadStepShowRe;
                KEY_sp = "key_step_cf_rs";
                break;
            case Full:
                DataManager.setInt(mContext, "ads_share_key_13", fullTotalOfday);
                DataManager.setInt(mContext, "ads_share_key_14", fullLevelStart);
                DataManager.setInt(mContext, "ads_share_key_15", fullNumover);
                DataManager.setInt(mContext, "ads_share_key_16", fullDeltatime);
                DataManager.setInt(mContext, "ads_share_key_16_NEWS", fullDeltatimeNews);
                DataManager.setInt(mContext, "ads_share_key_17", typeLoadStart);

                circleArr = fullStepShowCircle;
                reArr = fullStepShowRe;
                KEY_sp = "ads_share_key_24";
                break;
            case Banner:
                circleArr = bnStepShowCircle;
                reArr = bnStepShowRe;
                KEY_sp = "ads_share_key_23";
                break;
        }

       // Nothing is written when both lists are empty, so the previously stored string stays in
       // place.
       if (circleArr.size() > 0 || reArr.size() > 0) {

            String stepShow = "";
            if (circleArr.size() > 0) {
                stepShow = "cir:";
                for (int x = 0; x < circleArr.size(); x++) {
                    if (x == 0) {
                        stepShow += String.valueOf(circleArr.get(x));
                    } else {
                        stepShow += "," + String.valueOf(circleArr.get(x));
                    }
                }
            }

            if (reArr.size() > 0) {
                // The "#" separator is added only when a circle part exists. For example, circle
                // [0,6] and re [15,4] give "cir:0,6#re:15,4", while an empty circle list with re
                // [15] gives "re:15".
                if (stepShow.length() > 0)
                    stepShow += "#re:";
                else
                    stepShow = "re:";
                for (int x = 0; x < reArr.size(); x++) {

                    if (x == 0) {
                        stepShow += String.valueOf(reArr.get(x));
                    } else {
                        stepShow += "," + String.valueOf(reArr.get(x));
                    }
                }
            }

            DataManager.setString(mContext, KEY_sp, stepShow);
        }
    }

    // Parses step lists written as "cir:a,b#re:c,d" into the lists of the given ad type
    public void parseConfigAds(AdsManager.TypeUnitAds typeUnitAds, String stepShow, boolean isReset)
    {
        // Null or empty input changes nothing, and the reset step is skipped too.
        if(stepShow != null && stepShow.length() != 0)
        {
            List<Integer> circleArr = null;
            List<Integer> reArr = null;
            switch (typeUnitAds){
                case Banner:
                    circleArr = bnStepShowCircle;
                    reArr = bnStepShowRe;
                    break;
                case Full:
                    circleArr = fullStepShowCircle;
                    reArr = fullStepShowRe;
                    break;
                case Native:
                    circleArr = navStepShowCircle;
                    reArr = navStepShowRe;
                    break;
                case OpenAds:
                    circleArr = opadStepShowCircle;
                    reArr = opadStepShowRe;
                    break;
                case Gift:
                    return;
            }

            String keyCir = "cir:";
            String keyRe = "re:";
            // Splitting on "#" gives one part per section. For example, "cir:0,6#re:15,4" gives
            // "cir:0,6", which fills the circle list with [0,6], and "re:15,4", which fills the re
            // list with [15,4]. Parts with any other prefix are ignored.
            String[] tempCal = stepShow.split("#");
            for (int x = 0; x < tempCal.length; x++)
            {
                if (tempCal[x].startsWith(keyCir)) {
                    String oft = tempCal[x].substring(keyCir.length());
                    String[] oftArr = oft.split(",");
                    // A list is cleared only when its section is present, so a string with just
                    // "re:..." keeps the current circle list.
                    circleArr.clear();
                    for (int y = 0; y < oftArr.length; y++) {
                        try {
                            // A non-numeric entry is dropped silently, so "cir:0,x,6" yields
                            // [0,6].
                            circleArr.add(Integer.parseInt(oftArr[y]));
                        } catch (Exception e) {
                        }
                    }
                } else if (tempCal[x].startsWith(keyRe)) {
                    String oft = tempCal[x].substring(keyRe.length());
                    String[] oftArr = oft.split(",");
                    reArr.clear();
                    for (int y = 0; y < oftArr.length; y++) {
                        try {
                            reArr.add(Integer.parseInt(oftArr[y]));
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // With isReset, AdsManager rebuilds its lists for the type after parsing. Native also
            // resets the OpenAds list.
            if(isReset) {
                switch (typeUnitAds){
                    case Gift:
                        return;
                    case Native:
                        AdsManager.getInstance().resetListNav();
                        AdsManager.getInstance().resetListOpenAds();
                        return;
                    case OpenAds:
                        AdsManager.getInstance().resetListOpenAds();
                        return;
                    case Full:
                        AdsManager.getInstance().resetListFull();
                        return;
                    case Banner:
                        AdsManager.getInstance().resetListBanner();
                        return;

                }
            }

        }
    }




    /**
     * Reads "&"-separated key:value pairs. to, lv, ov, del, typestart and delnews set fields; step
     * feeds parseConfigAds for Full; the three splash keys are written straight to storage.
     * Nothing here persists the fields; cfAdsInapp does that through saveAllConfig.
     */
    public void parConfigFull(String oft)
    {
        String[] tempData = oft.split("&");
        String keyT = "to:";
        String keyLv = "lv:";
        String keyov = "ov:" ;
        String keydel = "del:";
        String keyTypeLoad = "typestart:";
        String keyStep = "step:";
        String keyTimeSplash = "turnspl:";
        String keyAfterSplash = "aftertimesspl:";
        String keyDelInterstialSplash = "delttimesspl:";

        String keyDelNew = "delnews:";
        for (int x = 0; x < tempData.length; x++) {
            if (tempData[x].startsWith(keyT)) {
                fullTotalOfday = Integer.parseInt(tempData[x].substring(keyT.length()));
            } else if (tempData[x].startsWith(keyLv)) {
                fullLevelStart = Integer.parseInt(tempData[x].substring(keyLv.length()));
            } else if (tempData[x].startsWith(keyov)) {
                fullNumover = Integer.parseInt(tempData[x].substring(keyov.length()));
            } else if (tempData[x].startsWith(keydel)) {
                // The value is multiplied by 1000, so "del:10" gives 10000, the same scale as the
                // stored default of 10000.
                fullDeltatime = Integer.parseInt(tempData[x].substring(keydel.length())) * 1000;

            } else if (tempData[x].startsWith(keyTypeLoad)) {
                typeLoadStart = Integer.parseInt(tempData[x].substring(keyTypeLoad.length()));
            } else if (tempData[x].startsWith(keyStep)) {
                // The step value is parsed without reset, so callers must reset AdsManager's Full
                // list themselves, as cfAdsInapp does.
                String cfStepFull = tempData[x].substring(keyStep.length());
                parseConfigAds(AdsManager.TypeUnitAds.Full,cfStepFull,false);
            } else if (tempData[x].startsWith(keyTimeSplash)) {
                int time = Integer.parseInt(tempData[x].substring(keyTimeSplash.length()));
                // Writes through the application context from AppManager, not mContext. These keys
                // are not held in fields here.
                DataManager.setInt(AppManager.getMapp(), "ads_share_key_18", time);
            } else if (tempData[x].startsWith(keyAfterSplash)) {
                int time = Integer.parseInt(tempData[x].substring(keyAfterSplash.length()));
                DataManager.setInt(AppManager.getMapp(), "ads_share_key_19", time);
            } else if (tempData[x].startsWith(keyDelInterstialSplash)) {
                int time = Integer.parseInt(tempData[x].substring(keyDelInterstialSplash.length()));
                // Zero or negative values are ignored and leave the stored value unchanged.
                if(time > 0)
                    DataManager.setInt(AppManager.getMapp(), "ads_share_key_20", time);
            }
            else if (tempData[x].startsWith(keyDelNew)) {
                int time = Integer.parseInt(tempData[x].substring(keyDelNew.length()));
                // Also multiplied by 1000, so "delnews:60" gives 60000, matching the default.
                fullDeltatimeNews = time * 1000;
            }
        }
    }

    /**
     * Builds the same string format as saveAdsConfig does for Native and writes it to the same
     * key, but skips the Full integer writes.
     */
    public void saveNavConfig(){

        if (navStepShowCircle.size() > 0 || navStepShowRe.size() > 0) {

            String stepShow = "";
            if (navStepShowCircle.size() > 0) {
                stepShow = "cir:";
                for (int x = 0; x < navStepShowCircle.size(); x++) {
                    if (x == 0) {
                        stepShow += String.valueOf(navStepShowCircle.get(x));
                    } else {
                        stepShow += "," + String.valueOf(navStepShowCircle.get(x));
                    }
                }
            }
            if (navStepShowRe.size() > 0) {
                if (stepShow.length() > 0)
                    stepShow += "#re:";
                else
                    stepShow = "re:";
                for (int x = 0; x < navStepShowRe.size(); x++) {
                    if (x == 0) {
                        stepShow += String.valueOf(navStepShowRe.get(x));
                    } else {
                        stepShow += "," + String.valueOf(navStepShowRe.get(x));
                    }
                }
            }

            DataManager.setString(mContext, "key_step_cf_nav", stepShow);
        }
    }

    public static void addAdsIdInapp(Context context, String adsID){
        DataManager.setString(context, "ads_share_key_4", adsID);
    }

    /**
     * Each entry is written to storage as soon as it is parsed. If one value is not numeric, the
     * catch stops the loop, so the entries before it are kept and the ones after it are lost.
     * "open:" writes the same key as "aftertimesspl:" in parConfigFull, so whichever runs last
     * wins.
     */
    public static void parCfSplash(Context context, String cfspl){
        try {
            // e.g. show:1;open:1;ver:3;wait:10
            LogUtil.logD("cf parCfSplash="+cfspl);
            String[] tempData = cfspl.split(";");
            String KeyShow = "show:";
            String KeyOpen = "open:";
            String KeyVer = "ver:";
            String KeyWait = "wait:";

            for (int x = 0; x < tempData.length; x++)
            {
                if (tempData[x].startsWith(KeyShow)) {
                    DataManager.setInt(context, "ads_share_key_2", Integer.parseInt(tempData[x].substring(KeyShow.length())));
                }else if (tempData[x].startsWith(KeyOpen)) {
                    DataManager.setInt(context, "ads_share_key_19", Integer.parseInt(tempData[x].substring(KeyOpen.length())));
                }
                else if (tempData[x].startsWith(KeyVer)) {
                    DataManager.setInt(context, "ads_share_key_1", Integer.parseInt(tempData[x].substring(KeyVer.length())));
                }else if (tempData[x].startsWith(KeyWait)) {
                    DataManager.setInt(context, "ads_share_key_12", Integer.parseInt(tempData[x].substring(KeyWait.length())));
                }
            }
        }
        catch (Exception ex){
            LogUtil.logE("parCfSplash ex="+ex.toString());
        }
    }

    /**
     * Reads ";"-separated sections such as "full:to:200&del:10;bn:cir:0,6#re:15,4". It uses the
     * static instance directly, so getInstance and init must have run before this is called.
     */
    public static void cfAdsInapp(Context context, String cfAds)
    {
        if(context == null || cfAds == null)
            return;

        String[] tempS = cfAds.split(";");

        String keyFull = "full:";
        String keyBanner = "bn:";
        String keyNav = "nav:";
        String keyRs = "rs:";

        String str = "";
        for (int x = 0; x < tempS.length; x++)
        {
            if(tempS[x].startsWith(keyFull))
            {
                str = tempS[x].substring(keyFull.length());
                LogUtil.logD("cfAdsInapp full="+str);
                instance.parConfigFull(str);
                // parConfigFull parses its step without reset, so the Full list is reset here
                // after the whole section is applied.
                AdsManager.getInstance().resetListFull();
            }
            else if(tempS[x].startsWith(keyBanner))
            {
                str = tempS[x].substring(keyBanner.length());
                LogUtil.logD("cfAdsInapp banner="+str);
                // For bn, nav and rs, the reset flag makes parseConfigAds refresh AdsManager's
                // lists right after parsing.
                instance.parseConfigAds(AdsManager.TypeUnitAds.Banner,str,true);
            }
            else if(tempS[x].startsWith(keyNav))
            {
                str = tempS[x].substring(keyNav.length());
                LogUtil.logD("cfAdsInapp nav="+str);
                instance.parseConfigAds(AdsManager.TypeUnitAds.Native,str,true);
            }
            else if(tempS[x].startsWith(keyRs))
            {
                str = tempS[x].substring(keyRs.length());
                LogUtil.logD("cfAdsInapp rs="+str);
                instance.parseConfigAds(AdsManager.TypeUnitAds.OpenAds,str,true);
            }
        }
        instance.saveAllConfig();
    }
}

/*
 * Base for ad-network wrappers. Subclasses implement loading and showing of banner, full-screen,
 * open-app and native ads. This class holds the callbacks, loading and loaded flags, and retry
 * limits those subclasses share. getAid reads the ad unit ids for one provider and ad type from a
 * stored config string and records which id it picked.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.local.DataManager;

import java.util.List;
import java.util.Random;

public abstract class AdsBase {

    public abstract void InitAds();
    public abstract void loadBanner(final Activity activity, SizeBanner sizeBn,
                                    final ViewGroup viewBanner, final AdsBannerLoad cbBnLoad);
    public abstract void hideBanner(ViewGroup viewBanner);
    public abstract void loadFull(boolean initLoad, AdsListennerLoad cbLoad);
    public abstract boolean showFull(Activity activity, AdsListennerShow cbShow);
    protected abstract void tryLoadFull();
    public abstract void loadOpenAd(Context context, AdsListennerLoad cbLoad);
    protected  void tryLoadOpenAds(){

    }
    public abstract boolean showOpenAds(Activity activity, AdsListennerShow adsListennerShow);

    public abstract void setNavAdsToView(Context context, View vAds, int typeAds, AdsListennerLoad cbLoad);
    public void clearNavAdsView(){
    }

    /**
     * Both getters return the public flags, which subclasses set as their loads finish.
     */
    public boolean getFullLoaded(){return isFullLoaded;}
    public boolean getOpenAdLoaded(){
        return isOpenAdsLoaded;
    }
    protected List<BannerObj> listBannerObj;
    protected abstract BannerObj getBannerUsed(SizeBanner sizeBanner, ViewGroup viewGroup);
    public enum SizeBanner {Default, Large, Rect}

    /**
     * Pairs a provider's banner view with the size it was made for. Entries go in listBannerObj,
     * and getBannerUsed returns one for a requested size and container.
     */
    public class BannerObj<T>{
        T viewAds;
        SizeBanner sizeBanner;
        public BannerObj(T viewAds, SizeBanner sizeBanner){
            this.viewAds = viewAds;
            this.sizeBanner = sizeBanner;
        }
    }

    protected Context mContext;
    protected Activity mActivity;
    protected AdsListennerLoad cbFullLoad, cbOpenAdsLoad, cbNativeLoad;
    protected AdsListennerShow cbFullShow, cbOpenAdsShow;
    protected AdsBannerLoad cbBNLoad;
    protected boolean isFullLoading, isOpenAdsLoading, isNativeLoading;
    public boolean isFullLoaded, isOpenAdsLoaded, isNativeLoaded;
    public int adsType;
    /**
     * FullTryLoad and openAdsTryLoad are not set here and start at 0; the two Max limits are set
     * to 2 by the constructor.
     */
    protected int FullTryLoad, openAdsTryLoad, MaxTryLoadResumeAds, MaxTryLoadFull;
    protected boolean isOpenAdsShowing;
    protected boolean isLoadSplash = false;

    public AdsBase(){
        MaxTryLoadFull = 2;
        MaxTryLoadResumeAds = 2;
        isOpenAdsShowing = false;
        isOpenAdsLoading = false;
        isOpenAdsLoaded = false;
        isNativeLoading = false;
        isNativeLoaded = false;
        // InitAds runs inside this constructor, before a subclass's field initializers and
        // constructor body, so it sees those fields at their default values.
        InitAds();
    }

    // Picks a random ad id of the given type for the given provider from the stored config
    protected String getAid(int idxKey, int idxType){
        String re = "";
        String[] keyAds = {"gg:", "fb:", "st:", "u:", "ir:", "vu:", "max:", "amm:"};
        String[] typeAds = {"a:", "b:", "f:", "g:", "fs:", "nt:", "opa:"};
        String[] disKey = {"ads_share_key_5", "ads_share_key_6",
                "ads_share_key_7", "ads_share_key_8",
                "ads_share_key_9", "ads_share_key_10"
                , "ads_share_key_rs_ads"};
        // idxKey indexes keyAds (0 to 7), and idxType indexes both typeAds and disKey (0 to 6). If
        // either is out of range or there is no context, "" is returned and nothing is logged.
        if(idxKey >= 0 && idxKey <= 7 && mContext != null && idxType >= 0 && idxType <= 6){
            String key = DataManager.getString(mContext, "ads_share_key_4", "");
            if(key.length() > 0){
                // The config is made of '#'-separated provider sections. Each starts with a
                // provider prefix, followed by '&'-separated type groups of "type:" and
                // comma-separated ids. Example: for "gg:b:i1,i2&f:i3#fb:b:i4" with idxKey 0 and
                // idxType 1, "gg:" matches, then "b:i1,i2", and i1 or i2 is returned.
                String[] adsTps = key.split("#");
                if(adsTps != null){
                    search:
                    for (int i=0; i<adsTps.length; i++){
                        String keyB = adsTps[i].trim();
                        if(keyB.startsWith(keyAds[idxKey])){
                            String[] adsBs = keyB.substring(keyAds[idxKey].length()).split("&");
                            for (int j=0; j<adsBs.length; j++){
                                String aid = adsBs[j].trim();
                                if(aid.startsWith(typeAds[idxType])){
                                    String[] ids = aid.substring(typeAds[idxType].length()).split(",");
                                    // A group such as "b:" with no ids splits into one empty id,
                                    // so "" is returned and index 0 is stored.
                                    if(ids != null && ids.length > 0){
                                        Random rm = new Random(System.currentTimeMillis());
                                        int rand = rm.nextInt(ids.length);
                                        re = ids[rand];
                                        // The chosen index is saved under disKey[idxType] followed
                                        // by idxKey; in the example above that is
                                        // "ads_share_key_6" plus 0, giving "ads_share_key_60".
                                        DataManager.setInt(mContext, disKey[idxType] + idxKey,
                                                rand);
                                    }
                                    break search;
                                }
                            }
                            // Only the first section with the provider prefix is searched; if it
                            // lacks the type, the result stays "".
                            break;
                        }
                    }
                }
            }
            LogUtil.logD("AdsBase getAid provider=" + keyAds[idxKey] + " typeads=" + typeAds[idxType] + " id=" + re);
        }
        return re;
    }
}

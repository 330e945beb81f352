/*
 * Abstract base for one ad network wrapper, covering open, banner, full, gift and native ads. It
 * holds the context, the activity set by initAd, and package-private load-state fields per format
 * that subclasses and same-package classes read and write directly. Subclasses implement the
 * abstract load and show methods and report through ILoadAd, ILoadBannerAd and IShowAd. The
 * non-abstract defaults do nothing, report a native load as failed, or say no high-priority full
 * ad is ready.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseAd {
    /**
     * Load states passed to ILoadAd and ILoadBannerAd callbacks.
     */
    public enum AdSateLoad {
        AdNone,
        AdLoadFail,
        AdLoadOk,
        AdHighLoaded
    }

    /**
     * Show states passed to IShowAd callbacks.
     */
    public enum AdSateShow {
        AdNone,
        AdShow,
        AdShowRwFail,
        AdShowRwOk,
        AdShowClose,
    }

    protected Context mContext;
    protected Activity mActivity;
    protected ILoadAd cbNativeLoad;
    /**
     * Caller-chosen number fixed at construction; this class only stores it.
     */
    public int adType;

    /**
     * Per-format counters and flags below start at zero, false, null or -1 and are changed only by
     * subclass code.
     */
    int TotalTryLoad = 1;

    //open ads
    int openTryLoad = 0;
    boolean openIsLoading = false;
    boolean openIsLoaded = false;
    ILoadAd _cbLoadOpen = null;
    //banner ads
    int bnTryLoad = 0;
    boolean bnIsLoading = false;
    boolean bnIsLoaded = false;
    /**
     * -1 is the starting value of each idxHighPriority field; only subclasses or callers change
     * it.
     */
    public int idxHighPriorityBanner = -1;
    //full ads
    int fullTryLoad = 0;
    boolean fullIsLoading = false;
    boolean fullIsLoaded = false;
    ILoadAd _cbLoadFull = null;
    IShowAd _cbShowFull = null;
    boolean fullHPriorityLoaded = false;
    public int idxHighPriorityFull = -1;
    //gift ads
    int giftTryLoad = 0;
    boolean giftIsLoading = false;
    boolean giftIsLoaded = false;
    boolean giftIsReward = false;
    ILoadAd _cbLoadGift = null;
    IShowAd _cbShowGift = null;
    boolean giftHPriorityLoaded = false;
    public int idxHighPriorityGift = -1;
    //native ads
    protected boolean isNativeLoading = false;
    protected boolean isNativeLoaded = false;

    public BaseAd(Context context, int type) {
        mContext = context;
        adType = type;
    }

    public void initAd(Activity activity) {
        // Stores the activity for later use by subclasses; the context from the constructor is
        // kept separately.
        mActivity = activity;
    }
    /**
     * Does nothing by default, so wrappers that do not override it ignore priority ID lists.
     */
    public void setIdAdsWithPriority(boolean isChangeBn,
                                     String bannerIds, int idxBnPriority,
                                     String fullIds, int idxFullPriority,
                                     String giftIds, int idxGiftPriority) {
    }
    public abstract void setAdIds(String idApp, String idOpen, String idBn, String idFull, String idGift);

    protected abstract void tryLoadBn();


    protected abstract void tryLoadFull(Activity activity);

    protected abstract void tryLoadGift(Activity activity);

    public abstract void loadOpenAd(ILoadAd callBack);


    public abstract void showOpenAd(Activity activity, IShowAd cb);

    public abstract void loadBn(Activity activity, ILoadBannerAd callBack);


    public abstract void loadFull(Activity activity, ILoadAd callBack);

    public abstract void loadGift(Activity activity, ILoadAd callBack);
    public abstract void showFull(Activity activity, IShowAd cb);

    public abstract void showGift(Activity activity, IShowAd cb);

    /**
     * Default for networks without native ads: reports AdLoadFail at once when a callback is given
     * and leaves the container untouched.
     */
    public void setNavAdsToView(Context context, View viewContainer, int position, ILoadAd callBack) {
        if (callBack != null) {
            callBack.onLoad(AdSateLoad.AdLoadFail);
        }
    }

    /**
     * Keeps empty items between separators, so "a;;b" gives [a, "", b]. Trailing empty items are
     * dropped by String.split, so "a;b;" gives [a, b]. An empty string gives a list with one empty
     * string, and null throws NullPointerException.
     */
    public List<String> splitListAdsId(String adsIds) {
        List<String> listStr = new ArrayList<>();
        String[] splitStr = adsIds.split(";");
        for (String s : splitStr) {
            listStr.add(s);
        }
        return listStr;
    }


    public void clearNavAdsView() {
    }

    /**
     * Always false here; wrappers that support a high-priority full ad override it.
     */
    public boolean adsFullHighReady(){
        return false;
    }
}

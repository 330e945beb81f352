/*
 * Shows a fallback banner that promotes other apps. A config string from DataManager lists package
 * names with a banner image URL and an optional square image URL. Each image is loaded from app
 * storage or downloaded into a shared bitmap map keyed by URL. A view then gets the next package's
 * image as its background, and a click opens that package's store page. All state is static, so
 * every caller shares one package list, bitmap map and rotation index, and enableBannerDefault
 * needs initDefBanner to have run first.
 */
package com.solvevo.lichvannien.adinapp.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.solvevo.lichvannien.AppManager;
import com.solvevo.lichvannien.LogUtil;
import com.solvevo.lichvannien.local.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdsBannerDef {
    private static AdsBannerDef mInstance;
    /**
     * Creating the instance also resets isInit and the rotation index, which are static fields
     * rather than per-instance ones.
     */
    public static AdsBannerDef getInstance(){
        if(mInstance == null){
            mInstance = new AdsBannerDef();
            isInit = false;
            currIdxBannerDef = 0;
        }
        return mInstance;
    }

    private static HashMap<String, Bitmap> hmBannerDefImg;
    private static List<String> defBnPkg, defBnLinkImg, defBnLinkImgSquare;
    private static int currIdxBannerDef;

    public static boolean isInit = false;
    public void initDefBanner(Context context){
        try{
            String imgName = "";
            // The bitmap map survives re-initialization, so images already decoded or downloaded
            // stay cached while the three lists are rebuilt.
            if(hmBannerDefImg == null){
                hmBannerDefImg = new HashMap<>();
            }
            // isInit is set before parsing, so a config that fails to parse still counts as
            // initialized and later calls do not parse it again.
            isInit = true;
            // Entries are "pkg#image[#squareImage]" separated by '&'
            String defKey = DataManager.getString(context, "ads_share_key_31", "");
            defBnLinkImg = new ArrayList<>();
            defBnLinkImgSquare = new ArrayList<>();
            defBnPkg = new ArrayList<>();
            // An entry with no '#' makes afPack[1] throw; the catch below logs it and parsing
            // stops with the packages read so far. An empty config is one such entry, which leaves
            // all lists empty.
            String[] btPack = defKey.split("&");
            for (int i=0; i<btPack.length; i++){
                String[] afPack = btPack[i].split("#");
                if(!afPack[0].isEmpty() && !afPack[1].isEmpty()){
                    defBnPkg.add(afPack[0]);
                    defBnLinkImg.add(afPack[1]);
                    imgName = getNameImage(context, afPack[0], afPack[1]);
                    setBitmapToList(context, imgName, afPack[1]);
                    // A square image is optional; a package without one gets "", so this list
                    // lines up with defBnPkg. The square image has its own file name.
                    defBnLinkImgSquare.add(afPack.length > 2 ? afPack[2] : "");
                    if(afPack.length > 2 && !afPack[2].isEmpty()){
                        setBitmapToList(context, getNameImage(context, afPack[0], afPack[2]), afPack[2]);
                    }
                }
            }
        }catch (Exception ex){
            LogUtil.logE("parCfDefBanner ex=" + ex.toString());
        }
    }

    /**
     * Caches the bitmap from filesDir/<imgName>.png if the file exists and decodes; otherwise
     * hands the URL and file name to BannerDefDownload.
     */
    private void setBitmapToList(Context context, String imgName, String imgUrl){
        imgUrl = imgUrl.trim();
        String fileName = context.getFilesDir().getAbsolutePath() + "/" + imgName + ".png";
        File fImgLink = new File(fileName);
        if(fImgLink.exists()){
            Bitmap bmImg = BitmapFactory.decodeFile(fileName);
            if(bmImg != null){
                hmBannerDefImg.put(imgUrl, bmImg);
            }
        }else{
            new BannerDefDownload(context, hmBannerDefImg, imgUrl).execute(imgUrl, imgName);
        }
    }

    /**
     * Gives each image URL a stable file name. Every URL seen for a package is stored under that
     * package's key, joined with ';'. The name is the package with dots replaced by underscores,
     * plus the URL's position in that stored list. Example: for pkg "a.b", the first URL x is
     * stored as "x" and named "a_b0". A new URL y makes the stored value "x;y" and is named
     * "a_b1", from the old list length 1. Seeing x again gives "a_b0".
     */
    private String getNameImage(Context context, String pkg, String linkImg){
        linkImg = linkImg.trim();
        String re = "";
        String keyImg = "ads_share_key_32_" + pkg.replace(".", "_");
        String linkSave = DataManager.getString(context, keyImg, "");
        if(linkSave.isEmpty()){
            DataManager.setString(context, "ads_share_key_32_" +
                    pkg.replace(".", "_"), linkImg);
            re = pkg.replace(".", "_") + "0";
        }else{
            String[] sumLink = linkSave.split(";");
            if(!Arrays.asList(sumLink).contains(linkImg)){
                linkSave += ";" + linkImg;
                DataManager.setString(context, "ads_share_key_32_" +
                        pkg.replace(".", "_"), linkSave);
                re = pkg.replace(".", "_") + sumLink.length;
            }else{
                for (int i=0; i<sumLink.length; i++){
                    if(linkImg.equals(sumLink[i])){
                        re = pkg.replace(".", "_") + i;
                    }
                }
            }
        }
        return re;
    }

    public boolean enableBannerDefault(Context context, ViewGroup viewGroup){
        // The first call only starts loading and returns false, because images may still be
        // downloading at that point.
        if(!isInit){
            initDefBanner(context);
            return false;
        }
        if (defBnPkg.size() < 1 || defBnLinkImg.size() < 1){
            return false;
        }
        // Wraps the rotation back to the first package once it has passed the end of the list.
        if(currIdxBannerDef >= defBnPkg.size()){
            currIdxBannerDef = 0;
        }
        // Example: at density 2.0, a height of 400 px is 200 dp, so the square image is used. A
        // height of zero or less, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), gives no fixed
        // size, so the parent's height decides instead.
        float density = context.getResources().getDisplayMetrics().density;
        int layoutH = viewGroup.getLayoutParams().height;
        boolean isBnBig = (layoutH / density) >= 200 || (layoutH <= 0 &&
                viewGroup.getParent() != null
                && (((View)viewGroup.getParent()).getLayoutParams().height / density) >= 200);
        try {
            Bitmap bgImg = isBnBig ?
                    (defBnLinkImgSquare.size() > currIdxBannerDef ? hmBannerDefImg.get(defBnLinkImgSquare.get(currIdxBannerDef)) : null)
                    : hmBannerDefImg.get(defBnLinkImg.get(currIdxBannerDef));
            // No image yet (still downloading, failed, or no square one): nothing is shown, and
            // the next call moves on to the next package.
            if (bgImg == null) {
                currIdxBannerDef++;
                return false;
            }
            viewGroup.setBackground(new BitmapDrawable(context.getResources(), bgImg));
            setCbBnDefault(context, viewGroup, defBnPkg.get(currIdxBannerDef));
            // The index advances after each call that reaches a package, so packages are shown
            // round-robin.
            currIdxBannerDef++;
            return true;
        }catch (Exception ex){
            LogUtil.logE("ads helper enableBannerDefault ex=" + ex.getMessage());
            return false;
        }
    }

    /**
     * Undoes the background and click handler set by enableBannerDefault; a null view is ignored.
     */
    public void disableBannerDefault(ViewGroup viewGroup){
        if(viewGroup != null){
            viewGroup.setBackground(null);
            viewGroup.setOnClickListener(null);
        }
    }

    public void setCbBnDefault(Context context, View adView, String pkg){
        adView.setClickable(true);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppManager.getInstance().getCurrentAct(context).startActivity(intent);
                } catch (Exception anfe) {
                    AppManager.getInstance().getCurrentAct(context).startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                }
            }
        });
    }

}

/*
 * Holds one country's ad settings: open-ad timing, and for banner, full, gift and native ads the
 * floor strings, daily totals, delta times and step strings. Each step string is parsed into a
 * "cir" and a "re" list of integers. fromMem loads values from SharedPreferences through
 * SharePreUtil, and coppyFromOther copies them from another instance. Both re-run the parsers, so
 * the lists match the strings. The save methods write most fields back under the same keys fromMem
 * reads.
 */
package com.solvevo.lichvannien.appplugin.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ObjectAdConfig {

    Context mContext = null;
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    String countryCode = "default";

    //open
    int openAdShowType = 0;
    int openAdShowAt = 1;
    int openAdShowFirst = 1;
    int openAdDeltaTime = 20;

    //banner
    String bnStep = "cir:4#re:0,15";
    String bnFloor = "";
    String bnMedFloor = "";
    int bnIdxHighPriority = -1;

    /**
     * Stays empty until a parser runs, because the constructor does not parse the step field
     * initializers.
     */
    List<Integer> bnListStepCircle = new ArrayList<>();
    List<Integer> bnListStepRe = new ArrayList<>();

    //full
    int fullTotalOfDay = 100;
    int fullTimeStart = 0;
    int fullDeltaTime = 30;
    int fullDeltaTimeCalendar = 50;
    String fullStep = "cir:4#re:0,15";
    String fullFloor = "";
    String fullMedFloor = "";
    int fullIdxHighPriority = -1;


    List<Integer> fullListStepCircle = new ArrayList<>();
    List<Integer> fullListStepRe = new ArrayList<>();

    //gift
    int giftTotalOfDay = 100;
    int giftDeltaTime = 30;
    String giftStep = "cir:0#re:15,6";
    String giftFloor = "";
    String giftMedFloor = "";
    int giftIdxHighPriority = -1;

    List<Integer> giftListStepCircle = new ArrayList<>();
    List<Integer> giftListStepRe = new ArrayList<>();

    //native
    String navStep = "cir:0";
    String navFloor = "";

    List<Integer> navListStepCircle = new ArrayList<>();
    List<Integer> navListStepRe = new ArrayList<>();

    public ObjectAdConfig(Context context, String code) {
        countryCode = code;
        mContext = context;
    }

    /**
     * The fallbacks used here differ from some field initializers. For example, openAdDeltaTime
     * falls back to 30 (initializer 20), bnStep to "cir:4#re:0", fullStep to "cir:4#re:4" and
     * giftDeltaTime to 10.
     */
    public void fromMem() {
        openAdShowType = SharePreUtil.getInt(mContext, "cfOpenAdShowType", 0);
        openAdShowAt = SharePreUtil.getInt(mContext, "cfOpenAdShowAt", 1);
        openAdShowFirst = SharePreUtil.getInt(mContext, "cfOpenAdShowFirst", 1);
        openAdDeltaTime = SharePreUtil.getInt(mContext, "cfOpenAdDeltaTime", 30);

        bnFloor = SharePreUtil.getString(mContext, "cfBnFloor", "");
        bnMedFloor = SharePreUtil.getString(mContext, "cfBnMedFloor", "");
        bnIdxHighPriority = SharePreUtil.getInt(mContext, "cfBnIdxHPriority", -1);

        bnStep = SharePreUtil.getString(mContext, "cfBnStep", "cir:4#re:0");
        // A stored step of four characters or fewer, such as "" or "cir:", is replaced by the
        // default before parsing.
        if (bnStep.length() <= 4) {
            bnStep = "cir:4#re:0";
        }
        parserBN(bnStep);
        //nav
        navFloor = SharePreUtil.getString(mContext, "cfNavFloor", "");

        navStep = SharePreUtil.getString(mContext, "cfNavStep", "cir:0");
        // The default "cir:0" has five characters, so it passes this length check.
        if (navStep.length() <= 4) {
            navStep = "cir:0";
        }
        parserNav(navStep);
        //full
        fullTotalOfDay = SharePreUtil.getInt(mContext, "cfFullTotalofDay", 100);
        fullTimeStart = SharePreUtil.getInt(mContext, "cfFullTimeStart", 0);
        fullDeltaTime = SharePreUtil.getInt(mContext, "cfFullDeltaTime", 30);
        fullDeltaTimeCalendar = SharePreUtil.getInt(mContext, "cfFullDeltaTimeCalendar", 50);
        fullFloor = SharePreUtil.getString(mContext, "cfFullFloor", "");
        fullMedFloor = SharePreUtil.getString(mContext, "cfFullMedFloor", "");
        fullIdxHighPriority = SharePreUtil.getInt(mContext, "cfFullIdxHPriority", -1);

        fullStep = SharePreUtil.getString(mContext, "cfFullStep", "cir:4#re:4");
        if (fullStep.length() <= 4) {
            fullStep = "cir:4#re:4";
        }
        parserFull(fullStep);
        //gift
        giftTotalOfDay = SharePreUtil.getInt(mContext, "cfGiftTotalofDay", 100);
        giftDeltaTime = SharePreUtil.getInt(mContext, "cfGiftDeltaTime", 10);
        giftFloor = SharePreUtil.getString(mContext, "cfGiftFloor", "");
        giftMedFloor = SharePreUtil.getString(mContext, "cfGiftMedFloor", "");
        giftIdxHighPriority = SharePreUtil.getInt(mContext, "cfGiftIdxHPriority", -1);
        giftStep = SharePreUtil.getString(mContext, "cfGiftStep", "cir:0#re:15,6");
        if (giftStep.length() <= 4) {
            giftStep = "cir:0#re:15,6";
        }
        parserGift(giftStep);
    }

    /**
     * Copies the open, banner, full and gift settings, including fullIdxHighPriority. The nav
     * fields, bnIdxHighPriority and giftIdxHighPriority keep their own values. Each list is
     * re-parsed from the copied string, not taken from the other instance.
     */
    public void coppyFromOther(ObjectAdConfig other) {
        openAdShowType = other.openAdShowType;
        openAdShowAt = other.openAdShowAt;
        openAdShowFirst = other.openAdShowFirst;
        openAdDeltaTime = other.openAdDeltaTime;

        bnFloor = other.bnFloor;
        bnMedFloor = other.bnMedFloor;
        bnStep = other.bnStep;
        // Only strings shorter than four characters are replaced here. A four-character "cir:" is
        // parsed as it is and gives an empty circle list.
        if (bnStep.length() < 4) {
            bnStep = "cir:0";
        }
        parserBN(bnStep);
        fullTotalOfDay = other.fullTotalOfDay;
        fullTimeStart = other.fullTimeStart;
        fullDeltaTime = other.fullDeltaTime;
        fullDeltaTimeCalendar = other.fullDeltaTimeCalendar;

        fullFloor = other.fullFloor;
        fullMedFloor = other.fullMedFloor;
        fullIdxHighPriority = other.fullIdxHighPriority;
        fullStep = other.fullStep;
        if (fullStep.length() < 4) {
            fullStep = "cir:0#re:15,6";
        }
        parserFull(fullStep);
        giftTotalOfDay = other.giftTotalOfDay;
        giftDeltaTime = other.giftDeltaTime;

        giftFloor = other.giftFloor;
        giftMedFloor = other.giftMedFloor;

        giftStep = other.giftStep;
        if (giftStep.length() < 4) {
            giftStep = "cir:0#re:15,6";
        }
        parserGift(giftStep);
    }


    /**
     * Splits on ','. Empty items are skipped, so "4,,6" gives [4, 6] and "" an empty list; a
     * non-numeric item throws NumberFormatException.
     */
    public List<Integer> splitListStep(String step) {
        List<Integer> next = new ArrayList<>();
        String[] strList = step.split(",");
        for (String s : strList) {
            // Items are not trimmed, so " 4" makes Integer.parseInt throw.
            if (!s.isEmpty())
                next.add(Integer.parseInt(s));
        }
        return next;
    }

    /**
     * Each '#' segment is matched by its prefix, and the text after its first ':' is split into
     * integers. A list is replaced only when its segment appears, so "cir:2" leaves bnListStepRe
     * from an earlier parse. A repeated segment overwrites the earlier one, and unknown segments
     * are ignored. The parameter shadows the bnStep field, which is not changed.
     */
    public void parserBN(String bnStep) {
        String[] strList = bnStep.split("#");
        for (String s : strList) {
            if (s.startsWith("cir:")) {
                bnListStepCircle = splitListStep(s.substring(s.indexOf(":") + 1));
            } else if (s.startsWith("re:")) {
                bnListStepRe = splitListStep(s.substring(s.indexOf(":") + 1));
            }
        }
    }

    /**
     * Same rules as parserBN, filling the nav lists.
     */
    public void parserNav(String str) {
        String[] strList = str.split("#");
        for (String s : strList) {
            if (s.startsWith("cir:")) {
                navListStepCircle = splitListStep(s.substring(s.indexOf(":") + 1));
            } else if (s.startsWith("re:")) {
                navListStepRe = splitListStep(s.substring(s.indexOf(":") + 1));
            }
        }
    }

    /**
     * Same rules as parserBN, filling the full lists.
     */
    public void parserFull(String str) {
        String[] strList = str.split("#");
        for (String s : strList) {
            if (s.startsWith("cir:")) {
                fullListStepCircle = splitListStep(s.substring(s.indexOf(":") + 1));
            } else if (s.startsWith("re:")) {
                fullListStepRe = splitListStep(s.substring(s.indexOf(":") + 1));
            }
        }
    }

    /**
     * Same rules as parserBN, filling the gift lists.
     */
    public void parserGift(String str) {
        String[] strList = str.split("#");
        for (String s : strList) {
            if (s.startsWith("cir:")) {
                giftListStepCircle = splitListStep(s.substring(s.indexOf(":") + 1));
            } else if (s.startsWith("re:")) {
                giftListStepRe = splitListStep(s.substring(s.indexOf(":") + 1));
            }
        }
    }


    /**
     * Writes only the step and floor strings; bnMedFloor and bnIdxHighPriority are read by fromMem
     * but not written here.
     */
    public void saveBnConfig() {
        SharePreUtil.setString(mContext, "cfBnStep", bnStep);
        SharePreUtil.setString(mContext, "cfBnFloor", bnFloor);
    }


    public void saveNavConfig() {
        SharePreUtil.setString(mContext, "cfNavStep", navStep);
        SharePreUtil.setString(mContext, "cfNavFloor", navFloor);
    }


    /**
     * fullMedFloor and fullIdxHighPriority are read by fromMem but not written here.
     */
    public void saveFullConfig() {
        SharePreUtil.setInt(mContext, "cfFullTotalofDay", fullTotalOfDay);
        SharePreUtil.setInt(mContext, "cfFullTimeStart", fullTimeStart);
        SharePreUtil.setInt(mContext, "cfFullDeltaTime", fullDeltaTime);
        SharePreUtil.setInt(mContext, "cfFullDeltaTimeCalendar", fullDeltaTimeCalendar);
        SharePreUtil.setString(mContext, "cfFullFloor", fullFloor);
        SharePreUtil.setString(mContext, "cfFullStep", fullStep);
    }


    public void saveGiftConfig() {
        SharePreUtil.setInt(mContext, "cfGiftTotalofDay", giftTotalOfDay);
        SharePreUtil.setInt(mContext, "cfGiftDeltaTime", giftDeltaTime);
        SharePreUtil.setString(mContext, "cfGiftFloor", giftFloor);
        SharePreUtil.setString(mContext, "cfGiftStep", giftStep);
    }


    /**
     * Writes the open settings first and then each format's settings, through asynchronous apply
     * calls.
     */
    public void saveAllConfig() {
        SharePreUtil.setInt(mContext, "cfOpenAdShowType", openAdShowType);
        SharePreUtil.setInt(mContext, "cfOpenAdShowAt", openAdShowAt);
        SharePreUtil.setInt(mContext, "cfOpenAdShowFirst", openAdShowFirst);
        SharePreUtil.setInt(mContext, "cfOpenAdDeltaTime", openAdDeltaTime);

        saveBnConfig();
        saveFullConfig();
        saveGiftConfig();
        saveNavConfig();
    }
}

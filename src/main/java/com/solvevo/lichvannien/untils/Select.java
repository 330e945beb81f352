/*
 * Supplies the fixed choices for the font and colour pickers. getListFont pairs a display name
 * with each of 16 font resource ids, getListColor lists 16 colour resource ids, and loadFont maps
 * a font id back to its display name. Each name in loadFont matches the one paired with the same
 * id in getListFont, so a name looked up from a stored id agrees with the picker entry.
 */
package com.solvevo.lichvannien.untils;

import com.solvevo.lichvannien.model.love.FontCache;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.Arrays;
import java.util.List;

public class Select {
    /**
     * Arrays.asList returns a new fixed-size list on each call: set works, but add or remove throw
     * UnsupportedOperationException.
     */
    public static List<FontCache> getListFont() {
        return Arrays.asList(
                new FontCache("Androgyne", R.font.androgyne),
                new FontCache("Dancing Script", R.font.dancing_script),
                new FontCache("Roboto", R.font.roboto),
                new FontCache("Lato", R.font.lato),
                new FontCache("Montserrat", R.font.montserrat),
                new FontCache("Open Sans", R.font.open_sans),
                new FontCache("Oswald Variable", R.font.oswald_variable),
                new FontCache("Source Sans", R.font.source_sans),
                new FontCache("Arimo", R.font.arimo),
                new FontCache("Castoro", R.font.castoro),
                new FontCache("Hind Madurai", R.font.hind_madurai),
                new FontCache("Josenfin Sans", R.font.josefin_sans),
                new FontCache("Lora", R.font.lora),
                new FontCache("Oxygen", R.font.oxygen),
                new FontCache("Rubik", R.font.rubik),
                new FontCache("Work Sans", R.font.work_sans)
        );
    }

    /**
     * Holds colour resource ids, not ARGB values; they have to be resolved through the app's
     * resources before drawing.
     */
    public static List<Integer> getListColor() {
        return Arrays.asList(
                R.color.color_love_1, R.color.color_love_2, R.color.color_love_3, R.color.color_love_4,
                R.color.color_love_5, R.color.color_love_6, R.color.color_love_7, R.color.color_love_8,
                R.color.color_love_9, R.color.color_love_10, R.color.color_love_11, R.color.color_love_12,
                R.color.color_love_13, R.color.color_love_14, R.color.color_love_15, R.color.color_love_16
        );
    }

    /**
     * The switch needs the R.font ids to be constant expressions, and each case must stay in step
     * with the name given for that id in getListFont.
     */
    public static String loadFont(int fontId) {
        switch (fontId) {
            case R.font.androgyne:
                return "Androgyne";
            case R.font.dancing_script:
                return "Dancing Script";
            case R.font.roboto:
                return "Roboto";
            case R.font.lato:
                return "Lato";
            case R.font.montserrat:
                return "Montserrat";
            case R.font.open_sans:
                return "Open Sans";
            case R.font.oswald_variable:
                return "Oswald Variable";
            case R.font.source_sans:
                return "Source Sans";
            case R.font.arimo:
                return "Arimo";
            case R.font.castoro:
                return "Castoro";
            case R.font.hind_madurai:
                return "Hind Madurai";
            case R.font.josefin_sans:
                return "Josenfin Sans";
            case R.font.lora:
                return "Lora";
            case R.font.oxygen:
                return "Oxygen";
            case R.font.rubik:
                return "Rubik";
            case R.font.work_sans:
                return "Work Sans";
        }
        // Any id not listed, including 0, falls back to the first font's name, "Androgyne".
        return "Androgyne";
    }
}

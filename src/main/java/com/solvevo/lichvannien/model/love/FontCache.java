package com.solvevo.lichvannien.model.love;

/**
 * A font choice: its display name and font resource id.
 */
public class FontCache {
    private String name;
    private int font;

    public FontCache(String name, int font) {
        this.name = name;
        this.font = font;
    }

    public String getName() {
        return name;
    }

    public int getFont() {
        return font;
    }
}

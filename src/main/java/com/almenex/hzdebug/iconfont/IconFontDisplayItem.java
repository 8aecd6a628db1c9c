package com.almenex.hzdebug.iconfont;

/**
 * One icon-font glyph of the debug list: its position and the string resource holding it.
 */
public class IconFontDisplayItem {
    private final int index;
    private final int strResId;

    public IconFontDisplayItem(int index, int strResId) {
        this.index = index;
        this.strResId = strResId;
    }

    public int getIndex() {
        return index;
    }

    public int getStrResId() {
        return strResId;
    }
}

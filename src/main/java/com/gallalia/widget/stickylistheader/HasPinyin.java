/*
 * Supplies the pinyin text that section lookup matches index letters against.
 */
package com.gallalia.widget.stickylistheader;

public interface HasPinyin {
    String getPinyin();
}

package com.almenex.home.entity;

import com.almenex.main.model.BottomList;

import java.io.Serializable;
import java.util.List;

/**
 * Server-driven look of the bottom tab bar: its background and one BottomList per tab.
 */
public class BottomObj implements Serializable {
    public BottomBackgroundObj BottomBackground;
    public List<BottomList> BottomList;

    /** BottomBackgroundType 1 is a colour, 2 an image. */
    public static class BottomBackgroundObj implements Serializable {
        public int BottomBackgroundType;
        public String Color;
        public String BottomBackgroundImgUrl;
    }
}

/*
 * Holds six color resource IDs and returns one at random. initColors must run before randomColor,
 * because colors is null until then.
 */
package com.almenex.utils;

import android.support.annotation.ColorRes;

import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机取色
 * */
public class RandomColorPicker {
    private List<Integer> colors;

    public void initColors() {
        colors = new ArrayList<>();
        colors.add(R.color.color_E1F5FE); // 偏蓝色
        colors.add(R.color.color_FFEBEE); // 略粉
        colors.add(R.color.color_EDE7F6); // 略紫
        colors.add(R.color.color_E0F2F1); // 略绿
        colors.add(R.color.color_E8EAF6); // 略蓝
        colors.add(R.color.color_FBE9E7); // 略橙
    }

    @ColorRes
    public int randomColor() {
        // Math.random() is in [0, 1), so the index is in [0, size).
        int index = (int) (Math.random() * colors.size());
        return colors.get(index);
    }
}

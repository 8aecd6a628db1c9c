/*
 * Holds six display strings: a title and a subtitle, plus a closed-fold and an open-fold variant
 * of each. Each has one getter and one setter with no logic. Choosing which variant to show for a
 * fold state is left to the caller, and nothing here falls back to another string when a variant
 * is null.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class LvlUpCard implements Serializable {
    private String title;
    private String subTitle;
    private String fold_close_subTitle;
    private String fold_open_subTitle;
    private String fold_close_title;
    private String fold_open_title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFold_close_subTitle() {
        return fold_close_subTitle;
    }

    public void setFold_close_subTitle(String fold_close_subTitle) {
        this.fold_close_subTitle = fold_close_subTitle;
    }

    public String getFold_open_subTitle() {
        return fold_open_subTitle;
    }

    public void setFold_open_subTitle(String fold_open_subTitle) {
        this.fold_open_subTitle = fold_open_subTitle;
    }

    public String getFold_close_title() {
        return fold_close_title;
    }

    public void setFold_close_title(String fold_close_title) {
        this.fold_close_title = fold_close_title;
    }

    public String getFold_open_title() {
        return fold_open_title;
    }

    public void setFold_open_title(String fold_open_title) {
        this.fold_open_title = fold_open_title;
    }
}

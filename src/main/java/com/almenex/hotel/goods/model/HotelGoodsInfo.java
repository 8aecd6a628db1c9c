/*
 * Serializable holder for one goods section: title texts, the "more" entry's title, icon and text,
 * and the list of products as HotelGoodsModel.
 */
package com.almenex.hotel.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * Plain getters and setters with no checks; any field may be null.
 */
public class HotelGoodsInfo implements Serializable {

    private String Title;//标题
    private String SubTitle;//副标题
    private String MoreTitle;//更多标题
    private String MoreIcon;//更多icon
    private String MoreText;
    /**
     * Products listed in this section; the getter returns the stored list itself, so changes made
     * through it affect this object.
     */
    private List<HotelGoodsModel> Products;//商品

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getMoreTitle() {
        return MoreTitle;
    }

    public void setMoreTitle(String MoreTitle) {
        this.MoreTitle = MoreTitle;
    }

    public String getMoreIcon() {
        return MoreIcon;
    }

    public void setMoreIcon(String MoreIcon) {
        this.MoreIcon = MoreIcon;
    }

    public String getMoreText() {
        return MoreText;
    }

    public void setMoreText(String MoreText) {
        this.MoreText = MoreText;
    }

    public List<HotelGoodsModel> getProducts() {
        return Products;
    }

    public void setProducts(List<HotelGoodsModel> Products) {
        this.Products = Products;
    }

}

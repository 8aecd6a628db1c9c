/*
 * Describes one purchasable product and the user's choice of it: identity, prices, stock, images,
 * the chosen count num and a per-stay purchase cap. The cap is derived: setRoomDayCount multiplies
 * MaxBuyAmountPerRoomDay by the number of days into maxCount, and getMaxNum combines that with
 * CurrentStock. An isMore flag marks the placeholder row the adapter adds, which carries no
 * product data.
 */
package com.almenex.hotel.goods.model;

import com.almenex.utils.MinUtils;

import java.io.Serializable;

public class HotelGoodsModel implements Serializable {

    private String ProductId;
    private String ProductName;
    private double Price;
    private int AlreadySaled;
    private int CurrentStock;
    private double OriginalPrice;
    private String Currency;
    private String ProductImage;//方格图
    private String ProductDetailImage;//图文图
    private String ProductDetailText;//图文文字
    /**
     * Per-day cap, default 1; changed only by setMaxNum and read when setRoomDayCount runs.
     */
    private int MaxBuyAmountPerRoomDay = 1;
    /**
     * Chosen quantity; the adapter treats any value above zero as selected.
     */
    private int num;

    /**
     * Stays 0 until setRoomDayCount is called.
     */
    private int maxCount;
    private boolean isMore;

    private int sortInt;
    private String tagStr;

    public int getCurrentStock() {
        return CurrentStock;
    }

    public void setCurrentStock(int CurrentStock) {
        this.CurrentStock = CurrentStock;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public int getAlreadySaled() {
        return AlreadySaled;
    }

    public void setAlreadySaled(int AlreadySaled) {
        this.AlreadySaled = AlreadySaled;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String ProductImage) {
        this.ProductImage = ProductImage;
    }

    public String getProductDetailImage() {
        return ProductDetailImage;
    }

    public void setProductDetailImage(String ProductDetailImage) {
        this.ProductDetailImage = ProductDetailImage;
    }

    public String getProductDetailText() {
        return ProductDetailText;
    }

    public void setProductDetailText(String ProductDetailText) {
        this.ProductDetailText = ProductDetailText;
    }

    public String getName() {
        return ProductName;
    }

    public void setName(String name) {
        this.ProductName = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getMoney() {
        return Price;
    }

    public void setMoney(double money) {
        this.Price = money;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getId() {
        return ProductId;
    }

    public void setId(String id) {
        this.ProductId = id;
    }

    /**
     * Passes maxCount and CurrentStock to MinUtils.min; because maxCount is 0 before
     * setRoomDayCount, the result depends on that call having run.
     */
    public int getMaxNum() {
        return MinUtils.min(maxCount, CurrentStock);
    }

    /**
     * Sets the per-day cap, not maxCount; the new value takes effect on the next setRoomDayCount
     * call.
     */
    public void setMaxNum(int maxNum) {
        this.MaxBuyAmountPerRoomDay = maxNum;
    }

    public int getSortInt() {
        return sortInt;
    }

    public void setSortInt(int sortInt) {
        this.sortInt = sortInt;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Zero or negative day counts are treated as one day. Example: a per-day cap of 2 over 3 days
     * gives maxCount 6; with 0 days it gives 2.
     */
    public void setRoomDayCount(int roomDayCount) {
        if (roomDayCount <= 0) {
            roomDayCount = 1;
        }
        maxCount = MaxBuyAmountPerRoomDay * roomDayCount;
    }

    public int getMaxBuyAmountPerRoomDay() {
        return MaxBuyAmountPerRoomDay;
    }
}

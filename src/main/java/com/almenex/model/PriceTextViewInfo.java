/*
 * Holds the display settings for a price: currency sign and amount texts, their colours and sizes,
 * and a size for the original price. Each setter returns this, so calls can chain, as in new
 * PriceTextViewInfo().setCurrecy(sign).setMoney(amount).
 */
package com.almenex.model;

/**
 * Look of a price: currency sign and amount, each with its colour and size, and the size of the original price.
 */
public class PriceTextViewInfo {

    private String currecy;
    /**
     * Colour and size ints stay 0 until set.
     */
    private int currecyColor;
    private int currecySize;
    private String money;
    private int moneyColor;
    /**
     * Only a size is kept for the original price; it has no colour or text here.
     */
    private int originSize;

    public String getCurrecy() {
        return currecy;
    }

    public PriceTextViewInfo setCurrecy(String currecy) {
        this.currecy = currecy;
        return this;
    }

    public int getCurrecyColor() {
        return currecyColor;
    }

    public PriceTextViewInfo setCurrecyColor(int currecyColor) {
        this.currecyColor = currecyColor;
        return this;
    }

    public int getCurrecySize() {
        return currecySize;
    }

    public PriceTextViewInfo setCurrecySize(int currecySize) {
        this.currecySize = currecySize;
        return this;
    }

    public String getMoney() {
        return money;
    }

    public PriceTextViewInfo setMoney(String money) {
        this.money = money;
        return this;
    }

    public int getMoneyColor() {
        return moneyColor;
    }

    public PriceTextViewInfo setMoneyColor(int moneyColor) {
        this.moneyColor = moneyColor;
        return this;
    }

    public int getOriginSize() {
        return originSize;
    }

    public PriceTextViewInfo setOriginSize(int originSize) {
        this.originSize = originSize;
        return this;
    }
}

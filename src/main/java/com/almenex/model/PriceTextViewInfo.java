package com.almenex.model;

/**
 * Look of a price: currency sign and amount, each with its colour and size, and the size of the original price.
 */
public class PriceTextViewInfo {

    private String currecy;
    private int currecyColor;
    private int currecySize;
    private String money;
    private int moneyColor;
    private int originSize;

    public String getCurrecy() {
        return currecy;
    }

    public void setCurrecy(String currecy) {
        this.currecy = currecy;
    }

    public int getCurrecyColor() {
        return currecyColor;
    }

    public void setCurrecyColor(int currecyColor) {
        this.currecyColor = currecyColor;
    }

    public int getCurrecySize() {
        return currecySize;
    }

    public void setCurrecySize(int currecySize) {
        this.currecySize = currecySize;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getMoneyColor() {
        return moneyColor;
    }

    public void setMoneyColor(int moneyColor) {
        this.moneyColor = moneyColor;
    }

    public int getOriginSize() {
        return originSize;
    }

    public void setOriginSize(int originSize) {
        this.originSize = originSize;
    }
}

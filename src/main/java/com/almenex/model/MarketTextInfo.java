package com.almenex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Marketing line of the home search page: text, icon, an amount and the "increase" items beside it.
 */
public class MarketTextInfo implements Serializable {

    private String text;
    private String icon;
    private String amount;
    private List<IncreaseBean> increase;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getAmount() {
        return amount;
    }

    public List<IncreaseBean> getIncrease() {
        return increase;
    }

    public static class IncreaseBean implements Serializable {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}

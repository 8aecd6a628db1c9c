package com.almenex.hwallet.model;

import java.io.Serializable;

/**
 * One image of a wallet recommend grid and the page it opens.
 */
public class AlmeNexProduct implements Serializable {
    public String imgUrl;
    public String linkUrl;
}

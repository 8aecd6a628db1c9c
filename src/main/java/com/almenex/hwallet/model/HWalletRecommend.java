/*
 * A serializable holder for recommended products plus the URL behind a "more" link.
 */
package com.almenex.hwallet.model;

import java.io.Serializable;
import java.util.List;

public class HWalletRecommend implements Serializable {
    public List<AlmeNexProduct> imageList;
    public String moreLinkUrl;
}

package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /local/hotel/GetHornorGiftList/: the gift bags of a hotel with a title and note.
 */
public class GiftBagInfo implements Serializable {
    public String Title;
    public String Content;
    public List<GiftBag> List;
}

package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Ids of the home promotions the user deleted.
 */
public class DeletedPromotionIds implements Serializable {
    private List<String> readedPromotionIds;

    public List<String> getReadedPromotionIds() {
        return readedPromotionIds;
    }
}

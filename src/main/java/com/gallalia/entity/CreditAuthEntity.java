/*
 * Serializable credit-authorisation data: a rate range, a tag with message, and a nested
 * title-and-body description.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class CreditAuthEntity implements Serializable {
    public int bottomRate;
    public int topRate;
    public boolean showTag;
    public String tagMessage;
    public Description description;

    /**
     * Description is an inner, non-static class, so each instance needs an enclosing
     * CreditAuthEntity object.
     */
    public class Description  implements Serializable{
        public String title;
        public String body;
    }

    /**
     * Only the two rates are printed, each name followed directly by its value: bottomRate 3 and
     * topRate 9 give {bottomRate3,topRate9}.
     */
    @Override
    public String toString() {
        return "{"+
                "bottomRate"+bottomRate+
                ",topRate"+topRate+"}";
    }
}

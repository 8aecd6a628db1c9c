package com.vellavan.model;

import java.io.Serializable;

/**
 * One requested product or service with its count and note.
 */
public class YKFCustomerNeed implements Serializable {
    public int categoryId;
    public String CateName;
    public String CataUnit;
    public String contentStr;
    public int num;
}

package com.almenex.base;

import java.io.Serializable;

/**
 * One choice of a hotel-list filter group: the text shown and the code sent with the search.
 */
public class ServiceAndSelectChilder implements Serializable {

    public String DisplayName;
    public String SearchCode;
}

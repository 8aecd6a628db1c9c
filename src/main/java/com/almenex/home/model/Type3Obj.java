package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * New-user guide content: member rights, one row of icons.
 */
public class Type3Obj implements Serializable {
    public String ConcreteText;
    public List<Type3RightItem> Rights;
}

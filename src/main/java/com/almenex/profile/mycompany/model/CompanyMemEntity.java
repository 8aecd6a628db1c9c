/*
 * Serializable pair in public fields: a name and an Integer color, which may be null.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;

public class CompanyMemEntity implements Serializable {
    public String name;
    public Integer color;
}

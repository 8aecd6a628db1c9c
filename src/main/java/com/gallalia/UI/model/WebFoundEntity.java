/*
 * Serializable carrier for a single public memberCode field, created empty.
 */
package com.gallalia.UI.model;

import java.io.Serializable;

public class WebFoundEntity implements Serializable {

    public WebFoundEntity() {
        
    }
    
    public String memberCode;
}

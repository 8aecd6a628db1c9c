/*
 * One right in the new-user guide's row of rights: an image URL and its caption.
 */
package com.almenex.home.model;

import java.io.Serializable;

public class Type3RightItem implements Serializable {
    public String ImgUrl;
    public String Text;
}

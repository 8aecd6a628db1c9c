/*
 * One tag of a NewBuyCardTextObj: a text string and an image url.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class NewBuyCardTextTagObj implements Serializable {

    public String Text;
    public String ImgUrl;
}

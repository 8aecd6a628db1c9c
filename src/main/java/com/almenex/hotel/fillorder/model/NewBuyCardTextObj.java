/*
 * Public-field text block with a type, several display strings and a Tags list; it has no
 * accessors, so callers read the capitalized fields directly.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;
import java.util.List;

public class NewBuyCardTextObj implements Serializable {

    public String Type;
    public String TagText;
    public String BlackText;
    public String SecondLineText;
    public String RedText;
    public String FunnyText;
    public String BreakfastText;
    public String SwitchTitle;
    public String SwitchText;
    public List<NewBuyCardTextTagObj> Tags;
}

package com.gallalia.entity;

import java.io.Serializable;

public class HotelTextLable implements Serializable {


    public String LabelName; //显示名

    public String Descript;//描述

    public int LabelID;//lable ID

    /**
     * HighLight is an int, not a boolean, and nothing here limits its values.
     */
    public int HighLight; //是否高亮


}

package com.almenex.main.model;

import java.io.Serializable;

//底部Tab列表
public class BottomList implements Serializable{

    //【整型】 列表内容：类型
    public int BottomListType;
    //【整型】 列表内容：ID
    public int DataId;
    //【字符串】 列表内容：名称
    public String Name;
    //【字符串】 列表内容：选中的色值
    public String SelectedTextColor;
    //【字符串】 列表内容：未选中的色值
    public String UnSelectedTextColor;
    //【字符串】 列表内容：选中的图片
    public String SelectedPic;
    //【字符串】 列表内容：未选中的图片
    public String UnselectedPic;
    //【整型】 列表内容：小红点X轴
    public int RedDotMarginLeft;
    //【整型】 列表内容：小红点Y轴
    public int RedDotMarginTop;
    //【整型】 列表内容：小红点X轴（选中）
    public int RedDotMarginLeftSelected;
    //【整型】 列表内容：小红点Y轴（选中）
    public int RedDotMarginTopSelected;

}

package com.gallalia.entity;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so adding or renaming fields breaks older serialized copies.
 */
public class HworldStyle implements Serializable{
    public String HStyleCode;      //Style code, example:A
    public String HStyleName;      //Style name,example:亲子主题
}

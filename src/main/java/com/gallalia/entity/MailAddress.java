/*
 * Holds one postal address for the app's address lists, with Chinese-named region fields and their
 * codes. Ten capitalized string fields define identity: toString prints them, and equals and
 * hashCode compare and hash exactly those same fields, so the two stay consistent for hash-based
 * collections. The lowercase fields, Id and IsDefault are carried along but never affect equality,
 * hashing or the printed form. The object is Serializable and hands its list row's SlideView back
 * through getSlideView.
 */
package com.gallalia.entity;

import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.SlideView;

import java.io.Serializable;

/** 邮寄地址实体
 */
public class MailAddress implements ListViewCompat.SlideViewProvider,Serializable {
    public String ReceiverName;//收货人名称
    public String Mobile;//收货人手机号
    public String Address;//邮寄地址
    public String ZipCode;//邮编
    public String AreaChs;//区域中文名称-所在区
    public String AreaCode;//区域编码-所在区
    public String CityChs;//城市中文名称-所在市
    public String CityCode;//城市编码-所在市
    public String ProvinceChs;//省份中文名称-所在省
    public String ProvinceCode;//省份编码-所在省
    /**
     * Java is case-sensitive, so these lowercase fields are separate from ReceiverName, Mobile,
     * Address and ZipCode above, and setting one leaves its counterpart unchanged.
     */
    public int id;
    public String zipCode;
    public String name;
    public String mobile;
    public String address;
    public String district;
    public String isDefault;

    /**
     * Id and IsDefault are distinct from id and isDefault, and none of the four takes part in
     * equals or hashCode, so two addresses that differ only here compare equal.
     */
    public int Id;
    public boolean IsDefault;

    /**
     * Transient, so Java serialization skips it and a deserialized copy starts with null here
     * until it is set again.
     */
    public transient SlideView slideView;

    @Override
    public String toString() {
        return "MailAddress{" +
                "ReceiverName='" + ReceiverName + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Address='" + Address + '\'' +
                ", ZipCode='" + ZipCode + '\'' +
                ", AreaChs='" + AreaChs + '\'' +
                ", AreaCode='" + AreaCode + '\'' +
                ", CityChs='" + CityChs + '\'' +
                ", CityCode='" + CityCode + '\'' +
                ", ProvinceChs='" + ProvinceChs + '\'' +
                ", ProvinceCode='" + ProvinceCode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain MailAddress.
        if (o == null || getClass() != o.getClass()) return false;

        MailAddress that = (MailAddress) o;

        if (ReceiverName != null ? !ReceiverName.equals(that.ReceiverName) : that.ReceiverName != null)
            return false;
        if (Mobile != null ? !Mobile.equals(that.Mobile) : that.Mobile != null) return false;
        if (Address != null ? !Address.equals(that.Address) : that.Address != null) return false;
        if (ZipCode != null ? !ZipCode.equals(that.ZipCode) : that.ZipCode != null) return false;
        if (AreaChs != null ? !AreaChs.equals(that.AreaChs) : that.AreaChs != null) return false;
        if (AreaCode != null ? !AreaCode.equals(that.AreaCode) : that.AreaCode != null)
            return false;
        if (CityChs != null ? !CityChs.equals(that.CityChs) : that.CityChs != null) return false;
        if (CityCode != null ? !CityCode.equals(that.CityCode) : that.CityCode != null)
            return false;
        if (ProvinceChs != null ? !ProvinceChs.equals(that.ProvinceChs) : that.ProvinceChs != null)
            return false;
        return !(ProvinceCode != null ? !ProvinceCode.equals(that.ProvinceCode) : that.ProvinceCode != null);

    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, and each step multiplies the running result by 31 before
        // adding the next field's hash, so with all ten fields null the result is 0.
        int result = ReceiverName != null ? ReceiverName.hashCode() : 0;
        result = 31 * result + (Mobile != null ? Mobile.hashCode() : 0);
        result = 31 * result + (Address != null ? Address.hashCode() : 0);
        result = 31 * result + (ZipCode != null ? ZipCode.hashCode() : 0);
        result = 31 * result + (AreaChs != null ? AreaChs.hashCode() : 0);
        result = 31 * result + (AreaCode != null ? AreaCode.hashCode() : 0);
        result = 31 * result + (CityChs != null ? CityChs.hashCode() : 0);
        result = 31 * result + (CityCode != null ? CityCode.hashCode() : 0);
        result = 31 * result + (ProvinceChs != null ? ProvinceChs.hashCode() : 0);
        result = 31 * result + (ProvinceCode != null ? ProvinceCode.hashCode() : 0);
        return result;
    }

    @Override
    public SlideView getSlideView() {
        return slideView;
    }
}

/*
 * Holds one contact's name and phone number, with equality and hashing based on those two fields
 * only. It also derives an uppercase pinyin spelling and initials for sorting and lookup. When the
 * name is non-empty, both values come from the name through PinyinUtils.toPinyinPair. When the
 * name is empty, getPinyin falls back to the stored sort key. The item is Serializable and exposes
 * its values through the HasPinyin interface.
 */
package com.gallalia.contacts.logic;

import android.text.TextUtils;

import com.gallalia.widget.stickylistheader.HasPinyin;

import java.io.Serializable;

public class ContactItem
  implements HasPinyin, Serializable
{
  private static final long serialVersionUID = 9056379829188346590L;
  private String name = "";
  private String number = "";
  private String pinyin = "";
  private String pinyinShort = "";
  private String sortKey = "";

  public ContactItem()
  {
  }

  public ContactItem(String name, String number)
  {
    this.name = name;
    this.number = number;
  }

  public ContactItem(String name, String number, String sortKey)
  {
    this.name = name;
    this.number = number;
    this.sortKey = sortKey;
  }

  public ContactItem(String name, String number, String pinyin, String pinyinShort)
  {
    this.name = name;
    this.number = number;
    this.pinyin = pinyin;
    this.pinyinShort = pinyinShort;
  }

  /**
   * Compares name and number null-safely and ignores pinyin, pinyinShort and sortKey, so two items
   * with the same name and number are equal even if their sort keys differ; ContactLoader's
   * HashSet relies on this to merge duplicate rows.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ContactItem other = (ContactItem)obj;
    if (this.name == null)
    {
      if (other.name != null)
        return false;
    }
    else if (!this.name.equals(other.name))
      return false;
    if (this.number == null)
      return other.number == null;
    return this.number.equals(other.number);
  }

  public String getName()
  {
    return this.name;
  }

  public String getNumber()
  {
    return this.number;
  }

  /**
   * A non-empty name is converted again on every call, overwriting both pinyin and pinyinShort.
   * The sort key is used only when the name is empty, and if both are empty the stored pinyin is
   * returned unchanged.
   */
  @Override
  public String getPinyin()
  {
    if (!TextUtils.isEmpty(this.name))
    {
      initPingyinAndShort(this.name);
      return this.pinyin;
    }
    if (!TextUtils.isEmpty(this.sortKey))
      initPinyinBySortKey();
    return this.pinyin;
  }

  /**
   * Caches the result: conversion from the name runs only while pinyinShort is empty, and the sort
   * key is never consulted here.
   */
  public String getPinyinShort()
  {
    if (TextUtils.isEmpty(this.pinyinShort))
      initPingyinAndShort(this.name);
    return this.pinyinShort;
  }

  public String getSortKey()
  {
    return this.sortKey;
  }

  @Override
  public int hashCode()
  {
    // Uses the same two fields as equals, keeping equal items in the same hash bucket.
    int result = 31 + (this.name == null ? 0 : this.name.hashCode());
    return result * 31 + (this.number == null ? 0 : this.number.hashCode());
  }

  private void initPingyinAndShort(String text)
  {
    String[] pair = PinyinUtils.toPinyinPair(text);
    if (pair != null)
    {
      setPinyin(pair[0]);
      setPinyinShort(pair[1]);
    }
  }

  private void initPinyinBySortKey()
  {
    if (TextUtils.isEmpty(this.sortKey))
      return;
    // Example: sort key "ZHANG 张 SAN 三" splits into four tokens; positions 1 and 3 give pinyin
    // "ZHANGSAN" and initials "ZS".
    String[] parts = this.sortKey.split(" ");
    StringBuilder pinyinBuilder = new StringBuilder();
    StringBuilder shortBuilder = new StringBuilder();
    int i = 0;
    for (String part : parts)
    {
      // The counter also advances for empty tokens produced by consecutive spaces, which shifts
      // which tokens fall on odd positions.
      i++;
      // only every other token of the sort key, starting with the first, is used
      if ((i % 2 != 0) && (!TextUtils.isEmpty(part)))
      {
        pinyinBuilder.append(part);
        shortBuilder.append(part.charAt(0));
      }
    }
    setPinyin(pinyinBuilder.toString().toUpperCase());
    setPinyinShort(shortBuilder.toString().toUpperCase());
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setNumber(String number)
  {
    this.number = number;
  }

  public void setPinyin(String pinyin)
  {
    this.pinyin = pinyin;
  }

  public void setPinyinShort(String pinyinShort)
  {
    this.pinyinShort = pinyinShort;
  }

  public void setSortKey(String sortKey)
  {
    this.sortKey = sortKey;
  }

  @Override
  public String toString()
  {
    return this.name + "::::" + this.number;
  }
}

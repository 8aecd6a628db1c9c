/*
 * Carries one service response whose payload arrives as a JSON string in obj or list; toString
 * returns obj, falling back to list when CommonUtils.isBlank(obj) holds.
 */
package com.almenex.base;

import com.gallalia.Common.CommonUtils;

import java.io.Serializable;

public class AlmeNexJsonObject
  implements Serializable
{
  public String CurrentServiceTime;
  public String Message;
  public String RefreshedToken;
  public String list;
  public String obj;
  public int ResultType = -1;

  @Override
  public String toString()
  {
    if (CommonUtils.isBlank(this.obj))
      return this.list;
    return this.obj;
  }
}

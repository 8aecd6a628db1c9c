/*
 * Serializable video entry with display dates, file name, two URLs, a length in seconds and a long
 * downloadId.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class StartTimeVedio implements Serializable{

    public String StartDate;
    public String EndDate;
    public String FileName;
    public String VideoUrl;
    public String FirstFrameImgUrl;
    public int Seconds;

    public long downloadId;
}

/*
 * Serializable pair of an image reference and a message text.
 */
package com.gallalia.entity;

import java.io.Serializable;

//酒店等级
public class HotelGrade implements Serializable
{
    public String img;
    public String msg;
}

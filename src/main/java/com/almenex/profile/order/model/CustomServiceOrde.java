/*
 * Serializable pair in public fields: a service Name and an int Num.
 */
package com.almenex.profile.order.model;

import java.io.Serializable;

public class CustomServiceOrde implements Serializable {
    public String Name;
    public int Num;
}

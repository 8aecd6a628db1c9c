package com.almenex.home.entity;

import java.io.Serializable;

/**
 * Look of the login button on a home card.
 */
public class HomeLoginStyleObj implements Serializable {
    public String Text;
    public String Color;
    public String LoginTargetUrl;
}

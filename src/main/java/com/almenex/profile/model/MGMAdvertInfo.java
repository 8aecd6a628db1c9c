/*
 * Serializable advert holder pairing a link address with an image address.
 */
package com.almenex.profile.model;

import java.io.Serializable;

/**
 * MGM 广告信息
 */

public class MGMAdvertInfo implements Serializable {
    public String LinkUrl;
    public String ImageUrl;
}

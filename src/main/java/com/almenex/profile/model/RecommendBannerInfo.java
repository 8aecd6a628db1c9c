/*
 * Serializable banner entry holding an image URL and a link URL as public fields.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class RecommendBannerInfo implements Serializable {
    public String ImageUrl;
    public String LinkUrl;
}

/*
 * Serializable recommendation entry with public Titel, SubTitle and ImgUrl string fields.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;

public class CompanyRecommendEntity implements Serializable {
    public String Titel;
    public String SubTitle;
    public String ImgUrl;
}

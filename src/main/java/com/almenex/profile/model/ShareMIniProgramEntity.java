/*
 * Read-only Serializable share data: an original id, a title, a share image, a URL and a separate
 * H5 URL. No member of the class assigns these fields, so every getter returns null until they are
 * filled from outside.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class ShareMIniProgramEntity implements Serializable {
    private String OriginalId;
    private String Title;
    private String ShareImage;
    private String Url;
    private String H5Url;

    public String getOriginalId() {
        return OriginalId;
    }

    public String getTitle() {
        return Title;
    }

    public String getShareImage() {
        return ShareImage;
    }

    public String getUrl() {
        return Url;
    }

    public String getH5Url() {
        return H5Url;
    }
}

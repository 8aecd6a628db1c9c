package com.almenex.main.model;

import java.io.Serializable;

/**
 * Reply of /client/app/registerAwaken/: the pop-up that asks a logged-out user to register.
 */
public class RegisterAwakenInfo implements Serializable {
    private String activityName;
    private String imageUrl;
    public String redirectUrl;

    public String getActivityName() {
        return activityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}

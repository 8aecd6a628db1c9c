// Stand-in for the Weibo SDK (sign-in is not rebuilt): no Weibo app is installed here.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;
    private String uid;

    /**
     * Takes expiresIn as an absolute time in milliseconds; the Weibo SDK adds it, as seconds, to
     * the current time.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long time = 0;
        try {
            time = Long.parseLong(expiresIn);
        } catch (NumberFormatException ignored) {
        }
        this.expiresTime = time;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}

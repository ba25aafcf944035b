/*
 * Read-only result holding a share URL string and an integer score.
 */
package com.velbenor.app.velbenor.bean;

public class PublishSuccessBean {
    private String shareUrl;
    private int score;

    public String getShareUrl() {
        return shareUrl;
    }

    public int getScore() {
        return score;
    }
}

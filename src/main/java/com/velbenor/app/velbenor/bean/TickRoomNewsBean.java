/*
 * Read-only news entry with the same shape as NewsBean, except that it carries auditTime where
 * NewsBean has createTime. The other fields are id, url, title, imgUrl and hits, and there are no
 * setters.
 */
package com.velbenor.app.velbenor.bean;

public class TickRoomNewsBean {
    private int id;
    private String url;
    private String title;
    private String imgUrl;
    private String auditTime;
    private int hits;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public int getHits() {
        return hits;
    }
}

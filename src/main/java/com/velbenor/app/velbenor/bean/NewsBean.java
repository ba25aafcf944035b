/*
 * Read-only news item: an id, a link, a title, an image URL, a creation time kept as a string, and
 * an integer hit count, with no setters.
 */
package com.velbenor.app.velbenor.bean;

public class NewsBean {
    private int id;
    private String url;
    private String title;
    private String imgUrl;
    private String createTime;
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

    public String getCreateTime() {
        return createTime;
    }

    public int getHits() {
        return hits;
    }
}

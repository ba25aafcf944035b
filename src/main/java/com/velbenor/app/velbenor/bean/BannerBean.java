/*
 * Read-only banner entry: id, image URL, name and link url, with no setters or checks.
 */
package com.velbenor.app.velbenor.bean;

public class BannerBean {
    private int id;
    private String imgUrl;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

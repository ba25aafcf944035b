/*
 * Read-only node of a family tree response: an id, a name and an image URL.
 */
package com.velbenor.app.velbenor.bean;

public class TreeBean {
    private int id;
    private String name;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

/*
 * Read-only holder of an id, an image URL and a name: every field has a getter and none has a
 * setter.
 */
package com.velbenor.app.velbenor.bean;

public class FocusBean {
    private int id;
    private String imgUrl;
    private String name;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }
}

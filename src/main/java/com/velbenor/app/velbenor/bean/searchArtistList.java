/*
 * Read-only: an integer id, a name and an image URL, exposed through getters only, the same fields
 * as TreeBean.
 */
package com.velbenor.app.velbenor.bean;

/** One artist in an artist search result. */
public class searchArtistList {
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

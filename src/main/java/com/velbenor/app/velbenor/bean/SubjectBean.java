/*
 * Read-only subject record: id, image URL, name, short introduction and performerList.
 * performerList is a single string, not a list. There are no setters.
 */
package com.velbenor.app.velbenor.bean;

public class SubjectBean {
    private int id;
    private String imgUrl;
    private String name;
    private String shortIntroduction;
    private String performerList;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getShortIntroduction() {
        return shortIntroduction;
    }

    public String getPerformerList() {
        return performerList;
    }
}

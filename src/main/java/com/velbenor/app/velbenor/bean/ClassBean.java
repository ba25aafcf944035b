/*
 * Read-only course summary for lists: ids, type, image, name, price and summary. id and courseId
 * are separate fields. price is a string and isMember an int code, and neither is interpreted
 * here.
 */
package com.velbenor.app.velbenor.bean;

public class ClassBean {
    private int id;
    private int courseId;
    private int courseType;
    private String imgUrl;
    private int isMember;
    private String name;
    private String price;
    private String summary;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsMember() {
        return isMember;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSummary() {
        return summary;
    }
}

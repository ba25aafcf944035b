/*
 * Full course detail, made Serializable so the whole object, with its item and chapter lists, can
 * go into an Intent or Bundle. Both lists and every element type must stay Serializable, or
 * writing the object fails at run time.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;
import java.util.List;

public class ClassDetailBean implements Serializable {
    private int id;
    private String name;
    /**
     * price and costPrice are public. costPrice has no getter, so code reads it as a field.
     */
    public String price;
    public String costPrice;
    private int isMember;
    private int courseType;
    private int chargeType;
    private int buyStatus;
    private int registrationStatus;
    private String imgUrl;
    private String url;
    private String summary;
    /**
     * Either list reads null when unset, and the getters return the stored list itself.
     */
    private List<ClassItem> courseItemList;
    private List<CourseChaptersListentity> courseChaptersList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public int getRegistrationStatus() {
        return registrationStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public List<ClassItem> getCourseItemList() {
        return courseItemList;
    }

    public List<CourseChaptersListentity> getCourseChaptersList() {
        return courseChaptersList;
    }
}

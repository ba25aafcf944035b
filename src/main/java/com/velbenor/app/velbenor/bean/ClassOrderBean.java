/*
 * Read-only course order record: course id, name and type, order number, creation time, image,
 * membership flag, pay status code and price. It is Serializable, so it can be put into an Intent
 * or Bundle whole, and any field added must be Serializable too. The status and flag fields are
 * ints that are not interpreted here.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

public class ClassOrderBean implements Serializable {
    private int courseId;
    private String courseName;
    private int courseTypes;
    private String createTime;
    private String imgUrl;
    private int isMember;
    private String orderNo;
    private int payStatus;
    private String price;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseTypes() {
        return courseTypes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsMember() {
        return isMember;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPrice() {
        return price;
    }
}

/*
 * Read-only holder of an applicant's name, phone number, ID card and course status. Nothing here
 * validates or masks these values.
 */
package com.velbenor.app.velbenor.bean;

public class ApplyDetailsBean {
    private String name;
    private String cellphoneNumber;
    private String idcard;
    private int courseStatus;

    public String getName() {
        return name;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getCourseStatus() {
        return courseStatus;
    }
}

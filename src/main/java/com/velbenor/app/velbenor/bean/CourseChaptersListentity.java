/*
 * Read-only chapter entry of a course detail, holding only an id and a name.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

/** Serializable because ClassDetailBean, which holds a list of them, travels in an Intent. */
public class CourseChaptersListentity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

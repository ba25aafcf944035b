/*
 * Mutable id and name pair. The id is a string, and name is public as well as having a getter and
 * setter.
 */
package com.velbenor.app.velbenor.bean;

public class DivisionBean {
    private String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

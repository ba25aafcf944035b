/*
 * name is private with a getter, while type is a public field with no getter, so it is read and
 * written directly.
 */
package com.velbenor.app.velbenor.bean;

public class RankBean {
    private String name;
    public String type;

    public String getName() {
        return name;
    }
}

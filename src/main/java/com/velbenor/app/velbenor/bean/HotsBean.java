/*
 * Holds one search text string, readable through its getter only.
 */
package com.velbenor.app.velbenor.bean;

public class HotsBean {
    private String searchText;

    public String getSearchText() {
        return searchText;
    }
}

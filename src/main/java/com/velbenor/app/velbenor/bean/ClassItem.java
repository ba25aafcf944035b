/*
 * Read-only course item holding a catalog name, a file URL and a title. Any field added must be
 * Serializable for the enclosing detail bean to serialise.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

/** Serializable because ClassDetailBean, which holds a list of them, travels in an Intent. */
public class ClassItem implements Serializable {
    private String catalogName;
    private String fileUrl;
    private String title;

    public String getCatalogName() {
        return catalogName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getTitle() {
        return title;
    }
}

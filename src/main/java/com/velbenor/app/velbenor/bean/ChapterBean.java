/*
 * Read-only chapter: a catalog name, a file URL and an isAudition int flag whose values nothing
 * here defines.
 */
package com.velbenor.app.velbenor.bean;

public class ChapterBean {
    private String catalogName;
    private String fileUrl;
    private int isAudition;

    public String getCatalogName() {
        return catalogName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getIsAudition() {
        return isAudition;
    }
}

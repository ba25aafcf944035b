/*
 * Read-only comment holding the text, the creation time as a string, and the author's name and
 * photo URL; nothing is parsed or checked.
 */
package com.velbenor.app.velbenor.bean;

public class CommentBean {
    private String content;
    private String createTime;
    private String userName;
    private String userPhotoUrl;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }
}

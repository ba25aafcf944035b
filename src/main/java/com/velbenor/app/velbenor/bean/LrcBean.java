/*
 * Mutable holder with a getter and a setter for each field; all three values are strings, so even
 * the clip index is kept as text and is never parsed here.
 */
package com.velbenor.app.velbenor.bean;

/** One lyric line: clip index, text and the two-character role taken from the text. */
public class LrcBean {
    private String index;
    private String content;
    private String role;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}

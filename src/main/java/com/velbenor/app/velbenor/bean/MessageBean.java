/*
 * Wraps a single message string, readable through its getter only.
 */
package com.velbenor.app.velbenor.bean;

public class MessageBean {
    private String message;

    public String getMessage() {
        return message;
    }
}

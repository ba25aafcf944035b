/*
 * Generic reply holder whose payload type T is chosen per request, with code, message and
 * timestamp carried beside the payload. Every field has a plain getter and setter and nothing is
 * validated, so an unset code reads 0 and an unset message or data reads null.
 */
package com.torteren.app.common.framework.network;

/**
 * A reply of the common network layer: a code, a message, when it was made and its data.
 */
public class BaseResponseBean<T> {
    private int code;
    private String message;
    private long timestamp;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

/*
 * Envelope for every backend reply; head is a nested class with public fields, and the other
 * values have getters only. Callers should check head for null before reading its code, since
 * nothing here ensures it is present.
 */
package com.velbenor.app.velbenor.bean;

/**
 * The backend's envelope: {"head":{"code":0,"msg":""},"data":…,"totalPages":n,"totalCount":n}.
 * Code 0 is success and 9002 asks the user to log in again.
 */
public class BaseResponse<T> {
    private HeadBean head;
    private T data;
    private int totalPages;
    private int totalCount;

    public HeadBean getHead() {
        return head;
    }

    public T getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static class HeadBean {
        public int code;
        public String msg;
    }
}

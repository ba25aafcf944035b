/*
 * Read-only purchase record. Price, expiry and creation time are stored as strings and never
 * parsed here.
 */
package com.velbenor.app.velbenor.bean;

public class BuyRecordBean {
    private String name;
    private String expire;
    private String price;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getExpire() {
        return expire;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }
}

/*
 * Read-only ticket order. price is a string while count is an int, so a caller computing a total
 * must parse price first. payStatus and status are separate integer codes, and orderNo is a string
 * distinct from the integer id.
 */
package com.velbenor.app.velbenor.bean;

public class TicketOrderBean {
    private int id;
    private int count;
    private String createTime;
    private String imgUrl;
    private String orderNo;
    private int payStatus;
    private String price;
    private int status;
    private String ticketName;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getTicketName() {
        return ticketName;
    }
}

/*
 * Read-only ticket result. Name, address, price, show times, order number and creation time are
 * all strings, so no formatting or parsing happens here. It carries both the string orderNo and
 * the integer ticketOrderId, plus an integer status.
 */
package com.velbenor.app.velbenor.bean;

public class TicketQrCodeResultBean {
    private String ticketName;
    private String address;
    private String price;
    private String startShowtime;
    private String endShowtime;
    private String orderNo;
    private String createTime;
    private int status;
    private int ticketOrderId;

    public String getTicketName() {
        return ticketName;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getStartShowtime() {
        return startShowtime;
    }

    public String getEndShowtime() {
        return endShowtime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTicketOrderId() {
        return ticketOrderId;
    }
}

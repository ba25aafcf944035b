/*
 * One price tier inside TicketBean.getTicketPriceList(): a float price, a total count and a
 * soldCount, plus an image URL. It must stay Serializable, because TicketBean holds a list of
 * these.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

public class TickPriceBean implements Serializable {
    private int id;
    private float price;
    private int count;
    private int soldCount;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

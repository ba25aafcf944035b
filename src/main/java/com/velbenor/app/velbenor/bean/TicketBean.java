/*
 * Serializable, read-only show record: descriptive texts, an address, start and end show times
 * kept as strings, a pair of double coordinates, a surplusCount and the list of price tiers. No
 * field has a setter.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;
import java.util.List;

public class TicketBean implements Serializable {
    private int id;
    private String name;
    private String imgUrl;
    private String address;
    private String startShowtime;
    private String endShowtime;
    private String showIntroduce;
    private String theatreIntroduce;
    private String notice;
    private String kindReminder;
    /**
     * locationX and locationY are plain doubles, and nothing here checks their range or converts
     * them.
     */
    private double locationX;
    private double locationY;
    private int surplusCount;
    /**
     * Holds TickPriceBean tiers, which are Serializable too, as Java serialization of this object
     * requires. The getter hands out the stored list itself.
     */
    private List<TickPriceBean> ticketPriceList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getStartShowtime() {
        return startShowtime;
    }

    public String getEndShowtime() {
        return endShowtime;
    }

    public String getShowIntroduce() {
        return showIntroduce;
    }

    public String getTheatreIntroduce() {
        return theatreIntroduce;
    }

    public String getNotice() {
        return notice;
    }

    public String getKindReminder() {
        return kindReminder;
    }

    public double getLocationX() {
        return locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public List<TickPriceBean> getTicketPriceList() {
        return ticketPriceList;
    }
}

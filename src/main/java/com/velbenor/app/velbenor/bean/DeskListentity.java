/*
 * One desk: its price as a string, its seats and a session price id. ZhuoAdapter hands the list
 * returned by getSeatList, not a copy, to WeiAdapter.
 */
package com.velbenor.app.velbenor.bean;

import java.util.List;

public class DeskListentity {
    private String price;
    private List<SeatListentity> seatList;
    private int sessionPriceId;

    public String getPrice() {
        return price;
    }

    public List<SeatListentity> getSeatList() {
        return seatList;
    }

    public int getSessionPriceId() {
        return sessionPriceId;
    }
}

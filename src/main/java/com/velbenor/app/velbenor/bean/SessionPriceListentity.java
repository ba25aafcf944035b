/*
 * Read-only price entry: an integer id, with the color and the price both kept as strings.
 */
package com.velbenor.app.velbenor.bean;

public class SessionPriceListentity {
    private int id;
    private String color;
    private String price;

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getPrice() {
        return price;
    }
}

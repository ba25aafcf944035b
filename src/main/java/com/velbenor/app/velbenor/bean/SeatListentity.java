/*
 * Seat record whose status has both a getter and a setter, so it can be changed locally;
 * serialNumber is read-only.
 */
package com.velbenor.app.velbenor.bean;

public class SeatListentity {
    private int status;
    private String serialNumber;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}

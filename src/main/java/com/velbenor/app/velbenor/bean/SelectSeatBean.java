/*
 * Groups the desk list and the session price list. Both getters return the stored lists
 * themselves, so callers share them, and a list that was never set is null.
 */
package com.velbenor.app.velbenor.bean;

import java.util.List;

public class SelectSeatBean {
    private List<DeskListentity> deskList;
    private List<SessionPriceListentity> sessionPriceList;

    public List<DeskListentity> getDeskList() {
        return deskList;
    }

    public List<SessionPriceListentity> getSessionPriceList() {
        return sessionPriceList;
    }
}

/*
 * Pairs one ticket album with its list of ticket pieces as a serializable value object.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;
import java.util.List;

public class XJCBean implements Serializable {

    private TicketAlbumBean ticketAlbum;
    private List<TicketPieceListBean> ticketPieceList;

    public TicketAlbumBean getTicketAlbum() {
        return ticketAlbum;
    }

    public void setTicketAlbum(TicketAlbumBean ticketAlbum) {
        this.ticketAlbum = ticketAlbum;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this bean.
     */
    public List<TicketPieceListBean> getTicketPieceList() {
        return ticketPieceList;
    }

    public void setTicketPieceList(List<TicketPieceListBean> ticketPieceList) {
        this.ticketPieceList = ticketPieceList;
    }

}

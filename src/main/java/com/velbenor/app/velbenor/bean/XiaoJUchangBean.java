/*
 * Read-only record with an id, an image URL, a name, pieceNumber and sumPlays. It has the same
 * shape as TicketAlbumBean without subscribeNumber.
 */
package com.velbenor.app.velbenor.bean;

public class XiaoJUchangBean {
    private int id;
    private String imgUrl;
    private String name;
    private int pieceNumber;
    private int sumPlays;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getPieceNumber() {
        return pieceNumber;
    }

    public int getSumPlays() {
        return sumPlays;
    }
}

/*
 * Read-only piece entry. id and pieceId are two distinct ints and level is an int. playNumber is a
 * String here, unlike ProgramBean, where playNumber is an int.
 */
package com.velbenor.app.velbenor.bean;

public class TicketPieceListBean {
    private int id;
    private int pieceId;
    private String pieceName;
    private int level;
    private String fileUrl;
    private String playNumber;

    public int getId() {
        return id;
    }

    public int getPieceId() {
        return pieceId;
    }

    public String getPieceName() {
        return pieceName;
    }

    public int getLevel() {
        return level;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPlayNumber() {
        return playNumber;
    }
}

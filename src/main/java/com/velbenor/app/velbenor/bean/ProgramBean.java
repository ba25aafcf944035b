/*
 * Serializable track record used as the element of AudioPlayer's play queue. AudioPlayer plays
 * fileUrl, matches queue entries by id and checks level when it steps through the queue, and
 * MediaSessionManager publishes name and author. Only id, pieceId, albumId, name, imgFileUrl,
 * fileUrl, indexNumber, playNum and level have setters; every other field is read-only.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

public class ProgramBean implements Serializable {
    /**
     * id is the identity of a queue entry: AudioPlayer.addAndPlay compares it to find an existing
     * entry, and play stores it as the "music_id" preference.
     */
    private int id;
    private int pieceId;
    private int albumId;
    private String name;
    private String author;
    private String actor;
    private String imgFileUrl;
    private String fileUrl;
    private String lyrics;
    private String createTime;
    private int indexNumber;
    /**
     * playNum and playNumber are two separate fields with their own getters, and only playNum can
     * be changed here.
     */
    private int playNum;
    private int playNumber;
    /**
     * AudioPlayer.move treats level 1 specially: such an entry is skipped unless a user is present
     * whose role is not 1.
     */
    private int level;
    private int isCollect;
    /**
     * The four file-id strings are read-only, and nothing here derives them from fileUrl or
     * lyrics.
     */
    private String flatterProgramFileId;
    private String flatterLyricsFileId;
    private String teaseProgramFileId;
    private String teaseLyricsFileId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPieceId() {
        return pieceId;
    }

    public void setPieceId(int pieceId) {
        this.pieceId = pieceId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public String getActor() {
        return actor;
    }

    public String getImgFileUrl() {
        return imgFileUrl;
    }

    public void setImgFileUrl(String imgFileUrl) {
        this.imgFileUrl = imgFileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getFlatterProgramFileId() {
        return flatterProgramFileId;
    }

    public String getFlatterLyricsFileId() {
        return flatterLyricsFileId;
    }

    public String getTeaseProgramFileId() {
        return teaseProgramFileId;
    }

    public String getTeaseLyricsFileId() {
        return teaseLyricsFileId;
    }
}

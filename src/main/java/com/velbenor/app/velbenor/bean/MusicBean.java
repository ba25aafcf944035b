/*
 * Room entity that repeats many of ProgramBean's fields (id, indexNumber, name, fileUrl, author,
 * imgFileUrl, lyrics, isCollect, level) and adds fileId and artistID. Every private field has a
 * getter and a setter because Room reads and writes private fields through accessors. Being
 * Serializable, a whole row object can be written with Java serialization.
 */
package com.velbenor.app.velbenor.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A played track kept in the local Room table MusicBean; keyid is the row key. */
@Entity(tableName = "MusicBean")
public class MusicBean implements Serializable {
    /**
     * Room fills keyid on insert: with autoGenerate, a keyid of 0 counts as unset and a new key is
     * assigned, so a new row should leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int keyid;
    /**
     * id is an ordinary column with no unique index declared on this entity, so several rows can
     * carry the same id; only keyid identifies a row.
     */
    private int id;
    private int indexNumber;
    private String name;
    private String fileId;
    private String fileUrl;
    /**
     * createTime is stored as text, and Room does no date conversion on it.
     */
    private String createTime;
    private int playNum;
    private int albumId;
    private int artistID;
    private String author;
    private String imgFileUrl;
    private String lyrics;
    private int isCollect;
    private int level;

    public int getKeyid() {
        return keyid;
    }

    public void setKeyid(int keyid) {
        this.keyid = keyid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getArtistID() {
        return artistID;
    }

    public void setArtistID(int artistID) {
        this.artistID = artistID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgFileUrl() {
        return imgFileUrl;
    }

    public void setImgFileUrl(String imgFileUrl) {
        this.imgFileUrl = imgFileUrl;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

/*
 * Carries one performance group search result as plain serializable data, including its linked
 * artist, counts and share link. Fields are public and mirrored by getter and setter pairs that
 * store and return values unchanged, so either route reads the same state.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

public class Search1YSZJ implements Serializable {

    /**
     * 演艺组合id
     */
    public int id ;

    /**
     * 演艺组合名称
     */
    public  String name ;

    /**
     * 演艺组合简介
     */
    public String shortIntroduction ;

    /**
     * 演艺组合图片文件Id
     */
    public String imgFileId ;

    /**
     * 图片路径
     */
    public String imgUrl ;

    /**
     * 艺人Id
     */
    public  int artistId ;

    /**
     * 艺人姓名
     */
    public  String artistName ;

    /**
     * 订阅数量
     */
    public  Integer subscribers ;

    /**
     * 播放次数
     */
    public int playNum ;

    /**
     * 集数
     */
    public  int programNum ;

    /**
     * 分享的url
     */
    public  String shareUrl ;

    /**
     * 表演者
     */
    public String performers ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortIntroduction() {
        return shortIntroduction;
    }

    public void setShortIntroduction(String shortIntroduction) {
        this.shortIntroduction = shortIntroduction;
    }

    public String getImgFileId() {
        return imgFileId;
    }

    public void setImgFileId(String imgFileId) {
        this.imgFileId = imgFileId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * A primitive int, so an unset artist id reads as 0 and cannot be told apart from an artist
     * whose id is 0.
     */
    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    /**
     * Subscribers is a boxed Integer and stays null when unset, while playNum and programNum are
     * primitives that default to 0. Unboxing this one into an int without a null check throws
     * NullPointerException.
     */
    public Integer getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(Integer subscribers) {
        this.subscribers = subscribers;
    }

    /**
     * An unset play count reads as 0 and cannot be told apart from a real zero.
     */
    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getProgramNum() {
        return programNum;
    }

    public void setProgramNum(int programNum) {
        this.programNum = programNum;
    }

    /**
     * Returned as stored; the bean neither builds nor checks the link.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPerformers() {
        return performers;
    }

    public void setPerformers(String performers) {
        this.performers = performers;
    }
}

/*
 * Carries one programme search result as plain data in private fields, reachable only through
 * getters and setters that store and return values unchanged.
 */
package com.velbenor.app.velbenor.bean;

public class Search1Bran {

    /**
     * 播音员名字
     */
    private String actor ;
    /**
     * 节目名字
     */
    private String name ;
    /**
     * 节目简介
     */
    private String shortIntroduction ;
    /**
     * 播放次数
     */
    private String playNum ;
    /**
     * 集数
     */
    private String programNum ;
    /**
     * 0：普通，1：VIP
     */
    private int isvip ;
    /**
     * 节目图片路径
     */
    private String imgUrl ;

    /**
     * Returns the raw VIP flag; nothing here restricts it to the documented 0 or 1.
     */
    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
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

    /**
     * Play count and episode count are held as strings, so they are shown as given and must be
     * parsed before any comparison by number.
     */
    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getProgramNum() {
        return programNum;
    }

    public void setProgramNum(String programNum) {
        this.programNum = programNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

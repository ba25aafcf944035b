/*
 * Plain data holder for one album and its artist: names, introductions at three lengths, image and
 * share links, and play and programme counts. Nothing in it checks or derives values; unset ints
 * read 0 and unset strings read null.
 */
package com.velbenor.app.velbenor.bean;

/** Album (programme collection) with its artist; the three counters are set locally after subscribe/focus. */
public class AlbumBean {
    private int id;
    private int artistId;
    private String artistName;
    private String artistIntroduction;
    private String albumIntroduction;
    private String imgUrl;
    private String name;
    private String shortIntroduction;
    private String longIntroduction;
    private int playNum;
    private int programNum;
    private int subscribers;
    private int subscribeStatus;
    private int focusStatus;
    private String shareUrl;
    private int label;

    public int getId() {
        return id;
    }

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistIntroduction() {
        return artistIntroduction;
    }

    public String getAlbumIntroduction() {
        return albumIntroduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getShortIntroduction() {
        return shortIntroduction;
    }

    public String getLongIntroduction() {
        return longIntroduction;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getProgramNum() {
        return programNum;
    }

    public int getSubscribers() {
        return subscribers;
    }

    /**
     * Lets the displayed count change in place without fetching the album again.
     */
    public void setSubscribers(int subscribers) {
        this.subscribers = subscribers;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    /**
     * Holds a status code whose values nothing here interprets.
     */
    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    /**
     * Stored as given, with no check against subscribeStatus.
     */
    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getLabel() {
        return label;
    }
}

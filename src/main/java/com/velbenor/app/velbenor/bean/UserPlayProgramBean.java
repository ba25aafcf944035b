/*
 * Serializable record of a user's played program, with a name, a time, file and image URLs, and a
 * score. Only likes and likeStatus have setters, so the like count and the like state are the only
 * parts that can be changed after loading.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;

public class UserPlayProgramBean implements Serializable {
    private int id;
    private String name;
    private String createTime;
    private String fileUrl;
    /**
     * likes and likeStatus are independent ints, and setting one never updates the other.
     */
    private int likes;
    private int likeStatus;
    private int score;
    private String subjectImgUrl;
    private String userPhotoUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getScore() {
        return score;
    }

    public String getSubjectImgUrl() {
        return subjectImgUrl;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }
}

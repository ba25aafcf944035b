/*
 * Holds three single TreeBean slots and three lists. Every getter returns the stored object as it
 * is, so a slot that was never filled is null, and callers share the lists with this object.
 */
package com.velbenor.app.velbenor.bean;

import java.util.List;

/** An artist with the relatives shown in the family tree. */
public class TreeResponse {
    private TreeBean artist;
    private TreeBean father;
    private TreeBean grandfather;
    private List<TreeBean> brotherList;
    private List<TreeBean> uncleList;
    private List<TreeBean> sonList;

    public TreeBean getArtist() {
        return artist;
    }

    public TreeBean getFather() {
        return father;
    }

    public TreeBean getGrandfather() {
        return grandfather;
    }

    public List<TreeBean> getBrotherList() {
        return brotherList;
    }

    public List<TreeBean> getUncleList() {
        return uncleList;
    }

    public List<TreeBean> getSonList() {
        return sonList;
    }
}

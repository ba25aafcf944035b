/*
 * Holds one theatre's details as plain data: identity, descriptive text, coordinates, booking
 * flags, price text and a list of ticket prices. Every field is public and also reachable through
 * a getter and setter pair, so both routes read and write the same state. Nothing validates or
 * converts values: setters store exactly what they receive and getters return it unchanged.
 */
package com.velbenor.app.velbenor.bean;

import java.io.Serializable;
import java.util.List;

public class JuchangDetailBean implements Serializable {
    /**
     * 剧场id
     */
    public int id ;
    /**
     * 剧场简介
     */
    public String theatreIntroduce ;
    /**
     * 剧场名称
     */
    public String name ;
    /**
     * 距离
     */
    public String distance ;
    /**
     * 地址
     */
    public String address ;
    /**
     * 经度
     */
    public Double locationX ;
    /**
     * 纬度
     */
    public Double locationY ;
    /**
     * 剧场图片文件ID
     */
    public String imgFileId ;
    /**
     * 剧场图片url
     */
    public String imgUrl ;
    /**
     * 退票选第1位（0-不可退票1-运营方撤销后可退票）
     */
    public int isRetreat ;
    /**
     * 选座选第2位（0-不可选座1-可以选座）
     */
    public int isChoose ;
    /**
     * 演出简介
     */
    public String showIntroduce ;
    /**
     * 订阅数量
     */
    public String subscribeNumber ;
    /**
     * 注意事项
     */
    public String notice ;
    /**
     * 温馨提示
     */
    public String kindReminder ;
    /**
     * 设置价格
     */
    public String setPrice ;

    /**
     * 票价列表数组
     */
    public List<TickPriceBean> ticketPriceList ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's prices.
     */
    public List<TickPriceBean> getTicketPriceList() {
        return ticketPriceList;
    }

    public void setTicketPriceList(List<TickPriceBean> ticketPriceList) {
        this.ticketPriceList = ticketPriceList;
    }

    /**
     * Returns a boxed Double that stays null when no longitude was set; assigning it straight to a
     * double would then throw NullPointerException.
     */
    public Double getLocationX() {
        return locationX;
    }

    public void setLocationX(Double locationX) {
        this.locationX = locationX;
    }

    /**
     * Same null rule as the longitude: an unset latitude comes back as null.
     */
    public Double getLocationY() {
        return locationY;
    }

    public void setLocationY(Double locationY) {
        this.locationY = locationY;
    }

    /**
     * Returns the flag as stored; nothing here restricts it to 0 or 1.
     */
    public int getIsRetreat() {
        return isRetreat;
    }

    public void setIsRetreat(int isRetreat) {
        this.isRetreat = isRetreat;
    }

    /**
     * Like isRetreat, the value is returned unchecked.
     */
    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    /**
     * The price is kept as text, so any arithmetic needs the caller to parse it first.
     */
    public String getSetPrice() {
        return setPrice;
    }

    public void setSetPrice(String setPrice) {
        this.setPrice = setPrice;
    }

    /**
     * The subscriber count is a String, unlike the numeric id, so it is returned as text without
     * parsing.
     */
    public String getSubscribeNumber() {
        return subscribeNumber;
    }

    public void setSubscribeNumber(String subscribeNumber) {
        this.subscribeNumber = subscribeNumber;
    }

    /**
     * Distance is also text, and the bean adds no unit or formatting.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTheatreIntroduce() {
        return theatreIntroduce;
    }

    public void setTheatreIntroduce(String theatreIntroduce) {
        this.theatreIntroduce = theatreIntroduce;
    }

    public String getShowIntroduce() {
        return showIntroduce;
    }

    public void setShowIntroduce(String showIntroduce) {
        this.showIntroduce = showIntroduce;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getKindReminder() {
        return kindReminder;
    }

    public void setKindReminder(String kindReminder) {
        this.kindReminder = kindReminder;
    }
}

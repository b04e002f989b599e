/*
 * Plain mutable holder that pairs a channel id and a placement id with month, day, hour and a long
 * tameStamp value. The two ids have no setters, so they are fixed at construction, while the time
 * parts can be changed later.
 */
package com.velrilio.sdk.models;

public class FreEntity {

    private int channelId;
    private String placementId;
    private int month;
    private int day;
    private int hour;
    private long tameStamp;

    /**
     * Leaves month, day, hour and tameStamp at 0 until their setters are called.
     */
    public FreEntity(int channelId, String placementId) {
        this.channelId = channelId;
        this.placementId = placementId;
    }

    public FreEntity(int channelId, String placementId, int month, int day, int hour, long tameStamp) {
        this.channelId = channelId;
        this.placementId = placementId;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.tameStamp = tameStamp;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getPlacementId() {
        return placementId;
    }


    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public long getTameStamp() {
        return tameStamp;
    }

    public void setTameStamp(long tameStamp) {
        this.tameStamp = tameStamp;
    }
}

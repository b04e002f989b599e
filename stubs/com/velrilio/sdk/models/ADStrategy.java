/*
 * Stand-in for the ad-mediation SDK's strategy of one ad source: the network's ids and options,
 * the bidding mode and the bid response that the mediation SDK hands to a network adapter, and
 * the price the adapter sets after a client-side bid.
 */
package com.velrilio.sdk.models;

import java.util.Map;

public class ADStrategy {

    private String placement_id;
    private Map<String, Object> options;
    private int hb;
    private int bid_type;
    private HBResponse hbResponse;
    private String appId;
    private String appKey;
    private String stringPrice;
    private String currency;
    private boolean extraCloseCallBack;

    public String getPlacement_id() {
        return placement_id;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    /** 1 when the source takes part in header bidding. */
    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    /** With hb 1: 0 server-side bid (token in the bid response), 1 client-side bid. */
    public int getBid_type() {
        return bid_type;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public HBResponse getHbResponse() {
        return hbResponse;
    }

    public void setHbResponse(HBResponse hbResponse) {
        this.hbResponse = hbResponse;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getStringPrice() {
        return stringPrice;
    }

    public void setStringPrice(String stringPrice) {
        this.stringPrice = stringPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The source's winning price, set on a bidding network's ad before it shows; no auction runs
     * behind the stand-in, so no source has one.
     */
    public int getEcpm() {
        return 0;
    }

    /** True when the network's ad screen closing also counts as the ad's close. */
    public boolean isExtraCloseCallBack() {
        return extraCloseCallBack;
    }

    public void setExtraCloseCallBack(boolean extraCloseCallBack) {
        this.extraCloseCallBack = extraCloseCallBack;
    }
}

/*
 * One goods entry as parsed by Gson from list responses such as ResponseEveryRush, with read-only
 * fields named after the JSON keys. Three client-side fields are written after parsing.
 * GoodsListLoader fills countTime from start_time minus server_time and lowers it as its timer
 * runs.
 */
package com.valnotro.shoppingguide.model;

/**
 * 每日抢购商品
 */
public class EveryRushGoodsBean {

    private String id;
    private String name;
    private String pic_url;
    private double sale_price;
    private int item_sold_num;
    private String start_time;
    private String activity_type;
    private String hd_leixing;
    private String yijuhua;
    private String substract;
    private String url;
    private String cid;
    private String tag;
    /**
     * GoodsListLoader subtracts this from the parsed start_time, so the countdown follows the
     * server's clock rather than the device's.
     */
    private long server_time;

    /*距开抢的秒数*/
    private long countTime;
    /*抢购状态标识*/
    private int countTag;
    /*场次标识，如10:00*/
    private String rushRoundTag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public double getSale_price() {
        return sale_price;
    }

    public int getItem_sold_num() {
        return item_sold_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getHd_leixing() {
        return hd_leixing;
    }

    public String getYijuhua() {
        return yijuhua;
    }

    public String getSubstract() {
        return substract;
    }

    public String getUrl() {
        return url;
    }

    public String getCid() {
        return cid;
    }

    public String getTag() {
        return tag;
    }

    public long getServer_time() {
        return server_time;
    }

    public long getCountTime() {
        return countTime;
    }

    /**
     * GoodsListLoader first stores the raw difference, which is negative for goods that have
     * already started. Each later tick clamps it to 0 or more.
     */
    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    public int getCountTag() {
        return countTag;
    }

    public void setCountTag(int countTag) {
        this.countTag = countTag;
    }

    public String getRushRoundTag() {
        return rushRoundTag;
    }

    public void setRushRoundTag(String rushRoundTag) {
        this.rushRoundTag = rushRoundTag;
    }
}

/*
 * Holds one aisle entry for the aisle-config upload: aisle id, capacity, goods number, price and
 * threshold. It only stores values and checks none of them.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

/**
 * One aisle of upload_aisle_config.
 */
public class WebAisleSetParam {
    /**
     * The aisle id is a string, so ids are kept exactly as written, including any leading zeros.
     */
    private String aisle;
    private int capacity;
    /**
     * A long, matching the goods number type in GoodsBasicNetInfo.
     */
    private long goods;
    private double price;
    /**
     * Nothing checks that the threshold stays within the capacity.
     */
    private int threshold;

    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public long getGoods() {
        return goods;
    }

    public void setGoods(long goods) {
        this.goods = goods;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}

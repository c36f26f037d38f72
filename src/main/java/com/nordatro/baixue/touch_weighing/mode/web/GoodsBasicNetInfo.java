/*
 * Holds one goods library item: number, name, spec, price and image, all with plain accessors.
 * GoodsLibBasicInfo extends it, so these fields are shared by every host format that builds on it.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

/**
 * Goods library item as the Hua Dong app host sends it.
 */
public class GoodsBasicNetInfo {
    /**
     * The goods number is a long, the same type that WebAisleSetParam uses for its goods field.
     */
    private long goodsNum;
    private String goodsName;
    private String goodsSpec;
    /**
     * The price is a double, stored exactly as received with no rounding.
     */
    private double goodsPrice;
    /**
     * The image is a bare string; this class does not turn it into a full address.
     */
    private String goodsImg;

    public long getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(long goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
}

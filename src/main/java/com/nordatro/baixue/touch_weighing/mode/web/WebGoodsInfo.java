/*
 * Product data for one channel as exchanged with the web side. It holds the channel and barcode
 * identifiers, name, image address, spec, price, weight, tolerance, a status code and shelf life.
 * Every field is set and read through plain accessors with no validation.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

//商品信息
public class WebGoodsInfo {
    private String aisleNum;//货道编号
    /**
     * The price is a double, so a value such as 0.1 has no exact binary form; converting it to
     * cents by truncation can drop a cent, while rounding does not.
     */
    private double price;//商品价格
    /**
     * The tolerance is an int while the weight is a long, and this class states no unit for either
     * of them.
     */
    private int tolerance;//商品容差
    private String goodsNum;//商品条码
    private String goodsName;//商品名称
    private String goodsImg;//图片地址
    private String spec;//规格
    private long weight;//商品重量
    /**
     * The status is an int code whose values are not defined in this class; it defaults to 0.
     */
    private int isValid;//商品状态
    /**
     * Shelf life is free text and is never parsed here.
     */
    private String expiryDate;//保质期

    public String getAisleNum() {
        return aisleNum;
    }

    public void setAisleNum(String aisleNum) {
        this.aisleNum = aisleNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

}

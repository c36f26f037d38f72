/*
 * Describes one change to an order caused by a weight change at a position. It records which
 * product changed, its unit price, the signed change in count and in weight, the settlement time,
 * and two flags: whether goods were taken out and whether the change came from goods review. Every
 * field is mutable through plain accessors.
 */
package com.nordatro.baixue.touch_weighing.mode;

import java.math.BigDecimal;
import java.util.Date;

//用于更新订单信息
public class OrderChangeDetailInfo {
    private String channelNumber;//变化重量所在位置
    private String goodsName;//变化商品的名称
    /**
     * The unit price is a BigDecimal, unlike the string or double prices in the other classes of
     * this package, so arithmetic on it stays exact in decimal.
     */
    private BigDecimal goodsPrice;//变化商品的单价
    private String goodsCode;//变化商品的编号
    /**
     * Count and weight are both signed, but isTakeOut is set on its own and never derived from
     * their signs here, so nothing in this class keeps the three consistent.
     */
    private int goodsNumber;//变化数量，带正负
    /**
     * The setter stores the caller's Date reference and the getter returns that same reference, so
     * a later change to that object also changes this record.
     */
    private Date curDate;//结算时间
    private boolean isTakeOut;//是否是拿出产品
    private boolean isFromGoods;//是否来源于商品审核
    private long changeWeight;//变换重量，带正负

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public BigDecimal getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(BigDecimal goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public boolean isTakeOut() {
        return isTakeOut;
    }

    public void setTakeOut(boolean takeOut) {
        isTakeOut = takeOut;
    }

    public boolean isFromGoods() {
        return isFromGoods;
    }

    public void setFromGoods(boolean fromGoods) {
        isFromGoods = fromGoods;
    }

    public long getChangeWeight() {
        return changeWeight;
    }

    public void setChangeWeight(long changeWeight) {
        this.changeWeight = changeWeight;
    }

    public Date getCurDate() {
        return curDate;
    }

    public void setCurDate(Date curDate) {
        this.curDate = curDate;
    }

}

/*
 * Plain holder for one promotion record stored through ObjectBox. PromotionInfoCursor.put reads
 * every field through the getters and, once the record is stored, writes the assigned id back
 * through setId. Times, amounts, percentages and prices are all kept as text, so nothing here
 * parses them or checks their format or range.
 */
package com.nordatro.objectboxlib.table;

public class PromotionInfo {

    /**
     * Stays null until the object is first stored; put turns null into 0 for the store and then
     * overwrites this field with the id that comes back.
     */
    Long id;

    //促销类型
    long promotionVariety;

    //促销支付方式
    String promotionPayWay;

    //促销商品
    String promotionGoods;

    //促销开始时间
    String promotionStartTime;

    //促销结束时间
    String promotionStopTime;

    //赠品
    String promotionComplimentary;

    //触发金额
    String promotionTriggerAmount;

    //优惠金额
    String promotionPreferentialAmount;

    //打折百分比
    String promotionPercentValue;

    //套餐价格
    String promotionCombinationPrice;

    //抽奖信息
    String promotionWinnerValue;

    //促销活动名称
    String promotionName;

    /**
     * Read by PromotionInfo_'s id getter and by put; a null result is treated as 0 in both places.
     */
    public Long getId() {
        return id;
    }

    /**
     * Called by PromotionInfoCursor.put with the stored id; setting it by hand before a put
     * decides which id the store uses for the object.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Backed by a primitive, so it defaults to 0 and put always writes it, unlike the String
     * fields, which put leaves out when they are null.
     */
    public long getPromotionVariety() {
        return promotionVariety;
    }

    public void setPromotionVariety(long promotionVariety) {
        this.promotionVariety = promotionVariety;
    }

    /**
     * A null result here means put pairs the value with property id 0, so nothing is written for
     * it.
     */
    public String getPromotionPayWay() {
        return promotionPayWay;
    }

    public void setPromotionPayWay(String promotionPayWay) {
        this.promotionPayWay = promotionPayWay;
    }

    public String getPromotionGoods() {
        return promotionGoods;
    }

    public void setPromotionGoods(String promotionGoods) {
        this.promotionGoods = promotionGoods;
    }

    public String getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(String promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public String getPromotionStopTime() {
        return promotionStopTime;
    }

    public void setPromotionStopTime(String promotionStopTime) {
        this.promotionStopTime = promotionStopTime;
    }

    public String getPromotionComplimentary() {
        return promotionComplimentary;
    }

    public void setPromotionComplimentary(String promotionComplimentary) {
        this.promotionComplimentary = promotionComplimentary;
    }

    /**
     * Returned as the raw String; any numeric meaning is up to the caller, since put stores the
     * text unchanged.
     */
    public String getPromotionTriggerAmount() {
        return promotionTriggerAmount;
    }

    public void setPromotionTriggerAmount(String promotionTriggerAmount) {
        this.promotionTriggerAmount = promotionTriggerAmount;
    }

    public String getPromotionPreferentialAmount() {
        return promotionPreferentialAmount;
    }

    public void setPromotionPreferentialAmount(String promotionPreferentialAmount) {
        this.promotionPreferentialAmount = promotionPreferentialAmount;
    }

    /**
     * Kept as text like the other amounts; a value such as "80" is stored as those characters, not
     * as a number.
     */
    public String getPromotionPercentValue() {
        return promotionPercentValue;
    }

    public void setPromotionPercentValue(String promotionPercentValue) {
        this.promotionPercentValue = promotionPercentValue;
    }

    public String getPromotionCombinationPrice() {
        return promotionCombinationPrice;
    }

    public void setPromotionCombinationPrice(String promotionCombinationPrice) {
        this.promotionCombinationPrice = promotionCombinationPrice;
    }

    public String getPromotionWinnerValue() {
        return promotionWinnerValue;
    }

    public void setPromotionWinnerValue(String promotionWinnerValue) {
        this.promotionWinnerValue = promotionWinnerValue;
    }

    /**
     * Read last by put, in the final collect call together with the combination price and the
     * winner value.
     */
    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }
}

/*
 * Weighing parameters for one product code: the weight of a single item and its tolerance, both
 * longs in grams.
 */
package com.nordatro.baixue.touch_weighing.mode;

//商品重量参数
public class GoodsWeightParam {
    private String goodsCode;//商品编号
    private long goodsItemWeight;//单个商品的重量，单位g
    /**
     * Both values default to 0 and negative values are accepted; the class never combines weight
     * and tolerance, so no matching rule is applied here.
     */
    private long goodsItemTolerance;//单个商品的容差值，单位g

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public long getGoodsItemWeight() {
        return goodsItemWeight;
    }

    public void setGoodsItemWeight(long goodsItemWeight) {
        this.goodsItemWeight = goodsItemWeight;
    }

    public long getGoodsItemTolerance() {
        return goodsItemTolerance;
    }

    public void setGoodsItemTolerance(long goodsItemTolerance) {
        this.goodsItemTolerance = goodsItemTolerance;
    }

}

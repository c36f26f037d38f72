/*
 * Describes one detected weight change on a channel: the amount of change, the channel number and
 * whether goods were taken out.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

public class WeightChangeInfo {
    /**
     * The change is a long with no unit or sign rule stated here, and isTakeOutGoods is set on its
     * own rather than derived from it.
     */
    private long changeValue;
    private String aisleNum;//变化商品所在货道号
    private boolean isTakeOutGoods;

    public long getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(long changeValue) {
        this.changeValue = changeValue;
    }

    public String getAisleNum() {
        return aisleNum;
    }

    public void setAisleNum(String aisleNum) {
        this.aisleNum = aisleNum;
    }

    public boolean isTakeOutGoods() {
        return isTakeOutGoods;
    }

    public void setTakeOutGoods(boolean takeOutGoods) {
        isTakeOutGoods = takeOutGoods;
    }
}

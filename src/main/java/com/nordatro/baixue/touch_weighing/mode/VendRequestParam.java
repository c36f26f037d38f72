/*
 * Holds one vend line (price, quantity, goods code), set field by field with no checks.
 */
package com.nordatro.baixue.touch_weighing.mode;

/**
 * One line of a vend request handed to the card reader services.
 */
public class VendRequestParam {
    /**
     * Unlike MarshallOrderItem's long price, this price is a double and is kept unscaled here.
     */
    private double goodsPrice;
    private int quantity;
    private int goodsCode;

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(int goodsCode) {
        this.goodsCode = goodsCode;
    }
}

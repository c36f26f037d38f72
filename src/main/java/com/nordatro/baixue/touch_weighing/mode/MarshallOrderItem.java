/*
 * Holds one product line with price, product code, quantity and unit, through plain getters and
 * setters. Nothing checks the values.
 */
package com.nordatro.baixue.touch_weighing.mode;

/**
 * One product line of a Marshall vend request (price in the reader's scaled units).
 */
public class MarshallOrderItem {
    /**
     * The price is a long, so this class holds scaled prices as whole numbers and does no
     * rounding.
     */
    private long productPrice;
    private long productCode;
    private long quantity;
    /**
     * The unit code is stored as given; this class gives it no meaning.
     */
    private int unit;

    public long getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(long productPrice) {
        this.productPrice = productPrice;
    }

    public long getProductCode() {
        return productCode;
    }

    public void setProductCode(long productCode) {
        this.productCode = productCode;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}

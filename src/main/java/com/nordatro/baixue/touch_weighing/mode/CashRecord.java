/*
 * A record of one sale: channel number, goods code, price, shipment result and order number, all
 * held as strings with plain accessors.
 */
package com.nordatro.baixue.touch_weighing.mode;

public class CashRecord {
    private String duct_num;//货道号码
    private String goods_code;//商品编号
    /**
     * The price is a whole number of cents written as text, so "350" stands for 3.50; nothing here
     * checks that the string is numeric.
     */
    private String goods_price;//商品价格，多少分
    private String shipment_result;//出货结果
    private String item_num;//订单号

    public String getDuct_num() {
        return duct_num;
    }

    public void setDuct_num(String duct_num) {
        this.duct_num = duct_num;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getShipment_result() {
        return shipment_result;
    }

    public void setShipment_result(String shipment_result) {
        this.shipment_result = shipment_result;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }

}

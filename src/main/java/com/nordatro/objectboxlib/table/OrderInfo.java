/*
 * Holds one stored order record: a nullable Long key and six strings, with the transaction number
 * indexed for lookups. OrderInfoCursor reads these package-private fields directly when writing
 * and stores the assigned key back into id.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class OrderInfo {
    /**
     * A null id marks an object not yet stored. The cursor passes 0 in that case and copies the
     * returned id back into this field.
     */
    @Id
    Long id;

    /**
     * Declared in the model as orderTransNum with flags 2048 and index id 6.
     */
    @Index
    String orderTransNum;

    String orderData;

    String orderPayment;

    String orderPromotion;

    String orderState;

    String orderTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderTransNum() {
        return orderTransNum;
    }

    public void setOrderTransNum(String orderTransNum) {
        this.orderTransNum = orderTransNum;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public String getOrderPayment() {
        return orderPayment;
    }

    public void setOrderPayment(String orderPayment) {
        this.orderPayment = orderPayment;
    }

    public String getOrderPromotion() {
        return orderPromotion;
    }

    public void setOrderPromotion(String orderPromotion) {
        this.orderPromotion = orderPromotion;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}

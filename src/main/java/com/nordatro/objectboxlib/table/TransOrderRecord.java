/*
 * Plain holder for one sales transaction record stored through ObjectBox.
 * TransOrderRecordCursor.put reads the nine text fields through the getters and writes the stored
 * id back through setId. Amounts and the creation time are kept as Strings, so no parsing or range
 * check happens here.
 */
package com.nordatro.objectboxlib.table;

public class TransOrderRecord {

    /**
     * Null before the first put; put sends it as 0 and then replaces it with the id the store
     * returns.
     */
    Long id;
    //机器码
    String machineNum;
    //订单号
    String transNum;
    //订单详情（包含售卖信息和支付信息）
    String orderDetailInfo;
    //支付信息
    String payment;
    //交易时间
    String createTime;
    //交易金额
    String tranMoney;
    //实际支付金额
    String realMoney;
    //找零
    String changeMoney;
    //促销
    String promotionName;

    public Long getId() {
        return id;
    }

    /**
     * Called by put after storing; a manually set id determines which id the next put uses.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getMachineNum() {
        return machineNum;
    }

    public void setMachineNum(String machineNum) {
        this.machineNum = machineNum;
    }

    public String getTransNum() {
        return transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public String getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(String orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returned as the raw String; put stores the text as is, without converting it to a number.
     */
    public String getTranMoney() {
        return tranMoney;
    }

    public void setTranMoney(String tranMoney) {
        this.tranMoney = tranMoney;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getChangeMoney() {
        return changeMoney;
    }

    public void setChangeMoney(String changeMoney) {
        this.changeMoney = changeMoney;
    }

    public String getPromotionName() {
        return promotionName;
    }

    /**
     * A null name means put passes property id 0 for it, so nothing is written for this value.
     */
    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }
}

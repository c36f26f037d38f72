/*
 * Plain holder for one aisle of a cabinet: its cabinetId link, the aisle settings and the product
 * loaded in it. Most values, including price, capacity, threshold, stock and the forbid flag, are
 * kept as Strings with no parsing or checks. The item weight, weight error and shelf life are
 * primitives instead. Getters and setters only copy values, and no field is derived from another.
 */
package com.nordatro.objectboxlib.table;

public class AisleBasicInfo {

    /**
     * Boxed Long so the id can be null before the object is stored, unlike the primitive
     * cabinetId, which defaults to 0.
     */
    Long id;

    //机柜编号
    long cabinetId;

    //货道编号
    String aisleNum;

    //货道商品金额
    String aislePrice;

    //货道容量
    String aisleCapacity;

    //货道商品补货阈值
    String aisleThreshold;

    //货道商品存储量
    String aisleRepertory;

    //货道开门禁止标志
    String aisleIsForbid;

    //货道商品名称
    String goodsName;

    //货道商品条码
    String goodsCode;

    //货道商品描述
    String goodsDescribe;

    //货道商品规格
    String goodsSpecification;

    //货道商品图片网络地址
    String goodsImageNetPath;

    //货品类型
    String goodsVariety;

    //货道商品销售优先级
    String goodsPriority;

    //商品单件重量
    long goodsItemWeight;

    //商品单件称重误差值
    long goodsItemWeightError;

    //商品装货时间
    String goodsLoadingTime;

    //商品保质期
    int goodsShelfLife;

    //临期时间
    String expiryDate;

    /**
     * Explicit no-argument constructor, so every field starts at null or 0 until it is set.
     */
    public AisleBasicInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCabinetId() {
        return cabinetId;
    }

    /**
     * Plain copy, with no check that the cabinet exists or that the value is positive.
     */
    public void setCabinetId(long cabinetId) {
        this.cabinetId = cabinetId;
    }

    public String getAisleNum() {
        return aisleNum;
    }

    public void setAisleNum(String aisleNum) {
        this.aisleNum = aisleNum;
    }

    /**
     * Returns the stored text as it is, so a caller turning it into an amount must handle null and
     * malformed values itself.
     */
    public String getAislePrice() {
        return aislePrice;
    }

    public void setAislePrice(String aislePrice) {
        this.aislePrice = aislePrice;
    }

    public String getAisleCapacity() {
        return aisleCapacity;
    }

    public void setAisleCapacity(String aisleCapacity) {
        this.aisleCapacity = aisleCapacity;
    }

    public String getAisleThreshold() {
        return aisleThreshold;
    }

    public void setAisleThreshold(String aisleThreshold) {
        this.aisleThreshold = aisleThreshold;
    }

    public String getAisleRepertory() {
        return aisleRepertory;
    }

    public void setAisleRepertory(String aisleRepertory) {
        this.aisleRepertory = aisleRepertory;
    }

    /**
     * Any String is accepted, and no set of allowed flag values is enforced here.
     */
    public String getAisleIsForbid() {
        return aisleIsForbid;
    }

    public void setAisleIsForbid(String aisleIsForbid) {
        this.aisleIsForbid = aisleIsForbid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public String getGoodsSpecification() {
        return goodsSpecification;
    }

    public void setGoodsSpecification(String goodsSpecification) {
        this.goodsSpecification = goodsSpecification;
    }

    public String getGoodsImageNetPath() {
        return goodsImageNetPath;
    }

    public void setGoodsImageNetPath(String goodsImageNetPath) {
        this.goodsImageNetPath = goodsImageNetPath;
    }

    public String getGoodsVariety() {
        return goodsVariety;
    }

    public void setGoodsVariety(String goodsVariety) {
        this.goodsVariety = goodsVariety;
    }

    public String getGoodsPriority() {
        return goodsPriority;
    }

    public void setGoodsPriority(String goodsPriority) {
        this.goodsPriority = goodsPriority;
    }

    /**
     * Primitive long, so an unset weight reads as 0 and cannot be told apart from a real zero.
     */
    public long getGoodsItemWeight() {
        return goodsItemWeight;
    }

    public void setGoodsItemWeight(long goodsItemWeight) {
        this.goodsItemWeight = goodsItemWeight;
    }

    public long getGoodsItemWeightError() {
        return goodsItemWeightError;
    }

    public void setGoodsItemWeightError(long goodsItemWeightError) {
        this.goodsItemWeightError = goodsItemWeightError;
    }

    public String getGoodsLoadingTime() {
        return goodsLoadingTime;
    }

    public void setGoodsLoadingTime(String goodsLoadingTime) {
        this.goodsLoadingTime = goodsLoadingTime;
    }

    /**
     * Primitive int defaulting to 0. Nothing here links it to goodsLoadingTime or expiryDate.
     */
    public int getGoodsShelfLife() {
        return goodsShelfLife;
    }

    public void setGoodsShelfLife(int goodsShelfLife) {
        this.goodsShelfLife = goodsShelfLife;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Stored independently: setting goodsLoadingTime or goodsShelfLife does not recompute this
     * value.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}

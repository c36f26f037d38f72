/*
 * Holds one product record of the cabinet's product library as an ObjectBox entity: a plain set of
 * fields with getters and setters and no logic or checks of its own. GoodsLibParamCursor reads
 * every getter when the entity is put and writes the assigned key back through setId, while
 * GoodsLibParam_ describes the same fields to the store.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 存储货柜商品库表
 */
@Entity
public class GoodsLibParam {
    /**
     * Nullable key: null marks a record not yet stored, and both the id getter and the cursor turn
     * null into 0 before a put.
     */
    @Id
    Long id;
    long goodsIdCode;//商品编号

    String goodsInputCode;//商品条码

    String goodsName;//商品名称

    String goodsDescribe;//商品描述

    String goodsSpecification;//商品规格

    /**
     * Kept as a double, so prices are binary fractions rather than exact decimals; any rounding is
     * left to the caller.
     */
    double goodsGuidancePrice;//商品指导价格

    String goodsImageNetPath;//商品网络路径

    String goodsNameEn;//商品英文名称

    /**
     * Also a double; the cursor sends the tax alone in its final, completing put call rather than
     * with the other numbers.
     */
    double goodsTax;//税点

    int goodsAgeLimit;//年龄限制

    String goodsMd5Value;//商品md5

    /**
     * The weight and its tolerance are whole longs with no unit in the code, stored as given
     * without sign or range checks.
     */
    long goodsItemWeight;//裸重

    long goodsItemTolerance;//裸重公差
    public Long getId() {
        return id;
    }

    /**
     * Called by GoodsLibParamCursor.put with the key the store returned, so putting the same
     * object again updates that record instead of adding one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getGoodsIdCode() {
        return goodsIdCode;
    }

    public void setGoodsIdCode(long goodsIdCode) {
        this.goodsIdCode = goodsIdCode;
    }

    public String getGoodsInputCode() {
        return goodsInputCode;
    }

    public void setGoodsInputCode(String goodsInputCode) {
        this.goodsInputCode = goodsInputCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public double getGoodsGuidancePrice() {
        return goodsGuidancePrice;
    }

    public void setGoodsGuidancePrice(double goodsGuidancePrice) {
        this.goodsGuidancePrice = goodsGuidancePrice;
    }

    public String getGoodsImageNetPath() {
        return goodsImageNetPath;
    }

    public void setGoodsImageNetPath(String goodsImageNetPath) {
        this.goodsImageNetPath = goodsImageNetPath;
    }

    public String getGoodsNameEn() {
        return goodsNameEn;
    }

    public void setGoodsNameEn(String goodsNameEn) {
        this.goodsNameEn = goodsNameEn;
    }

    public double getGoodsTax() {
        return goodsTax;
    }

    public void setGoodsTax(double goodsTax) {
        this.goodsTax = goodsTax;
    }

    public int getGoodsAgeLimit() {
        return goodsAgeLimit;
    }

    public void setGoodsAgeLimit(int goodsAgeLimit) {
        this.goodsAgeLimit = goodsAgeLimit;
    }

    public String getGoodsMd5Value() {
        return goodsMd5Value;
    }

    public void setGoodsMd5Value(String goodsMd5Value) {
        this.goodsMd5Value = goodsMd5Value;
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

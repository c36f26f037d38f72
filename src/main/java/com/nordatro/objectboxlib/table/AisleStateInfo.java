/*
 * Holds one record of an aisle's weighing sensor: the aisle number plus the sensor's address,
 * state and measured difference. ObjectBox stores it through AisleStateInfoCursor.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AisleStateInfo {
    /**
     * Null until the object is first put, after which AisleStateInfoCursor sets the assigned id;
     * until then the id getter reads it as 0.
     */
    @Id
    Long id;
    /**
     * 货道编号
     */
    String aisleNum;
    /**
     * 称重传感器地址
     */
    int weightingAddress;
    /**
     * 称重传感器状态
     */
    int weightingState;
    /**
     * 称重传感器两组数据差值
     */
    long weightingValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAisleNum() {
        return aisleNum;
    }

    public void setAisleNum(String aisleNum) {
        this.aisleNum = aisleNum;
    }

    public int getWeightingAddress() {
        return weightingAddress;
    }

    public void setWeightingAddress(int weightingAddress) {
        this.weightingAddress = weightingAddress;
    }

    public int getWeightingState() {
        return weightingState;
    }

    public void setWeightingState(int weightingState) {
        this.weightingState = weightingState;
    }

    public long getWeightingValue() {
        return weightingValue;
    }

    public void setWeightingValue(long weightingValue) {
        this.weightingValue = weightingValue;
    }
}

/*
 * Holds one set of cabinet state readings: set temperatures, payment device codes, door state,
 * condenser and evaporator readings, and several error and warning flags. These are stored as the
 * MachineStateInfo ObjectBox entity. The fields are package-private, so MachineStateInfoCursor in
 * the same package reads them directly when writing. The getters and setters pass values through
 * with no checks or conversion.
 */
package com.nordatro.objectboxlib.table;

/**
 * The fields map to Property objects in MachineStateInfo_ by name. Renaming a field without
 * changing that class breaks the mapping.
 */
public class MachineStateInfo {

    /**
     * The id is boxed so it can be null before the first put. MachineStateInfoCursor.put writes
     * the store-assigned id back here, so after a put it is no longer null.
     */
    Long id;
    //柜子id
    long cabinetId;
    //设备型号
    int cabinetCode;
    //冷设置温度
    float coldTemperature;
    //热设置温度
    float hotTemperature;

    //纸币器状态
    int billCode;
    /**
     * This field is stored under property id 6. Like the other status codes, it is a plain int
     * whose values the store does not check.
     */
    int cashCode;
    //非现金状态
    int cashLessCode;
    //门业状态
    int doorState;

    //冷凝器温度
    float condenserTemperature;
    //蒸发器温度
    float evaporationTemperature;
    //温度控制板错误状态
    int temperatureError;
    /**
     * This code and evaporationSensorError are written together with temperatureError in the
     * second batch of MachineStateInfoCursor.put.
     */
    int condenserSensorError;
    int evaporationSensorError;
    //高温警示灯
    int overTemperatureHint;

    //柜体高温告警
    int overTemperatureShowHint;
    /**
     * This field is stored under property id 16, which is the last ordinal in MachineStateInfo_.
     */
    int condenserOverTemperatureHint;

    public Long getId() {
        return id;
    }

    /**
     * With a non-null id, the next put targets that stored object. A null id lets put assign a new
     * one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getCabinetId() {
        return cabinetId;
    }

    public void setCabinetId(long cabinetId) {
        this.cabinetId = cabinetId;
    }

    public int getCabinetCode() {
        return cabinetCode;
    }

    /**
     * The value is stored under property id 17, not 2, because MachineStateInfo_ gives cabinetCode
     * ordinal 2 but id 17.
     */
    public void setCabinetCode(int cabinetCode) {
        this.cabinetCode = cabinetCode;
    }

    public float getColdTemperature() {
        return coldTemperature;
    }

    /**
     * Temperatures are stored as float properties as given, with no rounding or range check.
     */
    public void setColdTemperature(float coldTemperature) {
        this.coldTemperature = coldTemperature;
    }

    public float getHotTemperature() {
        return hotTemperature;
    }

    public void setHotTemperature(float hotTemperature) {
        this.hotTemperature = hotTemperature;
    }

    public int getBillCode() {
        return billCode;
    }

    public void setBillCode(int billCode) {
        this.billCode = billCode;
    }

    public int getCashCode() {
        return cashCode;
    }

    public void setCashCode(int cashCode) {
        this.cashCode = cashCode;
    }

    public int getCashLessCode() {
        return cashLessCode;
    }

    public void setCashLessCode(int cashLessCode) {
        this.cashLessCode = cashLessCode;
    }

    public int getDoorState() {
        return doorState;
    }

    public void setDoorState(int doorState) {
        this.doorState = doorState;
    }

    public float getCondenserTemperature() {
        return condenserTemperature;
    }

    public void setCondenserTemperature(float condenserTemperature) {
        this.condenserTemperature = condenserTemperature;
    }

    public float getEvaporationTemperature() {
        return evaporationTemperature;
    }

    public void setEvaporationTemperature(float evaporationTemperature) {
        this.evaporationTemperature = evaporationTemperature;
    }

    public int getTemperatureError() {
        return temperatureError;
    }

    public void setTemperatureError(int temperatureError) {
        this.temperatureError = temperatureError;
    }

    public int getCondenserSensorError() {
        return condenserSensorError;
    }

    public void setCondenserSensorError(int condenserSensorError) {
        this.condenserSensorError = condenserSensorError;
    }

    public int getEvaporationSensorError() {
        return evaporationSensorError;
    }

    public void setEvaporationSensorError(int evaporationSensorError) {
        this.evaporationSensorError = evaporationSensorError;
    }

    public int getOverTemperatureHint() {
        return overTemperatureHint;
    }

    public void setOverTemperatureHint(int overTemperatureHint) {
        this.overTemperatureHint = overTemperatureHint;
    }

    public int getOverTemperatureShowHint() {
        return overTemperatureShowHint;
    }

    public void setOverTemperatureShowHint(int overTemperatureShowHint) {
        this.overTemperatureShowHint = overTemperatureShowHint;
    }

    public int getCondenserOverTemperatureHint() {
        return condenserOverTemperatureHint;
    }

    public void setCondenserOverTemperatureHint(int condenserOverTemperatureHint) {
        this.condenserOverTemperatureHint = condenserOverTemperatureHint;
    }
}

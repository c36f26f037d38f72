/*
 * Holds a cabinet's settings as an ObjectBox entity: serial number, temperature control, sale
 * mode, reboot time, and the on/off modes with start and stop times for lighting, energy saving
 * and do-not-disturb. It has no logic of its own: MachineBasicInfoCursor copies every getter into
 * the store on put and writes the assigned key back through setId. Mode codes are plain ints and
 * times are plain strings, and no setter checks them against the ranges or time formats the field
 * comments give.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 存储箱柜机器参数基本信息表
 */
@Entity
public class MachineBasicInfo {
    /**
     * Null until the object has been put; the cursor sends null as 0 and then stores the returned
     * key here.
     */
    @Id
    Long id;
    long cabinetId;//设备序列号

    int temperatureMode;//温度控制方式：0自然 1智能 2手动

    /**
     * A whole number, so fractional set points cannot be held, and nothing here ties it to the
     * upper and lower limits below.
     */
    int setTemperature;//冷柜设置温度

    String cabinetSaleMode;//柜子销售制式

    int temperatureUpperLimit;//默认温度上限

    int temperatureLowerLimit;//默认温度下限

    String rebootTime;//重启时间 hh:mm

    int lightMode;//灯光模式 0:关闭 1：常亮 2：跟随门常亮

    /**
     * Stored exactly as given; a null here gets property id 0 in the cursor, so the field is left
     * out of the put.
     */
    String lightStartTime;//灯光接通工作时间

    String lightStopTime;//灯光截止工作时间

    int energySavingMode;//节能模式: 0:关闭 1：节能模式

    String energySavingStartTime;//节能模式开启时间：HH:mm

    String energySavingStopTime;//节能模式关闭时间：HH:mm

    int noDisturbMode;// 禁扰模式: 0:关闭 1：禁扰模式

    String noDisturbStartTime;//禁扰模式开启时间：HH:mm

    String noDisturbStopTime;//禁扰模式关闭时间：HH:mm

    public long getCabinetId() {
        return cabinetId;
    }

    public void setCabinetId(long cabinetId) {
        this.cabinetId = cabinetId;
    }

    public int getTemperatureMode() {
        return temperatureMode;
    }

    public void setTemperatureMode(int temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    public int getSetTemperature() {
        return setTemperature;
    }

    public void setSetTemperature(int setTemperature) {
        this.setTemperature = setTemperature;
    }

    public String getCabinetSaleMode() {
        return cabinetSaleMode;
    }

    public void setCabinetSaleMode(String cabinetSaleMode) {
        this.cabinetSaleMode = cabinetSaleMode;
    }

    public int getTemperatureUpperLimit() {
        return temperatureUpperLimit;
    }

    public void setTemperatureUpperLimit(int temperatureUpperLimit) {
        this.temperatureUpperLimit = temperatureUpperLimit;
    }

    public int getTemperatureLowerLimit() {
        return temperatureLowerLimit;
    }

    public void setTemperatureLowerLimit(int temperatureLowerLimit) {
        this.temperatureLowerLimit = temperatureLowerLimit;
    }

    public String getRebootTime() {
        return rebootTime;
    }

    public void setRebootTime(String rebootTime) {
        this.rebootTime = rebootTime;
    }

    public int getLightMode() {
        return lightMode;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public String getLightStartTime() {
        return lightStartTime;
    }

    public void setLightStartTime(String lightStartTime) {
        this.lightStartTime = lightStartTime;
    }

    public String getLightStopTime() {
        return lightStopTime;
    }

    public void setLightStopTime(String lightStopTime) {
        this.lightStopTime = lightStopTime;
    }

    public int getEnergySavingMode() {
        return energySavingMode;
    }

    public void setEnergySavingMode(int energySavingMode) {
        this.energySavingMode = energySavingMode;
    }

    public String getEnergySavingStartTime() {
        return energySavingStartTime;
    }

    public void setEnergySavingStartTime(String energySavingStartTime) {
        this.energySavingStartTime = energySavingStartTime;
    }

    public String getEnergySavingStopTime() {
        return energySavingStopTime;
    }

    public void setEnergySavingStopTime(String energySavingStopTime) {
        this.energySavingStopTime = energySavingStopTime;
    }

    public int getNoDisturbMode() {
        return noDisturbMode;
    }

    public void setNoDisturbMode(int noDisturbMode) {
        this.noDisturbMode = noDisturbMode;
    }

    public String getNoDisturbStartTime() {
        return noDisturbStartTime;
    }

    public void setNoDisturbStartTime(String noDisturbStartTime) {
        this.noDisturbStartTime = noDisturbStartTime;
    }

    public String getNoDisturbStopTime() {
        return noDisturbStopTime;
    }

    public void setNoDisturbStopTime(String noDisturbStopTime) {
        this.noDisturbStopTime = noDisturbStopTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * Written by MachineBasicInfoCursor.put with the key the store returned, so saving the same
     * object again updates that record rather than adding a new one.
     */
    public void setId(Long id) {
        this.id = id;
    }
}

/*
 * A snapshot of one cabinet's device status for reporting. It holds the door state, the cold and
 * hot cabinet temperatures, the note and coin fault indicators, the note count status, and the
 * counts of 1 and 5 notes in the dispenser. Every value, numeric ones included, is a string.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

//设备状态
public class WebMachineState {
    private String cabinet_code;//玻璃门状态
    /**
     * Temperatures are text with no unit or format enforced, so a reader must parse them before
     * comparing them with limits.
     */
    private String cold_temperature;//冷柜温度
    private String hot_temperature;//热柜温度
    /**
     * The fault and count-status fields hold codes whose values are not defined here, and nothing
     * in the class interprets them.
     */
    private String bill_code;//是否出现纸币故障
    private String coin_code;//是否出现硬币故障
    private String bill_num;//纸币数量是否正常
    private String cabinet_num;//几号柜子
    /**
     * The note counts are text, so totalling them means parsing both; for example, one_num "3" and
     * five_num "2" give 3×1 + 2×5 = 13.
     */
    private String one_num;//出币器1元纸币张数
    private String five_num;//出币器5元纸币张数

    public String getCabinet_num() {
        return cabinet_num;
    }

    public void setCabinet_num(String cabinet_num) {
        this.cabinet_num = cabinet_num;
    }

    public String getCabinet_code() {
        return cabinet_code;
    }

    public void setCabinet_code(String cabinet_code) {
        this.cabinet_code = cabinet_code;
    }

    public String getCold_temperature() {
        return cold_temperature;
    }

    public void setCold_temperature(String cold_temperature) {
        this.cold_temperature = cold_temperature;
    }

    public String getHot_temperature() {
        return hot_temperature;
    }

    public void setHot_temperature(String hot_temperature) {
        this.hot_temperature = hot_temperature;
    }

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
    }

    public String getCoin_code() {
        return coin_code;
    }

    public void setCoin_code(String coin_code) {
        this.coin_code = coin_code;
    }

    public String getBill_num() {
        return bill_num;
    }

    public void setBill_num(String bill_num) {
        this.bill_num = bill_num;
    }

    public String getOne_num() {
        return one_num;
    }

    public void setOne_num(String one_num) {
        this.one_num = one_num;
    }

    public String getFive_num() {
        return five_num;
    }

    public void setFive_num(String five_num) {
        this.five_num = five_num;
    }

}

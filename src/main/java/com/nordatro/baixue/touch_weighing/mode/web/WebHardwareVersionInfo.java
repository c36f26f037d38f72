/*
 * Reports version strings for one cabinet's hardware components along with its cabinet number,
 * through one getter and setter per field.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

public class WebHardwareVersionInfo {
    /**
     * The same field name, cabinet_num, also appears in CabinetTemperatureInfo and
     * WebMachineState.
     */
    private String cabinet_num;//柜号
    /**
     * Every version field starts null and is never parsed or compared here, so each version passes
     * through as text.
     */
    private String guad_name;//光栅软件版本号
    private String refrigeration_name;//制冷版本号
    private String ductdrive_name;//货道控制板版本号
    private String control_name;//总控版本号
    private String bill_name;//纸币版本号
    private String coin_name;//硬币版本号

    public String getCabinet_num() {
        return cabinet_num;
    }

    public void setCabinet_num(String cabinet_num) {
        this.cabinet_num = cabinet_num;
    }

    public String getGuad_name() {
        return guad_name;
    }

    public void setGuad_name(String guad_name) {
        this.guad_name = guad_name;
    }

    public String getRefrigeration_name() {
        return refrigeration_name;
    }

    public void setRefrigeration_name(String refrigeration_name) {
        this.refrigeration_name = refrigeration_name;
    }

    public String getDuctdrive_name() {
        return ductdrive_name;
    }

    public void setDuctdrive_name(String ductdrive_name) {
        this.ductdrive_name = ductdrive_name;
    }

    public String getControl_name() {
        return control_name;
    }

    public void setControl_name(String control_name) {
        this.control_name = control_name;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

}

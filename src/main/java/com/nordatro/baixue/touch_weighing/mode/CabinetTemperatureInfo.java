/*
 * Carries one cabinet's temperature settings as five strings: the cabinet number, a temperature
 * code, a range setting and upper and lower comparison limits.
 */
package com.nordatro.baixue.touch_weighing.mode;

public class CabinetTemperatureInfo {
    private String cabinet_num;//柜号
    private String temperature_code;//温度码
    private String temperature_config;//温度范围
    /**
     * Both limits are stored as text, so any numeric comparison must parse them first; a null or
     * non-numeric value is accepted here, and nothing checks that the lower limit stays below the
     * upper one.
     */
    private String temperature_up;//温度比较上限值
    private String temperature_down;//温度比较下限值

    public String getCabinet_num() {
        return cabinet_num;
    }

    public void setCabinet_num(String cabinet_num) {
        this.cabinet_num = cabinet_num;
    }

    public String getTemperature_code() {
        return temperature_code;
    }

    public void setTemperature_code(String temperature_code) {
        this.temperature_code = temperature_code;
    }

    public String getTemperature_config() {
        return temperature_config;
    }

    public void setTemperature_config(String temperature_config) {
        this.temperature_config = temperature_config;
    }

    public String getTemperature_up() {
        return temperature_up;
    }

    public void setTemperature_up(String temperature_up) {
        this.temperature_up = temperature_up;
    }

    public String getTemperature_down() {
        return temperature_down;
    }

    public void setTemperature_down(String temperature_down) {
        this.temperature_down = temperature_down;
    }

}

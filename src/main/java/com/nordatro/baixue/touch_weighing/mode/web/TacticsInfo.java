/*
 * An advertisement placement strategy made of an id, a location, a priority, start and end times
 * and an advertisement library, all kept as strings.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

public class TacticsInfo {
    private String tactics_id;//策略ID
    private String advertisement_locatin;//广告位置
    /**
     * The priority is text, so ordering by it needs numeric parsing; comparing the strings
     * directly would put "10" before "9".
     */
    private String advertisement_index;//广告优先级
    /**
     * The start and end times have no format or order check, so an end time earlier than the start
     * time is stored unchanged.
     */
    private String start_time;//广告开始时间
    private String end_time;//广告结束时间
    private String advertisement_lib;//广告库

    public String getTactics_id() {
        return tactics_id;
    }

    public void setTactics_id(String tactics_id) {
        this.tactics_id = tactics_id;
    }

    public String getAdvertisement_locatin() {
        return advertisement_locatin;
    }

    public void setAdvertisement_locatin(String advertisement_locatin) {
        this.advertisement_locatin = advertisement_locatin;
    }

    public String getAdvertisement_index() {
        return advertisement_index;
    }

    public void setAdvertisement_index(String advertisement_index) {
        this.advertisement_index = advertisement_index;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAdvertisement_lib() {
        return advertisement_lib;
    }

    public void setAdvertisement_lib(String advertisement_lib) {
        this.advertisement_lib = advertisement_lib;
    }

}

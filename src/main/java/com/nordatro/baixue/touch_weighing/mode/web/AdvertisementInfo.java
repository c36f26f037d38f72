/*
 * Describes one advertisement asset by category, name, code, address and an MD5 check value, all
 * strings with plain accessors.
 */
package com.nordatro.baixue.touch_weighing.mode.web;

public class AdvertisementInfo {
    private String advertisement_description;//广告分类
    private String advertisement_name;//广告名称
    private String advertisement_code;//广告编码
    /**
     * The address is stored as plain text and is neither parsed nor checked here.
     */
    private String advertisement_add;//广告地址
    /**
     * Only the digest is stored and no check is performed here; a null, empty or malformed value
     * is accepted as is.
     */
    private String md5_val;//文件MD5验证值

    public String getAdvertisement_description() {
        return advertisement_description;
    }

    public void setAdvertisement_description(String advertisement_description) {
        this.advertisement_description = advertisement_description;
    }

    public String getAdvertisement_name() {
        return advertisement_name;
    }

    public void setAdvertisement_name(String advertisement_name) {
        this.advertisement_name = advertisement_name;
    }

    public String getAdvertisement_code() {
        return advertisement_code;
    }

    public void setAdvertisement_code(String advertisement_code) {
        this.advertisement_code = advertisement_code;
    }

    public String getAdvertisement_add() {
        return advertisement_add;
    }

    public void setAdvertisement_add(String advertisement_add) {
        this.advertisement_add = advertisement_add;
    }

    public String getMd5_val() {
        return md5_val;
    }

    public void setMd5_val(String md5_val) {
        this.md5_val = md5_val;
    }
}

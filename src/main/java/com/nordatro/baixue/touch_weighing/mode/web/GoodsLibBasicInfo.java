package com.nordatro.baixue.touch_weighing.mode.web;

/**
 * Goods library item as the Singapore and Russia app hosts send it: the Hua Dong fields plus the
 * image server host, the age limit and the image md5.
 */
public class GoodsLibBasicInfo extends GoodsBasicNetInfo {
    private String serverHost;
    private int ageLimit;
    private String md5Value;

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }
}

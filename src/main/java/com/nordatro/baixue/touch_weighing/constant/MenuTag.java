/*
 * Distinct int tags from 0x01 to 0x08 for menu actions on the vending machine, so a switch over
 * them works in any order; a new tag must avoid these eight values.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class MenuTag {

    /**
     * 售货机属性命令
     */
    //货道自检
    public static final int AISLE_CHECK = 0x01;
    //更改设备号
    public static final int CHANGE_DEVICE_ID = 0x02;
    //版本升级
    public static final int UPGRADE_APK = 0x03;
    //无弹窗操作直接切换样式
    public static final int BACK_SALE_MODE = 0x04;
    //退出apk
    public static final int EXIT_APK = 0x05;
    //货道参数
    public static final int PARAM_SET = 0x06;
    //nayax机子参数
    public static final int CASHLESS_PARAM = 0x07;
    //货道配置
    public static final int AISLE_SET = 0x08;
}

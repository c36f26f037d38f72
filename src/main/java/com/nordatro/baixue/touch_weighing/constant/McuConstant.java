/*
 * Holds a single MCU command code, 0xAA.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class McuConstant {
    //MCU 查询版本号
    public static final int MCU_QUERY_VERSION = 0xAA;
}

/*
 * Fixed RS485 bus addresses for three boards: temperature control at 1, relay at 2 and the
 * weighing module at 11. Each board needs its own address on the bus.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class RS485DeviceAddress {

    /**
     * 控温板地址
     */
    public static final int RS485_TEMPERATURE_CONTROL_ADDRESS = 1;

    /**
     * 继电器板地址
     */
    public static final int RS485_CONTROL_RELAY_ADDRESS = 2;

    /**
     * 第一代称重秤重模块地址
     */
    public static final int FIRST_WEIGHTING_MODEL_ADDRESS = 11;
}

/*
 * Keeps one mutable static, machineStateFlag, which starts empty and so equals none of the five
 * FLAG_ strings, beside those fixed flag values.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class MachineStateConstants {

    //机器状态的标识
    public static String machineStateFlag = "";
    //机器关机标识
    public static final String FLAG_CLOSE_DOWN = "flag_close_down";
    //机器门打开标识
    public static final String FLAG_OPEN_DOOR = "flag_open_door";
    //机器断电处于管理界面
    public static final String FLAG_MANAGEMENT = "flag_management";
    //正常状态
    public static final String FLAG_NORMAL = "flag_normal";
    //没有发送串口数据状态
    public static final String FLAG_NO_SERIAL_DATA = "flag_no_serial_data";

}

package com.nordatro.baixue.touch_weighing.constant;

public class MachineConfigConstant {

    //是否为称重售卖
    public static final String WEIGHT_SALE_MODEL = "weight mode";
    //是否为非称重售卖
    public static final String PIECE_SALE_MODEL = "piece mode";

    //漏电继电器状态 正常
    public static final int MACHINE_STATE_NORMAL = 0;
    //漏电继电器状态 处于异常
    public static final int MACHINE_STATE_ERROR = 1;

    //纸币箱未达到阀值
    public static final int CASHLESS_STATE_NORMAL = 0;
    //纸币箱达到阀值
    public static final int CASHLESS_STATE_ERROR = 1;

    //门锁状态 正常
    public static final int DOOR_LOCK_STATE_NORMAL = 0;
    //门锁状态 处于异常
    public static final int DOOR_LOCK_STATE_ERROR = 1;

    //温度过高状态 正常
    public static final int OVER_TEMPERATURE_STATE_NORMAL = 0;
    //温度过高状态 处于异常
    public static final int OVER_TEMPERATURE_STATE_ERROR = 1;

    //温度传感器状态 正常
    public static final int TEMPERATURE_SENSOR_NORMAL = 0;
    //温度传感器状态 处于异常
    public static final int TEMPERATURE_SENSOR_ERROR = 1;

    //冷凝器过温状态 正常
    public static final int CONDENSER_OVER_TEMPERATURE_STATE_NORMAL = 0;
    //冷凝器过温状态 处于异常
    public static final int CONDENSER_OVER_TEMPERATURE_STATE_ERROR = 1;

    //蒸发温度传感器状态
    public static final int EVAPORATION_SENSOR_NORMAL = 0;
    /**
     * The weight sensor codes below run from 0 to 4 and go beyond a yes/no state. 0 still means
     * normal.
     */
    public static final int EVAPORATION_SENSOR_ERROR = 1;

    //正常
    public static final int WEIGHT_SENSOR_STATE_NORMAL = 0;
    //超重
    public static final int WEIGHT_SENSOR_OVER_WEIGHT = 1;
    //无读值，说明模块被关闭
    public static final int WEIGHT_SENSOR_DISABLE = 2;
    //读值为容错临界值，说明模块与驱动板 通讯失败
    public static final int WEIGHT_SENSOR_LOST_COMMUNICATE = 3;
    //读值不为0，但是变化不大，疑似取货导致的变化
    public static final int WEIGHT_HAVE_OTHER_GOODS = 4;

}

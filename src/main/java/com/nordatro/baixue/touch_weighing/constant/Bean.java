/*
 * Holds app-wide constants: the log folder under external storage, default serial device paths,
 * door, sensor and payment timing values, retry limits and phase codes for sensor queries. Several
 * delays are written as products, and fields whose comments say seconds are ints while the
 * millisecond ones are mostly longs, so units must be checked per field before mixing them. None
 * of these values change at runtime.
 */
package com.nordatro.baixue.touch_weighing.constant;

import android.os.Environment;

import java.io.File;

/**
 * <pre>
 *     @Describe: 系统常用量
 * </pre>
 */
public class Bean {
    /**
     * Evaluated once when the class loads, so the path reflects the external storage location at
     * that moment.
     */
    public static final String LOG_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "logback" + File.separator + "TouchWeighingBlueSky";
    public static final String APK_NAME = "touch_sales.apk";
    public static final String MANAGE_PASSWORD = "1234";
    public static final String MAIN_AD_TACTICS_CODE = "80";
    public static final String ERROR_AD_TACTICS_CODE = "81_3";
    /**
     * 30 * 1000 ms is 30 s per image ad.
     */
    public static final long IMAGE_AD_SHOW_TIME = 30 * 1000;//(毫秒)
    public static final long FRAGMENT_SHOW_DELAY = 10;//(毫秒) 显示fragment延迟操作时间
    public static final int LOCK_TEST_MAX_NUMBER = 400;
    /**
     * Codes 0 to 3 name the phase in which the weight sensors are queried; they must stay
     * distinct, so a new phase needs a new number.
     */
    public static final int SALE_QUERY_SENSOR_BEFORE_OPEN_DOOR = 0;
    public static final int SALE_QUERY_SENSOR_IN_OPEN_DOOR = 1;
    public static final int SALE_QUERY_SENSOR_AFTER_CLOSE_DOOR = 2;
    public static final int MANAGER_QUERY_SENSOR_AFTER_CLOSE_DOOR = 3;
    public static final int MAX_REISSUE_COUNT = 4;
    public static final long EFFECTIVE_WEIGHT_CHANGE_VALUE = 20;
    public static final int CHECK_MACHINE_STATE_COUNT = 30;
    public static final long CHECK_MACHINE_STATE_DELAY_TIME = 60 * 1000;
    public static final int CLICK_BUTTON_COUNT = 4;
    public static final long CLICK_BUTTON_DELAY_TIME = 60 * 1000;
    public static final long OPEN_DOOR_LOCK_FAIL_DELAY_TIME = 10000;
    /**
     * 60 * 60 * 1000 = 3,600,000, one hour if read in milliseconds like the delays above.
     */
    public static final long NET_ERROR_REBOOT_DELAY_TIME = 60 * 60 * 1000;
    public static final long SHORT_TIME_OPEN_DOOR_DELAY_TIME = 8000;
    public static final long CLOSE_DOOR_ENABLE_DELAY_TIME = 3000;
    public static final long REBOOT_DELAY_TIME = 90 * 1000;
    public static final long QUERY_SENSOR_AFTER_CLOSE_DOOR_DELAY_TIME = 3000;
    public static final long QUERY_WEIGHTING_INFO_DELAY = 80;
    public static final int AD_FILE_MAX_NUMBER = 20;
    public static final String DEFAULT_REBOOT_TIME = "00:00";
    public static final long QUERY_DOOR_STATE_DELAY = 300;
    public static final long QUERY_DATA_LIMIT_NUMBER = 10;
    public static final String DEFAULT_CARD_READER_SERIAL_NAME = "/dev/ttymxc3";
    public static final String DEFAULT_SENSOR_SERIAL_NAME = "/dev/ttymxc1";
    public static final String DEFAULT_RELAY_SERIAL_NAME = "/dev/ttymxc2";

    public static final int WEIGHT_SENSOR_LOST_COMMUNICATE_DELAY_TIME = 55;// 重量传感器断开通信延时时间 - 秒
    public static final long DEFAULT_GOODS_ITEM_TOLERANCE = 20; // 称重误差范围

    // MDB通信相关
    public static final long MDB_RESET_ORDER_NON_RESPONSE_TIME = 10 * 1000;
    public static final int MDB_CASHLESS_DEFAULT_NON_RESPONSE_TIME = 5; // 单位 - 秒
    public static final int MDB_POLL_NO_RESPONSE_MAX_COUNT = 10;
    public static final int MDB_PERIPHERAL_INIT_TOTAL_COUNT = 60;

    /**
     * The default of 60 sits above the minimum of 20 on the next line; a configured value would
     * need to respect that floor.
     */
    public static final int DEFAULT_DOOR_OPENING_TIMEOUT_TIME = 60; // 开门超时默认值
    public static final int DOOR_OPENING_TIMEOUT_MIN_TIME = 20; // 开门超时最小值
    public static final int MARSHALL_SERIAL_NO_DATA_TIMEOUT_VALUE = 6; // 连续无数据超时时间
    public static final int DEFAULT_WEIGHTING_ERROR = 2; // 默认称重误差
    public static final int OPEN_DOOR_TIMEOUT_VALUE = 20; // 开门超时时间
    public static final int KEEP_ALIVE_MAX_TIMEOUT_COUNT = 10; // 最大连接超时次数
}

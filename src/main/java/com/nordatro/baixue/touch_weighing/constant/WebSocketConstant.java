/*
 * Holds the string constants for the WebSocket command channel. These are three run modes (run,
 * test, maintain), a long set of function command names, and an ack value. Each command string is
 * what a message must carry for a string comparison to match. Some request and response names
 * share the same value, so a name alone does not tell which direction a message goes.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class WebSocketConstant {

    /**
     * 功能模式
     */
    public static final String RUN_MODE = "run"; // 运行模式
    public static final String TEST_MODE = "test"; // 测试模式
    public static final String MAINTAIN_MODE = "maintain"; // 维护模式



    /**
     * 推送的功能指令
     */
    public static final String FN_OPEN_LOCK = "open_lock";
    /**
     * Command values are lower-case snake_case words, and comparisons against them must match the
     * exact text.
     */
    public static final String FN_CALIBRATE_ZERO = "calibrate_zero";
    public static final String FN_SHOW_STOCK = "show_stock";
    public static final String FN_SHOW_VERSION = "show_version";
    public static final String FN_SHOW_TEMP = "show_temp";
    public static final String FN_EXIT_APP = "exit_app";
    public static final String FN_REBOOT = "reboot";
    public static final String FN_UPGRADE_APK = "upgrade_apk";
    public static final String FN_UPLOAD_LOG = "upload_log";
    public static final String FN_UPLOAD_LOG_ADVANCED = "upload_log_advanced";
    public static final String FN_SYNC_AISLE_CONFIG = "sync_aisle_config";
    public static final String FN_TIME_CONFIG = "time_config";
    public static final String FN_CHECK_SENSOR = "check_sensor";
    /**
     * The value is just "single", not a snake_case aisle name like "all_aisle" on the next line.
     * Code matching this command must use the exact string.
     */
    public static final String FN_TEST_SINGLE_AISLE = "single";
    public static final String FN_TEST_ALL_AISLE = "all_aisle";
    public static final String FN_CHECK_STOCK = "check_stock";
    public static final String FN_SHIP_GOODS = "ship_goods";
    public static final String FN_QUERY_ORDER = "query_order";
    public static final String FN_SCREEN_SHOT = "screen_shot";
    public static final String FN_CLEAN_LOG = "clean_log";
    /**
     * The four *_RESPONSE names reuse their request's exact string: check_stock, check_sensor,
     * open_lock and calibrate_zero. A string match therefore returns the same hit for a request
     * and its response.
     */
    public static final String FN_CHECK_STOCK_RESPONSE = "check_stock";
    public static final String FN_CHECK_SENSOR_RESPONSE = "check_sensor";
    public static final String FN_OPEN_LOCK_RESPONSE = "open_lock";
    public static final String FN_SYNC_ADVERTISEMENT = "sync_ad";
    public static final String FN_COUNTER_CONFIG = "counter_config";
    public static final String FN_SYNC_STOCK = "sync_stock";
    public static final String FN_RECORD_LOG = "record_log";
    public static final String FN_SYNC_MACHINE_CONFIG = "sync_machine_config";
    public static final String FN_CALIBRATE_ZERO_RESPONSE = "calibrate_zero";
    public static final String FN_UPLOAD_CRASH = "upload_crash";
    public static final String FN_UPLOAD_DEX = "upload_dex";
    public static final String FN_SET_PAY_TYPE = "set_pay_type";
    public static final String FN_SYNC_ACTIVITY = "sync_activity";


    /**
     * 质量参数
     */
    public static final String ACK_MODE = "ack";

}

/*
 * Collects the shared string keys and int codes for page switching, reboot and update signals,
 * language, backend host, currency, payment and card-reader modes, serial-port choice, logging and
 * door-timeout handling. Every member is a static final constant, so the class holds no state or
 * behaviour. Many string groups list an SP_ name followed by one or more KEYS_ names. Other code
 * sees only the values, so renaming a constant is harmless but editing a value changes the string
 * every reader compares against.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class Keys {
    /**
     * 页面跳转
     */
    //监管界面
    public static final String FLAG_MANAGE = "flag_manage";
    //消费界面
    public static final String FLAG_SALE = "flag_sale";

    /**
     * 重启
     */
    //重启开始的标识
    public static final String FLAG_REBOOT_STATE = "reboot";
    //重启结束的标识
    public static final String FLAG_NO_REBOOT_STATE = "noReboot";

    /**
     * 主柜监管控制
     */
    //刷新标识
    public static final String GUARD_CONTROL_PARAM_GET = "guard_get";
    //监管参数接收标识
    public static final String GUARD_CONTROL_PARAM_RECEIVE = "guard_receive";
    //监管配置界面显示与隐藏控制值
    public static final String GUARD_CONTROL_PARAM_STATE = "guard_control_param_state";
    //监管控制读卡器重启值
    public static final String GUARD_CONTROL_READER_REBOOT_STATE = "guard_control_param_mifare";
    //监管控制是否支持扫码
    public static final String GUARD_CONTROL_SUPPORT_CARD_READER = "guard_control_param_ticket";

    /**
     * 保存地址
     */
    public static final String KEY_SAVE_PATH = "key_save_path";

    /**
     * 设置USB路径
     */
    public static final String SP_USB_DISK_PATH = "sp_usb_disk_path";

    /**
     * 参数更新标识位
     */
    public static final String SP_PARAM_UPDATA = "sp_param_updata";
    /**
     * These entries sit under SP_PARAM_UPDATA, and each value is a distinct string, so no two of
     * them can match the same comparison.
     */
    public static final String KEYS_UPDATA_INFO = "keys_updata_info";
    public static final String REBOOT_APK = "reboot_apk";
    public static final String UPDATA_APK = "updata_apk";//版本更新
    public static final String UPDATA_AISLE_CONFIG = "updata_aisle_config";//货道配置更新


    /**
     * 语言切换标志
     */
    public static final String SP_LANGUAGE_SET = "sp_language_set";
    /**
     * Language and country are stored under separate keys, matching the two halves of the tags in
     * LanguageConstant; for example, ru_RU splits into ru and RU.
     */
    public static final String KEYS_LANGUAGE = "key_language";
    public static final String KEYS_COUNTRY = "key_country";

    /**
     * 后台host地址
     */
    public static final String SP_BACKEND_HOST = "sp_backend_host";
    /**
     * The BACKEND_ codes below are ints from 1 to 3 but are not listed in numeric order: Russian
     * is 2, Singapore 1 and Hua Dong 3.
     */
    public static final String KEYS_BACKEND_HOST_VALUE = "keys_backend_host_value";

    //选择俄罗斯后台
    public static final int BACKEND_RUSSIAN = 2;
    //选择新加坡后台
    public static final int BACKEND_SINGAPORE = 1;
    //选择华东后台
    public static final int BACKEND_HUA_DONG = 3;

    /**
     * 当前机器使用的货币单位
     */
    public static final String SP_CURRENCY_CODE = "sp_currency_code";
    public static final String KEYS_CURRENCY_CODE_VALUE = "keys_currency_code_value";

    /** 串口状态监测 */
    // 货道板
    public static final String MACHINE_STATE_FLAG = "machine_state_flag";
    // 重启后台链接服务
    public static final String REBOOT_WEB_SOCKET_STATE = "reboot_web_socket_state";
    public static final String FLAG_STOP_SELF_STATE = "stop_self";

    /** 日志记录 */
    public static final String LOG_RECORD_LEVEL_ERROR = "log_level_error";
    /**
     * The four level values share the log_level_ prefix, which is also the whole value of
     * PROCESS_LOG_RECORD_LEVEL below, so compare full strings and never prefixes.
     */
    public static final String LOG_RECORD_LEVEL_INFO = "log_level_info";
    public static final String LOG_RECORD_LEVEL_DEBUG = "log_level_debug";
    public static final String LOG_RECORD_LEVEL_WARN = "log_level_warn";
    // 日志数据
    public static final String PROCESS_LOG_RECORD_DATA = "log_data";
    // 日志标签
    public static final String PROCESS_LOG_RECORD_TAG = "log_tag";
    // 日志类型
    public static final String PROCESS_LOG_RECORD_LEVEL = "log_level";

    /**
     * Config
     */
    //PayMode
    public static final String SP_MARSHALL_PAY_MODE = "sp_marshall_pay_mode";
    /**
     * The pay-mode values further down are strings (normal_sale, multi_sale), while the
     * card-reader modes below are ints.
     */
    public static final String KEYS_MARSHALL_PAY_MODE_VALUE = "keys_marshall_pay_mode_value";

    //CardReaderMode
    public static final String SP_CARD_READER_MODE = "sp_card_reader_mode";
    public static final String KEYS_CARD_READER_MODE_VALUE = "keys_card_reader_mode_value";

    /**
     * Marshall Pay Mode
     */
    //单次交易
    public static final String MARSHALL_PAY_MODE_NORMAL_SALE = "normal_sale";
    //循环交易
    public static final String MARSHALL_PAY_MODE_MULTI_SALE = "multi_sale";

    /**
     * CARD READER MODE
     */
    public static final int CARD_READER_MODE_MARSHALL = 1;
    /**
     * Card-reader modes run from 1 to 3 with no 0, so an int left at its Java default of 0 matches
     * none of them.
     */
    public static final int CARD_READER_MODE_VTK = 2;
    public static final int CARD_READER_MODE_MDB = 3;

    /**
     * schedule Number
     */
    public static final String SP_SCHEDULE_NUMBER = "sp_schedule_number";
    public static final String KEYS_SCHEDULE_NUMBER_VALUE = "keys_schedule_number_value";

    /**
     * DoorOverTime Pay Mode
     */
    public static final String SP_DOOR_OVERTIME_PAY_MODE = "sp_door_overtime_pay_mode";
    /**
     * The two DOOR_OVERTIME_PAY_ strings after this are short values with no keys_ prefix, unlike
     * the entry names around them.
     */
    public static final String KEYS_DOOR_OVERTIME_PAY_MODE_VALUE = "keys_door_overtime_pay_mode_value";

    //开门超时取出预授权码金额显示
    public static final String DOOR_OVERTIME_PAY_TAKE_OUT_AMOUNT = "take_out_amount";
    //开门超时取出预授权金额参数
    public static final String DOOR_OVERTIME_PAY_AUTHORIZE_AMOUNT = "authorize_amount";

    /**
     * Vtk引擎串口选择
     */
    public static final String SP_SELECT_SERIAL_NAME = "sp_select_serial_name";

    //继电器板串口
    public static final String KEYS_RELAY_SELECT_SERIAL_NAME = "keys_relay_select_serial_name";
    //重量板串口
    public static final String KEYS_SENSOR_SELECT_SERIAL_NAME = "keys_sensor_select_serial_name";
    //读卡器串口
    public static final String KEYS_CARD_READER_SELECT_SERIAL_NAME = "keys_card_reader_select_serial_name";

    /**
     * 开门超时配置
     */
    public static final String SP_DOOR_OPENING_TIMEOUT_CONTROL = "sp_door_opening_timeout_control";
    /**
     * The two DOOR_OPENING_TIMEOUT_CONTROL_ codes start at 0, unlike the card-reader modes, so 0
     * here is a real choice and not an unset value.
     */
    public static final String KEYS_DOOR_OPENING_TIMEOUT_CONTROL_VALUE = "keys_door_opening_timeout_control_value";
    //超时时间
    public static final String KEYS_DOOR_OPENING_TIMEOUT_TIME = "keys_door_opening_timeout_time";
    //开门超时自动启动关门
    public static final int DOOR_OPENING_TIMEOUT_CONTROL_OPEN = 0;
    //开门超时报警
    public static final int DOOR_OPENING_TIMEOUT_CONTROL_CLOSE = 1;
}

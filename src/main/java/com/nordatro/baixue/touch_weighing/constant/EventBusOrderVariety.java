/*
 * Names the message kinds carried by EventMsg on the EventBus: a sender puts one of these strings
 * in msgVariety and a subscriber compares it with equals, as MyWebSocketClient does for
 * WEB_SOCKET_STOP_CLIENT and WEB_SOCKET_RECEIVE_MESSAGE. Matching is by string value, so changing
 * a value silently stops delivery to any subscriber still checking the old text. Most values
 * mirror their field names in lowercase, but not all, so search by value as well as by name when
 * tracing a kind.
 */
package com.nordatro.baixue.touch_weighing.constant;

/**
 * <pre>
 *     @Describe: 事件总线用变量
 * </pre>
 */
public class EventBusOrderVariety {

    public static final String ENTER_MAINTENANCE_MODE = "enter_maintenance_mode";
    public static final String ENTER_SALE_MODE = "enter_sale_mode";
    public static final String MACHINE_REBOOT_ORDER = "machine_reboot_order";
    public static final String SALE_MODE_OPEN_DOOR_FAIL = "sale_mode_open_door_fail";
    // param parameter
    public static final String EVENT_PARAM_UPDATE_OPERATION = "event_param_update_operation";
    public static final String EVENT_PARAM_UPDATE = "event_param_update";
    public static final String EVENT_MACHINE_CONFIG_UPDATE = "event_machine_config_update";
    public static final String EVENT_AD_INFO_UPDATE = "event_ad_info_update";
    /**
     * The value ends in "_result", not "_info", so code matching the text must use this constant
     * rather than a string built from the field name.
     */
    public static final String EVENT_CASHLESS_VEND_INFO = "event_cashless_vend_result";
    public static final String EVENT_CASHLESS_VEND_FINISH = "event_cashless_vend_finish";
    public static final String EVENT_CASHLESS_CANCEL_SALE = "event_cashless_cancel_sale";
    public static final String EVENT_CASHLESS_REFUND_AUTHORIZE_MONEY = "event_cashless_refund_authorize_money";
    public static final String DOOR_HAVE_BEEN_OPENED = "door_have_been_opened";
    public static final String DOOR_LOCK_ALL_OPEN = "door_lock_all_open";
    public static final String DOOR_LOCK_OPERATION = "door_lock_operation";
    // cashless payment mode operation
    public final static String NOTIFY_CASHLESS_CANCEL_AUTHORIZE = "notify_cashless_cancel_authorize";
    public static final String NOTIFY_RESPONSE_YX_BOARD_PARAM = "notify_response_yx_board_param";
    public final static String NOTIFY_DOOR_CLOSED_IN_TIMEOUT_MODE = "notify_door_closed_in_timeout_mode";
    public final static String NOTIFY_DOOR_CLOSE_FINISH = "notify_door_close_finish";
    public static final String NOTIFY_UPDATA_GUARD_CONTROL_PARAM = "notify_updata_guard_control_param";
    public static final String NOTIFY_DOOR_LOCK_OPEN_SUCCESS = "notify_door_lock_open_success";
    // Weighting command set
    public final static String WEIGHING_OPERATION = "weighing_operation";
    public final static String QUERY_WEIGHT_WITH_RESPONSE = "query_weight_with_response";
    public final static String WEIGHT_SENSOR_ZERO_CORRECTION = "weight_sensor_zero_correction";
    public static final String RESPONSE_CALIBRATE_ZERO = "response_calibrate_zero";
    public final static String WEIGHT_CHANGE_NOTIFY = "weight_change_notify";
    public static final String NOTIFY_WEIGHT_RESPONSE_INFO = "notify_weight_response_info";
    // machinePayModeChange
    public static final String NOTIFY_MARSHALL_PAY_MODE_CHANGE = "notify_marshall_pay_mode_change";
    public static final String QUERY_DOOR_LOCK_STATE_ONCE = "query_door_lock_state_once";
    public static final String QUERY_WEIGHT_SENSOR_STATE_ONCE = "query_weight_sensor_state_once";
    public static final String QUERY_DOOR_LOCK_STATE_ONCE_RESULT = "query_door_lock_state_once_result";
    /**
     * MyWebSocketClient posts this for every non-empty incoming text and, after an unexpected
     * close once a connection has opened, with the value "HT".
     */
    public static final String WEB_SOCKET_RECEIVE_MESSAGE = "web_socket_receive_message";
    public static final String NOTIFY_MDB_DEVICE_SETTING_CHANGE = "notify_mdb_device_setting_change";
    /**
     * MyWebSocketClient stops only when the value is exactly "stop"; any other value with this
     * kind is ignored.
     */
    public static final String WEB_SOCKET_STOP_CLIENT = "web_socket_stop_client";
    public final static String NOTIFY_QUERY_MDB_READER_WORK_MODE = "notify_query_mdb_reader_work_mode";
    public final static String NOTIFY_MDB_READER_WORK_MODE = "notify_mdb_reader_work_mode";

    public static final String NOTIFY_BACKEND_HOST_NAME_CHANGE = "notify_backend_host_name_change";
    public static final String QUERY_CHECK_MACHINE_STATE = "query_check_machine_state";
    public static final String START_QUERY_WEIGHTING_PARAM = "start_query_weighting_param";
    public static final String START_QUERY_DOOR_STATE = "start_query_door_state";
    public static final String STOP_ALL_QUERY_OPERATION = "stop_all_query_operation";
    public static final String STOP_QUERY_DOOR_STATE = "stop_query_door_state";
    public static final String STOP_QUERY_WEIGHTING_PARAM = "stop_query_weighting_param";
    public static final String MANAGER_START_QUERY_WEIGHT_SENSOR = "manager_start_query_weight_sensor";
    public static final String NOTIFY_ZERO_CORRECTION_FINISH = "notify_zero_correction_finish";
    public static final String GET_CABINET_BASIC_INFO = "get_cabinet_basic_info";
    public final static String MANAGER_QUERY_WEIGHT_SENSOR_WITH_RESPONSE = "manager_query_weight_sensor_with_response";
    public static final String NOTIFY_TEST_MODE = "notify_test_mode";
    public static final String NO_SIM_OPEN_DOOR_OPERATION = "no_sim_open_door_operation";
    public final static String NOTIFY_OPENING_DOOR_TIMEOUT = "notify_opening_door_timeout";
    public final static String DOOR_AUTO_CLOSE_CANCEL_AUTHORIZATION = "door_auto_close_cancel_authorization";

    // Mdb
    public final static String NOTIFY_SET_TEMPERATURE_CHANGE = "notify_set_temperature_change";
    public final static String QUERY_CABINET_TEMPERATURE = "query_cabinet_temperature";
    public final static String QUERY_CABINET_TEMPERATURE_FINISH = "query_cabinet_temperature_finish";
    public final static String MDB_RESET_OPERATION = "mdb_reset_operation";
    public final static String MDB_OTHER_OPERATION = "mdb_other_operation";
    public final static String MANAGER_OPEN_LOCK = "manager_open_lock";
    public final static String RESPONSE_OPEN_LOCK = "response_open_lock";
    public static final String NOTIFY_TEMPERATURE_SET_RESULT = "notify_temperature_set_result";

    // credit card
    public final static String GET_CREDIT_CARD_AUTHORIZATION = "get_credit_card_authorization";

    public final static String CIRUMTEC_READER_SEND_ORDER = "cirumtec_reader_send_order";
    public final static String MANAGER_OPEN_DOOR_START = "manager_open_door_start";
    public final static String MANAGER_OPEN_DOOR_STOP = "manager_open_door_stop";
    public final static String TEMPERATURE_SET_VALUE = "temperature_set_value";
    /**
     * Shares the "query_weight_with_response" prefix with QUERY_WEIGHT_WITH_RESPONSE, so only
     * exact equals keeps the two kinds apart.
     */
    public final static String QUERY_WEIGHT_WITH_RESPONSE_FINISH = "query_weight_with_response_finish";

    // Guard Control
    public final static String NOTIFY_YX_BOARD_CONTROL_PARAM = "notify_yx_board_control_param";

    // VTKevice
    public final static String NOTIFY_VTK_READER_WORK_MODE = "notify_vtk_reader_work_mode";
    public final static String NOTIFY_REBOOT_MARSHALL_SERVICE = "notify_reboot_marshall_service";
    public final static String NOTIFY_CLOSE_YX_CONTROL_SERVICE = "notify_close_yx_control_service";
    // cirumtec_reader receive_order
    public final static String CIRUMTEC_READER_RECEIVE_ORDER = "cirumtec_reader_receive_order";
}

/*
 * Lists the command names for the YXControl device-control interface as plain strings. Every value
 * is the lower-case form of its constant's name, so the string can be read directly from the name.
 * The commands cover network setup (Ethernet, WiFi, DNS, mobile carrier), power scheduling,
 * shutdown and reboot, system upgrade and silent APK install or uninstall. They also cover display
 * control (HDMI, backlight, brightness, rotation, navigation and status bars), GPIO pins, LED, OTG
 * mode and device or system information queries. Several commands come in a plain and an _EXTEND
 * variant with distinct strings, such as the backlight and brightness ones.
 */
package com.nordatro.baixue.touch_weighing.constant;

/**
 * YXControl接口指令
 */
public class YXControlConstant {

    // 设置静态ip地址
    public static final String SET_STATIC_ETH_IP_ADDRESS = "set_static_eth_ip_address";

    // 断开CPU的看门狗
    public static final String DISABLE_WATCH_DOG = "disable_watch_dog";

    /**
     * Pairs with DISABLE_WATCH_DOG above. The two values differ only in the enable/disable prefix,
     * so each state has its own command string rather than one command with a flag.
     */
    public static final String ENABLE_WATCH_DOG = "enable_watch_dog"; // 使能CPU的看门狗

    // 设置导航栏
    public static final String SET_NAV_BAR_NEW = "set_nav_bar_new";

    // 设置mac地址
    public static final String SET_DEVICE_MAC_ADDRESS = "set_device_mac_address";

    // 设置WiFi静态ip地址
    public static final String SET_WIFI_STATIC_IP = "set_wifi_static_ip";

    // 关闭HDMI
    public static final String TURN_OFF_HDMI = "turn_off_hdmi";

    // 打开HDMI
    public static final String TURN_ON_HDMI = "turn_on_hdmi";

    // 刷新wifi配置表
    public static final String UPDATE_WIFI_CONFIG_STORE = "update_wifi_config_store";

    // 镜像软件升级
    public static final String UPGRADE_SYSTEM = "upgrade_system";

    // 删除升级包
    public static final String UPGRADE_SYSTEM_DELETE = "upgrade_system_delete";

    // 升级是否要弹出提示框
    public static final String UPGRADE_SYSTEM_WITH_DIALOG = "upgrade_system_with_dialog";

    // 设置开关机时间
    public static final String SET_POWER_ON_OFF = "set_power_on_off";

    // 立即关机
    public static final String SHUT_DOWN_NOW = "shut_down_now";

    // 立即重启
    public static final String REBOOT_NOW = "reboot_now";

    // 清空当前的开关机时间
    public static final String CLEAR_POWER_ON_OFF_TIME = "clear_power_on_off_time";

    // 设置系统时间
    public static final String SET_SYSTEM_TIME = "set_system_time";

    // 更改移动数据的APN
    public static final String CHANGE_MOBILE_CARRIER_APN = "change_mobile_carrier_apn";

    // 更改移动数据的运营商
    public static final String CHANGE_MOBILE_CARRIER = "change_mobile_carrier";

    // 启用以太网
    public static final String SET_ETH_ENABLE = "set_eth_enable";

    // 设置网络恢复动态获取
    public static final String SET_ETHERNET_TO_DHCP = "set_ethernet_to_dhcp";

    // 获得设备唯一的mac地址
    public static final String GET_DEVICE_MAC_ADDRESS = "get_device_mac_address";

    // 设置静默安装apk
    public static final String SILENT_INSTALL_APK = "silent_install_apk";

    // 静默卸载apk
    public static final String UNINSTALL_APK = "uninstall_apk";

    // 关闭背光
    public static final String TURN_OFF_BACK_LIGHT = "turn_off_back_light";

    // 打开背光
    public static final String TURN_ON_BACk_LIGHT = "turn_on_back_light";

    // 获得背光灯的状态
    public static final String GET_BACK_LIGHT_STATE = "get_back_light_state";

    // 返回以太网或WiFi的活动状态
    public static final String GET_ETH_STATUS = "get_eth_status";

    // 查询以太网是动态还是静态
    public static final String GET_ETH_MODE = "get_eth_mode";

    // 返回当前设备的cpu唯一码
    public static final String GET_SERIAL_NO = "get_serial_no";

    // 设置设备的序列号
    public static final String SET_DEVICE_SERIAL_NO = "set_device_serial_no";

    // 内部存储空间
    public static final String GET_INTERNAL_STORAGE_MEMORY = "get_internal_storage_memory";

    // 运行内存
    public static final String GET_RUNNING_MEMORY = "get_running_memory";

    // 获得pin脚的方向
    public static final String GET_GPIO_DIRECTION = "get_gpio_direction";

    // 获得pin脚的电平
    public static final String GET_GPIO_VALUE = "get_gpio_value";

    // 设置pin脚的方向
    public static final String SET_GPIO_DIRECTION = "set_gpio_direction";

    // 设置pin脚的电平
    public static final String SET_GPIO_VALUE = "set_gpio_value";

    // 获得当前ip地址
    public static final String GET_IP_ADDRESS = "get_ip_address";

    // 获得当前DNS1地址
    public static final String GET_ETH_DNS_1 = "get_eth_dns_1";

    // 获得当前DNS2地址
    public static final String GET_ETH_DNS_2 = "get_eth_dns_2";

    // 获得当前子网掩码
    public static final String GET_NET_MASK = "get_net_mask";

    // 获得当前网关地址
    public static final String GET_GATEWAY = "get_gateway";

    // 获得固件日期
    public static final String GET_FIRMWARE_DATE = "get_firmware_date";

    // 安卓版本
    public static final String GET_ANDROID_VERSION = "get_android_version";

    // api 版本
    public static final String GET_API_VERSION = "get_api_version";

    // 内核版本
    public static final String GET_KERNEL_VERSION = "get_kernel_version";

    // 获得设备型号
    public static final String GET_ANDROID_MODEL = "get_android_model";

    // 获得android设备名称
    public static final String GET_ANDROID_DISPLAY = "get_android_display";

    // 获得cpu类型
    public static final String GET_CPU_TYPE = "get_cpu_type";

    // 获得屏幕显示宽度
    public static final String GET_SCREEN_DISPLAY_WIDTH = "get_screen_display_width";

    // 获得屏幕显示高度
    public static final String GET_SCREEN_DISPLAY_HEIGHT = "get_screen_display_height";

    // 获得系统dpi
    public static final String GET_SYSTEM_DPI = "get_system_dpi";

    // 获得屏幕旋转角度
    public static final String GET_SCREEN_ROTATION = "get_screen_rotation";

    // 关闭背光灯,with extend
    public static final String TURN_OFF_BACK_LIGHT_EXTEND = "turn_off_back_light_extend";

    // 打开背灯,with extend
    public static final String TURN_ON_BACk_LIGHT_EXTEND = "turn_on_back_light_extend";

    // 获得背光灯状态的特殊值
    public static final String GET_BACK_LIGHT_STATE_EXTEND = "get_back_light_state_extend";

    // 最后开机时间
    public static final String GET_LASTEST_POWER_ON_TIME = "get_lastest_power_on_time";

    // 最后关机时间
    public static final String GET_LASTEST_POWER_OFF_TIME = "get_lastest_power_off_time";

    // 获得开机时间
    public static final String GET_POWER_ON_TIME = "get_power_on_time";

    // 获得关机时间
    public static final String GET_POWER_OFF_TIME = "get_power_off_time";

    // 获得开机时间的设置状态
    public static final String GET_POWER_ON_TIME_STATE = "get_power_on_time_state";

    // 获得开机模式
    public static final String GET_POWER_ON_MODE = "get_power_on_mode";

    // DC电源状态
    public static final String GET_DC_STATUS = "get_dc_status";

    // 自启
    public static final String SELF_START = "self_start";

    // 获得轮播图的状态栏是否显示
    public static final String GET_SLIDE_SHOW_NOTIFICATION_STATE = "get_slide_show_notification_state";

    // 设置轮播图的状态栏是否显示
    public static final String SET_SLIDE_SHOW_NOTIFICATION_STATE = "set_slide_show_notification_state";

    // 获得轮播图的底部导航条状态
    public static final String GET_SLIDE_SHOW_NAV_BAR_STATE = "get_slide_show_nav_bar_state";

    // 守护进程
    public static final String DAEMON = "daemon";

    // 获得自定义的参数
    public static final String GET_DEVICE_CUSTOM = "get_device_custom";

    // 配置其他自定义的参数
    public static final String SET_DEVICE_CUSTOM = "set_device_custom";

    // 获得当前导航栏显示的状态
    public static final String GET_NAV_BAR_HIDE_STATE = "get_nav_bar_hide_state";

    // 获得sim卡序列号
    public static final String GET_SIM_SERIAL_NUMBER = "get_sim_serial_number";

    // 获得状态栏隐藏状态
    public static final String GET_STATUS_BAR_HIDE_STATE = "get_status_bar_hide_state";

    // 获得OTG模式的状态
    public static final String GET_OTG_MODE = "get_otg_mode";

    // 设置OTG模式
    public static final String SET_OTG_MODE = "set_otg_mode";

    // 获得led灯状态
    public static final String GET_LED_STATUS = "get_led_status";

    // 设置led灯状态
    public static final String SET_LED_STATUS = "set_led_status";

    // 获得亮度
    public static final String GET_BRIGHTNESS = "get_brightness";

    // 设置亮度
    public static final String SET_BRIGHTNESS = "set_brightness";

    // 获得当前系统的亮度
    public static final String GET_SYSTEM_BRIGHTNESS = "get_system_brightness";

    // 获得当前系统的亮度 with extend
    public static final String GET_SYSTEM_BRIGHTNESS_EXTEND = "get_system_brightness_extend";

    // 设置键盘锁
    public static final String SET_SCREEN_KEY_GUARD = "set_screen_key_guard";

    // 按周定时关机
    public static final String SET_POWER_OFF_WITH_WEEKLY = "set_power_off_with_weekly";

    // 设置系统屏幕的旋转角度
    public static final String SET_SCREEN_ROTATION = "set_screen_rotation";

    // 设置状态栏
    public static final String SET_STATUS_BAR_NEW = "set_status_bar_new";

    // 设置轮播图的底部导航条
    public static final String SET_SLIDE_SHOW_NAV_BAR = "set_slide_show_nav_bar";

    // 设置空闲时间
    public static final String SET_VENDING_LOSE_TIMER = "set_vending_lose_timer";
}

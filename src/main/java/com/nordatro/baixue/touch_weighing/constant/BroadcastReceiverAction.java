/*
 * Action strings for Android broadcast intents; a receiver only gets a broadcast whose action
 * matches exactly, so each value must stay identical on both sides.
 */
package com.nordatro.baixue.touch_weighing.constant;

/**
 * 广播接收器常量类
 */
public class BroadcastReceiverAction {
    public static final String MACHINE_STATE_ACTION = "com.nordatro.touch.weight.machine_state";
    public static final String ACTION_REBOOT = "com.fourfaith.reboot";
    public static final String REBOOT_STATE_ACTION = "com.nordatro.touch.weight.reboot_state";
    public static final String OTHER_PROCESS_LOG_ACTION = "com.nordatro.touch.bluesky.other_process_log_action";
    public static final String GUARD_CONTROL_PARAM_ACTION = "com.nordatro.touch.weight.guard_control_param";
}

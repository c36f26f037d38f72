/*
 * Shared reconnect state; MyWebSocketClient resets webSocketConnectNumber to 0 on open and on
 * stop.
 */
package com.nordatro.baixue.touch_weighing.constant;

/**
 *<pre>
 *     信息：webSocket重连接信息
 *</pre>
 */
public class GlobalWebSocketConstants {
    public static int webSocketConnectNumber = 0;
    public static long RECONNECT_DELAYED_TIME = 500;

}

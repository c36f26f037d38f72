package com.nordatro.baixue.touch_weighing.util;

/**
 * Replies to the basic setting orders (`A5 5A LEN data CRC`, byte 3 the order type, byte 7 the
 * signal: 00 handshake, 01 set device id). A reply echoes bytes 3 to 7 of the order and adds a
 * result byte, 00 success or 01 failure.
 */
public class BasicSetOrderResponseUtil {

    public static String createHandShakeResponse(String hexOrder) {
        return createResponse(hexOrder, true);
    }

    public static String createSetDeviceIdResponse(String hexOrder, boolean isSuccess) {
        return createResponse(hexOrder, isSuccess);
    }

    private static String createResponse(String hexOrder, boolean isSuccess) {
        if (hexOrder == null || hexOrder.length() < 16) {
            return "";
        }
        return BasicSetCrc16Util.appendCRC16("A55A06" + hexOrder.substring(6, 16) + (isSuccess ? "00" : "01"));
    }
}

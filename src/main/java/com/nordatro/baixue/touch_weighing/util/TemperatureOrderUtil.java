package com.nordatro.baixue.touch_weighing.util;

/**
 * Orders for the temperature boards, 18 bytes like their replies: byte 0 A5 (replies start with
 * 5A), byte 1 command (01 query, 02 set), byte 2 board address, bytes 14-15 the set value in
 * tenths, low byte first, byte 17 the CRC-8 of TemperatureCrcUtil; the other bytes are 00.
 */
public class TemperatureOrderUtil {

    public static String queryTemperatureInfo(int address) {
        return createOrder("01", address, 0);
    }

    public static String setTemperatureControlValue(int address, int value) {
        return createOrder("02", address, value);
    }

    /**
     * Four hex chars, high byte first, read as a signed 16-bit value: "00FD" gives 253 and "FFCE"
     * gives -50.
     */
    public static int parseTemperatureValue(String hexValue) {
        return (short) Integer.parseInt(hexValue, 16);
    }

    private static String createOrder(String command, int address, int value) {
        String valueHex = StringUtil.changeCharLength(Integer.toHexString(value & 0xFFFF), 4);
        StringBuilder order = new StringBuilder("A5");
        order.append(command);
        order.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        order.append("0000000000000000000000");
        order.append(valueHex.substring(2, 4));
        order.append(valueHex.substring(0, 2));
        order.append("00");
        order.append(StringUtil.changeCharLength(Integer.toHexString(TemperatureCrcUtil.calcCrc8Value(order.toString())), 2));
        return order.toString().toUpperCase();
    }
}

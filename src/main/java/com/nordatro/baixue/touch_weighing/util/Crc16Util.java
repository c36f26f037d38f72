package com.nordatro.baixue.touch_weighing.util;

/**
 * Modbus RTU CRC-16 (poly 0xA001 reflected, init 0xFFFF) for the relay board frames.
 */
public class Crc16Util {

    /**
     * CRC of the first byteCount bytes of the hex order, as 4 hex chars high byte first:
     * "010300000001" gives "0A84". On the wire it goes low byte first.
     */
    public static String CRC16Calc(String hexOrder, int byteCount) {
        int crc = 0xFFFF;
        for (int i = 0; i < byteCount; i++) {
            crc ^= Integer.parseInt(hexOrder.substring(i * 2, i * 2 + 2), 16);
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return StringUtil.changeCharLength(Integer.toHexString(crc), 4).toUpperCase();
    }

    /**
     * True when the last two bytes of the frame are the CRC of the bytes before them, low byte
     * first.
     */
    public static boolean checkCRC16(String hexFrame) {
        if (hexFrame == null || hexFrame.length() < 6 || hexFrame.length() % 2 == 1) {
            return false;
        }
        int length = hexFrame.length();
        String crc = CRC16Calc(hexFrame, length / 2 - 2);
        return (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(hexFrame.substring(length - 4));
    }
}

package com.nordatro.baixue.touch_weighing.util;

/**
 * CRC-8 (poly 0x07, init 0x00, not reflected) of the 18-byte temperature board frames: byte 17 is
 * the CRC of bytes 0 to 16.
 */
public class TemperatureCrcUtil {

    public static int calcCrc8Value(String hexOrder) {
        int crc = 0;
        for (int i = 0; i + 2 <= hexOrder.length(); i += 2) {
            crc ^= Integer.parseInt(hexOrder.substring(i, i + 2), 16);
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }

    public static boolean checkCrc8Value(String hexFrame) {
        if (hexFrame == null || hexFrame.length() != 36) {
            return false;
        }
        return calcCrc8Value(hexFrame.substring(0, 34)) == Integer.parseInt(hexFrame.substring(34), 16);
    }
}

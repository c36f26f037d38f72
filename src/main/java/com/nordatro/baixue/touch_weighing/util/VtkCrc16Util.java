package com.nordatro.baixue.touch_weighing.util;

/**
 * CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF) of the VTK frames, taken over every byte from the
 * 1F start byte up to the CRC and sent high byte first.
 */
public class VtkCrc16Util {

    public static int calcOrderCrcValue(String hexOrder) {
        int crc = 0xFFFF;
        for (int i = 0; i + 2 <= hexOrder.length(); i += 2) {
            crc ^= Integer.parseInt(hexOrder.substring(i, i + 2), 16) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static boolean checkOrderCrcState(String hexFrame) {
        if (hexFrame == null || hexFrame.length() <= 4) {
            return false;
        }
        int length = hexFrame.length();
        return calcOrderCrcValue(hexFrame.substring(0, length - 4)) == Integer.parseInt(hexFrame.substring(length - 4), 16);
    }
}

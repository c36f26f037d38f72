package com.nordatro.baixue.touch_weighing.util;

/**
 * Check of the basic setting frames `A5 5A LEN data(LEN bytes) CRC(2)`: the Modbus CRC-16 of
 * every byte before it, low byte first, as on the relay bus (Crc16Util).
 */
public class BasicSetCrc16Util {

    public static boolean checkCRC16Aisle(String hexFrame) {
        return Crc16Util.checkCRC16(hexFrame);
    }

    public static String appendCRC16(String hexOrder) {
        String crc = Crc16Util.CRC16Calc(hexOrder, hexOrder.length() / 2);
        return hexOrder + crc.substring(2, 4) + crc.substring(0, 2);
    }
}

/*
 * Computes and verifies the 16-bit CRC that closes each hex-string command built by
 * MarshallOrderUtil, where the CRC sits at the end, low byte first.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.text.TextUtils;

public class MarshallCrcUtil {

    /**
     * 计算订单校验码
     */
    public static int calcOrderCrcValue(String hexOrder) {
        // A null or empty string returns -1, and an odd length gets a leading 0 so the hex splits
        // into whole bytes.
        if (hexOrder == null || hexOrder.length() == 0) {
            return -1;
        }
        if (hexOrder.length() % 2 == 1) {
            hexOrder = "0" + hexOrder;
        }

        byte[] cmds = StringUtil.hexStringToBytes(hexOrder);
        int crc = 0x0, p = 0x1021;
        for (byte cmd : cmds) {
            // This is a bitwise MSB-first CRC-16 with polynomial 0x1021 and start value 0. Bits
            // shifted past bit 15 are not masked inside the loop, but they never feed back into
            // the low 16 bits, so the final mask is enough.
            crc ^= (cmd & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) > 0) {
                    crc = (crc << 1) ^ p;
                } else {
                    crc = crc << 1;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * 验证指令的CRC16校验码是否正确
     */
    public static boolean checkOrderCrcState(String hexOrder) {
        if (TextUtils.isEmpty(hexOrder) || hexOrder.length() <= 4) {
            return false;
        }
        int length = hexOrder.length();
        // The last four hex digits hold the CRC low byte first and are swapped back, so "...2b1a"
        // gives 0x1a2b. This is compared with the CRC of everything before them, and a non-hex
        // tail makes parseInt throw NumberFormatException.
        String crcString = hexOrder.substring(length - 2, length) + hexOrder.substring(length - 4, length - 2);
        int targetCrcInt = Integer.parseInt(crcString, 16);
        int currentCrcInt = calcOrderCrcValue(hexOrder.substring(0, length - 4));

        return targetCrcInt == currentCrcInt;
    }

}

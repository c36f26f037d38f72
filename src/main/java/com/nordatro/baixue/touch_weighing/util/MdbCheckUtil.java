/*
 * Computes and checks a one-byte additive checksum over hex-string commands: the sum of all bytes
 * modulo 256, stored as the command's final byte.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class MdbCheckUtil {

    /**
     * 计算所有字节和校验值，即累加和校验
     */
    public static int calcOrderSumCheck(String hexOrder) {
        if (hexOrder == null) {
            return -1;
        }
        if (hexOrder.length() % 2 == 1) {
            hexOrder = "0" + hexOrder;
        }
        // An odd length has already been given a leading 0, so every pair of digits is one byte.
        int checkLength = hexOrder.length() / 2;
        long target = 0;
        for (int i = 0; i < checkLength; i++) {
            target += Long.parseLong(hexOrder.substring(i * 2, i * 2 + 2), 16);
        }
        // For example, "0102ff" sums to 1 + 2 + 255 = 258, and masking with 0xFF keeps 0x02. A
        // null string returns -1, and an empty string returns 0.
        return BigDecimal.valueOf(target & 0xFF).intValue();
    }

    /**
     * 检测当前指令的累加和校验值是否正确
     */
    public static boolean checkOrderSum(String hexOrder) {
        if (TextUtils.isEmpty(hexOrder)) {
            return false;
        }
        int length = hexOrder.length();
        // The last two hex digits are the checksum. A two-character input checks an empty body
        // whose sum is 0, so "00" passes, and a single character makes substring throw.
        String crcString = hexOrder.substring(length - 2, length);
        int targetCrcInt = Integer.parseInt(crcString, 16);
        int currentCrcInt = calcOrderSumCheck(hexOrder.substring(0, length - 2));

        return targetCrcInt == currentCrcInt;
    }
}

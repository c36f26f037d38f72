package com.nordatro.baixue.touch_weighing.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class MdbCheckUtil {

    /**
     * 计算所有字节和校验值，即累加和校验
     */
    public static int calcOrderSumCheck(String orderJsonString) {
        if (orderJsonString == null) {
            return -1;
        }
        if (orderJsonString.length() % 2 == 1) {
            orderJsonString = "0" + orderJsonString;
        }
        int checkLength = orderJsonString.length() / 2;
        long target = 0;
        for (int i = 0; i < checkLength; i++) {
            target += Long.parseLong(orderJsonString.substring(i * 2, i * 2 + 2), 16);
        }
        return BigDecimal.valueOf(target & 0xFF).intValue();
    }

    /**
     * 检测当前指令的累加和校验值是否正确
     */
    public static boolean checkOrderSum(String orderJsonString) {
        if (TextUtils.isEmpty(orderJsonString)) {
            return false;
        }
        int length = orderJsonString.length();
        String crcString = orderJsonString.substring(length - 2, length);
        int targetCrcInt = Integer.parseInt(crcString, 16);
        int currentCrcInt = calcOrderSumCheck(orderJsonString.substring(0, length - 2));

        return targetCrcInt == currentCrcInt;
    }
}

package com.nordatro.baixue.touch_weighing.util;

/**
 * Check byte of the weighing module frames: the low byte of the sum of all bytes before it.
 */
public class WeightingCheckUtil {

    public static int calcSum(String hexOrder) {
        int sum = 0;
        for (int i = 0; i + 2 <= hexOrder.length(); i += 2) {
            sum += Integer.parseInt(hexOrder.substring(i, i + 2), 16);
        }
        return sum & 0xFF;
    }

    /**
     * The last byte must equal the sum of the others: "0B030E" is valid, 0x0B + 0x03 = 0x0E.
     */
    public static boolean checkSum(String hexFrame) {
        if (hexFrame == null || hexFrame.length() < 4 || hexFrame.length() % 2 == 1) {
            return false;
        }
        int length = hexFrame.length();
        return calcSum(hexFrame.substring(0, length - 2)) == Integer.parseInt(hexFrame.substring(length - 2), 16);
    }
}

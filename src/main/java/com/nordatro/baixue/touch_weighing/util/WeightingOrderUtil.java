package com.nordatro.baixue.touch_weighing.util;

/**
 * Orders for the weighing modules: `address function [data] sum`, see WeightingCheckUtil.
 */
public class WeightingOrderUtil {

    /**
     * Function 03, answered by `address 03 status w2 w1 w0 sum`.
     */
    public static String weightingQueryAisleWeightInfo(int address) {
        return appendSum(StringUtil.changeCharLength(Integer.toHexString(address), 2) + "03");
    }

    /**
     * Function 05 with one data byte, answered by `address 05 sum`.
     */
    public static String weightingRecordZero(int address, int value) {
        return appendSum(StringUtil.changeCharLength(Integer.toHexString(address), 2) + "05"
                + StringUtil.changeCharLength(Integer.toHexString(value), 2));
    }

    private static String appendSum(String order) {
        return (order + StringUtil.changeCharLength(Integer.toHexString(WeightingCheckUtil.calcSum(order)), 2)).toUpperCase();
    }
}

/*
 * Builds MDB command frames as hexadecimal text and converts prices between money amounts and
 * scaled integer counts. Each create method appends its fields as hex through
 * StringUtil.changeCharLength with a fixed width per field. It then computes
 * MdbCheckUtil.calcOrderSumCheck over everything appended so far and appends that value as two
 * more hex characters, so the check value always comes last and covers every earlier field. The
 * vend methods share calcCashlessItemNumValue to turn a slot label into the item number field.
 * calcScalePriceValue and calcActualPriceValue convert in opposite directions with the same scale
 * and precision. All members are static and share no state, so calls need no order.
 */
package com.nordatro.baixue.touch_weighing.util;

import java.math.BigDecimal;

/**
 * mdb命令组装工具
 */

public class MdbOrderUtil {
    /**
     * 计算价格实际值
     */
    public static long calcScalePriceValue(int scale, int precision, BigDecimal value) {
        // Converts a money amount into a count of scale units: value times 10^precision, divided
        // by scale, rounded half up to a whole number. Example with scale 5, precision 2 and value
        // 1.23: 1.23 * 100 = 123, then 123 / 5 = 24.6, which rounds to 25.
        long realValue = 0;
        BigDecimal temp = BigDecimal.valueOf(0);
        // A zero scale returns 0 before the final division, which would otherwise divide by zero.
        if (scale == 0) {
            return realValue;
        }
        // A null amount is treated as zero, so the result is 0 for any nonzero scale.
        if (value == null) {
            value = BigDecimal.valueOf(0);
        }
        temp = BigDecimal.valueOf(1);
        // temp ends as 10^precision, for example 100 for precision 2; a precision of 0 or below
        // leaves it at 1, so the amount is used unscaled.
        if (precision > 0) {
            for (int j = 0; j < precision; j++) {
                temp = temp.multiply(BigDecimal.valueOf(10));
                temp = temp.setScale(0, BigDecimal.ROUND_HALF_UP);
            }
        }
        value = value.multiply(temp);
        temp = new BigDecimal(scale);
        // Dividing to 0 decimal places with HALF_UP leaves a whole number, so the longValue call
        // below drops no fraction.
        value = value.divide(temp, 0, BigDecimal.ROUND_HALF_UP);
        realValue = value.longValue();
        return realValue;
    }

    /**
     * 计算价格实际金额
     */
    public static BigDecimal calcActualPriceValue(int scale, int precision, BigDecimal value) {
        // Reverse of calcScalePriceValue: multiplies the unit count by scale and divides by
        // 10^precision, keeping precision decimal places. Example with scale 5, precision 2 and
        // value 25: 25 * 5 = 125, then 125 / 100 = 1.25. A null value returns zero at once.
        if (value == null) {
            value = BigDecimal.valueOf(0);
            return value;
        }
        BigDecimal realValue = value;
        BigDecimal temp = BigDecimal.valueOf(1);
        if (precision > 0) {
            for (int j = 0; j < precision; j++) {
                temp = temp.multiply(BigDecimal.valueOf(10));
                temp = temp.setScale(0, BigDecimal.ROUND_HALF_UP);
            }
        }
        // A zero scale gives 0 here with no division problem, because the divisor temp is at least
        // 1.
        realValue = value.multiply(new BigDecimal(scale));
        realValue = realValue.divide(temp, precision, BigDecimal.ROUND_HALF_UP);
        return realValue;
    }

    /**
     * 计算货道端口
     */
    public static int calcCashlessItemNumValue(String itemNum, boolean isKeyboard) {
        // Turns a two- or three-character slot label into a decimal number. A leading letter A to
        // F becomes 1 to 6, a trailing A or B becomes 10 or 11, and for keyboard input a trailing
        // digit gets a 0 inserted before it. A null label, or one shorter than 2 or longer than 3
        // characters, returns 0xFFFF (65535).
        if ((itemNum == null) || (itemNum.length() < 2) || (itemNum.length() > 3)) {
            return 0xFFFF;
        }
        // Padding to three characters lets the checks below always read the last character at
        // index 2; "12" becomes "012".
        if (itemNum.length() == 2) {
            itemNum = "0" + itemNum;
        }

        // Only the first character is mapped here; a leading digit is kept as it is.
        if (itemNum.substring(0, 1).equalsIgnoreCase("a")) {
            itemNum = "1" + itemNum.substring(1);
        } else if (itemNum.substring(0, 1).equalsIgnoreCase("b")) {
            itemNum = "2" + itemNum.substring(1);
        } else if (itemNum.substring(0, 1).equalsIgnoreCase("c")) {
            itemNum = "3" + itemNum.substring(1);
        } else if (itemNum.substring(0, 1).equalsIgnoreCase("d")) {
            itemNum = "4" + itemNum.substring(1);
        } else if (itemNum.substring(0, 1).equalsIgnoreCase("e")) {
            itemNum = "5" + itemNum.substring(1);
        } else if (itemNum.substring(0, 1).equalsIgnoreCase("f")) {
            itemNum = "6" + itemNum.substring(1);
        }

        // Examples: "A12" first becomes "112", then with isKeyboard becomes "1102" (1102), or
        // stays 112 without it; "B1A" becomes "21A" and then "2110" (2110), whatever isKeyboard
        // is.
        if (itemNum.substring(2, 3).equalsIgnoreCase("a")) {
            itemNum = itemNum.substring(0, 2) + "10";
        } else if (itemNum.substring(2, 3).equalsIgnoreCase("b")) {
            itemNum = itemNum.substring(0, 2) + "11";
        } else if ((itemNum.charAt(2) >= '0') && (itemNum.charAt(2) <= '9') && isKeyboard) {
            itemNum = itemNum.substring(0, 2) + "0" + itemNum.substring(2);
        }
        // A label that still holds a non-digit after mapping, such as "G12", makes parseInt throw
        // NumberFormatException, which is not caught here.
        return Integer.parseInt(itemNum);
    }

    /**
     * Poll。
     *
     * @param address 地址
     * @return Poll 指令
     */
    public static String createMdbPollOrder(int address) {
        // The poll frame is only the address as two hex characters followed by the check value.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        String tempStr = orderSb.toString();
        // The check is computed before it is appended, so it covers the address but not itself.
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));

        return orderSb.toString();
    }

    /**
     * 外设复位。
     *
     * @param address 地址
     * @return 外设复位指令
     */
    public static String createPeripheralDeviceResetOrder(int address) {
        // Same layout as the poll frame: the address and then the check value over it.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Setup config frame: address, vmmc and vms as two hex characters each, then a fixed literal
     * block, then the check value, which also covers the literal.
     */
    public static String createCashlessSetupConfigOrder(int address, int vmmc, int vms) {
        // vms is clamped into 1 to 3, so 0 is sent as 1 and 7 as 3.
        if (vms < 1) {
            vms = 1;
        } else if (vms > 3) {
            vms = 3;
        }

        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(vmmc), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(vms), 2));
        orderSb.append("100201");
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Cashless Setup MaxMinPrice command。
     *
     * @param address    地址
     * @param level      等级
     * @param isLevel3   是否3级
     * @param maxPrice   最大价格
     * @param minPrice   最小价格
     * @param preVendHex preVend指令
     * @return Cashless Setup MaxMinPrice 指令
     */
    public static String createCashlessSetupMaxMinPriceOrder(int address, int level, boolean isLevel3, long maxPrice, long minPrice, String preVendHex) {
        // In level 3 each price takes 8 hex characters and preVendHex is appended as given, with
        // no width applied, so it must already be hex text. Other levels use 4 hex characters per
        // price and ignore preVendHex. Example: a maxPrice of 500 gives "1f4", which is then
        // widened to the chosen width.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(level), 2));
        if (isLevel3) {
            orderSb.append(StringUtil.changeCharLength(Long.toHexString(maxPrice), 8));
            orderSb.append(StringUtil.changeCharLength(Long.toHexString(minPrice), 8));
            orderSb.append(preVendHex);
        } else {
            orderSb.append(StringUtil.changeCharLength(Long.toHexString(maxPrice), 4));
            orderSb.append(StringUtil.changeCharLength(Long.toHexString(minPrice), 4));
        }
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Reader Control command.
     *
     * @param address 地址
     * @param cmd     控制命令
     * @return Reader Control command
     */
    public static String createCashlessReaderControlOrder(int address, int cmd) {
        // Reader control frame: address and cmd as two hex characters each, then the check value.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Session Complete Command。
     *
     * @param address 地址
     * @return Session Complete Command
     */
    public static String createCashlessSessionCompleteOrder(int address, int cmd) {
        // Same layout as the reader control frame; cmd supplies the command byte.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Vend Cancel Command。
     */
    public static String createCashlessVendCancelOrder(int address, int cmd) {
        // Vend cancel uses the same address, cmd and check layout.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Vend Request Command。
     */
    public static String createCashlessVendRequestOrder(int address, int cmd, boolean isLevel3, long amount, String keyboardPort, int discountNo, long itemNo, boolean isKeyboard) {
        // 组合数据
        StringBuilder orderSb = new StringBuilder();
        // Field order: address, cmd, amount (8 hex characters in level 3, otherwise 4), item
        // number, then the optional discount and itemNo.
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), isLevel3 ? 8 : 4));
        // The decimal item number is sent as 4 hex characters: "A12" with isKeyboard gives 1102,
        // sent as "44e" before widening; an invalid label gives 0xFFFF, sent as "ffff".
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(calcCashlessItemNumValue(keyboardPort, isKeyboard)), 4));
        // A negative discountNo or itemNo leaves that field out, so the frame length varies and
        // the check covers only the fields present.
        if (discountNo >= 0) {
            orderSb.append(StringUtil.changeCharLength(Integer.toHexString(discountNo), 2));
        }
        if (itemNo >= 0) {
            if (isLevel3) {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(itemNo), 8));
            } else {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(itemNo), 4));
            }
        }
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Vend Success Command。
     */
    public static String createCashlessVendSuccessOrder(int address, int cmd, String keyboardPort, boolean isLevel3, long amount, int discountNo, long itemNo, boolean isKeyboard) {
        // 组合数据
        StringBuilder orderSb = new StringBuilder();
        // Here the item number comes before the amount, unlike the vend request; amount,
        // discountNo and itemNo are each left out when negative.
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(calcCashlessItemNumValue(keyboardPort, isKeyboard)), 4));
        if (amount >= 0) {
            if (isLevel3) {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), 8));
            } else {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), 4));
            }
        }
        if (discountNo >= 0) {
            orderSb.append(StringUtil.changeCharLength(Integer.toHexString(discountNo), 2));
        }
        if (itemNo >= 0) {
            if (isLevel3) {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(itemNo), 8));
            } else {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(itemNo), 4));
            }
        }
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Vend Fail Command。
     */
    public static String createCashlessVendFailOrder(int address, int cmd, boolean isLevel3, String keyboardPort, long amount, int discountNo, long itemNo, int modelNo, boolean isKeyboard) {
        // 组合数据
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        // A null or empty keyboardPort leaves out the item number field instead of sending the
        // 0xFFFF value.
        if ((keyboardPort != null) && !keyboardPort.isEmpty()) {
            orderSb.append(StringUtil.changeCharLength(Integer.toHexString(calcCashlessItemNumValue(keyboardPort, isKeyboard)), 4));
        }
        if (amount >= 0) {
            if (isLevel3) {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), 8));
            } else {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), 4));
            }
        }
        if (discountNo >= 0) {
            orderSb.append(StringUtil.changeCharLength(Integer.toHexString(discountNo), 2));
        }
        if (itemNo >= 0) {
            if (isLevel3) {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(itemNo), 8));
            } else {
                orderSb.append(StringUtil.changeCharLength(Long.toHexString(itemNo), 4));
            }
        }
        // modelNo is an optional trailing field of two hex characters, left out when negative.
        if (modelNo >= 0) {
            orderSb.append(StringUtil.changeCharLength(Integer.toHexString(modelNo), 2));
        }
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Vend Cash Sale Command。
     */
    public static String createCashlessVendCashSaleOrder(int address, int cmd, String keyboardPort, long money, boolean isLevel3, String discountItemNo, boolean isKeyboard) {
        // 组合数据
        StringBuilder orderSb = new StringBuilder();
        // Cash sale order: address, cmd, money (8 or 4 hex characters), then the item number.
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        orderSb.append(StringUtil.changeCharLength(Long.toHexString(money), isLevel3 ? 8 : 4));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(calcCashlessItemNumValue(keyboardPort, isKeyboard)), 4));
        if (isLevel3) {
            // discountItemNo is passed to changeCharLength as text with no hex conversion, and
            // only in level 3.
            orderSb.append(StringUtil.changeCharLength(discountItemNo, 4));
        }
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Revalue Limit Request command.
     *
     * @param address 地址
     * @param cmd     操作命令
     * @return Revalue Limit Request command.
     */
    public static String createCashlessRevalueLimitRequestOrder(int address, int cmd) {
        // Revalue limit request: address and cmd, then the check value.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Revalue Request command.
     *
     * @param address 地址
     * @param cmd     操作命令
     * @param isLevel3   是否3级
     * @param amount  现金量
     * @return Revalue Request command.
     */
    public static String createCashlessRevalueRequestOrder(int address, int cmd, boolean isLevel3, long amount) {
        // Revalue request: the amount is sent as 8 hex characters in level 3, otherwise as 4.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(cmd), 2));
        if (isLevel3) {
            orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), 8));
        } else {
            orderSb.append(StringUtil.changeCharLength(Long.toHexString(amount), 4));
        }
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * ExpansionRequestID command.
     *
     * @param address  地址
     * @param subCmd   子命令
     * @param code     制造商代码
     * @param sn       序列号
     * @param version  版本号
     * @param optFlags 选项位
     * @return ExpansionRequestID command.
     */
    public static String createCashlessExpansionRequestIdOrder(int address, int subCmd, String code, String sn, String version, int optFlags) {
        // code, sn and version are widened to 3, 12 and 12 characters before ASCIIToHexString, so
        // these text fields sit at fixed positions in the frame.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(subCmd), 2));
        orderSb.append(StringUtil.ASCIIToHexString(StringUtil.changeCharLength(code, 3), 16));
        orderSb.append(StringUtil.ASCIIToHexString(StringUtil.changeCharLength(sn, 12), 16));
        orderSb.append(StringUtil.ASCIIToHexString(StringUtil.changeCharLength(version, 12), 16));
        // optFlags is sent as 4 hex characters after the text fields.
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(optFlags), 4));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }

    /**
     * Expansion Enable Options Command。
     *
     * @param address 地址
     * @param subCmd  子命令
     * @param flags   选项位
     * @return Expansion Enable Options Command
     */
    public static String createCashlessExpansionEnableOrder(int address, int subCmd, long flags) {
        // Expansion enable frame: flags is sent as 8 hex characters after the address and the
        // sub-command.
        StringBuilder orderSb = new StringBuilder();
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(address), 2));
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(subCmd), 2));
        orderSb.append(StringUtil.changeCharLength(Long.toHexString(flags), 8));
        String tempStr = orderSb.toString();
        int sum = MdbCheckUtil.calcOrderSumCheck(tempStr);
        orderSb.append(StringUtil.changeCharLength(Integer.toHexString(sum), 2));
        return orderSb.toString();
    }
}

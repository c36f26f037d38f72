package com.nordatro.baixue.touch_weighing.util;

import java.math.BigDecimal;

/**
 * VTK orders to the reader: `1F LEN(2) 96FB TLV... CRC(2)`, LEN counting the type and the TLVs.
 * Each TLV is a one-byte tag, a one-byte length and an ASCII value; the message name (tag 01) comes
 * first, so its three letters sit at hex chars 14-20. An operation or event number below 0 (not
 * assigned yet) is left out.
 */
public class VtkOrderUtil {

    private static final String VMC_ORDER_TYPE = "96FB";

    public static String createIdlHandshakeOrder(long eventNumber, long operationNumber) {
        return createOrder(tlv(1, "IDL") + numberTlv(3, operationNumber) + numberTlv(8, eventNumber));
    }

    public static String createDisHandshakeOrder(long eventNumber, long operationNumber) {
        return createOrder(tlv(1, "DIS") + numberTlv(3, operationNumber) + numberTlv(8, eventNumber));
    }

    /**
     * amount: cents per group, ";"-separated ("300;99"); productName: the matching goods codes.
     */
    public static String createVtkVendRequestOrder(String amount, String productName, long eventNumber, long operationNumber) {
        return createOrder(tlv(1, "VRP") + numberTlv(3, operationNumber)
                + tlv(4, amount) + tlv(15, productName) + numberTlv(8, eventNumber));
    }

    /**
     * Carries the total of the groups, the amount the reader's FIN answer is compared with.
     */
    public static String createVtkVendFinalizationOrder(String amount, String productName, long operationNumber) {
        return createOrder(tlv(1, "FIN") + numberTlv(3, operationNumber)
                + tlv(4, dealFinalizationAmountMoney(amount)) + tlv(15, productName));
    }

    /**
     * Sum of the ";"-separated cent amounts: "300;99" gives "399".
     */
    public static String dealFinalizationAmountMoney(String amount) {
        BigDecimal total = BigDecimal.ZERO;
        for (String part : amount.split(";")) {
            if (!part.trim().isEmpty()) {
                total = total.add(new BigDecimal(part.trim()));
            }
        }
        return total.toBigInteger().toString();
    }

    private static String createOrder(String tlvs) {
        String body = VMC_ORDER_TYPE + tlvs;
        String order = "1F" + StringUtil.changeCharLength(Integer.toHexString(body.length() / 2), 4) + body;
        order = order.toUpperCase();
        return order + StringUtil.changeCharLength(Integer.toHexString(VtkCrc16Util.calcOrderCrcValue(order)), 4).toUpperCase();
    }

    private static String numberTlv(int tag, long value) {
        return value < 0 ? "" : tlv(tag, Long.toString(value));
    }

    private static String tlv(int tag, String value) {
        return StringUtil.changeCharLength(Integer.toHexString(tag), 2)
                + StringUtil.changeCharLength(Integer.toHexString(value.length()), 2)
                + StringUtil.ASCIIToHexString(value, 16);
    }
}

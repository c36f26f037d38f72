/*
 * Builds hex-text command frames for a relay or lock board at a given device address: an address
 * byte, fixed command bytes, and then two CRC bytes from Crc16Util. Each method is independent and
 * ends the same way, computing the CRC over the text built so far and appending its two bytes in
 * swapped order.
 */
package com.nordatro.baixue.touch_weighing.util;


public class DoorLockOrderUtil {
    /**
     * Only an exact match of DOOR_OPERATION_OPEN selects the open bytes; any other string selects
     * the close bytes. A null operation throws NullPointerException from equals.
     */
    public static final String DOOR_OPERATION_CLOSE = "door_operation_close";
    public static final String DOOR_OPERATION_OPEN = "door_operation_open";

    // Builds a hex command frame; the CRC16 is appended low byte first.
    public static String lockOperationOrder(int deviceAddress, int functionAddress, String operation){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(deviceAddress), 2));
        stringBuilder.append("05");
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(functionAddress), 4));
        if (operation.equals(DOOR_OPERATION_OPEN)){
            stringBuilder.append("ff00");
        } else {
            stringBuilder.append("0000");
        }
        // The count 6 matches the frame's byte length when the fields have their requested widths:
        // 2+2+4+4 = 12 hex digits = 6 bytes.
        String CRC16 = Crc16Util.CRC16Calc(stringBuilder.toString(), 6);
        // The two halves of the CRC text are swapped, so a CRC of "a1b2" is appended as "b2a1".
        stringBuilder.append(CRC16.substring(2, 4));
        stringBuilder.append(CRC16.substring(0, 2));

        return stringBuilder.toString();
    }


    /**
     * The delay is multiplied by 10 and sent as hex in a 4-digit field, so delayTime 5 becomes 50,
     * which is "32". The CRC covers 2+6+4+2+4+4 = 22 digits = 11 bytes.
     */
    public static String shortOpenLockOperationOrder(int deviceAddress, int functionAddress, long delayTime, String operation){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(deviceAddress), 2));
        stringBuilder.append("100000");
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(functionAddress), 4));
        stringBuilder.append("04");
        if (operation.equals(DOOR_OPERATION_OPEN)){
            stringBuilder.append("0004");
        } else {
            stringBuilder.append("0002");
        }
        stringBuilder.append(StringUtil.changeCharLength(Long.toHexString(delayTime * 10), 4));
        String CRC16 = Crc16Util.CRC16Calc(stringBuilder.toString(), 11);
        stringBuilder.append(CRC16.substring(2, 4));
        stringBuilder.append(CRC16.substring(0, 2));
        return stringBuilder.toString();
    }

    /**
     * The relay count takes a 4-digit field and is followed by one data byte, ff for open or 00
     * otherwise. The CRC covers 16 digits = 8 bytes.
     */
    public static String allRelayControlOperationOrder(int deviceAddress, int numberOfRelays, String operation){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(deviceAddress), 2));
        stringBuilder.append("0f0000");
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(numberOfRelays), 4));
        stringBuilder.append("01");
        if (operation.equals(DOOR_OPERATION_OPEN)){
            stringBuilder.append("ff");
        } else {
            stringBuilder.append("00");
        }
        String CRC16 = Crc16Util.CRC16Calc(stringBuilder.toString(), 8);
        stringBuilder.append(CRC16.substring(2, 4));
        stringBuilder.append(CRC16.substring(0, 2));
        return stringBuilder.toString();
    }

    /**
     * The body after the address is fixed text, so the CRC covers 12 digits = 6 bytes.
     */
    public static String queryRelayState(int deviceAddress){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(deviceAddress), 2));
        stringBuilder.append("0100000002");
        String CRC16 = Crc16Util.CRC16Calc(stringBuilder.toString(), 6);
        stringBuilder.append(CRC16.substring(2, 4));
        stringBuilder.append(CRC16.substring(0, 2));

        return stringBuilder.toString();
    }

    /**
     * This has the same layout as queryRelayState and differs only in its fixed body text.
     */
    public static String queryIOInputState(int deviceAddress){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtil.changeCharLength(Integer.toHexString(deviceAddress), 2));
        stringBuilder.append("0200000004");
        String CRC16 = Crc16Util.CRC16Calc(stringBuilder.toString(), 6);
        stringBuilder.append(CRC16.substring(2, 4));
        stringBuilder.append(CRC16.substring(0, 2));

        return stringBuilder.toString();
    }
}

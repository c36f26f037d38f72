package com.nordatro.baixue.touch_weighing.util;

/**
 * Hex and padding helpers shared by the device protocols. Hex produced from bytes is upper case;
 * hex read in may be either case.
 */
public class StringUtil {

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * "0b03" gives {0x0B, 0x03}. Null, empty, odd-length or non-hex text gives null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.isEmpty() || hexString.length() % 2 == 1) {
            return null;
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hexString.charAt(i * 2), 16);
            int low = Character.digit(hexString.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Hex of byteCount bytes starting at offset, two upper-case chars a byte.
     */
    public static String ByteArrToHex(byte[] inBytArr, int offset, int byteCount) {
        StringBuilder builder = new StringBuilder();
        for (int i = offset; i < offset + byteCount; i++) {
            builder.append(HEX_CHARS[(inBytArr[i] >> 4) & 0x0F]).append(HEX_CHARS[inBytArr[i] & 0x0F]);
        }
        return builder.toString();
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return ByteArrToHex(bytes, 0, bytes.length);
    }

    /**
     * Left-pads with '0' and keeps the rightmost length chars: ("a", 2) gives "0a", ("ffffff0a", 2)
     * gives "0a".
     */
    public static String changeCharLength(String value, int length) {
        StringBuilder builder = new StringBuilder(value == null ? "" : value);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.substring(builder.length() - length);
    }

    /**
     * Each two hex chars become one char: "49444C" gives "IDL".
     */
    public static String convertHexToAsciiString(String hexString) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 2 <= hexString.length(); i += 2) {
            builder.append((char) Integer.parseInt(hexString.substring(i, i + 2), 16));
        }
        return builder.toString();
    }

    /**
     * Each char becomes its code in the given radix, two digits a char: ("IDL", 16) gives "49444c".
     */
    public static String ASCIIToHexString(String value, int radix) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            builder.append(changeCharLength(Integer.toString(value.charAt(i), radix), 2));
        }
        return builder.toString();
    }

    /**
     * Fixed-length text field: right-pads with NUL chars (bytes 00 once converted to hex) or cuts
     * to length chars. A null value counts as empty.
     */
    public static String fillUpEmpty(String value, int length) {
        StringBuilder builder = new StringBuilder(value == null ? "" : value);
        while (builder.length() < length) {
            builder.append('\0');
        }
        return builder.substring(0, length);
    }

    /**
     * A cabinet number from the backend as decimal text; anything that is not a non-negative
     * number gives "-1", which the caller skips.
     */
    public static String checkTemperatureCabinetNum(String cabinetNum) {
        try {
            long value = Long.parseLong(cabinetNum == null ? "" : cabinetNum.trim());
            return value < 0 ? "-1" : Long.toString(value);
        } catch (NumberFormatException e) {
            return "-1";
        }
    }
}

/*
 * Sub-command numbers for cashless reader orders, 0 to 5 and 7 with 6 absent; they are compared as
 * plain ints, so each must stay unique.
 */
package com.nordatro.baixue.touch_weighing.constant;

/**
 * <pre>
 *     @Describe:   无现金指令指令细则
 * </pre>
 */
public class CashlessDetailAddress {
    public static final int RESET_ADDRESS = 0;
    public static final int SET_UP_ADDRESS = 1;
    public static final int POLL_ADDRESS = 2;
    public static final int VEND_ADDRESS = 3;
    public static final int READER_STATE_ADDRESS = 4;
    public static final int REVALUE_ADDRESS = 5;
    public static final int EXPANSION_ADDRESS = 7;
}

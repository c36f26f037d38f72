/*
 * Tag strings that identify fragments; a lookup by tag matches exact text, so each value must stay
 * unique and unchanged.
 */
package com.nordatro.baixue.touch_weighing.constant;

/**
 * fragment标识
 */
public class FragmentTag {
    public static final String FRAGMENT_PARAM = "param";
    public static final String FRAGMENT_MENU = "menu";
    public static final String FRAGMENT_GOODS_LIB = "goods_lib";
    public static final String FRAGMENT_CHANNEL_STATE = "channel_state";
    public static final String FRAGMENT_CASHLESS = "cashless";
    public static final String FRAGMENT_AISLE_CHECK = "aisle_check";
    public static final String FRAGMENT_AISLE_SET = "aisle_set";
}

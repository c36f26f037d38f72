/*
 * Locale tags in language_COUNTRY form plus a request code, all non-final statics that any class
 * can reassign.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class LanguageConstant {

    //切换语言请求码
    public static int CHANGE_LANGUAGE_REQUEST_CODE = 100;

    public static String RUSSIAN = "ru_RU";
    public static String ENGLISH = "en_US";
    public static String CHINESE = "zh_CN";
    public static String THAI = "th_TH";
}

/*
 * String codes for promotion types, compared as whole values. Seven share the promotion_ prefix,
 * while PROMOTION_GOODS_ALL is the bare string all.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class PromotionConstance {
    //商品全部商品打折
    public static final String PROMOTION_GOODS_ALL = "all";
    //商品打折
    public static final String PROMOTION_PERCENT = "promotion_percent";
    //商品免费
    public static final String PROMOTION_FREE = "promotion_free";
    //商品赠送
    public static final String PROMOTION_PRESENT = "promotion_present";
    //商品立减
    public static final String PROMOTION_DEDUCTION = "promotion_deduction";
    //商品满减
    public static final String PROMOTION_FULL_SUBTRACTION = "promotion_full_subtraction";
    //商品组合
    public static final String PROMOTION_COMBINATION = "promotion_combination";
    //商品中奖概率
    public static final String PROMOTION_WINNER = "promotion_winner";
}

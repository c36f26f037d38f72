package com.nordatro.baixue.touch_weighing.util;

import com.nordatro.objectboxlib.table.GoodsLibParam;

import java.util.Comparator;

/**
 * Orders goods by their English (or pinyin) name, the name the letter bar searches; no name
 * sorts first.
 */
public class GoodsNameSortUtil implements Comparator<GoodsLibParam> {
    @Override
    public int compare(GoodsLibParam o1, GoodsLibParam o2) {
        String name1 = o1.getGoodsNameEn() == null ? "" : o1.getGoodsNameEn();
        String name2 = o2.getGoodsNameEn() == null ? "" : o2.getGoodsNameEn();
        return name1.compareTo(name2);
    }
}

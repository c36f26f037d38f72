package com.nordatro.baixue.touch_weighing.util;

import com.nordatro.baixue.touch_weighing.mode.web.WebGoodsInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {

    /**
     * Sorts the list in place by aisle number text, so that the aisles of one cabinet (the first
     * hex digit) follow each other; returns the same list.
     */
    public static List<WebGoodsInfo> sortByChannelName(List<WebGoodsInfo> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<WebGoodsInfo>() {
                @Override
                public int compare(WebGoodsInfo o1, WebGoodsInfo o2) {
                    return o1.getAisleNum().compareTo(o2.getAisleNum());
                }
            });
        }
        return list;
    }
}

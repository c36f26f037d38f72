/*
 * Saves, clears and lists advertisement tactics records in the shared store from ObjectBoxManager.
 * Each method checks that the store exists and is open first; otherwise writes do nothing and the
 * query returns null, which callers must tell apart from an empty list.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.AdTacticsInfo;
import com.nordatro.objectboxlib.table.AdTacticsInfo_;

import io.objectbox.BoxStore;

import java.util.List;

/**
 * 广告策略信息
 */
public class AdTacticsInfoOperation {
    private ObjectBoxManager manager;

    public AdTacticsInfoOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存所有广告策略信息
    public void saveAllAdTacticsInfo(List<AdTacticsInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        // put inserts entities with id 0 and overwrites existing ids.
        boxStore.boxFor(AdTacticsInfo.class).put(list);
    }

    //清空广告策略信息表
    public void emptyAllAdTacticsInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AdTacticsInfo.class).removeAll();
    }

    //查询所有广告策略信息
    public List<AdTacticsInfo> queryAllAdTacticsInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Returns every row sorted by ascending id.
        return boxStore.boxFor(AdTacticsInfo.class).query().order(AdTacticsInfo_.id).build().find();
    }

}

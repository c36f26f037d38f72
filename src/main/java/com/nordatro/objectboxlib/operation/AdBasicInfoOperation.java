/*
 * Saves, clears and lists advertisement records in the shared store obtained from
 * ObjectBoxManager. Each method first checks the store and returns silently, or returns null, when
 * it is missing or closed, so a null result means no usable store rather than an empty table.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.AdBasicInfo;
import com.nordatro.objectboxlib.table.AdBasicInfo_;

import io.objectbox.BoxStore;

import java.util.List;

/**
 * 广告基本信息
 */
public class AdBasicInfoOperation {
    private ObjectBoxManager manager;

    public AdBasicInfoOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存所有广告信息
    public void saveAllAdBasicInfo(List<AdBasicInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        // put inserts entities with id 0 and overwrites those whose id already exists.
        boxStore.boxFor(AdBasicInfo.class).put(list);
    }

    //清空广告信息表
    public void emptyAllAdBasicInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(AdBasicInfo.class).removeAll();
    }

    //查询所有广告信息
    public List<AdBasicInfo> queryAllAdBasicInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Results come in ascending id order.
        return boxStore.boxFor(AdBasicInfo.class).query().order(AdBasicInfo_.id).build().find();
    }
}

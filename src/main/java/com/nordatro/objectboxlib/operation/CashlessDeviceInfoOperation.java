/*
 * Saves and reads cashless device records in the shared store from ObjectBoxManager. Both methods
 * return early when the store is null or closed.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.CashlessDeviceInfo;
import com.nordatro.objectboxlib.table.CashlessDeviceInfo_;

import io.objectbox.BoxStore;

/**
 * 无现金设备信息
 */
public class CashlessDeviceInfoOperation {
    private ObjectBoxManager manager;

    /**
     * Not read by this class; callers can pass it to queryCashlessDeviceInfo.
     */
    public static long DEFAULT_ID = 1;

    public CashlessDeviceInfoOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存单个无现金设备信息
    public void saveSingleCashlessDeviceInfo(CashlessDeviceInfo info) {
        if (info == null) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(CashlessDeviceInfo.class).put(info);
    }

    //查询无现金设备信息
    public CashlessDeviceInfo queryCashlessDeviceInfo(long id) {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // Filters on the id property and returns the first match, or null when no row has that id.
        return boxStore.boxFor(CashlessDeviceInfo.class).query().equal(CashlessDeviceInfo_.id, id).build().findFirst();
    }

}

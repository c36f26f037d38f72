/*
 * Holds one process-wide BoxStore built from the MyObjectBox model, created lazily with
 * double-checked locking on the first getInstance call. The static helpers act on whatever store
 * they are given, and deleteAllTableFile also clears the singleton so the next getInstance builds
 * a fresh store.
 */
package com.nordatro.objectboxlib;

import android.content.Context;

import com.nordatro.objectboxlib.table.MyObjectBox;

import io.objectbox.BoxStore;

public class ObjectBoxManager {
    private BoxStore boxStore;
    private static volatile ObjectBoxManager mInstance = null;

    private ObjectBoxManager(Context context) {
        if (mInstance == null) {
            boxStore = MyObjectBox.builder().androidContext(context).build();
        }
    }

    //单一模式
    public static ObjectBoxManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ObjectBoxManager.class) {
                if (mInstance == null) {
                    mInstance = new ObjectBoxManager(context);
                }
            }
        }
        return mInstance;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void setBoxStore(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    //删除表中所有数据
    public static void removeAllTableData(BoxStore boxStore) {
        if (boxStore == null) {
            return;
        }
        boxStore.removeAllObjects();
    }

    //删除表中所有数据、删除表所有文件
    public static void deleteAllTableFile(BoxStore boxStore) {
        if (boxStore == null) {
            return;
        }
        boxStore.close();
        boxStore.deleteAllFiles();
        // Managers already handed out keep the closed store, which the operation classes detect
        // through their isClosed checks.
        mInstance = null;
    }
}

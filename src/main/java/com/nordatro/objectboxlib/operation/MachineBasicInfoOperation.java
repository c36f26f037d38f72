/*
 * Saves, clears and queries vending machine records in the shared store from ObjectBoxManager.
 * Every method checks the store first; when it is null or closed, writes do nothing and queries
 * return null. List results are sorted by ascending id.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.MachineBasicInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo_;

import io.objectbox.BoxStore;

import java.util.List;

/**
 * 售货机基本信息
 */
public class MachineBasicInfoOperation {
    private ObjectBoxManager manager;

    public MachineBasicInfoOperation(Context context) {
        manager = ObjectBoxManager.getInstance(context);
    }

    //保存所有售货机基本信息
    public void saveAllMachineBasicInfo(List<MachineBasicInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        // put inserts entities with id 0 and overwrites existing ids.
        boxStore.boxFor(MachineBasicInfo.class).put(list);
    }

    //保存单个售货机信息
    public void saveSingleMachineBasicInfo(MachineBasicInfo info) {
        if (info == null) {
            return;
        }

        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        boxStore.boxFor(MachineBasicInfo.class).put(info);
    }

    //清空售货机基本信息表
    public void emptyAllMachineBasicInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        // Removes every machine row but leaves the store open for later writes.
        boxStore.boxFor(MachineBasicInfo.class).removeAll();
    }

    //查询所有售货机基本信息
    public List<MachineBasicInfo> queryAllMachineBasicInfo() {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        return boxStore.boxFor(MachineBasicInfo.class).query().order(MachineBasicInfo_.id).build().find();
    }

    //根据售货机标识ID查询售货机基本信息
    public MachineBasicInfo queryMachineBasicInfoWithCabinetId(long cabinetId) {
        BoxStore boxStore = manager.getBoxStore();
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        // The cabinetId value is not checked, so 0 is queried like any other; if several rows
        // share it, the lowest id is returned, and null means no match.
        return boxStore.boxFor(MachineBasicInfo.class).query().equal(MachineBasicInfo_.cabinetId, cabinetId)
                .order(MachineBasicInfo_.id).build().findFirst();
    }
}

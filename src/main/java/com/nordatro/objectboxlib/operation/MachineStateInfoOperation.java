/*
 * Wraps ObjectBox access to MachineStateInfo records. It can save one record, delete all records
 * of a cabinet, list all records, and fetch the first record of a cabinet. Every method looks up
 * the BoxStore again from the shared ObjectBoxManager and works on the box only when the store is
 * non-null and not closed. Otherwise writes are dropped silently and reads return null.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.MachineStateInfo;
import com.nordatro.objectboxlib.table.MachineStateInfo_;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

public class MachineStateInfoOperation {
    /**
     * Singleton handle taken once in the constructor. The store itself is fetched again on each
     * call, so a store that closes after construction is noticed by the next call.
     */
    private ObjectBoxManager manager;
    public MachineStateInfoOperation(Context context){
        manager = ObjectBoxManager.getInstance(context);
    }

    /**
     * A null record returns before the store is touched. Otherwise put inserts or overwrites,
     * depending on the record's id.
     */
    public void saveSingleMachineStataInfo(MachineStateInfo mStateInfo) {
        if(mStateInfo == null) {
            return ;
        }
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateInfo> pBoxType = boxStore.boxFor(MachineStateInfo.class);
                pBoxType.put(mStateInfo);
            }
        }
    }

    public void deleteMachineStataInfo(long cabinetId) {
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateInfo> pBoxType = boxStore.boxFor(MachineStateInfo.class);
                // Collects every record with this cabinetId, not just one, so all rows stored for
                // the cabinet are removed together.
                Query<MachineStateInfo> pQuery = pBoxType.query().equal(MachineStateInfo_.cabinetId, cabinetId).order(MachineStateInfo_.id).build();
                List<MachineStateInfo> list = pQuery.find();
                pBoxType.remove(list);
            }
        }
    }

    public List<MachineStateInfo> queryAllMachineStateInfo () {
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateInfo> pBoxType = boxStore.boxFor(MachineStateInfo.class);
                Query<MachineStateInfo> pQuery = pBoxType.query().order(MachineStateInfo_.id).build();
                return pQuery.find();
            }
        }
        // Null rather than an empty list marks an unavailable store, so callers must null-check
        // the result.
        return null;
    }

    public MachineStateInfo queryMachineStateInfoWithCabinetId(long cabinetId){
        MachineStateInfo machineStateInfo = null;
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateInfo> pBoxType = boxStore.boxFor(MachineStateInfo.class);
                // With ascending id order, findFirst yields the lowest-id match when several rows
                // share the cabinetId, or null when none matches.
                Query<MachineStateInfo> pQuery = pBoxType.query().equal(MachineStateInfo_.cabinetId,cabinetId).order(MachineStateInfo_.id).build();
                MachineStateInfo info = pQuery.findFirst();
                if(info != null){
                   machineStateInfo = info;
                }
            }
        }
        return machineStateInfo;
    }
}

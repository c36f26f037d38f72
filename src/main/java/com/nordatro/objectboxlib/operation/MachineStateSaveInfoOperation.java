/*
 * Wraps ObjectBox access to MachineStateSaveInfo records: single save, delete by one id or by an
 * id array, list all, count, and paged reads in ascending id order. The count and the paged read
 * allow records to be read in batches whose ids the array delete can then remove. Each method
 * first checks that the BoxStore from the shared ObjectBoxManager is non-null and open. If it is
 * not, writes do nothing and reads return null or 0.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.MachineStateSaveInfo;
import com.nordatro.objectboxlib.table.MachineStateSaveInfo_;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

public class MachineStateSaveInfoOperation {
    private ObjectBoxManager manager;
    public MachineStateSaveInfoOperation(Context context){
        manager = ObjectBoxManager.getInstance(context);
    }
    public void saveMachineStateSaveInfo(MachineStateSaveInfo mStateSaveInfo) {
        if(mStateSaveInfo == null) {
            return ;
        }
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateSaveInfo> pBoxType = boxStore.boxFor(MachineStateSaveInfo.class);
                pBoxType.put(mStateSaveInfo);
            }
        }
    }

    public void deleteMachineStateSaveInfoWithId(long id) {
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateSaveInfo> pBoxType = boxStore.boxFor(MachineStateSaveInfo.class);
                // The boolean returned by remove is dropped, so an id with no stored record passes
                // without notice.
                pBoxType.remove(id);
            }
        }
    }

    /**
     * A null or empty array returns early, before the store is looked up.
     */
    public void deleteMachineStateSaveInfoWithId(long[] ids){
        if(ids == null || ids.length == 0) {
            return ;
        }
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateSaveInfo> pBoxType = boxStore.boxFor(MachineStateSaveInfo.class);
                pBoxType.remove(ids);
            }
        }
    }

    public List<MachineStateSaveInfo> queryAllMachineStateSaveInfo () {
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateSaveInfo> pBoxType = boxStore.boxFor(MachineStateSaveInfo.class);
                Query<MachineStateSaveInfo> pQuery = pBoxType.query().order(MachineStateSaveInfo_.id).build();
                return pQuery.find();
            }
        }
        return null;
    }

    public long queryAllMachineStateSaveInfoCount () {
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateSaveInfo> pBoxType = boxStore.boxFor(MachineStateSaveInfo.class);
                return pBoxType.count();
            }
        }
        // Zero is also returned when the store is unavailable, so a count of 0 does not prove the
        // box is empty.
        return 0;
    }

    /**
     * offset skips that many records in ascending id order, and limit caps the result size. With
     * offset 20 and limit 10, the 21st to 30th records are returned, or fewer if the box holds
     * under 30.
     */
    public List<MachineStateSaveInfo> queryMachineStateInfoWithMaxNum(long offset,long limit){
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<MachineStateSaveInfo> pBoxType = boxStore.boxFor(MachineStateSaveInfo.class);
                Query<MachineStateSaveInfo> pQuery = pBoxType.query().order(MachineStateSaveInfo_.id).build();
                return  pQuery.find(offset, limit);
            }
        }
        // Null marks an unavailable store, while an offset past the end gives an empty list
        // instead.
        return null;
    }
}

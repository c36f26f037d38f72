/*
 * Wraps ObjectBox access to TransOrderRecord entries: save one, delete by one id or by an id
 * array, count, and read one page in ascending id order. Every method gets the BoxStore from the
 * shared ObjectBoxManager and acts only when it is non-null and open. Otherwise writes are
 * skipped, the count is 0 and the page is null.
 */
package com.nordatro.objectboxlib.operation;

import android.content.Context;

import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.table.TransOrderRecord;
import com.nordatro.objectboxlib.table.TransOrderRecord_;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

public class TransOrderRecordOperation {
    private ObjectBoxManager manager;
    public TransOrderRecordOperation(Context context){
        manager = ObjectBoxManager.getInstance(context);
    }
    /**
     * Null input returns at once without touching the store.
     */
    public void saveTransOrderRecordInfo(TransOrderRecord transOrderRecord) {
        if(transOrderRecord == null) {
            return ;
        }
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<TransOrderRecord> pBoxType = boxStore.boxFor(TransOrderRecord.class);
                pBoxType.put(transOrderRecord);
            }
        }
    }

    public void deleteTransOrderRecordInfoWithId(long id) {
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<TransOrderRecord> pBoxType = boxStore.boxFor(TransOrderRecord.class);
                pBoxType.remove(id);
            }
        }
    }

    /**
     * Overload for batch removal. A null or empty array returns before any store lookup.
     */
    public void deleteTransOrderRecordInfoWithId(long[] ids) {
        if(ids == null || ids.length == 0) {
            return ;
        }
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<TransOrderRecord> pBoxType = boxStore.boxFor(TransOrderRecord.class);
                pBoxType.remove(ids);
            }
        }
    }

    public long queryAllTransOrderRecordInfoCount(){
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<TransOrderRecord> pBoxType = boxStore.boxFor(TransOrderRecord.class);
                return pBoxType.count();
            }
        }
        // Zero here can mean either an empty box or an unavailable store.
        return 0;
    }

    /**
     * Example: offset 0 and limit 50 return the 50 lowest-id records. Raising offset by limit on
     * each call walks the box page by page, and the count method tells when to stop.
     */
    public List<TransOrderRecord> queryTransOrderRecordWithMaxNum(long offset,long limit){
        BoxStore boxStore = manager.getBoxStore();
        if(boxStore != null){
            if(!boxStore.isClosed()){
                Box<TransOrderRecord> pBoxType = boxStore.boxFor(TransOrderRecord.class);
                Query<TransOrderRecord> pQuery = pBoxType.query().order(TransOrderRecord_.id).build();
                return  pQuery.find(offset, limit);
            }
        }
        // Null signals an unavailable store, whereas a page past the end comes back as an empty
        // list.
        return null;
    }

}

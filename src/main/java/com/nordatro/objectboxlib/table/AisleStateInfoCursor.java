/*
 * Writes AisleStateInfo entities to ObjectBox through a native cursor. It reads through the
 * entity's getters and needs only one collect call, flagged both first and complete, because one
 * string and three numbers fit in a single batch.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for working with {@see AisleStateInfo} entities. See {@link Cursor} documentation for more details.
 */
public final class AisleStateInfoCursor extends Cursor<AisleStateInfo> {
    private final static AisleStateInfo_.AisleStateInfoIdGetter ID_GETTER = AisleStateInfo_.__ID_GETTER;

    public AisleStateInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AisleStateInfo_.__INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<AisleStateInfo> {
        @Override
        public Cursor<AisleStateInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AisleStateInfoCursor(tx, cursor, boxStore);
        }
    }


    /**
     * Property ids 2 to 5 from AisleStateInfo_, read once when this class loads.
     */
    private final static int __ID_aisleNum = AisleStateInfo_.aisleNum.id;
    private final static int __ID_weightingAddress = AisleStateInfo_.weightingAddress.id;
    private final static int __ID_weightingState = AisleStateInfo_.weightingState.id;
    private final static int __ID_weightingValue = AisleStateInfo_.weightingValue.id;

    @Override
    public long getId(AisleStateInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AisleStateInfo entity) {
        Long id = entity.getId();
        String aisleNum = entity.getAisleNum();
        // A null aisle number gets id 0 and is left out of the stored object, while the three
        // numeric properties are written on every put.
        int __id2 = aisleNum != null ? __ID_aisleNum : 0;

        // A null id goes out as 0 so that ObjectBox assigns a new one; the id that comes back is
        // set on the entity so later puts update the same object.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, aisleNum,
                0, null,
                0, null,
                0, null,
                __ID_weightingValue, entity.getWeightingValue(),
                __ID_weightingAddress, entity.getWeightingAddress(),
                __ID_weightingState, entity.getWeightingState(),
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}

package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * @generated
 */
public final class AdTacticsInfoCursor extends Cursor<AdTacticsInfo> {
    static final class Factory implements CursorFactory<AdTacticsInfo> {
        @Override
        public Cursor<AdTacticsInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AdTacticsInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final AdTacticsInfo_.AdTacticsInfoIdGetter ID_GETTER = AdTacticsInfo_.__ID_GETTER;

    private static final int __ID_tacticsId = AdTacticsInfo_.tacticsId.id;
    private static final int __ID_adLocation = AdTacticsInfo_.adLocation.id;
    private static final int __ID_adIndex = AdTacticsInfo_.adIndex.id;
    private static final int __ID_adLib = AdTacticsInfo_.adLib.id;
    private static final int __ID_startTime = AdTacticsInfo_.startTime.id;
    private static final int __ID_stopTime = AdTacticsInfo_.stopTime.id;

    public AdTacticsInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdTacticsInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AdTacticsInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity
     */
    @Override
    public long put(AdTacticsInfo entity) {
        String tacticsId = entity.tacticsId;
        int __id9 = tacticsId != null ? __ID_tacticsId : 0;
        String adLocation = entity.adLocation;
        int __id11 = adLocation != null ? __ID_adLocation : 0;
        String adIndex = entity.adIndex;
        int __id12 = adIndex != null ? __ID_adIndex : 0;
        String adLib = entity.adLib;
        int __id13 = adLib != null ? __ID_adLib : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id9, tacticsId, __id11, adLocation, __id12, adIndex,
                __id13, adLib);

        Long id = entity.id;
        String startTime = entity.startTime;
        int __id14 = startTime != null ? __ID_startTime : 0;
        String stopTime = entity.stopTime;
        int __id15 = stopTime != null ? __ID_stopTime : 0;

        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                __id14, startTime,
                __id15, stopTime,
                0, null,
                0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        entity.id = __assignedId;

        return __assignedId;
    }

}

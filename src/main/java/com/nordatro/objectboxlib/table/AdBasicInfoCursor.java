package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * @generated
 */
public final class AdBasicInfoCursor extends Cursor<AdBasicInfo> {
    static final class Factory implements CursorFactory<AdBasicInfo> {
        @Override
        public Cursor<AdBasicInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AdBasicInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final AdBasicInfo_.AdBasicInfoIdGetter ID_GETTER = AdBasicInfo_.__ID_GETTER;

    private static final int __ID_adCode = AdBasicInfo_.adCode.id;
    private static final int __ID_adName = AdBasicInfo_.adName.id;
    private static final int __ID_adDescribe = AdBasicInfo_.adDescribe.id;
    private static final int __ID_adNetAddress = AdBasicInfo_.adNetAddress.id;
    private static final int __ID_adMd5Value = AdBasicInfo_.adMd5Value.id;

    public AdBasicInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdBasicInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AdBasicInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity
     */
    @Override
    public long put(AdBasicInfo entity) {
        String adCode = entity.adCode;
        int __id16 = adCode != null ? __ID_adCode : 0;
        String adName = entity.adName;
        int __id17 = adName != null ? __ID_adName : 0;
        String adDescribe = entity.adDescribe;
        int __id18 = adDescribe != null ? __ID_adDescribe : 0;
        String adNetAddress = entity.adNetAddress;
        int __id19 = adNetAddress != null ? __ID_adNetAddress : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id16, adCode, __id17, adName, __id18, adDescribe, __id19, adNetAddress);

        Long id = entity.id;
        String adMd5Value = entity.adMd5Value;
        int __id20 = adMd5Value != null ? __ID_adMd5Value : 0;

        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                __id20, adMd5Value,
                0, null, 0, null,
                0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        entity.id = __assignedId;

        return __assignedId;
    }

}

/*
 * Writes AisleBasicInfo entities into an ObjectBox store through a native cursor bound to one
 * Transaction. ObjectBox builds these cursors through the nested Factory, which AisleBasicInfo_
 * exposes. Property ids are copied once from AisleBasicInfo_ into static fields. Put then streams
 * the entity's properties to native code in a fixed order: three collect400000 calls of four
 * strings each, then one collect313311 call that carries the remaining values and the id and
 * returns the stored id.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for working with {@see AisleBasicInfo} entities. See {@link Cursor} documentation for more details.
 */
public final class AisleBasicInfoCursor extends Cursor<AisleBasicInfo> {
    private final static AisleBasicInfo_.AisleBasicInfoIdGetter ID_GETTER = AisleBasicInfo_.__ID_GETTER;

    public AisleBasicInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AisleBasicInfo_.__INSTANCE, boxStore);
    }

    /**
     * ObjectBox reaches this through AisleBasicInfo_.getCursorFactory whenever it needs a cursor
     * for this entity inside a transaction.
     */
    static final class Factory implements CursorFactory<AisleBasicInfo> {
        @Override
        public Cursor<AisleBasicInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AisleBasicInfoCursor(tx, cursor, boxStore);
        }
    }


    /**
     * Ids are copied from AisleBasicInfo_ so that put does not read Property objects on each
     * write; for example, __ID_cabinetId is 2.
     */
    private final static int __ID_cabinetId = AisleBasicInfo_.cabinetId.id;
    private final static int __ID_aisleNum = AisleBasicInfo_.aisleNum.id;
    private final static int __ID_aislePrice = AisleBasicInfo_.aislePrice.id;
    private final static int __ID_aisleCapacity = AisleBasicInfo_.aisleCapacity.id;
    private final static int __ID_aisleThreshold = AisleBasicInfo_.aisleThreshold.id;
    private final static int __ID_aisleRepertory = AisleBasicInfo_.aisleRepertory.id;
    private final static int __ID_aisleIsForbid = AisleBasicInfo_.aisleIsForbid.id;
    private final static int __ID_goodsName = AisleBasicInfo_.goodsName.id;
    private final static int __ID_goodsCode = AisleBasicInfo_.goodsCode.id;
    private final static int __ID_goodsDescribe = AisleBasicInfo_.goodsDescribe.id;
    private final static int __ID_goodsSpecification = AisleBasicInfo_.goodsSpecification.id;
    private final static int __ID_goodsImageNetPath = AisleBasicInfo_.goodsImageNetPath.id;
    private final static int __ID_goodsVariety = AisleBasicInfo_.goodsVariety.id;
    private final static int __ID_goodsPriority = AisleBasicInfo_.goodsPriority.id;
    private final static int __ID_goodsItemWeight = AisleBasicInfo_.goodsItemWeight.id;
    private final static int __ID_goodsItemWeightError = AisleBasicInfo_.goodsItemWeightError.id;
    private final static int __ID_goodsLoadingTime = AisleBasicInfo_.goodsLoadingTime.id;
    private final static int __ID_goodsShelfLife = AisleBasicInfo_.goodsShelfLife.id;
    private final static int __ID_expiryDate = AisleBasicInfo_.expiryDate.id;

    @Override
    public long getId(AisleBasicInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AisleBasicInfo entity) {
        // A string property is paired with its id only when it is non-null. A null string gets id
        // 0, so native code skips that slot and the property is left unset. The first batch must
        // carry PUT_FLAG_FIRST to open the put sequence.
        String aisleNum = entity.aisleNum;
        int __id2 = aisleNum != null ? __ID_aisleNum : 0;
        String aislePrice = entity.aislePrice;
        int __id3 = aislePrice != null ? __ID_aislePrice : 0;
        String aisleCapacity = entity.aisleCapacity;
        int __id4 = aisleCapacity != null ? __ID_aisleCapacity : 0;
        String aisleThreshold = entity.aisleThreshold;
        int __id5 = aisleThreshold != null ? __ID_aisleThreshold : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, aisleNum, __id3, aislePrice, __id4, aisleCapacity, __id5, aisleThreshold);
        String aisleRepertory = entity.aisleRepertory;
        int __id6 = aisleRepertory != null ? __ID_aisleRepertory : 0;
        String aisleIsForbid = entity.aisleIsForbid;
        int __id7 = aisleIsForbid != null ? __ID_aisleIsForbid : 0;
        String goodsName = entity.goodsName;
        int __id8 = goodsName != null ? __ID_goodsName : 0;
        String goodsCode = entity.goodsCode;
        int __id9 = goodsCode != null ? __ID_goodsCode : 0;
        // Middle batches pass key 0 and no flags, because only the closing call supplies the real
        // id and finishes the object.
        collect400000(cursor, 0, 0, __id6, aisleRepertory, __id7, aisleIsForbid, __id8, goodsName, __id9, goodsCode);
        String goodsDescribe = entity.goodsDescribe;
        int __id10 = goodsDescribe != null ? __ID_goodsDescribe : 0;
        String goodsSpecification = entity.goodsSpecification;
        int __id11 = goodsSpecification != null ? __ID_goodsSpecification : 0;
        String goodsImageNetPath = entity.goodsImageNetPath;
        int __id12 = goodsImageNetPath != null ? __ID_goodsImageNetPath : 0;
        String goodsVariety = entity.goodsVariety;
        int __id13 = goodsVariety != null ? __ID_goodsVariety : 0;
        collect400000(cursor, 0, 0, __id10, goodsDescribe, __id11, goodsSpecification, __id12, goodsImageNetPath, __id13, goodsVariety);
        // A null id is sent as 0, which makes ObjectBox assign a new id; a non-zero id replaces
        // the object already stored under that id.
        Long id = entity.id;
        String goodsPriority = entity.goodsPriority;
        int __id14 = goodsPriority != null ? __ID_goodsPriority : 0;
        String goodsLoadingTime = entity.goodsLoadingTime;
        int __id15 = goodsLoadingTime != null ? __ID_goodsLoadingTime : 0;
        String expiryDate = entity.expiryDate;
        int __id16 = expiryDate != null ? __ID_expiryDate : 0;

        // PUT_FLAG_COMPLETE ends the sequence. This batch holds the last three strings, cabinetId
        // and the two weights as longs, and goodsShelfLife as an int; slots with id 0 stay unused.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE,
                __id14, goodsPriority,
                __id15, goodsLoadingTime,
                __id16, expiryDate,
                0, null,
                __ID_cabinetId, entity.cabinetId,
                __ID_goodsItemWeight, entity.goodsItemWeight,
                __ID_goodsItemWeightError, entity.goodsItemWeightError,
                __ID_goodsShelfLife, entity.goodsShelfLife,
                0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Storing the assigned id back means a later put of the same instance updates that object
        // instead of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}

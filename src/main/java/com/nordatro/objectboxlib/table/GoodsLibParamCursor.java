/*
 * Writes GoodsLibParam objects into the ObjectBox store by handing each field to the native cursor
 * as (property id, value) pairs. The property ids are read once from GoodsLibParam_ into
 * constants. put splits the fields across three collect calls that must run in order, and writes
 * the key returned by the last call back to the entity. Factory lets the store build one of these
 * cursors from a transaction and a native cursor handle.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "GoodsLibParam".
 */
public final class GoodsLibParamCursor extends Cursor<GoodsLibParam> {
    /**
     * Shared with GoodsLibParam_; it turns a null key into 0.
     */
    private final static GoodsLibParam_.GoodsLibParamIdGetter ID_GETTER = GoodsLibParam_.__ID_GETTER;

    private final static int __ID_goodsIdCode = GoodsLibParam_.goodsIdCode.id;
    private final static int __ID_goodsInputCode = GoodsLibParam_.goodsInputCode.id;
    private final static int __ID_goodsName = GoodsLibParam_.goodsName.id;
    private final static int __ID_goodsDescribe = GoodsLibParam_.goodsDescribe.id;
    private final static int __ID_goodsSpecification = GoodsLibParam_.goodsSpecification.id;
    private final static int __ID_goodsGuidancePrice = GoodsLibParam_.goodsGuidancePrice.id;
    private final static int __ID_goodsImageNetPath = GoodsLibParam_.goodsImageNetPath.id;
    private final static int __ID_goodsNameEn = GoodsLibParam_.goodsNameEn.id;
    private final static int __ID_goodsTax = GoodsLibParam_.goodsTax.id;
    private final static int __ID_goodsAgeLimit = GoodsLibParam_.goodsAgeLimit.id;
    private final static int __ID_goodsMd5Value = GoodsLibParam_.goodsMd5Value.id;
    private final static int __ID_goodsItemWeight = GoodsLibParam_.goodsItemWeight.id;
    private final static int __ID_goodsItemTolerance = GoodsLibParam_.goodsItemTolerance.id;

    public GoodsLibParamCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GoodsLibParam_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(GoodsLibParam entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(GoodsLibParam entity) {
        String goodsInputCode = entity.getGoodsInputCode();
        // A null string gets property id 0, which leaves its slot unused so the field is not
        // written; every string below follows the same rule.
        int __id3 = goodsInputCode != null ? __ID_goodsInputCode : 0;
        String goodsName = entity.getGoodsName();
        int __id4 = goodsName != null ? __ID_goodsName : 0;
        String goodsDescribe = entity.getGoodsDescribe();
        int __id5 = goodsDescribe != null ? __ID_goodsDescribe : 0;
        String goodsSpecification = entity.getGoodsSpecification();
        int __id6 = goodsSpecification != null ? __ID_goodsSpecification : 0;
        String goodsImageNetPath = entity.getGoodsImageNetPath();
        int __id8 = goodsImageNetPath != null ? __ID_goodsImageNetPath : 0;
        String goodsNameEn = entity.getGoodsNameEn();
        int __id9 = goodsNameEn != null ? __ID_goodsNameEn : 0;
        String goodsMd5Value = entity.getGoodsMd5Value();
        int __id12 = goodsMd5Value != null ? __ID_goodsMd5Value : 0;

        // Flag 1 opens the put for this object with the first four strings. The key argument stays
        // 0 because only the completing call carries it.
        collect400000(cursor, 0, 1, __id3, goodsInputCode, __id4, goodsName, __id5, goodsDescribe, __id6, goodsSpecification);
        // Flag 0 continues the same put. Slots come in (property id, value) pairs, filled with 0
        // or null where unused. Here they carry three strings, no byte array, the three long
        // fields, the age limit in an int slot and the guidance price in a double slot.
        collect313311(cursor, 0, 0, __id8, goodsImageNetPath, __id9, goodsNameEn, __id12, goodsMd5Value, 0, null, __ID_goodsIdCode, entity.getGoodsIdCode(), __ID_goodsItemWeight, entity.getGoodsItemWeight(), __ID_goodsItemTolerance, entity.getGoodsItemTolerance(), __ID_goodsAgeLimit, entity.getGoodsAgeLimit(), 0, 0, 0, 0, 0, 0, __ID_goodsGuidancePrice, entity.getGoodsGuidancePrice());
        Long id = entity.getId();
        // Flag 2 completes the put and returns the key. A null id is sent as 0 so the store picks
        // a new key, while a set id overwrites that record. Only the tax travels in this call, so
        // every other slot is empty.
        long __assignedId = collect313311(cursor, id != null ? id : 0, 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_goodsTax, entity.getGoodsTax());
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Exposed as GoodsLibParam_.__CURSOR_FACTORY, through which the store obtains cursors for this
     * entity.
     */
    static final class Factory implements CursorFactory<GoodsLibParam> {
        @Override
        public Cursor<GoodsLibParam> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GoodsLibParamCursor(tx, cursor, boxStore);
        }
    }
}

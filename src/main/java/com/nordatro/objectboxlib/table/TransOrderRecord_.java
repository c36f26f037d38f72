/*
 * Describes the TransOrderRecord entity to the ObjectBox library: its database name, its ten
 * properties, how to read an object's id and how to create cursors for it. The library calls the
 * EntityInfo getters, which only return the static constants declared here. The property constants
 * also serve as query keys. Static fields initialize in the order written, so __INSTANCE is
 * created before any Property that points back to it.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TransOrderRecord". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TransOrderRecord_ implements EntityInfo<TransOrderRecord> {

    public static final String __DB_NAME = "TransOrderRecord";

    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "TransOrderRecord";

    public static final Class<TransOrderRecord> __ENTITY_CLASS = TransOrderRecord.class;
    public static final CursorFactory<TransOrderRecord> __CURSOR_FACTORY = new TransOrderRecordCursor.Factory();

    static final TransOrderRecordIdGetter __ID_GETTER = new TransOrderRecordIdGetter();

    /**
     * Must stay above the Property fields: each one passes __INSTANCE to its constructor, and
     * moving this line below them would hand them null.
     */
    public final static TransOrderRecord_ __INSTANCE = new TransOrderRecord_();

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its
     * property id. The true flag marks this as the id property, stored under the column name "id".
     */
    public final static Property<TransOrderRecord> id =
            new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * This field and every field after it are declared as String, including the money and time
     * fields, so queries on them use string conditions rather than numeric ones.
     */
    public final static Property<TransOrderRecord> machineNum =
            new Property<>(__INSTANCE, 1, 2, String.class, "machineNum");

    public final static Property<TransOrderRecord> transNum =
            new Property<>(__INSTANCE, 2, 3, String.class, "transNum");

    public final static Property<TransOrderRecord> orderDetailInfo =
            new Property<>(__INSTANCE, 3, 4, String.class, "orderDetailInfo");

    public final static Property<TransOrderRecord> payment =
            new Property<>(__INSTANCE, 4, 5, String.class, "payment");

    public final static Property<TransOrderRecord> createTime =
            new Property<>(__INSTANCE, 5, 6, String.class, "createTime");

    public final static Property<TransOrderRecord> tranMoney =
            new Property<>(__INSTANCE, 6, 7, String.class, "tranMoney");

    public final static Property<TransOrderRecord> realMoney =
            new Property<>(__INSTANCE, 7, 8, String.class, "realMoney");

    public final static Property<TransOrderRecord> changeMoney =
            new Property<>(__INSTANCE, 8, 9, String.class, "changeMoney");

    public final static Property<TransOrderRecord> promotionName =
            new Property<>(__INSTANCE, 9, 10, String.class, "promotionName");

    /**
     * The order of this array follows the first constructor number of each property, 0 to 9.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TransOrderRecord>[] __ALL_PROPERTIES = new Property[]{
            id,
            machineNum,
            transNum,
            orderDetailInfo,
            payment,
            createTime,
            tranMoney,
            realMoney,
            changeMoney,
            promotionName
    };

    @Override
    public Property<TransOrderRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TransOrderRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<TransOrderRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TransOrderRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<TransOrderRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class TransOrderRecordIdGetter implements IdGetter<TransOrderRecord> {
        @Override
        public long getId(TransOrderRecord object) {
            // A record whose id is still null reports 0, which ObjectBox treats as not yet stored.
            // For example, a new record with id null gets a fresh id on put.
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

    /**
     * Aliases id, so getIdProperty returns the same Property object as TransOrderRecord_.id.
     */
    public static final Property<TransOrderRecord> __ID_PROPERTY = id;
}

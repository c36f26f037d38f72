/*
 * Describes the GoodsLibParam entity to ObjectBox: its name, entity id 6, one Property per stored
 * field, which of them is the key, how to read the key and which cursor factory to use.
 * GoodsLibParamCursor reads each property's id to tag the values it writes, so the ids here and
 * the slots used in put must agree. Static fields initialise in text order, so __INSTANCE is built
 * before the properties that refer to it.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties and metadata of the "GoodsLibParam" entity.
 */
public final class GoodsLibParam_ implements EntityInfo<GoodsLibParam> {

    public static final String __ENTITY_NAME = "GoodsLibParam";

    public static final int __ENTITY_ID = 6;

    public static final String __DB_NAME = "GoodsLibParam";

    public static final Class<GoodsLibParam> __ENTITY_CLASS = GoodsLibParam.class;

    public static final CursorFactory<GoodsLibParam> __CURSOR_FACTORY = new GoodsLibParamCursor.Factory();
    
    static final GoodsLibParamIdGetter __ID_GETTER = new GoodsLibParamIdGetter();

    /**
     * Must stay above the Property fields: if it were moved below them, each Property would
     * receive a null entity during static initialisation.
     */
    public final static GoodsLibParam_ __INSTANCE = new GoodsLibParam_();

    /**
     * In each Property, the first number is its position in __ALL_PROPERTIES and the second is the
     * property id the cursor reads through .id. Here true marks this property as the key, and "id"
     * is its database name.
     */
    public final static Property<GoodsLibParam> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public final static Property<GoodsLibParam> goodsIdCode = new Property<>(__INSTANCE, 1, 2, long.class, "goodsIdCode");

    public final static Property<GoodsLibParam> goodsInputCode = new Property<>(__INSTANCE, 2, 3, String.class, "goodsInputCode");

    public final static Property<GoodsLibParam> goodsName = new Property<>(__INSTANCE, 3, 4, String.class, "goodsName");

    public final static Property<GoodsLibParam> goodsDescribe = new Property<>(__INSTANCE, 4, 5, String.class, "goodsDescribe");

    public final static Property<GoodsLibParam> goodsSpecification = new Property<>(__INSTANCE, 5, 6, String.class, "goodsSpecification");

    public final static Property<GoodsLibParam> goodsGuidancePrice = new Property<>(__INSTANCE, 6, 7, double.class, "goodsGuidancePrice");

    public final static Property<GoodsLibParam> goodsImageNetPath = new Property<>(__INSTANCE, 7, 8, String.class, "goodsImageNetPath");

    public final static Property<GoodsLibParam> goodsNameEn = new Property<>(__INSTANCE, 8, 9, String.class, "goodsNameEn");

    /**
     * Property id 10, the value GoodsLibParamCursor sends by itself in its completing put call.
     */
    public final static Property<GoodsLibParam> goodsTax = new Property<>(__INSTANCE, 9, 10, double.class, "goodsTax");

    public final static Property<GoodsLibParam> goodsAgeLimit = new Property<>(__INSTANCE, 10, 11, int.class, "goodsAgeLimit");

    public final static Property<GoodsLibParam> goodsMd5Value = new Property<>(__INSTANCE, 11, 12, String.class, "goodsMd5Value");

    public final static Property<GoodsLibParam> goodsItemWeight = new Property<>(__INSTANCE, 12, 13, long.class, "goodsItemWeight");

    public final static Property<GoodsLibParam> goodsItemTolerance = new Property<>(__INSTANCE, 13, 14, long.class, "goodsItemTolerance");

    /**
     * Listed in the same order as the position numbers, from 0 for id to 13 for
     * goodsItemTolerance.
     */
    @SuppressWarnings("unchecked")
    public final static Property<GoodsLibParam>[] __ALL_PROPERTIES = new Property[]{
            id,
            goodsIdCode,
            goodsInputCode,
            goodsName,
            goodsDescribe,
            goodsSpecification,
            goodsGuidancePrice,
            goodsImageNetPath,
            goodsNameEn,
            goodsTax,
            goodsAgeLimit,
            goodsMd5Value,
            goodsItemWeight,
            goodsItemTolerance
    };

    /**
     * The same object as id, so getIdProperty returns the very Property that is flagged as the
     * key.
     */
    public final static Property<GoodsLibParam> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<GoodsLibParam> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<GoodsLibParam>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GoodsLibParam> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GoodsLibParam> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GoodsLibParam> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Gives the store the key of an object, reading a null id as 0, the value for an object not
     * yet stored.
     */
    static final class GoodsLibParamIdGetter implements IdGetter<GoodsLibParam> {
        @Override
        public long getId(GoodsLibParam object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

}

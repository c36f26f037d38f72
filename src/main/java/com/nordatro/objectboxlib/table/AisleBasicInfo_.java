/*
 * Describes the AisleBasicInfo entity to ObjectBox: its name, entity id 3, its twenty Property
 * descriptors, and the helpers that read ids and create cursors. Query code and
 * AisleBasicInfoCursor read the static Property fields directly, while ObjectBox reaches the same
 * data through the EntityInfo getters on the single __INSTANCE. Static fields initialize from top
 * to bottom, so the order of these declarations matters.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AisleBasicInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AisleBasicInfo_ implements EntityInfo<AisleBasicInfo> {

    /**
     * Assigned in the static block below, after every Property field exists; filling it in here
     * would capture null entries.
     */
    public static final Property<AisleBasicInfo>[] __ALL_PROPERTIES;
    static final AisleBasicInfoIdGetter __ID_GETTER = new AisleBasicInfoIdGetter();
    /**
     * Must be created before the Property fields, which each take it as their owning entity;
     * placed below them, it would reach them as null.
     */
    public static final AisleBasicInfo_ __INSTANCE = new AisleBasicInfo_();
    /**
     * Arguments are ordinal, property id, Java type and name; the id property adds true, marking
     * it as the id, plus its database name. Ordinals run 0 to 19 and ids run 1 to 20. For example,
     * cabinetId is ordinal 1 with id 2, and that id is what the cursor sends to native code.
     */
    public static final Property<AisleBasicInfo> id =
            new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<AisleBasicInfo> cabinetId =
            new Property<>(__INSTANCE, 1, 2, long.class, "cabinetId");
    public static final Property<AisleBasicInfo> aisleNum =
            new Property<>(__INSTANCE, 2, 3, String.class, "aisleNum");
    public static final Property<AisleBasicInfo> aislePrice =
            new Property<>(__INSTANCE, 3, 4, String.class, "aislePrice");
    public static final Property<AisleBasicInfo> aisleCapacity =
            new Property<>(__INSTANCE, 4, 5, String.class, "aisleCapacity");
    public static final Property<AisleBasicInfo> aisleThreshold =
            new Property<>(__INSTANCE, 5, 6, String.class, "aisleThreshold");
    public static final Property<AisleBasicInfo> aisleRepertory =
            new Property<>(__INSTANCE, 6, 7, String.class, "aisleRepertory");
    public static final Property<AisleBasicInfo> aisleIsForbid =
            new Property<>(__INSTANCE, 7, 8, String.class, "aisleIsForbid");
    public static final Property<AisleBasicInfo> goodsName =
            new Property<>(__INSTANCE, 8, 9, String.class, "goodsName");
    public static final Property<AisleBasicInfo> goodsCode =
            new Property<>(__INSTANCE, 9, 10, String.class, "goodsCode");
    public static final Property<AisleBasicInfo> goodsDescribe =
            new Property<>(__INSTANCE, 10, 11, String.class, "goodsDescribe");
    public static final Property<AisleBasicInfo> goodsSpecification =
            new Property<>(__INSTANCE, 11, 12, String.class, "goodsSpecification");
    public static final Property<AisleBasicInfo> goodsImageNetPath =
            new Property<>(__INSTANCE, 12, 13, String.class, "goodsImageNetPath");
    public static final Property<AisleBasicInfo> goodsVariety =
            new Property<>(__INSTANCE, 13, 14, String.class, "goodsVariety");
    public static final Property<AisleBasicInfo> goodsPriority =
            new Property<>(__INSTANCE, 14, 15, String.class, "goodsPriority");
    /**
     * Both weights are primitive longs, so, unlike the string properties, the cursor writes them
     * on every put, as 0 when unset.
     */
    public static final Property<AisleBasicInfo> goodsItemWeight =
            new Property<>(__INSTANCE, 15, 16, long.class, "goodsItemWeight");
    public static final Property<AisleBasicInfo> goodsItemWeightError =
            new Property<>(__INSTANCE, 16, 17, long.class, "goodsItemWeightError");
    public static final Property<AisleBasicInfo> goodsLoadingTime =
            new Property<>(__INSTANCE, 17, 18, String.class, "goodsLoadingTime");
    public static final Property<AisleBasicInfo> goodsShelfLife =
            new Property<>(__INSTANCE, 18, 19, int.class, "goodsShelfLife");
    public static final Property<AisleBasicInfo> expiryDate =
            new Property<>(__INSTANCE, 19, 20, String.class, "expiryDate");
    public static final Property<AisleBasicInfo> __ID_PROPERTY = id;

    static {
        // Follows the ordinals, so index i holds the property with ordinal i.
        __ALL_PROPERTIES = new Property[]{
                id,
                cabinetId,
                aisleNum,
                aislePrice,
                aisleCapacity,
                aisleThreshold,
                aisleRepertory,
                aisleIsForbid,
                goodsName,
                goodsCode,
                goodsDescribe,
                goodsSpecification,
                goodsImageNetPath,
                goodsVariety,
                goodsPriority,
                goodsItemWeight,
                goodsItemWeightError,
                goodsLoadingTime,
                goodsShelfLife,
                expiryDate
        };
    }

    @Override
    public Property<AisleBasicInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<AisleBasicInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<AisleBasicInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<AisleBasicInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AisleBasicInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "AisleBasicInfo";

    public static final String __ENTITY_NAME = "AisleBasicInfo";

    /**
     * Number that identifies this entity type in the store's model; AisleStateInfo_ uses 4.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<AisleBasicInfo> __ENTITY_CLASS = AisleBasicInfo.class;

    @SuppressWarnings("unchecked")
    public static final CursorFactory<AisleBasicInfo> __CURSOR_FACTORY = new AisleBasicInfoCursor.Factory();

    /**
     * Reads the boxed id field directly; an unsaved object with a null id reports 0, the value
     * ObjectBox treats as not yet stored.
     */
    static final class AisleBasicInfoIdGetter implements IdGetter<AisleBasicInfo> {

        @Override
        public long getId(AisleBasicInfo object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }
}

/*
 * Supplies ObjectBox with the metadata for AisleStateInfo: entity id 4, five Property descriptors,
 * an id reader and the cursor factory. Static fields initialize from top to bottom. So __INSTANCE
 * is built before the Property fields that reference it, and the property array is filled only
 * afterwards, in the static block.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AisleStateInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AisleStateInfo_ implements EntityInfo<AisleStateInfo> {

    public static final Property<AisleStateInfo>[] __ALL_PROPERTIES;
    static final AisleStateInfoIdGetter __ID_GETTER = new AisleStateInfoIdGetter();
    public static final AisleStateInfo_ __INSTANCE = new AisleStateInfo_();
    /**
     * Arguments are ordinal, property id, type and name; the id property is also flagged and given
     * its database name. For example, weightingValue is ordinal 4 with id 5, the id
     * AisleStateInfoCursor uses when writing it.
     */
    public static final Property<AisleStateInfo> id =
            new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<AisleStateInfo> aisleNum =
            new Property<>(__INSTANCE, 1, 2, String.class, "aisleNum");
    public static final Property<AisleStateInfo> weightingAddress =
            new Property<>(__INSTANCE, 2, 3, int.class, "weightingAddress");
    public static final Property<AisleStateInfo> weightingState =
            new Property<>(__INSTANCE, 3, 4, int.class, "weightingState");
    public static final Property<AisleStateInfo> weightingValue =
            new Property<>(__INSTANCE, 4, 5, long.class, "weightingValue");
    public static final Property<AisleStateInfo> __ID_PROPERTY = id;

    static {
        // Indexed by ordinal, so entry 0 is the id property and entry 4 is weightingValue.
        __ALL_PROPERTIES = new Property[]{
                id,
                aisleNum,
                weightingAddress,
                weightingState,
                weightingValue
        };
    }

    @Override
    public Property<AisleStateInfo> getIdProperty() {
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
    public Class<AisleStateInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<AisleStateInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<AisleStateInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AisleStateInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "AisleStateInfo";

    public static final String __ENTITY_NAME = "AisleStateInfo";

    public static final int __ENTITY_ID = 4;

    public static final Class<AisleStateInfo> __ENTITY_CLASS = AisleStateInfo.class;

    @SuppressWarnings("unchecked")
    public static final CursorFactory<AisleStateInfo> __CURSOR_FACTORY = new AisleStateInfoCursor.Factory();

    /**
     * Goes through the getter rather than the field, so an object with a null id reports 0, the
     * value ObjectBox treats as not yet stored.
     */
    static final class AisleStateInfoIdGetter implements IdGetter<AisleStateInfo> {

        @Override
        public long getId(AisleStateInfo object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }
}

/*
 * Metadata that ObjectBox uses to map AdBasicInfo objects to storage: entity id 1, an id property
 * plus five String properties, the getter that reads an object's id, and the factory that builds
 * AdBasicInfoCursor. The cursor copies each Property's id field into its write calls and reads ids
 * through __ID_GETTER. Both classes must therefore stay in step whenever properties change.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AdBasicInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdBasicInfo_ implements EntityInfo<AdBasicInfo> {

    public static final String __DB_NAME = "AdBasicInfo";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "AdBasicInfo";

    public static final Class<AdBasicInfo> __ENTITY_CLASS = AdBasicInfo.class;

    public static final CursorFactory<AdBasicInfo> __CURSOR_FACTORY = new AdBasicInfoCursor.Factory();

    static final AdBasicInfoIdGetter __ID_GETTER = new AdBasicInfoIdGetter();

    /**
     * Static fields initialise in textual order, so this instance must be created before the
     * Property fields below that receive it. If it were moved after them, they would be handed
     * null.
     */
    public static final AdBasicInfo_ __INSTANCE = new AdBasicInfo_();

    /**
     * The arguments are instance, ordinal, property id, type, name, id flag and database name.
     * Here the ordinal is 0 and the property id is 1, and each following property raises both by
     * one.
     */
    public static final Property<AdBasicInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public static final Property<AdBasicInfo> adCode = new Property<>(__INSTANCE, 1, 2, String.class, "adCode");

    public static final Property<AdBasicInfo> adName = new Property<>(__INSTANCE, 2, 3, String.class, "adName");

    public static final Property<AdBasicInfo> adDescribe = new Property<>(__INSTANCE, 3, 4, String.class, "adDescribe");

    public static final Property<AdBasicInfo> adNetAddress = new Property<>(__INSTANCE, 4, 5, String.class, "adNetAddress");

    public static final Property<AdBasicInfo> adMd5Value = new Property<>(__INSTANCE, 5, 6, String.class, "adMd5Value");

    /**
     * Listed by ordinal, 0 to 5, in the same order as the declarations above.
     */
    public static final Property<AdBasicInfo>[] __ALL_PROPERTIES = new Property[]{
        id,
        adCode,
        adName,
        adDescribe,
        adNetAddress,
        adMd5Value,
    };

    public static final Property<AdBasicInfo> __ID_PROPERTY = id;

    static final class AdBasicInfoIdGetter implements IdGetter<AdBasicInfo> {
        @Override
        public long getId(AdBasicInfo object) {
            Long id = object.id;
            // A null id maps to 0, the value ObjectBox reads as a not-yet-stored object on put.
            return id != null ? id : 0;
        }
    }

    /** All properties of this entity. */
    @Override
    public Property<AdBasicInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /** Link to {@link AdBasicInfo} class. */
    @Override
    public Class<AdBasicInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** The database name for this entity. */
    @Override
    public String getDbName() {
        // Same literal as __DB_NAME, so a rename must change both.
        return "AdBasicInfo";
    }

    /** The ID property (its primary key). */
    @Override
    public Property<AdBasicInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /** Reads the object's ID. */
    @Override
    public IdGetter<AdBasicInfo> getIdGetter() {
        return __ID_GETTER;
    }

    /** Factory for cursors. */
    @Override
    public CursorFactory<AdBasicInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}

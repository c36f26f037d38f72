/*
 * Metadata that lets ObjectBox store AdTacticsInfo: entity id 2, seven properties (the Long id and
 * six Strings), the id getter, and the factory for AdTacticsInfoCursor. The cursor's put splits
 * the Strings over two write calls, first tacticsId to adLib, then startTime and stopTime. Each
 * call passes every Property's id field, so the property ids declared here decide which stored
 * slots the cursor fills.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AdTacticsInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdTacticsInfo_ implements EntityInfo<AdTacticsInfo> {

    public static final String __DB_NAME = "AdTacticsInfo";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "AdTacticsInfo";

    public static final Class<AdTacticsInfo> __ENTITY_CLASS = AdTacticsInfo.class;

    public static final CursorFactory<AdTacticsInfo> __CURSOR_FACTORY = new AdTacticsInfoCursor.Factory();

    static final AdTacticsInfoIdGetter __ID_GETTER = new AdTacticsInfoIdGetter();

    /**
     * Must precede the Property fields, because static initialisers run top to bottom and each
     * property receives this instance. Declared later, they would get null.
     */
    public static final AdTacticsInfo_ __INSTANCE = new AdTacticsInfo_();

    /**
     * Arguments are instance, ordinal, property id, type, name, id flag and database name. The id
     * property takes ordinal 0 and property id 1.
     */
    public static final Property<AdTacticsInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public static final Property<AdTacticsInfo> tacticsId = new Property<>(__INSTANCE, 1, 2, String.class, "tacticsId");

    public static final Property<AdTacticsInfo> adLocation = new Property<>(__INSTANCE, 2, 3, String.class, "adLocation");

    public static final Property<AdTacticsInfo> adIndex = new Property<>(__INSTANCE, 3, 4, String.class, "adIndex");

    public static final Property<AdTacticsInfo> adLib = new Property<>(__INSTANCE, 4, 5, String.class, "adLib");

    public static final Property<AdTacticsInfo> startTime = new Property<>(__INSTANCE, 5, 6, String.class, "startTime");

    /**
     * Last property: ordinal 6 and property id 7. A new property would take the next pair and also
     * needs a place in __ALL_PROPERTIES and in the cursor's put.
     */
    public static final Property<AdTacticsInfo> stopTime = new Property<>(__INSTANCE, 6, 7, String.class, "stopTime");

    public static final Property<AdTacticsInfo>[] __ALL_PROPERTIES = new Property[]{
        id,
        tacticsId,
        adLocation,
        adIndex,
        adLib,
        startTime,
        stopTime,
    };

    public static final Property<AdTacticsInfo> __ID_PROPERTY = id;

    static final class AdTacticsInfoIdGetter implements IdGetter<AdTacticsInfo> {
        @Override
        public long getId(AdTacticsInfo object) {
            Long id = object.id;
            // A null id maps to 0 so that put treats the object as new. The cursor then stores the
            // assigned id back into the field.
            return id != null ? id : 0;
        }
    }

    /** All properties of this entity. */
    @Override
    public Property<AdTacticsInfo>[] getAllProperties() {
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

    /** Link to {@link AdTacticsInfo} class. */
    @Override
    public Class<AdTacticsInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** The database name for this entity. */
    @Override
    public String getDbName() {
        // Same literal as __DB_NAME, so the two must be changed together.
        return "AdTacticsInfo";
    }

    /** The ID property (its primary key). */
    @Override
    public Property<AdTacticsInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /** Reads the object's ID. */
    @Override
    public IdGetter<AdTacticsInfo> getIdGetter() {
        return __ID_GETTER;
    }

    /** Factory for cursors. */
    @Override
    public CursorFactory<AdTacticsInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}

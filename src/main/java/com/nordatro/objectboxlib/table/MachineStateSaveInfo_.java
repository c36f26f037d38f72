/*
 * Describes MachineStateSaveInfo to ObjectBox: entity id 9, its names and class, five properties
 * (a Long id and four Strings), the id property, a null-safe id getter and the factory for
 * MachineStateSaveInfoCursor. Each field is set once during static initialization, in source
 * order, and the EntityInfo getters return them.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MachineStateSaveInfo_ implements EntityInfo<MachineStateSaveInfo> {

  public static final String __DB_NAME = "MachineStateSaveInfo";

  public static final int __ENTITY_ID = 9;

  public static final String __ENTITY_NAME = "MachineStateSaveInfo";

  public static final Class<MachineStateSaveInfo> __ENTITY_CLASS = MachineStateSaveInfo.class;

  public static final CursorFactory<MachineStateSaveInfo> __CURSOR_FACTORY = new MachineStateSaveInfoCursor.Factory();

  static final MachineStateSaveInfoIdGetter __ID_GETTER = new MachineStateSaveInfoIdGetter();

  // Must be created before the properties, which reference it
  public static final MachineStateSaveInfo_ __INSTANCE = new MachineStateSaveInfo_();

  /**
   * Each property id is its ordinal plus one; for example, data has ordinal 3 and id 4.
   * MachineStateSaveInfoCursor reads these ids to tag each string it writes.
   */
  public static final Property<MachineStateSaveInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
  public static final Property<MachineStateSaveInfo> machineNum = new Property<>(__INSTANCE, 1, 2, String.class, "machineNum");
  public static final Property<MachineStateSaveInfo> machineCode = new Property<>(__INSTANCE, 2, 3, String.class, "machineCode");
  public static final Property<MachineStateSaveInfo> data = new Property<>(__INSTANCE, 3, 4, String.class, "data");
  public static final Property<MachineStateSaveInfo> time = new Property<>(__INSTANCE, 4, 5, String.class, "time");

  /**
   * The array is placed after the property fields so it holds them rather than nulls, and it is
   * ordered by ordinal.
   */
  @SuppressWarnings("unchecked")
  public static final Property<MachineStateSaveInfo>[] __ALL_PROPERTIES = new Property[]{
          id,
          machineNum,
          machineCode,
          data,
          time
  };

  public static final Property<MachineStateSaveInfo> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<MachineStateSaveInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<MachineStateSaveInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<MachineStateSaveInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<MachineStateSaveInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<MachineStateSaveInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Returns 0 for a null id, which marks an object the store has not yet assigned an id.
   */
  static final class MachineStateSaveInfoIdGetter implements IdGetter<MachineStateSaveInfo> {
    @Override
    public long getId(MachineStateSaveInfo object) {
      Long id = object.id;
      return id != null ? id : 0;
    }
  }
}

/*
 * Describes MachineStateInfo to ObjectBox: entity id 8, its names and class, 17 Property objects
 * with their ordinals and property ids, the id property, a null-safe id getter and the factory for
 * MachineStateInfoCursor. Static fields are set once, in source order, and each getter returns one
 * of them. MachineStateInfoCursor copies its property ids from here, so changing an id here
 * changes where put writes that field.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MachineStateInfo_ implements EntityInfo<MachineStateInfo> {

  public static final String __DB_NAME = "MachineStateInfo";

  /**
   * This is distinct from the 7 and 9 used by the other metadata classes here.
   */
  public static final int __ENTITY_ID = 8;

  public static final String __ENTITY_NAME = "MachineStateInfo";

  public static final Class<MachineStateInfo> __ENTITY_CLASS = MachineStateInfo.class;

  public static final CursorFactory<MachineStateInfo> __CURSOR_FACTORY = new MachineStateInfoCursor.Factory();

  /**
   * The getter is package-private so that MachineStateInfoCursor can copy it into its own
   * ID_GETTER.
   */
  static final MachineStateInfoIdGetter __ID_GETTER = new MachineStateInfoIdGetter();

  // Must be created before the properties, which reference it
  public static final MachineStateInfo_ __INSTANCE = new MachineStateInfo_();

  /**
   * The true flag marks this as the id property, and "id" is its database name.
   */
  public static final Property<MachineStateInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
  public static final Property<MachineStateInfo> cabinetId = new Property<>(__INSTANCE, 1, 2, long.class, "cabinetId");
  /**
   * This is the only property whose ordinal and id differ. cabinetCode sits at position 2 in
   * __ALL_PROPERTIES but is stored under id 17, one past the highest id of the other fields (16).
   * Storage code must use .id, and use the ordinal only for position.
   */
  public static final Property<MachineStateInfo> cabinetCode = new Property<>(__INSTANCE, 2, 17, int.class, "cabinetCode");
  /**
   * From here on each property id equals its ordinal, from coldTemperature at 3 and 3 through
   * condenserOverTemperatureHint at 16 and 16.
   */
  public static final Property<MachineStateInfo> coldTemperature = new Property<>(__INSTANCE, 3, 3, float.class, "coldTemperature");
  public static final Property<MachineStateInfo> hotTemperature = new Property<>(__INSTANCE, 4, 4, float.class, "hotTemperature");
  public static final Property<MachineStateInfo> billCode = new Property<>(__INSTANCE, 5, 5, int.class, "billCode");
  public static final Property<MachineStateInfo> cashCode = new Property<>(__INSTANCE, 6, 6, int.class, "cashCode");
  public static final Property<MachineStateInfo> cashLessCode = new Property<>(__INSTANCE, 7, 7, int.class, "cashLessCode");
  public static final Property<MachineStateInfo> doorState = new Property<>(__INSTANCE, 8, 8, int.class, "doorState");
  public static final Property<MachineStateInfo> condenserTemperature = new Property<>(__INSTANCE, 9, 9, float.class, "condenserTemperature");
  public static final Property<MachineStateInfo> evaporationTemperature = new Property<>(__INSTANCE, 10, 10, float.class, "evaporationTemperature");
  public static final Property<MachineStateInfo> temperatureError = new Property<>(__INSTANCE, 11, 11, int.class, "temperatureError");
  public static final Property<MachineStateInfo> condenserSensorError = new Property<>(__INSTANCE, 12, 12, int.class, "condenserSensorError");
  public static final Property<MachineStateInfo> evaporationSensorError = new Property<>(__INSTANCE, 13, 13, int.class, "evaporationSensorError");
  public static final Property<MachineStateInfo> overTemperatureHint = new Property<>(__INSTANCE, 14, 14, int.class, "overTemperatureHint");
  public static final Property<MachineStateInfo> overTemperatureShowHint = new Property<>(__INSTANCE, 15, 15, int.class, "overTemperatureShowHint");
  public static final Property<MachineStateInfo> condenserOverTemperatureHint = new Property<>(__INSTANCE, 16, 16, int.class, "condenserOverTemperatureHint");

  /**
   * The array is ordered by ordinal, so cabinetCode is third even though its id is the largest. It
   * must follow the property fields, or it would hold nulls.
   */
  @SuppressWarnings("unchecked")
  public static final Property<MachineStateInfo>[] __ALL_PROPERTIES = new Property[]{
          id,
          cabinetId,
          cabinetCode,
          coldTemperature,
          hotTemperature,
          billCode,
          cashCode,
          cashLessCode,
          doorState,
          condenserTemperature,
          evaporationTemperature,
          temperatureError,
          condenserSensorError,
          evaporationSensorError,
          overTemperatureHint,
          overTemperatureShowHint,
          condenserOverTemperatureHint
  };

  public static final Property<MachineStateInfo> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<MachineStateInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<MachineStateInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<MachineStateInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<MachineStateInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<MachineStateInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Returns 0 for a null id, so an object not yet stored is reported as having no id.
   */
  static final class MachineStateInfoIdGetter implements IdGetter<MachineStateInfo> {
    @Override
    public long getId(MachineStateInfo object) {
      Long id = object.id;
      return id != null ? id : 0;
    }
  }
}

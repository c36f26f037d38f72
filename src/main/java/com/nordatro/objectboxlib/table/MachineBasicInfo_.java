/*
 * Describes the MachineBasicInfo entity to ObjectBox: its entity id, names and class, the 17
 * properties in order, which property is the id, how to read an object's id, and which factory
 * builds its cursors. Every static field is set once during class initialization, in source order.
 * Each EntityInfo getter returns one of those fields, so the store and all query code share the
 * same Property objects.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * The single shared instance, __INSTANCE, is the owner that every Property below points back to.
 */
public final class MachineBasicInfo_ implements EntityInfo<MachineBasicInfo> {

  public static final String __DB_NAME = "MachineBasicInfo";

  /**
   * This is the entity's id in the store's model. The other metadata classes here use 8 and 9, so
   * each entity type keeps its own id.
   */
  public static final int __ENTITY_ID = 7;

  public static final String __ENTITY_NAME = "MachineBasicInfo";

  public static final Class<MachineBasicInfo> __ENTITY_CLASS = MachineBasicInfo.class;

  /**
   * Cursors for this entity come from the Factory nested in MachineBasicInfoCursor.
   * getCursorFactory hands out this one object.
   */
  public static final CursorFactory<MachineBasicInfo> __CURSOR_FACTORY = new MachineBasicInfoCursor.Factory();

  static final MachineBasicInfoIdGetter __ID_GETTER = new MachineBasicInfoIdGetter();

  // Must be created before the properties, which reference it
  public static final MachineBasicInfo_ __INSTANCE = new MachineBasicInfo_();

  /**
   * The Property arguments are the owner, the ordinal (its position in __ALL_PROPERTIES), the
   * property id, the Java type and the name. For id, the extra true marks it as the id property
   * and "id" is its database name. In this class every property id is its ordinal plus one; for
   * example, cabinetId has ordinal 1 and id 2.
   */
  public static final Property<MachineBasicInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
  public static final Property<MachineBasicInfo> cabinetId = new Property<>(__INSTANCE, 1, 2, long.class, "cabinetId");
  public static final Property<MachineBasicInfo> temperatureMode = new Property<>(__INSTANCE, 2, 3, int.class, "temperatureMode");
  public static final Property<MachineBasicInfo> setTemperature = new Property<>(__INSTANCE, 3, 4, int.class, "setTemperature");
  public static final Property<MachineBasicInfo> cabinetSaleMode = new Property<>(__INSTANCE, 4, 5, String.class, "cabinetSaleMode");
  public static final Property<MachineBasicInfo> temperatureUpperLimit = new Property<>(__INSTANCE, 5, 6, int.class, "temperatureUpperLimit");
  public static final Property<MachineBasicInfo> temperatureLowerLimit = new Property<>(__INSTANCE, 6, 7, int.class, "temperatureLowerLimit");
  /**
   * rebootTime and the start and stop times below are String properties, so the store keeps them
   * as text and does not parse them as times.
   */
  public static final Property<MachineBasicInfo> rebootTime = new Property<>(__INSTANCE, 7, 8, String.class, "rebootTime");
  public static final Property<MachineBasicInfo> lightMode = new Property<>(__INSTANCE, 8, 9, int.class, "lightMode");
  public static final Property<MachineBasicInfo> lightStartTime = new Property<>(__INSTANCE, 9, 10, String.class, "lightStartTime");
  public static final Property<MachineBasicInfo> lightStopTime = new Property<>(__INSTANCE, 10, 11, String.class, "lightStopTime");
  public static final Property<MachineBasicInfo> energySavingMode = new Property<>(__INSTANCE, 11, 12, int.class, "energySavingMode");
  public static final Property<MachineBasicInfo> energySavingStartTime = new Property<>(__INSTANCE, 12, 13, String.class, "energySavingStartTime");
  public static final Property<MachineBasicInfo> energySavingStopTime = new Property<>(__INSTANCE, 13, 14, String.class, "energySavingStopTime");
  public static final Property<MachineBasicInfo> noDisturbMode = new Property<>(__INSTANCE, 14, 15, int.class, "noDisturbMode");
  public static final Property<MachineBasicInfo> noDisturbStartTime = new Property<>(__INSTANCE, 15, 16, String.class, "noDisturbStartTime");
  public static final Property<MachineBasicInfo> noDisturbStopTime = new Property<>(__INSTANCE, 16, 17, String.class, "noDisturbStopTime");

  /**
   * This field must come after all 17 property fields. Static fields initialize in source order,
   * so placed earlier the array would hold nulls. The entries follow each property's ordinal.
   */
  @SuppressWarnings("unchecked")
  public static final Property<MachineBasicInfo>[] __ALL_PROPERTIES = new Property[]{
          id,
          cabinetId,
          temperatureMode,
          setTemperature,
          cabinetSaleMode,
          temperatureUpperLimit,
          temperatureLowerLimit,
          rebootTime,
          lightMode,
          lightStartTime,
          lightStopTime,
          energySavingMode,
          energySavingStartTime,
          energySavingStopTime,
          noDisturbMode,
          noDisturbStartTime,
          noDisturbStopTime
  };

  /**
   * This is declared after id for the same ordering reason, and getIdProperty returns it.
   */
  public static final Property<MachineBasicInfo> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<MachineBasicInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<MachineBasicInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<MachineBasicInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<MachineBasicInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<MachineBasicInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the nullable id field directly and turns null, an object never stored, into 0, which
   * ObjectBox takes as "no id yet". For example, a fresh object yields 0, and one loaded with id
   * 42 yields 42.
   */
  static final class MachineBasicInfoIdGetter implements IdGetter<MachineBasicInfo> {
    @Override
    public long getId(MachineBasicInfo object) {
      Long id = object.id;
      return id != null ? id : 0;
    }
  }
}

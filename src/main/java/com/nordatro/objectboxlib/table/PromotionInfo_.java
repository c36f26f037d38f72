/*
 * Describes the PromotionInfo entity to the ObjectBox runtime through one shared instance. That
 * instance supplies the database name, entity id 11, the class, thirteen property descriptors, an
 * id getter and the cursor factory. PromotionInfoCursor copies the property ids from the Property
 * fields here and reuses the id getter, so the numbers declared in this file decide where put
 * writes each value. Static fields are set up in declaration order, which is why __INSTANCE comes
 * before the properties.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PromotionInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PromotionInfo_ implements EntityInfo<PromotionInfo> {

  public static final String __DB_NAME = "PromotionInfo";

  /**
   * Returned unchanged by getEntityId; the value is fixed here and is not derived from anything
   * else in this file.
   */
  public static final int __ENTITY_ID = 11;

  public static final String __ENTITY_NAME = "PromotionInfo";

  public static final Class<PromotionInfo> __ENTITY_CLASS = PromotionInfo.class;

  /**
   * Supplies PromotionInfoCursor.Factory, the path through which the runtime creates cursors for
   * this entity.
   */
  public static final CursorFactory<PromotionInfo> __CURSOR_FACTORY = new PromotionInfoCursor.Factory();

  /**
   * Package-private so that PromotionInfoCursor can share this instance for its own getId.
   */
  static final PromotionInfoIdGetter __ID_GETTER = new PromotionInfoIdGetter();

  /**
   * Must stay above the Property fields, since each one passes this instance to its constructor
   * and would otherwise receive null.
   */
  public static final PromotionInfo_ __INSTANCE = new PromotionInfo_();

  /**
   * Ordinal 0 and property id 1, marked as the id property and named "id" in the database as well.
   */
  public final static Property<PromotionInfo> id =
      new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

  /**
   * The only data property with a primitive type, long.class; its property id 2 is the one
   * PromotionInfoCursor sends in its long slot.
   */
  public final static Property<PromotionInfo> promotionVariety =
      new Property<>(__INSTANCE, 1, 2, long.class, "promotionVariety");

  /**
   * The twelve data properties all follow the pattern of ordinal n and property id n+1, for
   * example ordinal 2 and id 3 here.
   */
  public final static Property<PromotionInfo> promotionPayWay =
      new Property<>(__INSTANCE, 2, 3, String.class, "promotionPayWay");

  public final static Property<PromotionInfo> promotionGoods =
      new Property<>(__INSTANCE, 3, 4, String.class, "promotionGoods");

  public final static Property<PromotionInfo> promotionStartTime =
      new Property<>(__INSTANCE, 4, 5, String.class, "promotionStartTime");

  public final static Property<PromotionInfo> promotionStopTime =
      new Property<>(__INSTANCE, 5, 6, String.class, "promotionStopTime");

  public final static Property<PromotionInfo> promotionComplimentary =
      new Property<>(__INSTANCE, 6, 7, String.class, "promotionComplimentary");

  public final static Property<PromotionInfo> promotionTriggerAmount =
      new Property<>(__INSTANCE, 7, 8, String.class, "promotionTriggerAmount");

  public final static Property<PromotionInfo> promotionPreferentialAmount =
      new Property<>(__INSTANCE, 8, 9, String.class, "promotionPreferentialAmount");

  public final static Property<PromotionInfo> promotionPercentValue =
      new Property<>(__INSTANCE, 9, 10, String.class, "promotionPercentValue");

  public final static Property<PromotionInfo> promotionCombinationPrice =
      new Property<>(__INSTANCE, 10, 11, String.class, "promotionCombinationPrice");

  public final static Property<PromotionInfo> promotionWinnerValue =
      new Property<>(__INSTANCE, 11, 12, String.class, "promotionWinnerValue");

  public final static Property<PromotionInfo> promotionName =
      new Property<>(__INSTANCE, 12, 13, String.class, "promotionName");

  /**
   * Listed in ordinal order 0 to 12, so index i holds the property whose ordinal is i, for example
   * index 12 holds promotionName.
   */
  @SuppressWarnings("unchecked")
  public final static Property<PromotionInfo>[] __ALL_PROPERTIES = new Property[] {
      id,
      promotionVariety,
      promotionPayWay,
      promotionGoods,
      promotionStartTime,
      promotionStopTime,
      promotionComplimentary,
      promotionTriggerAmount,
      promotionPreferentialAmount,
      promotionPercentValue,
      promotionCombinationPrice,
      promotionWinnerValue,
      promotionName
  };

  /**
   * The same object as the id field, so getIdProperty and getAllProperties()[0] refer to one
   * descriptor.
   */
  public final static Property<PromotionInfo> __ID_PROPERTY = id;

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<PromotionInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Property<PromotionInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<PromotionInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<PromotionInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PromotionInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  static final class PromotionInfoIdGetter implements IdGetter<PromotionInfo> {
    @Override
    public long getId(PromotionInfo object) {
      // Goes through getId() rather than reading the field; a null id on an object never stored
      // yields 0.
      Long id = object.getId();
      return id != null ? id : 0;
    }
  }
}

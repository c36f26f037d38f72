/*
 * Describes the OrderInfo entity to the ObjectBox runtime through one shared instance. That
 * instance supplies the database name, entity id 10, the entity class, seven property descriptors,
 * an id getter and a cursor factory. Every interface method returns one of the static fields, so
 * nothing is computed at call time. The static fields are set up in declaration order, and the
 * Property fields depend on __INSTANCE already being assigned.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OrderInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class OrderInfo_ implements EntityInfo<OrderInfo> {

  public static final String __DB_NAME = "OrderInfo";

  public static final int __ENTITY_ID = 10;

  public static final String __ENTITY_NAME = "OrderInfo";

  public static final Class<OrderInfo> __ENTITY_CLASS = OrderInfo.class;

  /**
   * Hands the runtime a factory that builds OrderInfoCursor objects for reading and writing this
   * entity.
   */
  public static final CursorFactory<OrderInfo> __CURSOR_FACTORY = new OrderInfoCursor.Factory();

  static final OrderInfoIdGetter __ID_GETTER = new OrderInfoIdGetter();

  /**
   * Declared above the Property fields because each of them passes this instance to its
   * constructor; placed below them, they would receive null.
   */
  public static final OrderInfo_ __INSTANCE = new OrderInfo_();

  /**
   * Arguments are the ordinal 0, the property id 1, the Java type, the name, the id flag and the
   * database name; the six String properties that follow use ordinal n with property id n+1.
   */
  public final static Property<OrderInfo> id =
      new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

  public final static Property<OrderInfo> orderTransNum =
      new Property<>(__INSTANCE, 1, 2, String.class, "orderTransNum");

  public final static Property<OrderInfo> orderData =
      new Property<>(__INSTANCE, 2, 3, String.class, "orderData");

  public final static Property<OrderInfo> orderPayment =
      new Property<>(__INSTANCE, 3, 4, String.class, "orderPayment");

  public final static Property<OrderInfo> orderPromotion =
      new Property<>(__INSTANCE, 4, 5, String.class, "orderPromotion");

  public final static Property<OrderInfo> orderState =
      new Property<>(__INSTANCE, 5, 6, String.class, "orderState");

  public final static Property<OrderInfo> orderTime =
      new Property<>(__INSTANCE, 6, 7, String.class, "orderTime");

  /**
   * Array index matches each property's ordinal, so index 3 holds orderPayment, whose ordinal is
   * 3.
   */
  @SuppressWarnings("unchecked")
  public final static Property<OrderInfo>[] __ALL_PROPERTIES = new Property[] {
      id,
      orderTransNum,
      orderData,
      orderPayment,
      orderPromotion,
      orderState,
      orderTime
  };

  public final static Property<OrderInfo> __ID_PROPERTY = id;

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<OrderInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Property<OrderInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<OrderInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<OrderInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<OrderInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  static final class OrderInfoIdGetter implements IdGetter<OrderInfo> {
    @Override
    public long getId(OrderInfo object) {
      // Reads the field directly, which works because this getter sits in the same package as
      // OrderInfo.
      Long id = object.id;
      // A null id, as on an object never stored, is reported as 0.
      return id != null ? id : 0;
    }
  }
}

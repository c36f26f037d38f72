/*
 * Describes the CashlessDeviceInfo entity to ObjectBox: its name, entity id, id property, full
 * property list, how to read an object's id and how to create its cursor. Each Property pairs an
 * ordinal, which follows declaration order and the position in __ALL_PROPERTIES, with a property
 * id, which is what CashlessDeviceInfoCursor writes values under. The static fields rely on Java
 * initialising statics top to bottom: __INSTANCE is built before the properties that take it, and
 * __ALL_PROPERTIES after all of them.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CashlessDeviceInfo_ implements EntityInfo<CashlessDeviceInfo> {
    /**
     * getDbName and getEntityName return the same text as literals rather than these constants, so
     * a rename must change every copy.
     */
    public static final String __DB_NAME = "CashlessDeviceInfo";
    /**
     * getEntityId returns the literal 5 rather than this constant, so the two must be kept equal.
     */
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "CashlessDeviceInfo";
    public static final Class<CashlessDeviceInfo> __ENTITY_CLASS = CashlessDeviceInfo.class;
    public static final CursorFactory<CashlessDeviceInfo> __CURSOR_FACTORY = new CashlessDeviceInfoCursor.Factory();
    static final CashlessDeviceInfoIdGetter __ID_GETTER = new CashlessDeviceInfoIdGetter();
    /**
     * Must stay above the Property fields. Each one passes __INSTANCE to its constructor, and
     * moving this line below them would hand them null during class initialisation.
     */
    public static final CashlessDeviceInfo_ __INSTANCE = new CashlessDeviceInfo_();
    /**
     * Arguments are owner, ordinal, property id, Java type and name. The id property also sets the
     * id flag and its database name.
     */
    public static final Property<CashlessDeviceInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<CashlessDeviceInfo> featureLevel = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "featureLevel");
    public static final Property<CashlessDeviceInfo> currencyCode = new Property<>(__INSTANCE, 2, 3, String.class, "currencyCode");
    public static final Property<CashlessDeviceInfo> scaleFactor = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "scaleFactor");
    public static final Property<CashlessDeviceInfo> decimalPlaces = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "decimalPlaces");
    public static final Property<CashlessDeviceInfo> maxResponseTime = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "maxResponseTime");
    public static final Property<CashlessDeviceInfo> manufacturerCode = new Property<>(__INSTANCE, 6, 7, String.class, "manufacturerCode");
    public static final Property<CashlessDeviceInfo> serialNum = new Property<>(__INSTANCE, 7, 8, String.class, "serialNum");
    public static final Property<CashlessDeviceInfo> modelNum = new Property<>(__INSTANCE, 8, 9, String.class, "modelNum");
    public static final Property<CashlessDeviceInfo> softwareVersion = new Property<>(__INSTANCE, 9, 10, String.class, "softwareVersion");
    public static final Property<CashlessDeviceInfo> optionalFeatureBits = new Property<>(__INSTANCE, 10, 11, Long.TYPE, "optionalFeatureBits");
    public static final Property<CashlessDeviceInfo> usedOptionalFeature = new Property<>(__INSTANCE, 11, 12, Long.TYPE, "usedOptionalFeature");
    public static final Property<CashlessDeviceInfo> keepAliveIntervalTime = new Property<>(__INSTANCE, 12, 13, Long.TYPE, "keepAliveIntervalTime");
    /**
     * Ordinal 13 but property id 26. Ordinals run 0 to 26 in order while ids do not, and the
     * cursor writes under the id, so the two numbers must not be swapped.
     */
    public static final Property<CashlessDeviceInfo> cashless_1_CurrencyCode = new Property<>(__INSTANCE, 13, 26, String.class, "cashless_1_CurrencyCode");
    public static final Property<CashlessDeviceInfo> cashless_1_ManufacturerCode = new Property<>(__INSTANCE, 14, 14, String.class, "cashless_1_ManufacturerCode");
    public static final Property<CashlessDeviceInfo> cashless_1_SerialNumber = new Property<>(__INSTANCE, 15, 15, String.class, "cashless_1_SerialNumber");
    public static final Property<CashlessDeviceInfo> cashless_1_Model = new Property<>(__INSTANCE, 16, 16, String.class, "cashless_1_Model");
    public static final Property<CashlessDeviceInfo> cashless_1_SoftwareVersion = new Property<>(__INSTANCE, 17, 17, String.class, "cashless_1_SoftwareVersion");
    public static final Property<CashlessDeviceInfo> cashless_1_ScaleFactor = new Property<>(__INSTANCE, 18, 18, Integer.TYPE, "cashless_1_ScaleFactor");
    public static final Property<CashlessDeviceInfo> cashless_1_DecimalPlaces = new Property<>(__INSTANCE, 19, 19, Integer.TYPE, "cashless_1_DecimalPlaces");
    /**
     * Likewise ordinal 20 with id 27. Ids 20 to 25 belong to the following six cashless_2_
     * properties.
     */
    public static final Property<CashlessDeviceInfo> cashless_2_CurrencyCode = new Property<>(__INSTANCE, 20, 27, String.class, "cashless_2_CurrencyCode");
    public static final Property<CashlessDeviceInfo> cashless_2_ManufacturerCode = new Property<>(__INSTANCE, 21, 20, String.class, "cashless_2_ManufacturerCode");
    public static final Property<CashlessDeviceInfo> cashless_2_SerialNumber = new Property<>(__INSTANCE, 22, 21, String.class, "cashless_2_SerialNumber");
    public static final Property<CashlessDeviceInfo> cashless_2_Model = new Property<>(__INSTANCE, 23, 22, String.class, "cashless_2_Model");
    public static final Property<CashlessDeviceInfo> cashless_2_SoftwareVersion = new Property<>(__INSTANCE, 24, 23, String.class, "cashless_2_SoftwareVersion");
    public static final Property<CashlessDeviceInfo> cashless_2_ScaleFactor = new Property<>(__INSTANCE, 25, 24, Integer.TYPE, "cashless_2_ScaleFactor");
    public static final Property<CashlessDeviceInfo> cashless_2_DecimalPlaces = new Property<>(__INSTANCE, 26, 25, Integer.TYPE, "cashless_2_DecimalPlaces");
    /**
     * Declared after every property so that no element is null. Each property's index here equals
     * its ordinal.
     */
    public static final Property<CashlessDeviceInfo>[] __ALL_PROPERTIES = new Property[]{id, featureLevel, currencyCode, scaleFactor, decimalPlaces, maxResponseTime, manufacturerCode, serialNum, modelNum, softwareVersion, optionalFeatureBits, usedOptionalFeature, keepAliveIntervalTime, cashless_1_CurrencyCode, cashless_1_ManufacturerCode, cashless_1_SerialNumber, cashless_1_Model, cashless_1_SoftwareVersion, cashless_1_ScaleFactor, cashless_1_DecimalPlaces, cashless_2_CurrencyCode, cashless_2_ManufacturerCode, cashless_2_SerialNumber, cashless_2_Model, cashless_2_SoftwareVersion, cashless_2_ScaleFactor, cashless_2_DecimalPlaces};
    /**
     * Also the first element of __ALL_PROPERTIES, with ordinal 0.
     */
    public static final Property<CashlessDeviceInfo> __ID_PROPERTY = id;

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "CashlessDeviceInfo";
    }

    @Override // io.objectbox.EntityInfo
    public Class<CashlessDeviceInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "CashlessDeviceInfo";
    }

    @Override // io.objectbox.EntityInfo
    public Property<CashlessDeviceInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public Property<CashlessDeviceInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<CashlessDeviceInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<CashlessDeviceInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        return 5;
    }

    static final class CashlessDeviceInfoIdGetter implements IdGetter<CashlessDeviceInfo> {
        CashlessDeviceInfoIdGetter() {
        }

        @Override // io.objectbox.internal.IdGetter
        public long getId(CashlessDeviceInfo object) {
            // A null id returns 0, the same key the cursor sends for a never-stored object.
            Long id = object.id;
            if (id != null) {
                return id.longValue();
            }
            return 0;
        }
    }
}

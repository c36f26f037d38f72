/*
 * Writes CashlessDeviceInfo objects to an ObjectBox store. It splits the twenty-six non-id fields
 * across four native collect calls on the same native cursor: the first call starts the object,
 * and the last carries the key and completes it. Property ids are copied once from
 * CashlessDeviceInfo_ into static constants, and a null string is sent with id 0 so the native
 * side skips it. The id returned by the last call is copied back into the entity. The nested
 * Factory is what CashlessDeviceInfo_ gives ObjectBox to build cursors bound to a transaction.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CashlessDeviceInfoCursor extends Cursor<CashlessDeviceInfo> {
    /**
     * These are copied from CashlessDeviceInfo_ when the class loads, so they always equal the
     * property ids declared there.
     */
    private static final CashlessDeviceInfo_.CashlessDeviceInfoIdGetter ID_GETTER = CashlessDeviceInfo_.__ID_GETTER;
    private static final int __ID_featureLevel = CashlessDeviceInfo_.featureLevel.id;
    private static final int __ID_currencyCode = CashlessDeviceInfo_.currencyCode.id;
    private static final int __ID_scaleFactor = CashlessDeviceInfo_.scaleFactor.id;
    private static final int __ID_decimalPlaces = CashlessDeviceInfo_.decimalPlaces.id;
    private static final int __ID_maxResponseTime = CashlessDeviceInfo_.maxResponseTime.id;
    private static final int __ID_manufacturerCode = CashlessDeviceInfo_.manufacturerCode.id;
    private static final int __ID_serialNum = CashlessDeviceInfo_.serialNum.id;
    private static final int __ID_modelNum = CashlessDeviceInfo_.modelNum.id;
    private static final int __ID_softwareVersion = CashlessDeviceInfo_.softwareVersion.id;
    private static final int __ID_optionalFeatureBits = CashlessDeviceInfo_.optionalFeatureBits.id;
    private static final int __ID_usedOptionalFeature = CashlessDeviceInfo_.usedOptionalFeature.id;
    private static final int __ID_keepAliveIntervalTime = CashlessDeviceInfo_.keepAliveIntervalTime.id;
    private static final int __ID_cashless_1_CurrencyCode = CashlessDeviceInfo_.cashless_1_CurrencyCode.id;
    private static final int __ID_cashless_1_ManufacturerCode = CashlessDeviceInfo_.cashless_1_ManufacturerCode.id;
    private static final int __ID_cashless_1_SerialNumber = CashlessDeviceInfo_.cashless_1_SerialNumber.id;
    private static final int __ID_cashless_1_Model = CashlessDeviceInfo_.cashless_1_Model.id;
    private static final int __ID_cashless_1_SoftwareVersion = CashlessDeviceInfo_.cashless_1_SoftwareVersion.id;
    private static final int __ID_cashless_1_ScaleFactor = CashlessDeviceInfo_.cashless_1_ScaleFactor.id;
    private static final int __ID_cashless_1_DecimalPlaces = CashlessDeviceInfo_.cashless_1_DecimalPlaces.id;
    private static final int __ID_cashless_2_CurrencyCode = CashlessDeviceInfo_.cashless_2_CurrencyCode.id;
    private static final int __ID_cashless_2_ManufacturerCode = CashlessDeviceInfo_.cashless_2_ManufacturerCode.id;
    private static final int __ID_cashless_2_SerialNumber = CashlessDeviceInfo_.cashless_2_SerialNumber.id;
    private static final int __ID_cashless_2_Model = CashlessDeviceInfo_.cashless_2_Model.id;
    private static final int __ID_cashless_2_SoftwareVersion = CashlessDeviceInfo_.cashless_2_SoftwareVersion.id;
    private static final int __ID_cashless_2_ScaleFactor = CashlessDeviceInfo_.cashless_2_ScaleFactor.id;
    private static final int __ID_cashless_2_DecimalPlaces = CashlessDeviceInfo_.cashless_2_DecimalPlaces.id;

    /**
     * rawCursor is the native handle. It goes to the superclass, and put passes it back as
     * this.cursor in every collect call.
     */
    public CashlessDeviceInfoCursor(Transaction transaction, long rawCursor, BoxStore boxStore) {
        super(transaction, rawCursor, CashlessDeviceInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(CashlessDeviceInfo entity) {
        // Uses the shared id getter, so a null id reads as 0.
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(CashlessDeviceInfo entity) {
        String currencyCode = entity.currencyCode;
        // For example, currencyCode "EUR" sends __ID_currencyCode with the text, while null sends
        // 0 and the value is dropped from this write.
        int __id2 = currencyCode != null ? __ID_currencyCode : 0;
        String manufacturerCode = entity.manufacturerCode;
        int __id3 = manufacturerCode != null ? __ID_manufacturerCode : 0;
        String serialNum = entity.serialNum;
        int __id4 = serialNum != null ? __ID_serialNum : 0;
        String modelNum = entity.modelNum;
        int __id5 = modelNum != null ? __ID_modelNum : 0;
        // Key 0 here because the id is only supplied with the completing call.
        collect400000(this.cursor, 0, 1, __id2, currencyCode, __id3, manufacturerCode, __id4, serialNum, __id5, modelNum);
        String softwareVersion = entity.softwareVersion;
        int __id6 = softwareVersion != null ? __ID_softwareVersion : 0;
        String cashless_1_CurrencyCode = entity.cashless_1_CurrencyCode;
        int __id7 = cashless_1_CurrencyCode != null ? __ID_cashless_1_CurrencyCode : 0;
        String cashless_1_ManufacturerCode = entity.cashless_1_ManufacturerCode;
        int __id8 = cashless_1_ManufacturerCode != null ? __ID_cashless_1_ManufacturerCode : 0;
        String cashless_1_SerialNumber = entity.cashless_1_SerialNumber;
        int __id9 = cashless_1_SerialNumber != null ? __ID_cashless_1_SerialNumber : 0;
        // Four more strings with flag 0, continuing the same object.
        collect400000(this.cursor, 0, 0, __id6, softwareVersion, __id7, cashless_1_CurrencyCode, __id8, cashless_1_ManufacturerCode, __id9, cashless_1_SerialNumber);
        String cashless_1_Model = entity.cashless_1_Model;
        int __id10 = cashless_1_Model != null ? __ID_cashless_1_Model : 0;
        String cashless_1_SoftwareVersion = entity.cashless_1_SoftwareVersion;
        int __id11 = cashless_1_SoftwareVersion != null ? __ID_cashless_1_SoftwareVersion : 0;
        String cashless_2_CurrencyCode = entity.cashless_2_CurrencyCode;
        int __id12 = cashless_2_CurrencyCode != null ? __ID_cashless_2_CurrencyCode : 0;
        String cashless_2_ManufacturerCode = entity.cashless_2_ManufacturerCode;
        int __id13 = cashless_2_ManufacturerCode != null ? __ID_cashless_2_ManufacturerCode : 0;
        collect400000(this.cursor, 0, 0, __id10, cashless_1_Model, __id11, cashless_1_SoftwareVersion, __id12, cashless_2_CurrencyCode, __id13, cashless_2_ManufacturerCode);
        String cashless_2_SerialNumber = entity.cashless_2_SerialNumber;
        int __id14 = cashless_2_SerialNumber != null ? __ID_cashless_2_SerialNumber : 0;
        String cashless_2_Model = entity.cashless_2_Model;
        int __id15 = cashless_2_Model != null ? __ID_cashless_2_Model : 0;
        String cashless_2_SoftwareVersion = entity.cashless_2_SoftwareVersion;
        // The last three strings fill the string slots. The byte array, float and double slots are
        // unused (id 0). The long slots hold the two feature bit fields and keepAliveIntervalTime,
        // and the int slots hold featureLevel, scaleFactor and decimalPlaces, all written even
        // when zero.
        collect313311(this.cursor, 0, 0, __id14, cashless_2_SerialNumber, __id15, cashless_2_Model, cashless_2_SoftwareVersion != null ? __ID_cashless_2_SoftwareVersion : 0, cashless_2_SoftwareVersion, 0, null, __ID_optionalFeatureBits, (long) entity.optionalFeatureBits, __ID_usedOptionalFeature, (long) entity.usedOptionalFeature, __ID_keepAliveIntervalTime, (long) entity.keepAliveIntervalTime, __ID_featureLevel, entity.featureLevel, __ID_scaleFactor, entity.scaleFactor, __ID_decimalPlaces, entity.decimalPlaces, 0, 0.0f, 0, 0.0d);
        // A never-stored entity gives key 0, which ObjectBox answers with a newly assigned id. A
        // non-null id is passed through unchanged.
        Long id = entity.id;
        // Completing call with flag 2. maxResponseTime and the cashless_1_ scale and decimal
        // values fill the three long slots after widening, and the cashless_2_ pair takes two int
        // slots. The return value is the id the object was stored under.
        long collect313311 = collect313311(this.cursor, id != null ? id.longValue() : 0, 2, 0, null, 0, null, 0, null, 0, null, __ID_maxResponseTime, (long) entity.maxResponseTime, __ID_cashless_1_ScaleFactor, (long) entity.cashless_1_ScaleFactor, __ID_cashless_1_DecimalPlaces, (long) entity.cashless_1_DecimalPlaces, __ID_cashless_2_ScaleFactor, entity.cashless_2_ScaleFactor, __ID_cashless_2_DecimalPlaces, entity.cashless_2_DecimalPlaces, 0, 0, 0, 0.0f, 0, 0.0d);
        // Writing the id back makes a later put of this instance target the same stored object.
        entity.id = Long.valueOf(collect313311);
        return collect313311;
    }

    static final class Factory implements CursorFactory<CashlessDeviceInfo> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<CashlessDeviceInfo> createCursor(Transaction transaction, long rawCursor, BoxStore boxStore) {
            // ObjectBox reaches this through CashlessDeviceInfo_.__CURSOR_FACTORY whenever it
            // needs a cursor for this entity within a transaction.
            return new CashlessDeviceInfoCursor(transaction, rawCursor, boxStore);
        }
    }
}

/*
 * Holds one device record: string codes, serial, model and version fields, int and long settings,
 * two feature bit fields, a keep-alive interval, and two groups of cashless_1_ and cashless_2_
 * details, with one getter and setter per field and no logic of its own.
 * CashlessDeviceInfoCursor.put reads the fields directly, not through the getters, and writes the
 * stored id back into id. CashlessDeviceInfo_ declares each field as a database property. Renaming
 * or retyping a field therefore means changing both of those classes to match.
 */
package com.nordatro.objectboxlib.table;

/**
 * Fields have package access so that the cursor in the same package can read them directly.
 */
public class CashlessDeviceInfo {
    /**
     * Null until the object is first stored. put sends 0 as the key for a null id, which ObjectBox
     * treats as a new object. put then stores the assigned id here, so a second put of the same
     * instance targets the same stored object.
     */
    Long id;
    int featureLevel;
    /**
     * A String field may be null. put then sends property id 0 for it, and nothing is written for
     * that property.
     */
    String currencyCode;
    /**
     * int and long fields are always written by put, so a value never set is stored as 0 rather
     * than left out.
     */
    int scaleFactor;
    int decimalPlaces;
    int maxResponseTime;
    String manufacturerCode;
    String serialNum;
    String modelNum;
    String softwareVersion;
    /**
     * Kept as a 64-bit long. put passes it, usedOptionalFeature and keepAliveIntervalTime into the
     * long slots of one collect call without narrowing.
     */
    long optionalFeatureBits;
    long usedOptionalFeature;
    long keepAliveIntervalTime;
    /**
     * Its property id in CashlessDeviceInfo_ is 26, out of sequence with the rest of the
     * cashless_1_ group, which uses 14 to 19.
     */
    String cashless_1_CurrencyCode;
    String cashless_1_ManufacturerCode;
    String cashless_1_SerialNumber;
    String cashless_1_Model;
    String cashless_1_SoftwareVersion;
    /**
     * This int and cashless_1_DecimalPlaces are widened to long in the last put call and written
     * into long slots, while the cashless_2_ pair goes into int slots.
     */
    int cashless_1_ScaleFactor;
    int cashless_1_DecimalPlaces;
    /**
     * Property id 27, while the other cashless_2_ members use 20 to 25.
     */
    String cashless_2_CurrencyCode;
    String cashless_2_ManufacturerCode;
    String cashless_2_SerialNumber;
    String cashless_2_Model;
    String cashless_2_SoftwareVersion;
    int cashless_2_ScaleFactor;
    int cashless_2_DecimalPlaces;

    public Long getId() {
        return id;
    }

    /**
     * A non-null id here is passed to put as the key. Setting null makes the next put create a new
     * object with a fresh id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getFeatureLevel() {
        return featureLevel;
    }

    public void setFeatureLevel(int featureLevel) {
        this.featureLevel = featureLevel;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public int getMaxResponseTime() {
        return maxResponseTime;
    }

    public void setMaxResponseTime(int maxResponseTime) {
        this.maxResponseTime = maxResponseTime;
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public long getOptionalFeatureBits() {
        return optionalFeatureBits;
    }

    public void setOptionalFeatureBits(long optionalFeatureBits) {
        this.optionalFeatureBits = optionalFeatureBits;
    }

    public long getUsedOptionalFeature() {
        return usedOptionalFeature;
    }

    public void setUsedOptionalFeature(long usedOptionalFeature) {
        this.usedOptionalFeature = usedOptionalFeature;
    }

    public long getKeepAliveIntervalTime() {
        return keepAliveIntervalTime;
    }

    public void setKeepAliveIntervalTime(long keepAliveIntervalTime) {
        this.keepAliveIntervalTime = keepAliveIntervalTime;
    }

    public String getCashless_1_CurrencyCode() {
        return cashless_1_CurrencyCode;
    }

    public void setCashless_1_CurrencyCode(String cashless_1_CurrencyCode) {
        this.cashless_1_CurrencyCode = cashless_1_CurrencyCode;
    }

    public String getCashless_1_ManufacturerCode() {
        return cashless_1_ManufacturerCode;
    }

    public void setCashless_1_ManufacturerCode(String cashless_1_ManufacturerCode) {
        this.cashless_1_ManufacturerCode = cashless_1_ManufacturerCode;
    }

    public String getCashless_1_SerialNumber() {
        return cashless_1_SerialNumber;
    }

    public void setCashless_1_SerialNumber(String cashless_1_SerialNumber) {
        this.cashless_1_SerialNumber = cashless_1_SerialNumber;
    }

    public String getCashless_1_Model() {
        return cashless_1_Model;
    }

    public void setCashless_1_Model(String cashless_1_Model) {
        this.cashless_1_Model = cashless_1_Model;
    }

    public String getCashless_1_SoftwareVersion() {
        return cashless_1_SoftwareVersion;
    }

    public void setCashless_1_SoftwareVersion(String cashless_1_SoftwareVersion) {
        this.cashless_1_SoftwareVersion = cashless_1_SoftwareVersion;
    }

    public int getCashless_1_ScaleFactor() {
        return cashless_1_ScaleFactor;
    }

    public void setCashless_1_ScaleFactor(int cashless_1_ScaleFactor) {
        this.cashless_1_ScaleFactor = cashless_1_ScaleFactor;
    }

    public int getCashless_1_DecimalPlaces() {
        return cashless_1_DecimalPlaces;
    }

    public void setCashless_1_DecimalPlaces(int cashless_1_DecimalPlaces) {
        this.cashless_1_DecimalPlaces = cashless_1_DecimalPlaces;
    }

    public String getCashless_2_CurrencyCode() {
        return cashless_2_CurrencyCode;
    }

    public void setCashless_2_CurrencyCode(String cashless_2_CurrencyCode) {
        this.cashless_2_CurrencyCode = cashless_2_CurrencyCode;
    }

    public String getCashless_2_ManufacturerCode() {
        return cashless_2_ManufacturerCode;
    }

    public void setCashless_2_ManufacturerCode(String cashless_2_ManufacturerCode) {
        this.cashless_2_ManufacturerCode = cashless_2_ManufacturerCode;
    }

    public String getCashless_2_SerialNumber() {
        return cashless_2_SerialNumber;
    }

    public void setCashless_2_SerialNumber(String cashless_2_SerialNumber) {
        this.cashless_2_SerialNumber = cashless_2_SerialNumber;
    }

    public String getCashless_2_Model() {
        return cashless_2_Model;
    }

    public void setCashless_2_Model(String cashless_2_Model) {
        this.cashless_2_Model = cashless_2_Model;
    }

    public String getCashless_2_SoftwareVersion() {
        return cashless_2_SoftwareVersion;
    }

    public void setCashless_2_SoftwareVersion(String cashless_2_SoftwareVersion) {
        this.cashless_2_SoftwareVersion = cashless_2_SoftwareVersion;
    }

    public int getCashless_2_ScaleFactor() {
        return cashless_2_ScaleFactor;
    }

    public void setCashless_2_ScaleFactor(int cashless_2_ScaleFactor) {
        this.cashless_2_ScaleFactor = cashless_2_ScaleFactor;
    }

    public int getCashless_2_DecimalPlaces() {
        return cashless_2_DecimalPlaces;
    }

    public void setCashless_2_DecimalPlaces(int cashless_2_DecimalPlaces) {
        this.cashless_2_DecimalPlaces = cashless_2_DecimalPlaces;
    }
}

/*
 * One stored record per ad media file, kept in an ObjectBox box: its code, name, description,
 * network address and MD5 value. The package-private fields are what the generated cursor reads
 * and writes.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored entity for one ad media file. Fields are package-private so AdBasicInfoCursor can read
 * them directly during put.
 */
@Entity
public class AdBasicInfo {
    /**
     * Null or 0 until the first put, when ObjectBox assigns the next id; a put with an existing id
     * replaces that record.
     */
    @Id
    Long id;

    String adCode;

    String adName;

    String adDescribe;

    String adNetAddress;

    String adMd5Value;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * The description has a setter but no getter, so it is only read through the field.
     */
    public void setAdDescribe(String adDescribe) {
        this.adDescribe = adDescribe;
    }

    public String getAdNetAddress() {
        return adNetAddress;
    }

    public void setAdNetAddress(String adNetAddress) {
        this.adNetAddress = adNetAddress;
    }

    public String getAdMd5Value() {
        return adMd5Value;
    }

    public void setAdMd5Value(String adMd5Value) {
        this.adMd5Value = adMd5Value;
    }
}

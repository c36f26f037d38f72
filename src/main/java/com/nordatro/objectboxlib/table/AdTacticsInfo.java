/*
 * Plain holder for one ad tactics entry: a nullable Long id and six String fields, with getters
 * and setters. AdTacticsInfoCursor reads these fields directly and, on put, writes the assigned id
 * back into the id field.
 */
package com.nordatro.objectboxlib.table;

public class AdTacticsInfo {
    /**
     * Fields are package-private so the cursor in this package can read them and assign id without
     * the setters. A null id means the object is not yet stored.
     */
    Long id;

    String tacticsId;

    String adLocation;

    String adIndex;

    String adLib;

    String startTime;

    String stopTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTacticsId() {
        return tacticsId;
    }

    public void setTacticsId(String tacticsId) {
        this.tacticsId = tacticsId;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

    public String getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(String adIndex) {
        this.adIndex = adIndex;
    }

    public String getAdLib() {
        return adLib;
    }

    public void setAdLib(String adLib) {
        this.adLib = adLib;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}

/*
 * Compares two AdTacticsInfo objects field by field with null-safe checks and returns false at the
 * first field that differs.
 */
package com.nordatro.baixue.touch_weighing.util;

import com.nordatro.objectboxlib.table.AdTacticsInfo;


public class EqualUtil {

    public static boolean checkAdTacticsEqual(AdTacticsInfo value1, AdTacticsInfo value2){
        // Two nulls count as equal; exactly one null does not.
        if (value1 == null && value2 != null || value1 != null && value2 == null){
            return false;
        } else if (value1 == null && value2 == null){
            return true;
        }
        // Each nullable field matches only when both are null or both are non-null and equals
        // agrees. For example, adIndex null against "1" returns false.
        if (value1.getAdIndex() != null && value2.getAdIndex() == null || value1.getAdIndex() == null && value2.getAdIndex() != null ||
                value1.getAdIndex() != null && value2.getAdIndex() != null &&
                        !value1.getAdIndex().equals(value2.getAdIndex())){
            return false;
        }
        if (value1.getAdLocation() != null && value2.getAdLocation() == null || value1.getAdLocation() == null && value2.getAdLocation() != null ||
                value1.getAdLocation() != null && value2.getAdLocation() != null &&
                        !value1.getAdLocation().equals(value2.getAdLocation())){
            return false;
        }
        if (value1.getAdLib() != null && value2.getAdLib() == null || value1.getAdLib() == null && value2.getAdLib() != null ||
                value1.getAdLib() != null && value2.getAdLib() != null &&
                        !value1.getAdLib().equals(value2.getAdLib())){
            return false;
        }
        // The id is compared with != and gets no null handling, unlike the other fields.
        if (value1.getId() != value2.getId()) {
            return false;
        }
        if (value1.getStartTime() != null && value2.getStartTime() == null || value1.getStartTime() == null && value2.getStartTime() != null ||
                value1.getStartTime() != null && value2.getStartTime() != null &&
                        !value1.getStartTime().equals(value2.getStartTime())){
            return false;
        }
        if (value1.getStopTime() != null && value2.getStopTime() == null || value1.getStopTime() == null && value2.getStopTime() != null ||
                value1.getStopTime() != null && value2.getStopTime() != null &&
                        !value1.getStopTime().equals(value2.getStopTime())){
            return false;
        }
        if (value1.getTacticsId() != null && value2.getTacticsId() == null || value1.getTacticsId() == null && value2.getTacticsId() != null ||
                value1.getTacticsId() != null && value2.getTacticsId() != null &&
                        !value1.getTacticsId().equals(value2.getTacticsId())){
            return false;
        }

        // Reached only when all seven fields matched.
        return true;
    }

}

package com.nordatro.objectboxlib.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored entity for a machine state report the backend did not accept, kept for replay. Fields
 * are package-private so MachineStateSaveInfoCursor can read them directly during put.
 */
@Entity
public class MachineStateSaveInfo {
    @Id
    Long id;

    String machineNum;

    String machineCode;

    String data;

    String time;

    public Long getId() {
        return id;
    }

    public String getMachineNum() {
        return machineNum;
    }

    public void setMachineNum(String machineNum) {
        this.machineNum = machineNum;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * Pairs a door-closing address with a relay number, both ints that default to 0 until set.
 */
package com.nordatro.baixue.touch_weighing.mode;

public class CloseDoorLockInfo {
    private int address;//关门地址
    private int relayCode;//继电器编号

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getRelayCode() {
        return relayCode;
    }

    public void setRelayCode(int relayCode) {
        this.relayCode = relayCode;
    }

}

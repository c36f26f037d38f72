/*
 * Holds four string readings, a door switch and a lock-core switch for each of two relays, with
 * plain getters and setters and no validation of what is stored.
 */
package com.nordatro.baixue.touch_weighing.mode;

public class CabinetDoorLockState {
    /**
     * The two constants are the values these readings are meant to take, but every setter accepts
     * any string and each field stays null until set, so compare with equals against a constant
     * and handle null.
     */
    public static final String DOOR_LOCK_OPEN = "open";//开锁状态
    public static final String DOOR_LOCK_CLOSE = "close";//上锁状态

    private String relayOneDoorDetection;//1号继电器上检测到门开关
    private String relayOneLockCoreDetection;//1号继电器上检测到锁芯开关
    private String relayTwoDoorDetection;//2号继电器上检测到门开关
    private String relayTwoLockCoreDetection;//2号继电器上检测到锁芯开关

    public String getRelayOneDoorDetection() {
        return relayOneDoorDetection;
    }

    public void setRelayOneDoorDetection(String relayOneDoorDetection) {
        this.relayOneDoorDetection = relayOneDoorDetection;
    }

    public String getRelayOneLockCoreDetection() {
        return relayOneLockCoreDetection;
    }

    public void setRelayOneLockCoreDetection(String relayOneLockCoreDetection) {
        this.relayOneLockCoreDetection = relayOneLockCoreDetection;
    }

    public String getRelayTwoDoorDetection() {
        return relayTwoDoorDetection;
    }

    public void setRelayTwoDoorDetection(String relayTwoDoorDetection) {
        this.relayTwoDoorDetection = relayTwoDoorDetection;
    }

    public String getRelayTwoLockCoreDetection() {
        return relayTwoLockCoreDetection;
    }

    public void setRelayTwoLockCoreDetection(String relayTwoLockCoreDetection) {
        this.relayTwoLockCoreDetection = relayTwoLockCoreDetection;
    }
}

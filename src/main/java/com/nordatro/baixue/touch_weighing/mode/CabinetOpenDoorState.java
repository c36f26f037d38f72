/*
 * A mutable pair of flags recording whether each of two cabinets has had its door opened; both
 * start false and change only through their setters.
 */
package com.nordatro.baixue.touch_weighing.mode;

public class CabinetOpenDoorState {
    private boolean isDoorOneOpened = false;//柜子1是否开门了
    private boolean isDoorTwoOpened = false;//柜子2是否开门了

    public boolean isDoorOneOpened() {
        return isDoorOneOpened;
    }

    public void setDoorOneOpened(boolean doorOneOpened) {
        isDoorOneOpened = doorOneOpened;
    }

    public boolean isDoorTwoOpened() {
        return isDoorTwoOpened;
    }

    public void setDoorTwoOpened(boolean doorTwoOpened) {
        isDoorTwoOpened = doorTwoOpened;
    }

}

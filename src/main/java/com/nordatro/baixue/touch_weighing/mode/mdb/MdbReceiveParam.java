package com.nordatro.baixue.touch_weighing.mode.mdb;

/**
 * A piece of MDB bridge data: state true = a complete frame, false = a leftover to join with the next read.
 */
public class MdbReceiveParam {
    private String data;
    private boolean state;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}

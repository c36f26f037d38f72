/*
 * Hands out packet ids 0, 1 … 255 in turn and then 0 again, because the counter resets on reaching
 * 256; setPacketId moves it.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class MarshallPacketId {

    private int packetId;

    public MarshallPacketId() {}

    public int getPacketId() {
        if (packetId == 256) {
            packetId = 0;
        }
        return packetId++;
    }


    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }
}

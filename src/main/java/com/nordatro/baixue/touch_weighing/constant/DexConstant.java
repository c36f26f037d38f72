/*
 * Control-character codes held as ints, plus two-byte pairs that pack DLE into the high byte and a
 * second character into the low byte.
 */
package com.nordatro.baixue.touch_weighing.constant;

public class DexConstant {
    public final static int SOH = 0x01;            // <SOH> : 0000 0001;
    public final static int STX = 0x02;            // <STX> : 0000 0010;
    public final static int ETX = 0x03;            // <ETX> : 0000 0011;
    public final static int EOT = 0x04;            // <EOT> : 0000 0100;
    public final static int ENQ = 0x05;            // <ENQ> : 0000 0101;
    public final static int DLE = 0x10;            // <DLE> : 0001 0000;
    public final static int ETB = 0x17;            // <ETB> : 0001 0111;
    public final static int SYN = 0x16;            // <SYN> : 0001 0110;
    public final static int NAK = 0x15;            // <NAK> : 0001 0101;
    public final static int CR = 0x0D;            // <CR> : 0000 1101;
    public final static int LF = 0x0A;            // <LF> : 0000 1010;

    // <DLE> followed by ASCII '0' / '1'
    public final static int DLE0 = (DLE << 8) | 0x30;
    /**
     * (0x10 << 8) | 0x31 = 0x1031, against 0x1030 for DLE0, so the pair is tested as one int.
     */
    public final static int DLE1 = (DLE << 8) | 0x31;
    /**
     * Same packing with CR: (0x10 << 8) | 0x0D = 0x100D.
     */
    public final static int ORDER_DATA = (DLE << 8) | CR;
}

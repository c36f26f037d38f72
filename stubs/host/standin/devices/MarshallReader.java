// Stand-in for a Marshall card reader on the card reader port, as MarshallService speaks to it:
// frames `len(2, LE) opt pkt src(2) dst(2) func payload CRC(2)`, CRC-16 XMODEM low byte first. It
// broadcasts reset (func 01) while the app is silent, answers firmware info (func 05) with its
// config (func 06, 2 decimals, keep-alive every 1 s), acknowledges (func 00) every other frame, and
// runs the MDB cashless session (func 80) in single (13 00) and multi vend (13 82).
package standin.devices;

import java.util.Timer;
import java.util.TimerTask;

/** A Marshall reader; amounts in cents. */
public class MarshallReader extends FakeDevice {

    private static final int READER = 0x0001;
    private static final int PERIPHERAL = 0x0031;

    /** The last vend request approved, in cents; -1 before any. */
    public volatile long approved = -1;
    /** The amount of the last vend reported successful, in cents; -1 before any. */
    public volatile long settled = -1;
    /** True when the last session was completed without a successful vend (cancel or refund). */
    public volatile boolean cancelled;

    private long funds = -1;
    private boolean enabled;
    private boolean inSession;
    private boolean vended;
    private boolean declineNext;
    private int packetId;
    private long lastHeard;

    public MarshallReader() {
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                resetIfSilent();
            }
        }, 0, 500);
    }

    /** A card with these funds is tapped: the session begins now, or once the app enables the reader. */
    public synchronized void tap(long fundsInCents) {
        funds = fundsInCents;
        beginSession();
    }

    /** The next vend request is denied. */
    public synchronized void decline() {
        declineNext = true;
    }

    /** The user cancels the session: SESSION CANCEL REQUEST. */
    public synchronized void cancel() {
        if (inSession) {
            send(0x04);
        }
    }

    @Override
    protected synchronized void onWrite(byte[] d) {
        lastHeard = System.currentTimeMillis();
        int n = d.length;
        if (n < 11 || crc(d, n - 2) != ((d[n - 2] & 0xFF) | (d[n - 1] & 0xFF) << 8)) {
            return;
        }
        int pkt = d[3] & 0xFF;
        int func = d[8] & 0xFF;
        if (func == 0x05) {
            int[] config = new int[34]; // func, then the payload bytes MarshallService reads
            config[0] = 0x06;
            config[4] = 0xE8; // keep-alive interval 1000 ms, LE
            config[5] = 0x03;
            config[12] = 0xD2; // currency 978, LE
            config[13] = 0x03;
            config[15] = 2; // decimal places
            String serial = "FAKE0001"; // sent byte-reversed
            for (int i = 0; i < serial.length(); i++) {
                config[16 + i] = serial.charAt(serial.length() - 1 - i);
            }
            reply(frame(READER, PERIPHERAL, pkt, config));
            return;
        }
        if (func == 0x00) {
            return;
        }
        reply(frame(READER, PERIPHERAL, pkt, 0x00, 0x00));
        if (func != 0x80 || n < 13) {
            return;
        }
        int cmd = d[9] & 0xFF;
        int sub = d[10] & 0xFF;
        if (cmd == 0x14) {
            enabled = sub == 0x01;
            beginSession();
        } else if (cmd == 0x13 && (sub == 0x00 || sub == 0x82)) {
            long amount = sub == 0x00 ? (d[11] & 0xFF) | (d[12] & 0xFF) << 8 : itemsTotal(d);
            if (declineNext) {
                declineNext = false;
                send(0x06);
            } else {
                approved = amount;
                send(0x05, (int) amount & 0xFF, (int) (amount >> 8) & 0xFF);
            }
        } else if (cmd == 0x13 && (sub == 0x02 || sub == 0x84)) {
            vended = true;
            settled = sub == 0x02 ? approved : itemsTotal(d);
        } else if (cmd == 0x13 && sub == 0x01) {
            send(0x06);
        } else if (cmd == 0x13 && sub == 0x04) {
            cancelled = !vended;
            inSession = false;
            send(0x07);
        }
    }

    /** Sum of price x quantity over the items (code 2, price 2, quantity 4, flag 1; LE) of 13 82 / 13 84. */
    private static long itemsTotal(byte[] d) {
        long total = 0;
        for (int i = 11; i + 9 <= d.length - 2; i += 9) {
            total += ((d[i + 2] & 0xFF) | (d[i + 3] & 0xFF) << 8) * (long) ((d[i + 4] & 0xFF) | (d[i + 5] & 0xFF) << 8);
        }
        return total;
    }

    private void beginSession() {
        if (enabled && !inSession && funds > 0) {
            inSession = true;
            vended = false;
            send(0x03, (int) funds & 0xFF, (int) (funds >> 8) & 0xFF);
            funds = -1;
        }
    }

    /** While open, a reset broadcast each 2 s of silence: the app sends nothing until reset. */
    private synchronized void resetIfSilent() {
        if (isOpen() && System.currentTimeMillis() - lastHeard > 2000) {
            lastHeard = System.currentTimeMillis();
            enabled = false;
            inSession = false;
            reply(frame(0xFFFF, 0xFFFF, packetId++ & 0xFF, 0x01));
        }
    }

    /** An MDB frame (func 80) of the reader's own. */
    private void send(int... payload) {
        int[] mdb = new int[payload.length + 1];
        mdb[0] = 0x80;
        System.arraycopy(payload, 0, mdb, 1, payload.length);
        reply(frame(READER, PERIPHERAL, packetId++ & 0xFF, mdb));
    }

    /** `len(2, LE) 00 pkt src dst body CRC(2, LE)`, body = func and payload. */
    private static byte[] frame(int src, int dst, int pkt, int... body) {
        int length = 8 + body.length;
        byte[] f = new byte[length + 2];
        f[0] = (byte) length;
        f[1] = (byte) (length >> 8);
        f[3] = (byte) pkt;
        f[4] = (byte) (src >> 8);
        f[5] = (byte) src;
        f[6] = (byte) (dst >> 8);
        f[7] = (byte) dst;
        for (int i = 0; i < body.length; i++) {
            f[8 + i] = (byte) body[i];
        }
        int crc = crc(f, length);
        f[length] = (byte) crc;
        f[length + 1] = (byte) (crc >> 8);
        return f;
    }

    private static int crc(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}

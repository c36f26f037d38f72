// Stand-in for the MDB bridge MCU on the card reader port with one MDB cashless reader (level 3,
// scale factor 1, 2 decimals, no optional features) at 0x10-0x17, as MdbService speaks to it:
// host -> MCU `AA, 2n, (flag, byte) x n`; MCU -> host `55 LLLL (flag, data)...`, last flag 01,
// `55 11` when no peripheral answers. Reader answers end in the MDB sum checksum.
package standin.devices;

/** The bridge and its reader; amounts in cents. */
public class MdbBridge extends FakeDevice {

    /** The last vend request approved, in cents; -1 before any. */
    public volatile long approved = -1;
    /** The amount of the last vend reported successful, in cents; -1 before any. */
    public volatile long settled = -1;
    /** True when the last session was completed without a successful vend (cancel or refund). */
    public volatile boolean cancelled;

    private long funds = -1;
    private boolean justReset = true;
    private boolean enabled;
    private boolean inSession;
    private boolean vended;
    private boolean declineNext;
    private long vendAmount;
    /** What the next POLL answers, without checksum; null: nothing to report. */
    private int[] event;

    /** A card with these funds is tapped: the session begins on a POLL once the reader is enabled. */
    public synchronized void tap(long fundsInCents) {
        funds = fundsInCents;
    }

    /** The next vend request is denied. */
    public synchronized void decline() {
        declineNext = true;
    }

    /** The user cancels the session: the next POLL answers SESSION CANCEL REQUEST. */
    public synchronized void cancel() {
        if (inSession) {
            event = new int[]{0x04};
        }
    }

    @Override
    protected synchronized void onWrite(byte[] data) {
        if (data.length == 3) {
            ack(); // the MCU's own command (version query)
            return;
        }
        int n = (data[1] & 0xFF) / 2;
        int[] b = new int[n];
        int sum = 0;
        for (int i = 0; i < n; i++) {
            b[i] = data[3 + 2 * i] & 0xFF;
            sum += i < n - 1 ? b[i] : 0;
        }
        if (n < 2 || (sum & 0xFF) != b[n - 1] || b[0] < 0x10 || b[0] > 0x17) {
            reply(new byte[]{0x55, 0x11});
            return;
        }
        int sub = n > 2 ? b[1] : -1;
        if (b[0] == 0x10) {
            justReset = true;
            enabled = false;
            inSession = false;
            event = null;
            ack();
        } else if (b[0] == 0x11 && sub == 0x00) {
            answer(0x01, 0x03, 0x19, 0x78, 0x01, 0x02, 0x05, 0x00);
        } else if (b[0] == 0x12) {
            poll();
        } else if (b[0] == 0x13) {
            vend(sub, b);
        } else if (b[0] == 0x14) {
            enabled = sub == 0x01;
            ack();
        } else if (b[0] == 0x17 && sub == 0x00) {
            String id = "\tFAK000000000001FAKE READER ";
            int[] answer = new int[id.length() + 6];
            for (int i = 0; i < id.length(); i++) {
                answer[i] = id.charAt(i);
            }
            answer[id.length()] = 0x01; // software version 0100, optional feature bits 00000000
            answer(answer);
        } else {
            ack();
        }
    }

    private void poll() {
        if (justReset) {
            justReset = false;
            answer(0x00);
        } else if (event != null) {
            int[] answer = event;
            event = null;
            answer(answer);
        } else if (enabled && !inSession && funds > 0) {
            inSession = true;
            vended = false;
            answer(0x03, (int) (funds >> 8) & 0xFF, (int) funds & 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x00, 0x00, 0x00);
            funds = -1;
        } else {
            ack();
        }
    }

    private void vend(int sub, int[] b) {
        if (sub == 0x00) {
            ack();
            if (declineNext) {
                declineNext = false;
                event = new int[]{0x06};
            } else {
                vendAmount = b[2] << 8 | b[3];
                approved = vendAmount;
                event = new int[]{0x05, b[2], b[3]};
            }
        } else if (sub == 0x01) {
            event = null;
            answer(0x06);
        } else if (sub == 0x02) {
            vended = true;
            settled = vendAmount;
            ack();
        } else if (sub == 0x04) {
            cancelled = !vended;
            inSession = false;
            event = new int[]{0x07};
            ack();
        } else {
            ack();
        }
    }

    private void ack() {
        reply(new byte[]{0x55, 0x00, 0x02, 0x01, 0x00});
    }

    /** Sends the reader's bytes and their sum checksum, the checksum flagged 01. */
    private void answer(int... bytes) {
        int length = 2 * (bytes.length + 1);
        byte[] frame = new byte[3 + length];
        frame[0] = 0x55;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            frame[4 + 2 * i] = (byte) bytes[i];
            sum += bytes[i];
        }
        frame[length + 1] = 0x01;
        frame[length + 2] = (byte) sum;
        reply(frame);
    }
}

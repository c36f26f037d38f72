// Stand-in for a VTK card reader on the card reader port, as VtkReaderService speaks to it:
// frames `1F LEN(2) TYPE(2) TLV... CRC(2)` (CRC-16/CCITT-FALSE from 1F on, high byte first), its
// answers of type 97FB; IDL/DIS heartbeats, STA when a card is tapped, VRP and FIN of a sale.
package standin.devices;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A VTK reader; amounts in cents. */
public class VtkReader extends FakeDevice {

    /** The last vend request approved, in cents; -1 before any. */
    public volatile long approved = -1;
    /** The last amount finalised (FIN), in cents; -1 before any. */
    public volatile long settled = -1;

    private long funds = -1;
    private boolean idle;
    private boolean declineNext;

    /** A card with these funds is tapped: STA goes out now, or after the next IDL answer. */
    public synchronized void tap(long fundsInCents) {
        funds = fundsInCents;
        if (idle) {
            startSession();
        }
    }

    /** The next vend request is declined (answered with amount 0). */
    public synchronized void decline() {
        declineNext = true;
    }

    @Override
    protected synchronized void onWrite(byte[] data) {
        int end = data.length - 2;
        if (end < 5 || (data[0] & 0xFF) != 0x1F || crc(data, end) != ((data[end] & 0xFF) << 8 | (data[end + 1] & 0xFF))) {
            return;
        }
        String name = "";
        long amount = 0;
        for (int i = 5; i + 2 <= end && i + 2 + (data[i + 1] & 0xFF) <= end; i += 2 + (data[i + 1] & 0xFF)) {
            String value = new String(data, i + 2, data[i + 1] & 0xFF, StandardCharsets.US_ASCII);
            if (data[i] == 1) {
                name = value;
            } else if (data[i] == 4) {
                for (String part : value.split(";")) {
                    amount += Long.parseLong(part.trim());
                }
            }
        }
        if (name.equals("IDL")) {
            answer("IDL", -1);
            idle = true;
            if (funds > 0) {
                startSession();
            }
        } else if (name.equals("DIS")) {
            answer("DIS", -1);
            idle = false;
        } else if (name.equals("VRP")) {
            if (declineNext) {
                declineNext = false;
                answer("VRP", 0);
            } else {
                approved = amount;
                answer("VRP", amount);
            }
        } else if (name.equals("FIN")) {
            settled = amount;
            answer("FIN", amount);
        }
    }

    private void startSession() {
        answer("STA", funds);
        funds = -1;
    }

    /** Sends `name` (tag 1) and, when not negative, the amount (tag 4, last, as the service reads it). */
    private void answer(String name, long amount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String tlvs = "\u0001\u0003" + name + (amount < 0 ? "" : "\u0004" + (char) Long.toString(amount).length() + amount);
        int length = 2 + tlvs.length();
        out.write(0x1F);
        out.write(length >> 8);
        out.write(length);
        out.write(0x97);
        out.write(0xFB);
        byte[] body = tlvs.getBytes(StandardCharsets.US_ASCII);
        out.write(body, 0, body.length);
        byte[] frame = out.toByteArray();
        int crc = crc(frame, frame.length);
        out.write(crc >> 8);
        out.write(crc);
        reply(out.toByteArray());
    }

    private static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}

// Stand-in for the RS485 sensor bus (RS485DataService, /dev/ttymxc1): the weighing modules
// (addresses 0x0B and up) and the temperature boards (address 2 * cabinet + 1) on it.
package standin.devices;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every module address answers (load 0 until set) unless made silent; every board answers.
 * Weighing replies end in the low byte of the sum of the bytes before it, board replies in a
 * CRC-8 (poly 0x07, init 0) of bytes 0-16.
 */
public class SensorBus extends FakeDevice {

    private final Map<Integer, Long> loads = new HashMap<>();
    private final Map<Integer, Long> zeros = new HashMap<>();
    private final Set<Integer> silentModules = new HashSet<>();
    private final Map<Integer, Integer> temperatures = new HashMap<>();
    private final Map<Integer, Integer> setValues = new HashMap<>();

    /** Puts the load in grams on the module at the address. */
    public synchronized void load(int address, long grams) {
        loads.put(address, grams);
    }

    /** Takes goods of the given grams off the module. */
    public synchronized void take(int address, long grams) {
        loads.put(address, load(address) - grams);
    }

    /** Puts goods of the given grams on the module. */
    public synchronized void put(int address, long grams) {
        loads.put(address, load(address) + grams);
    }

    /** A silent module answers nothing. */
    public synchronized void silent(int address, boolean silent) {
        if (silent) {
            silentModules.add(address);
        } else {
            silentModules.remove(address);
        }
    }

    /** The cabinet temperature its board reports, in tenths of a degree. */
    public synchronized void temperature(int cabinet, int tenths) {
        temperatures.put(2 * cabinet + 1, tenths);
    }

    /** The set value the cabinet's board last got, or null when none. */
    public synchronized Integer setValue(int cabinet) {
        return setValues.get(2 * cabinet + 1);
    }

    private long load(int address) {
        Long grams = loads.get(address);
        return grams == null ? 0 : grams;
    }

    @Override
    protected synchronized void onWrite(byte[] data) {
        if (data.length < 3) {
            return;
        }
        int address = data[0] & 0xFF;
        int board = data[2] & 0xFF;
        // Board orders are 18 bytes like the replies (A5, command, address, ...); command 02 is
        // a set with the value in bytes 14-15 (LE), 01 a query.
        if (data.length == 18 && address == 0xA5 && board % 2 == 1 && board <= 10) {
            if (data[1] == 0x02) {
                setValues.put(board, (data[14] & 0xFF) | (data[15] & 0xFF) << 8);
            }
            reply(boardStatus(board, data[1]));
            return;
        }
        if (address < 0x0B || silentModules.contains(address)) {
            return;
        }
        int function = data[1] & 0xFF;
        if (function == 0x03) {
            Long zero = zeros.get(address);
            long weight = load(address) - (zero == null ? 0 : zero);
            long magnitude = Math.abs(weight);
            reply(withSum(new byte[]{(byte) address, 0x03, (byte) (weight >= 0 ? 0x03 : 0x02),
                    (byte) (magnitude >> 16), (byte) (magnitude >> 8), (byte) magnitude, 0}));
        } else if (function == 0x05) {
            zeros.put(address, load(address));
            reply(withSum(new byte[]{(byte) address, 0x05, 0}));
        }
    }

    private byte[] boardStatus(int board, byte command) {
        Integer tenths = temperatures.get(board);
        int t = tenths == null ? 40 : tenths;
        Integer setValue = setValues.get(board);
        int s = setValue == null ? 0 : setValue;
        byte[] frame = new byte[18];
        frame[0] = 0x5A;
        frame[1] = command;
        frame[2] = (byte) board;
        frame[3] = (byte) t;
        frame[4] = (byte) (t >> 8);
        frame[6] = (byte) t;
        frame[7] = (byte) (t >> 8);
        frame[8] = (byte) t;
        frame[9] = (byte) (t >> 8);
        frame[14] = (byte) s;
        frame[15] = (byte) (s >> 8);
        int crc = 0;
        for (int i = 0; i < 17; i++) {
            crc ^= frame[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
            }
            crc &= 0xFF;
        }
        frame[17] = (byte) crc;
        return frame;
    }

    private static byte[] withSum(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}

// Stand-in for the relay board (RelayService, /dev/ttymxc2): Modbus RTU at address
// (cabinet + 1) * 2, coils 0/1 release the locks of doors 0/1, inputs report doors and lock cores.
package standin.devices;

import java.util.HashSet;
import java.util.Set;

/**
 * Every cabinet's board answers unless made silent. A door opens only while its lock is released;
 * a lock core reads released while its coil is on. An unwired door (oneDoor) reads 0.
 */
public class RelayBoard extends FakeDevice {

    private final Set<String> releasedLocks = new HashSet<>();
    private final Set<String> openDoors = new HashSet<>();
    private final Set<Integer> silentCabinets = new HashSet<>();
    private final Set<Integer> oneDoorCabinets = new HashSet<>();

    /** A person opens the door; only a released lock lets it open. Returns whether it opened. */
    public synchronized boolean openDoor(int cabinet, int door) {
        if (!releasedLocks.contains(cabinet + "@" + door)) {
            return false;
        }
        openDoors.add(cabinet + "@" + door);
        return true;
    }

    /** A person closes the door. */
    public synchronized void closeDoor(int cabinet, int door) {
        openDoors.remove(cabinet + "@" + door);
    }

    /** True while the lock of the door is released (its coil on). */
    public synchronized boolean lockOpen(int cabinet, int door) {
        return releasedLocks.contains(cabinet + "@" + door);
    }

    /** A silent cabinet's board answers nothing. */
    public synchronized void silent(int cabinet, boolean silent) {
        if (silent) {
            silentCabinets.add(cabinet);
        } else {
            silentCabinets.remove(cabinet);
        }
    }

    /** The cabinet has door 0 only: door 1's inputs read 0 (no sensor wired). */
    public synchronized void oneDoor(int cabinet) {
        oneDoorCabinets.add(cabinet);
    }

    @Override
    protected synchronized void onWrite(byte[] data) {
        int address = data.length > 0 ? data[0] & 0xFF : 0;
        int cabinet = address / 2 - 1;
        if (data.length != 8 || address % 2 != 0 || cabinet < 0 || silentCabinets.contains(cabinet)
                || crc(data, 6) != ((data[6] & 0xFF) | (data[7] & 0xFF) << 8)) {
            return;
        }
        int function = data[1] & 0xFF;
        int start = (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
        int value = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
        if (function == 0x05 && start <= 1) {
            if (value == 0xFF00) {
                releasedLocks.add(cabinet + "@" + start);
            } else {
                releasedLocks.remove(cabinet + "@" + start);
            }
            reply(data);
        } else if (function == 0x02) {
            int state = 0;
            for (int door = 0; door < (oneDoorCabinets.contains(cabinet) ? 1 : 2); door++) {
                if (!openDoors.contains(cabinet + "@" + door)) {
                    state |= 0x01 << (2 * door);
                }
                if (releasedLocks.contains(cabinet + "@" + door)) {
                    state |= 0x02 << (2 * door);
                }
            }
            byte[] frame = {(byte) address, 0x02, 0x01, (byte) state, 0, 0};
            int crc = crc(frame, 4);
            frame[4] = (byte) crc;
            frame[5] = (byte) (crc >> 8);
            reply(frame);
        }
    }

    /** CRC-16/MODBUS of the first n bytes. */
    private static int crc(byte[] data, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}

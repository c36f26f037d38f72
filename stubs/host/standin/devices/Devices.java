// Stand-in for the wiring of the machine: which fake device sits on which serial port path.
package standin.devices;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/** Which fake device sits on which port path. */
public final class Devices {

    private static final Map<String, FakeDevice> devices = new HashMap<>();
    private static final Map<String, ShadowMdbPort.PortStream> ports = new HashMap<>();
    private static final Map<String, Integer> openCounts = new HashMap<>();

    private Devices() {
    }

    /** Puts the device on the path, replacing what was there; joins it to a port already open there. */
    public static synchronized void attach(String path, FakeDevice device) {
        FakeDevice old = devices.put(path, device);
        if (old != null && old != device) {
            old.port = null;
        }
        device.port = ports.get(path);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends FakeDevice> T at(String path) {
        return (T) devices.get(path);
    }

    /** The paths that devices sit on, sorted. */
    public static synchronized String[] paths() {
        return new TreeSet<>(devices.keySet()).toArray(new String[0]);
    }

    /** Detaches all devices and forgets the open counts; ports still open stay known. */
    public static synchronized void reset() {
        for (FakeDevice device : devices.values()) {
            device.port = null;
        }
        devices.clear();
        openCounts.clear();
    }

    /** How often the app opened the path. */
    public static synchronized int opened(String path) {
        Integer count = openCounts.get(path);
        return count == null ? 0 : count;
    }

    static synchronized void opening(String path, ShadowMdbPort.PortStream stream) {
        Integer count = openCounts.get(path);
        openCounts.put(path, count == null ? 1 : count + 1);
        ports.put(path, stream);
        FakeDevice device = devices.get(path);
        if (device != null) {
            device.port = stream;
        }
    }

    static synchronized void closing(String path, ShadowMdbPort.PortStream stream) {
        if (ports.get(path) == stream) {
            ports.remove(path);
        }
        FakeDevice device = devices.get(path);
        if (device != null && device.port == stream) {
            device.port = null;
        }
    }
}

// Stand-in for the hardware behind one serial port (a device the app talks to through MdbPort).
package standin.devices;

/** A fake device on one serial port: gets what the app writes, answers through reply(). */
public abstract class FakeDevice {

    /** The stream of the app-side port open on this device, or null. */
    volatile ShadowMdbPort.PortStream port;

    /** Called on the app's writing thread with each write(0, bytes, len) the app makes. */
    protected abstract void onWrite(byte[] data);

    /** Queues bytes for the app to read on the port's InputStream. Safe from any thread. */
    protected final void reply(byte[] data) {
        ShadowMdbPort.PortStream p = port;
        if (p != null) {
            p.push(data);
        }
    }

    /** True while an app-side MdbPort is open on this device. */
    public final boolean isOpen() {
        ShadowMdbPort.PortStream p = port;
        return p != null && !p.closed;
    }
}

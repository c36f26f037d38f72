// Stand-in for the JNI serial port com.nordatro.mdbportndk.MdbPort (libmdbport): a Robolectric
// shadow that joins each opened path to the fake device Devices has there.
package standin.devices;

import com.nordatro.mdbportndk.MdbPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

@Implements(MdbPort.class)
public class ShadowMdbPort {

    private String path;
    private PortStream stream;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library on the host
    }

    @Implementation
    protected void __constructor__(File device, int baudrate, int dataBits, int parity, int stopBits, int flags) {
        path = device.getPath();
        stream = new PortStream();
        Devices.opening(path, stream);
    }

    @Implementation
    protected InputStream getInputStream() {
        return stream;
    }

    /** The services take it but write through write(0, bytes, len); bytes written here reach the device too. */
    @Implementation
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                ShadowMdbPort.this.write(0, new byte[]{(byte) b}, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                ShadowMdbPort.this.write(0, Arrays.copyOfRange(b, off, off + len), len);
            }
        };
    }

    @Implementation
    protected void write(int address, byte[] data, int length) {
        if (stream.closed) {
            return;
        }
        FakeDevice device = Devices.at(path);
        if (device != null) {
            device.onWrite(Arrays.copyOf(data, length));
        }
    }

    @Implementation
    protected void close() {
        stream.close();
        Devices.closing(path, stream);
    }

    /** The port's receive side: read() blocks until a device replies; after close() it throws. */
    static final class PortStream extends InputStream {
        private byte[] buf = new byte[256];
        private int head;
        private int tail;
        volatile boolean closed;

        synchronized void push(byte[] data) {
            if (closed) {
                return;
            }
            if (tail + data.length > buf.length) {
                byte[] grown = new byte[Math.max(buf.length, tail - head + data.length) * 2];
                System.arraycopy(buf, head, grown, 0, tail - head);
                tail -= head;
                head = 0;
                buf = grown;
            }
            System.arraycopy(data, 0, buf, tail, data.length);
            tail += data.length;
            notifyAll();
        }

        /** Waits a few ms when empty, so a caller spinning on it does not burn a core. */
        @Override
        public synchronized int available() throws IOException {
            if (!closed && head == tail) {
                try {
                    wait(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (closed) {
                throw new IOException("port closed");
            }
            return tail - head;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            // Unlike the InputStream contract, where a len of zero returns 0 at once, a
            // zero-length read here still waits while the buffer is empty, until a device replies
            // or the port is closed.
            while (!closed && head == tail) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted");
                }
            }
            if (closed) {
                throw new IOException("port closed");
            }
            int n = Math.min(len, tail - head);
            System.arraycopy(buf, head, b, off, n);
            head += n;
            if (head == tail) {
                head = 0;
                tail = 0;
            }
            return n;
        }

        @Override
        public synchronized void close() {
            closed = true;
            notifyAll();
        }
    }
}

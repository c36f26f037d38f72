// Stand-in for the board's serial device nodes, which com.nordatro.mdbportndk.MdbPortFinder lists
// from /dev: a Robolectric shadow that lists the ports the fake devices sit on.
package standin.devices;

import com.nordatro.mdbportndk.MdbPortFinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MdbPortFinder.class)
public class ShadowMdbPortFinder {

    @Implementation
    protected String[] getAllDevicesPath() {
        return Devices.paths();
    }
}

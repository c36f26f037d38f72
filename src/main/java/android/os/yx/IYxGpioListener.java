package android.os.yx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the listener the board service is handed for GPIO changes of a registered pin
 * (IYxDeviceManagementService passes it as a strong binder). The app calls no method on it.
 */
public interface IYxGpioListener extends IInterface {

    public static abstract class Stub extends Binder implements IYxGpioListener {

        private static final String DESCRIPTOR = "android.os.yx.IYxGpioListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, otherwise a Proxy.
         */
        public static IYxGpioListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && (iface instanceof IYxGpioListener)) {
                return (IYxGpioListener) iface;
            }
            return new IYxGpioListener.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IYxGpioListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}

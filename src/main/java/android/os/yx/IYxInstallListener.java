package android.os.yx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the listener the board service is handed for the outcome of a silent install
 * (IYxDeviceManagementService passes it as a strong binder). The app calls no method on it.
 */
public interface IYxInstallListener extends IInterface {

    public static abstract class Stub extends Binder implements IYxInstallListener {

        private static final String DESCRIPTOR = "android.os.yx.IYxInstallListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, otherwise a Proxy.
         */
        public static IYxInstallListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && (iface instanceof IYxInstallListener)) {
                return (IYxInstallListener) iface;
            }
            return new IYxInstallListener.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IYxInstallListener {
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

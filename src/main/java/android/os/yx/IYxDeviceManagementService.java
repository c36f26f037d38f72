/*
 * Declares a contract of 78 device-management calls and the Binder plumbing that carries them
 * between processes. A caller gets an implementation from Stub.asInterface, which returns the
 * local object when the service is in the same process and otherwise wraps the remote binder in
 * Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends them
 * under a numbered code, then reads an exception header and any result. Stub.onTransact reads the
 * same fields in the same order and calls the abstract method. When the remote side reports a code
 * unhandled, Proxy falls back to a once-registered default implementation.
 */
package android.os.yx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method declares RemoteException because a Proxy call can fail in transport. On the wire,
 * booleans travel as the ints 1 or 0, strings as Parcel strings (null included) and listeners as
 * strong binders. A caller sees the same signature whether it holds the local Stub or a Proxy.
 */
public interface IYxDeviceManagementService extends IInterface {

    /**
     * Travels under code FIRST_CALL_TRANSACTION + 0, which is 1. The rotation int is sent as-is,
     * with no range check on either side of this file. The int answer comes back after the
     * exception header, and Default answers 0.
     */
    public int setScreenRotation(int rotation) throws RemoteException;

    /**
     * Takes no arguments, so the request holds only the interface token. The int answer is read
     * after the exception header.
     */
    public int getScreenRotation() throws RemoteException;

    /**
     * Carries no arguments and returns an int, code 3. What the int means is decided by the
     * service implementation; Default returns 0.
     */
    public int shutDownNow() throws RemoteException;

    /**
     * Same shape as shutDownNow under code 4: a token-only request and an int answer.
     */
    public int rebootNow() throws RemoteException;

    /**
     * The pin is written before the value, and onTransact's two readInt calls take them back in
     * that order. Swapping the writes in Proxy without swapping the reads would silently exchange
     * pin and value.
     */
    public int setGpioValue(int pin, int value) throws RemoteException;

    /**
     * Sends one int pin and gets one int back under code 6.
     */
    public int getGpioValue(int pin) throws RemoteException;

    /**
     * A void call: the reply holds only the exception header. The caller still blocks until the
     * service has finished, because the transaction is two-way.
     */
    public void exportGpio(int pin) throws RemoteException;

    /**
     * A String answer may be null. Parcel strings carry null, and Default returns null.
     */
    public String getSerialno() throws RemoteException;

    /**
     * The listener travels as a strong binder, so the service receives a reference through which
     * it can call back into the caller's process. A null listener is written as a null binder
     * rather than causing a NullPointerException in Proxy.
     */
    public void register(IYxGpioListener listener, int pin) throws RemoteException;

    /**
     * Encoded exactly like register: the listener's binder followed by the pin int. A service that
     * compares binders can therefore match this call against an earlier registration of the same
     * listener object.
     */
    public void unregistListener(IYxGpioListener listener, int pin) throws RemoteException;

    /**
     * Three fields in fixed order: the listener binder, the targetPkg string (which may be null),
     * and replace as 1 or 0.
     */
    public void registerinstall(IYxInstallListener listener, String targetPkg, boolean replace) throws RemoteException;

    /**
     * Takes two ints and answers with a boolean, which the service writes as 1 or 0 and Proxy
     * turns back into a boolean with != 0.
     */
    public boolean setGpioDirection(int pin,int direction) throws RemoteException;

    /**
     * Returns a String even though the setter takes an int direction, so callers compare text, not
     * numbers. Default returns null.
     */
    public String getGpioDirection(int pin) throws RemoteException;

    /**
     * Sends one string and gets an int status back; a null serial passes through as null.
     */
    public int setDeviceSerialno(String serial) throws RemoteException;

    /**
     * Same shape as setDeviceSerialno, under its own code 15.
     */
    public int setDeviceMacaddress(String mac) throws RemoteException;

    /**
     * Token-only request; the String answer may be null.
     */
    public String getDeviceMacaddress() throws RemoteException;

    /**
     * argc is written before val, and onTransact reads an int and then a string in the same order.
     * getDeviceCustom takes the same int, so the two can address the same slot if the service keys
     * on it.
     */
    public int setDeviceCustom(int argc ,String val) throws RemoteException;

    /**
     * Sends one int and receives a String, possibly null.
     */
    public String getDeviceCustom(int argc) throws RemoteException;

    /**
     * type goes as an int and val as 1 or 0. On the receiving side any nonzero int reads as true.
     */
    public int setLedStatus(int type,boolean val) throws RemoteException;

    /**
     * Sends the int type and gets an int back; the status is not converted to a boolean here.
     */
    public int getLedStatus(int type) throws RemoteException;

    /**
     * Returns an int status, whereas setBacklightBrightness, which also takes one int, returns
     * nothing.
     */
    public int setBrightness(int level) throws RemoteException;

    public int getBrightness() throws RemoteException;

    /**
     * Token-only request with an int answer under code 23.
     */
    public int getDcStatus() throws RemoteException;

    /**
     * One int in, one int out, under code 24.
     */
    public int changeMobileCarrier(int carrier) throws RemoteException;

    /**
     * Token-only request with an int answer, code 25.
     */
    public int setMcuReboot()throws RemoteException;

    /**
     * Returns a String, while setOtgMode takes a boolean, so the two sides of this pair use
     * different types.
     */
    public String getOtgMode() throws RemoteException;

    /**
     * isOtg is sent as 1 or 0 and the int status is returned.
     */
    public int setOtgMode(boolean isOtg) throws RemoteException;

    /**
     * on is sent as 1 or 0; the result is an int status, not a boolean echo of the new state.
     */
    public int setRelayStatus(boolean on) throws RemoteException;

    public int setIrLight(boolean on) throws RemoteException;

    /**
     * Token-only request; the String answer may be null.
     */
    public String getTelephonyImei() throws RemoteException;

    public String getSimSerialNumber() throws RemoteException;

    /**
     * Void and argument-free: the request holds only the token, the reply only the exception
     * header.
     */
    public void turnOffBacklight() throws RemoteException;

    public void turnOnBacklight() throws RemoteException;

    /**
     * The int value is sent unchanged; there is no result beyond the exception header.
     */
    public void setBacklightBrightness(int value) throws RemoteException;

    /**
     * A boolean answer carried as 1 or 0.
     */
    public boolean isBacklightOn() throws RemoteException;

    public int getSystemBrightness() throws RemoteException;

    /**
     * The Extend backlight calls repeat the plain backlight shapes under separate codes 37 through
     * 40, so the service can tell them apart only by code.
     */
    public void turnOffBacklightExtend() throws RemoteException;

    public void turnOnBacklightExtend() throws RemoteException;

    public boolean isBacklightOnExtend() throws RemoteException;

    public int getSystemBrightnessExtend() throws RemoteException;

    /**
     * enable is sent as 1 or 0 and an int status comes back, while getBugReport answers with a
     * boolean.
     */
    public int setBugReport(boolean enable) throws RemoteException;

    public boolean getBugReport() throws RemoteException;

    /**
     * The flag is named isDisable, so passing true writes 1 and the service sees true.
     */
    public int setStaBar(boolean isDisable) throws RemoteException;

    /**
     * Same encoding as setStaBar under code 44.
     */
    public int setNavBar(boolean isDisable) throws RemoteException;

    /**
     * One free-form string in and no result. Any structure inside the string is left to the
     * service.
     */
    public void setOemFunc(String info) throws RemoteException;

    /**
     * One int in and an int status out. getSensorReport reads back an int with no argument.
     */
    public int setSensorReport(int status) throws RemoteException;

    public int getSensorReport() throws RemoteException;

    /**
     * The path string is sent as given and nothing is returned. Any failure reaches the caller
     * only as an exception through readException.
     */
    public void upgradeSystem(String package_path) throws RemoteException;

    public void setUpdateSystemWithDialog(boolean enable) throws RemoteException;

    public void setUpdateSystemDelete(boolean enable) throws RemoteException;

    /**
     * The three watchdog calls are void and argument-free, codes 51 to 53. Any order between them
     * is left to the service.
     */
    public void enableWatchdog() throws RemoteException;

    public void feedWatchdog() throws RemoteException;

    public void disableWatchdog() throws RemoteException;

    /**
     * The Ethernet getters from here to getIpAddress each send only the token and return a String
     * that may be null; getEthStatus alone returns a boolean.
     */
    public String getEthMode() throws RemoteException;

    public boolean getEthStatus() throws RemoteException;

    public String getNetMask() throws RemoteException;

    public String getGateway() throws RemoteException;

    public String getEthDns1() throws RemoteException;

    public String getEthDns2() throws RemoteException;

    public String getIpAddress() throws RemoteException;

    /**
     * enable is written as 1 or 0; nothing is returned.
     */
    public void ethEnabled(boolean enable) throws RemoteException;

    /**
     * Five strings are written positionally in the order ip, netmask, gateway, dns1, dns2. No
     * field names go on the wire, so the order is the whole contract.
     */
    public void setStaticEthIPAddress(String ip,String netmask,String gateway,String dns1,String dns2)throws RemoteException;

    /**
     * Token-only, void, under code 63.
     */
    public void setEthernetDhcp()throws RemoteException;

    /**
     * One int in, one int out, under code 64.
     */
    public int setVendingLoseTimer(int time)throws RemoteException;

    /**
     * Two ints, type then val, and an int result.
     */
    public int setLedBlink(int type,int val) throws RemoteException;

    public int setModem(int val) throws RemoteException;

    /**
     * One string in, no result.
     */
    public void selfStart(String val) throws RemoteException;

    public String getDpi() throws RemoteException;

    public String getDefaultInputMethod() throws RemoteException;

    /**
     * One string in and a boolean answer carried as 1 or 0.
     */
    public boolean isSetDefaultInputMethodSuccess(String value) throws RemoteException;

    public boolean isAutoSyncTime() throws RemoteException;

    /**
     * isAutoTime is written as 1 or 0; nothing comes back but the exception header.
     */
    public void switchAutoTime(boolean isAutoTime) throws RemoteException;

    /**
     * language precedes country on the wire; both may be null.
     */
    public void setLanguage(String language,String country) throws RemoteException;

    /**
     * Returns a String, not a number, so any parsing is the caller's job.
     */
    public String getCPUTemperature() throws RemoteException;

    public void turnOnHDMI() throws RemoteException;

    public void turnOffHDMI() throws RemoteException;

    /**
     * key precedes value; both are strings and nothing is returned.
     */
    public void updateWifiConfigStore(String key,String value) throws RemoteException;

    /**
     * Uses the same five-string order as setStaticEthIPAddress, under code 78.
     */
    public void setWifiStaticIP(String ip,String netmask,String gateway,String dns1,String dns2)throws RemoteException;

    /**
     * Service-side base. A concrete service extends it, supplies every abstract method, and
     * publishes the object. Because Stub is itself a Binder, incoming transactions arrive in
     * onTransact and are dispatched to those methods on this same object.
     */
    public static abstract class Stub extends Binder implements IYxDeviceManagementService {

        /**
         * Written first into every request by Proxy and checked by enforceInterface in onTransact.
         * Both sides read this one constant, so a change makes every peer still sending the
         * earlier string fail the check.
         */
        private static final String DESCRIPTOR = "android.os.yx.IYxDeviceManagementService";

        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus a running index: setScreenRotation is 1 and
         * setWifiStaticIP, at index 77, is 78. Proxy and onTransact must agree number by number.
         * Inserting a method mid-list shifts every later code, so a peer using the prior numbering
         * would invoke the wrong method.
         */
        static final int TRANSACTION_setScreenRotation = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getScreenRotation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_shutDownNow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_rebootNow = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setGpioValue = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getGpioValue = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_exportGpio = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getSerialno = IBinder.FIRST_CALL_TRANSACTION + 7;
        /**
         * Index 8 gives code 9. A listener registered under this code arrives as a binder, not a
         * value.
         */
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_unregistListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_registerinstall = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setGpioDirection = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getGpioDirection = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setDeviceSerialno = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setDeviceMacaddress = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getDeviceMacaddress = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setDeviceCustom = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getDeviceCustom = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setLedStatus = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getLedStatus = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setBrightness = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getBrightness = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getDcStatus = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_changeMobileCarrier = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setMcuReboot = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getOtgMode = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setOtgMode = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setRelayStatus = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setIrLight = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getTelephonyImei = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getSimSerialNumber = IBinder.FIRST_CALL_TRANSACTION + 30;
        /**
         * Code 32; from here the void backlight calls begin, whose replies hold only the exception
         * header.
         */
        static final int TRANSACTION_turnOffBacklight = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_turnOnBacklight = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setBacklightBrightness = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_isBacklightOn = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_getSystemBrightness = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_turnOffBacklightExtend = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_turnOnBacklightExtend = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_isBacklightOnExtend = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getSystemBrightnessExtend = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_setBugReport = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_getBugReport = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setStaBar = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setNavBar = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_setOemFunc = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_setSensorReport = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getSensorReport = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_upgradeSystem = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setUpdateSystemWithDialog = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setUpdateSystemDelete = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_enableWatchdog = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_feedWatchdog = IBinder.FIRST_CALL_TRANSACTION + 51;
        /**
         * Code 53; the next seven codes, through 60, are the Ethernet getters.
         */
        static final int TRANSACTION_disableWatchdog = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getEthMode = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_getEthStatus = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getNetMask = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_getGateway = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getEthDns1 = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getEthDns2 = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getIpAddress = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_ethEnabled = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_setStaticEthIPAddress = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_setEthernetDhcp = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_setVendingLoseTimer = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_setLedBlink = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_setModem = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_selfStart = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_getDpi = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_getDefaultInputMethod = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_isSetDefaultInputMethodSuccess = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_isAutoSyncTime = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_switchAutoTime = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_setLanguage = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_getCPUTemperature = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_turnOnHDMI = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_turnOffHDMI = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_updateWifiConfigStore = IBinder.FIRST_CALL_TRANSACTION + 76;
        /**
         * The last code, 78, sits well below LAST_CALL_TRANSACTION, so the numbering stays in the
         * range reserved for user calls.
         */
        static final int TRANSACTION_setWifiStaticIP = IBinder.FIRST_CALL_TRANSACTION + 77;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface(DESCRIPTOR) on this
            // binder returns it. asInterface relies on that to skip Proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into a callable interface. A null binder gives null. A binder whose
         * local interface is an IYxDeviceManagementService, meaning a Stub in this process, is
         * returned directly, so calls become plain method calls with no parceling. Anything else
         * is wrapped in a fresh Proxy, which is not cached, so two calls yield two Proxy objects
         * over the same binder.
         */
        public static IYxDeviceManagementService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // For a binder from another process this lookup returns null, which leads to the Proxy
            // branch.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            // The type check matters because a different object could be attached under the same
            // descriptor string; only a real implementation is returned uncast.
            if (iface != null && (iface instanceof IYxDeviceManagementService)) {
                return (IYxDeviceManagementService) iface;
            }
            return new IYxDeviceManagementService.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descripter = DESCRIPTOR;
            switch (code) {
                // Answers the interface-descriptor query without enforceInterface, since a caller
                // sends this code precisely to learn the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descripter);
                    return true;
                }
                case TRANSACTION_setScreenRotation: {
                    // enforceInterface consumes the token Proxy wrote first. A parcel carrying
                    // another descriptor is rejected with a SecurityException before any argument
                    // is read, so it never reaches the method.
                    data.enforceInterface(descripter);
                    int ret = this.setScreenRotation(data.readInt());
                    // The header must precede the result because Proxy calls readException before
                    // readInt. Reversing the two writes would make the caller read the result as
                    // the header.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getScreenRotation: {
                    data.enforceInterface(descripter);
                    int ret = this.getScreenRotation();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_shutDownNow: {
                    data.enforceInterface(descripter);
                    int ret = this.shutDownNow();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_rebootNow: {
                    data.enforceInterface(descripter);
                    int ret = this.rebootNow();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setGpioValue: {
                    data.enforceInterface(descripter);
                    // Java evaluates arguments left to right, so the first readInt becomes pin and
                    // the second becomes value, matching Proxy's write order.
                    int ret = this.setGpioValue(
                        data.readInt(),
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getGpioValue: {
                    data.enforceInterface(descripter);
                    int ret = this.getGpioValue(
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_exportGpio: {
                    data.enforceInterface(descripter);
                    // A void method: after the call only the exception header is written, and
                    // Proxy reads nothing after readException.
                    this.exportGpio(
                        data.readInt()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSerialno: {
                    data.enforceInterface(descripter);
                    String ret = this.getSerialno();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(descripter);
                    // The binder read here is wrapped by IYxGpioListener.Stub.asInterface, so the
                    // service receives a listener object it can call rather than a bare binder.
                    this.register(
                        IYxGpioListener.Stub.asInterface(
                            data.readStrongBinder()
                        ),
                        data.readInt()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregistListener: {
                    data.enforceInterface(descripter);
                    // Decoded the same way as register, so the service gets an equivalent listener
                    // object for the same binder.
                    this.unregistListener(
                        IYxGpioListener.Stub.asInterface(
                            data.readStrongBinder()
                        ),
                        data.readInt()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerinstall: {
                    data.enforceInterface(descripter);
                    // Fields are read as binder, string, int, matching Proxy. readInt() != 0 maps
                    // any nonzero int to true, so 1 and 5 both mean true and only 0 means false.
                    this.registerinstall(
                        IYxInstallListener.Stub.asInterface(
                            data.readStrongBinder()
                        ),
                        data.readString(),
                        data.readInt() != 0
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGpioDirection: {
                    data.enforceInterface(descripter);
                    boolean ret = this.setGpioDirection(
                        data.readInt(),
                        data.readInt()
                    );
                    reply.writeNoException();
                    // A boolean result is written as 1 or 0, and Proxy turns it back with != 0.
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getGpioDirection: {
                    data.enforceInterface(descripter);
                    String ret = this.getGpioDirection(
                        data.readInt()
                    );
                    reply.writeNoException();
                    // writeString accepts null, so a null String from the implementation reaches
                    // the caller as null.
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_setDeviceSerialno: {
                    data.enforceInterface(descripter);
                    int ret = this.setDeviceSerialno(
                        data.readString()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setDeviceMacaddress: {
                    data.enforceInterface(descripter);
                    int ret = this.setDeviceMacaddress(
                        data.readString()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getDeviceMacaddress: {
                    data.enforceInterface(descripter);
                    String ret = this.getDeviceMacaddress();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_setDeviceCustom: {
                    data.enforceInterface(descripter);
                    // An int and then a string are read, matching setDeviceCustom's write order in
                    // Proxy.
                    int ret = this.setDeviceCustom(
                        data.readInt(),
                        data.readString()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getDeviceCustom: {
                    data.enforceInterface(descripter);
                    String ret = this.getDeviceCustom(
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_setLedStatus: {
                    data.enforceInterface(descripter);
                    // The second field is an int turned into the boolean val; 0 gives false.
                    int ret = this.setLedStatus(
                        data.readInt(),
                        data.readInt() != 0
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getLedStatus: {
                    data.enforceInterface(descripter);
                    int ret = this.getLedStatus(
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setBrightness: {
                    data.enforceInterface(descripter);
                    int ret = this.setBrightness(
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getBrightness: {
                    data.enforceInterface(descripter);
                    int ret = this.getBrightness();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getDcStatus: {
                    data.enforceInterface(descripter);
                    int ret = this.getDcStatus();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_changeMobileCarrier: {
                    data.enforceInterface(descripter);
                    int ret = this.changeMobileCarrier(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setMcuReboot: {
                    data.enforceInterface(descripter);
                    int ret = this.setMcuReboot();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getOtgMode: {
                    data.enforceInterface(descripter);
                    String ret = this.getOtgMode();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_setOtgMode: {
                    data.enforceInterface(descripter);
                    // A single int flag is decoded to isOtg; any nonzero value enables it.
                    int ret = this.setOtgMode(data.readInt()!=0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setRelayStatus: {
                    data.enforceInterface(descripter);
                    int ret = this.setRelayStatus(data.readInt()!=0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setIrLight: {
                    data.enforceInterface(descripter);
                    int ret = this.setIrLight(data.readInt()!=0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getTelephonyImei: {
                    data.enforceInterface(descripter);
                    String ret = this.getTelephonyImei();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getSimSerialNumber: {
                    data.enforceInterface(descripter);
                    String ret = this.getSimSerialNumber();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_turnOffBacklight: {
                    data.enforceInterface(descripter);
                    // No arguments and no result: the token check and the empty exception header
                    // are the whole exchange.
                    this.turnOffBacklight();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_turnOnBacklight: {
                    data.enforceInterface(descripter);
                    this.turnOnBacklight();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBacklightBrightness: {
                    data.enforceInterface(descripter);
                    this.setBacklightBrightness(
                        data.readInt()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBacklightOn: {
                    data.enforceInterface(descripter);
                    boolean ret = this.isBacklightOn();
                    reply.writeNoException();
                    // Boolean answer encoded as 1 for true and 0 for false.
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSystemBrightness: {
                    data.enforceInterface(descripter);
                    int ret = this.getSystemBrightness();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_turnOffBacklightExtend: {
                    data.enforceInterface(descripter);
                    this.turnOffBacklightExtend();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_turnOnBacklightExtend: {
                    data.enforceInterface(descripter);
                    this.turnOnBacklightExtend();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBacklightOnExtend: {
                    data.enforceInterface(descripter);
                    boolean ret = this.isBacklightOnExtend();
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSystemBrightnessExtend: {
                    data.enforceInterface(descripter);
                    int ret = this.getSystemBrightnessExtend();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setBugReport: {
                    data.enforceInterface(descripter);
                    int ret = this.setBugReport(data.readInt()!=0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getBugReport: {
                    data.enforceInterface(descripter);
                    boolean ret = this.getBugReport();
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setStaBar: {
                    data.enforceInterface(descripter);
                    int ret = this.setStaBar(data.readInt()!=0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setNavBar: {
                    data.enforceInterface(descripter);
                    int ret = this.setNavBar(data.readInt()!=0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setOemFunc: {
                    data.enforceInterface(descripter);
                    // The string goes to the implementation unchanged, null included.
                    this.setOemFunc(
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSensorReport: {
                    data.enforceInterface(descripter);
                    int ret = this.setSensorReport(
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getSensorReport: {
                    data.enforceInterface(descripter);
                    int ret = this.getSensorReport();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_upgradeSystem: {
                    data.enforceInterface(descripter);
                    this.upgradeSystem(
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUpdateSystemWithDialog: {
                    data.enforceInterface(descripter);
                    // A void call with one boolean argument, so only the header is written back.
                    this.setUpdateSystemWithDialog(data.readInt()!=0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUpdateSystemDelete: {
                    data.enforceInterface(descripter);
                    this.setUpdateSystemDelete(data.readInt()!=0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableWatchdog: {
                    data.enforceInterface(descripter);
                    this.enableWatchdog();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_feedWatchdog: {
                    data.enforceInterface(descripter);
                    this.feedWatchdog();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disableWatchdog: {
                    data.enforceInterface(descripter);
                    this.disableWatchdog();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEthMode: {
                    data.enforceInterface(descripter);
                    String ret = this.getEthMode();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getEthStatus: {
                    data.enforceInterface(descripter);
                    boolean ret = this.getEthStatus();
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNetMask: {
                    data.enforceInterface(descripter);
                    String ret = this.getNetMask();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getGateway: {
                    data.enforceInterface(descripter);
                    String ret = this.getGateway();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getEthDns1: {
                    data.enforceInterface(descripter);
                    String ret = this.getEthDns1();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getEthDns2: {
                    data.enforceInterface(descripter);
                    String ret = this.getEthDns2();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getIpAddress: {
                    data.enforceInterface(descripter);
                    String ret = this.getIpAddress();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_ethEnabled: {
                    data.enforceInterface(descripter);
                    this.ethEnabled(data.readInt()!=0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStaticEthIPAddress: {
                    data.enforceInterface(descripter);
                    // Five readString calls in sequence fill ip, netmask, gateway, dns1 and dns2
                    // by position. A Proxy that wrote them in another order would pass values into
                    // the wrong parameters without any error.
                    this.setStaticEthIPAddress(
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEthernetDhcp: {
                    data.enforceInterface(descripter);
                    this.setEthernetDhcp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVendingLoseTimer: {
                    data.enforceInterface(descripter);
                    int ret = this.setVendingLoseTimer(
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setLedBlink: {
                    data.enforceInterface(descripter);
                    // type is read before val, matching Proxy's writes.
                    int ret = this.setLedBlink(
                        data.readInt(),
                        data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_setModem: {
                    data.enforceInterface(descripter);
                    int ret = this.setModem(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_selfStart: {
                    data.enforceInterface(descripter);
                    this.selfStart(
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDpi: {
                    data.enforceInterface(descripter);
                    String ret = this.getDpi();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_getDefaultInputMethod: {
                    data.enforceInterface(descripter);
                    String ret = this.getDefaultInputMethod();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_isSetDefaultInputMethodSuccess: {
                    data.enforceInterface(descripter);
                    boolean ret = this.isSetDefaultInputMethodSuccess(
                        data.readString()
                    );
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isAutoSyncTime: {
                    data.enforceInterface(descripter);
                    boolean ret = this.isAutoSyncTime();
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_switchAutoTime: {
                    data.enforceInterface(descripter);
                    // The single flag is decoded with != 0 before the void call.
                    this.switchAutoTime(
                        data.readInt()!=0
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLanguage: {
                    data.enforceInterface(descripter);
                    // language is read before country, matching Proxy.
                    this.setLanguage(
                        data.readString(),
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCPUTemperature: {
                    data.enforceInterface(descripter);
                    String ret = this.getCPUTemperature();
                    reply.writeNoException();
                    reply.writeString(ret);
                    return true;
                }
                case TRANSACTION_turnOnHDMI: {
                    data.enforceInterface(descripter);
                    this.turnOnHDMI();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_turnOffHDMI: {
                    data.enforceInterface(descripter);
                    this.turnOffHDMI();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateWifiConfigStore: {
                    data.enforceInterface(descripter);
                    // key is read before value; both may be null.
                    this.updateWifiConfigStore(
                        data.readString(),
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWifiStaticIP: {
                    data.enforceInterface(descripter);
                    this.setWifiStaticIP(
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        data.readString()
                    );
                    reply.writeNoException();
                    return true;
                }
                // Codes not listed above drop out of the switch to the superclass.
                default: {
                    break;
                }
            }

            // Binder's own onTransact handles its built-in codes and returns false for an unknown
            // one. Proxy sees that false as a failed transact and may use the default
            // implementation.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IYxDeviceManagementService {

            /**
             * One fallback for the whole process, set only through Stub.setDefaultImpl. It is
             * consulted only when mRemote.transact returns false.
             */
            public static IYxDeviceManagementService sDefaultImpl;

            /**
             * Binder of the remote service, fixed at construction. Every call goes through it, and
             * asBinder exposes it so the proxy can be written into another parcel.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder, not this, means that forwarding the proxy to a
                // third process passes the service itself.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // Answered locally from the constant, with no transaction.
                return DESCRIPTOR;
            }

            @Override
            public int setScreenRotation(int rotation) throws RemoteException {
                int ret;
                // Parcels come from a shared pool. Both are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rotation);
                    // Flags 0 means a two-way call (FLAG_ONEWAY not set), so the caller waits for
                    // the reply instead of returning at once.
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setScreenRotation,
                        data,
                        reply,
                        0
                    );
                    // The fallback runs only when the transaction was not handled and a default
                    // has been registered; both conditions are required.
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setScreenRotation(rotation);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    // After recycle neither parcel may be touched, which is why the result is
                    // copied into ret inside try and returned only after finally.
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getScreenRotation() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getScreenRotation,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getScreenRotation();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int shutDownNow() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_shutDownNow,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().shutDownNow();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int rebootNow() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_rebootNow,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().rebootNow();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setGpioValue(int pin, int val) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    data.writeInt(val);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setGpioValue,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setGpioValue(pin, val);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getGpioValue(int pin) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getGpioValue,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getGpioValue(pin);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void exportGpio(int pin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_exportGpio,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().exportGpio(pin);
                        return;
                    }
                    // With no result to read, readException is what turns a service-side failure
                    // into an exception for this caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSerialno() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getSerialno,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getSerialno();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void register(IYxGpioListener listener, int pin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The null check avoids calling asBinder on a null listener;
                    // writeStrongBinder(null) puts a null binder on the wire.
                    data.writeStrongBinder(
                        listener != null
                            ? ((IInterface) listener).asBinder()
                            : null
                    );
                    data.writeInt(pin);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_register,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        // The fallback receives the original listener object, not its binder,
                        // because no parceling happens on that path.
                        Stub.getDefaultImpl().register(listener, pin);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregistListener(IYxGpioListener listener, int pin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(
                        listener != null
                            ? ((IInterface) listener).asBinder()
                            : null
                    );
                    data.writeInt(pin);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_unregistListener,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregistListener(listener, pin);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerinstall(IYxInstallListener listener, String targetPkg, boolean replace) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(
                        listener != null
                            ? ((IInterface) listener).asBinder()
                            : null
                    );
                    data.writeString(targetPkg);
                    // true is written as 1 and false as 0; the receiver treats any nonzero as
                    // true.
                    data.writeInt(replace ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_registerinstall,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerinstall(listener, targetPkg, replace);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setGpioDirection(int pin, int direction) throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    data.writeInt(direction);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setGpioDirection,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setGpioDirection(pin, direction);
                    } else {
                        reply.readException();
                        // Any nonzero reply int becomes true; only 0 gives false.
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getGpioDirection(int pin) throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getGpioDirection,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getGpioDirection(pin);
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setDeviceSerialno(String serial) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serial);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setDeviceSerialno,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setDeviceSerialno(serial);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setDeviceMacaddress(String mac) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(mac);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setDeviceMacaddress,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setDeviceMacaddress(mac);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getDeviceMacaddress() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getDeviceMacaddress,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getDeviceMacaddress();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setDeviceCustom(int argc, String val) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(argc);
                    data.writeString(val);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setDeviceCustom,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setDeviceCustom(argc, val);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getDeviceCustom(int argc) throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(argc);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getDeviceCustom,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getDeviceCustom(argc);
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setLedStatus(int type, boolean val) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(val ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setLedStatus,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setLedStatus(type, val);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getLedStatus(int type) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getLedStatus,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getLedStatus(type);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setBrightness(int level) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setBrightness,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setBrightness(level);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getBrightness() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getBrightness,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getBrightness();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getDcStatus() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getDcStatus,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getDcStatus();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int changeMobileCarrier(int carrier) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(carrier);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_changeMobileCarrier,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().changeMobileCarrier(carrier);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setMcuReboot() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setMcuReboot,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setMcuReboot();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getOtgMode() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getOtgMode,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getOtgMode();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setOtgMode(boolean isOtg) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isOtg ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setOtgMode,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setOtgMode(isOtg);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setRelayStatus(boolean on) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(on ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setRelayStatus,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setRelayStatus(on);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setIrLight(boolean on) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(on ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setIrLight,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setIrLight(on);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getTelephonyImei() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getTelephonyImei,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getTelephonyImei();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getSimSerialNumber() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getSimSerialNumber,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getSimSerialNumber();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void turnOffBacklight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_turnOffBacklight,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().turnOffBacklight();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnBacklight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_turnOnBacklight,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().turnOnBacklight();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBacklightBrightness(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setBacklightBrightness,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setBacklightBrightness(value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBacklightOn() throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_isBacklightOn,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().isBacklightOn();
                    } else {
                        reply.readException();
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getSystemBrightness() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getSystemBrightness,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getSystemBrightness();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void turnOffBacklightExtend() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_turnOffBacklightExtend,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().turnOffBacklightExtend();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnBacklightExtend() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_turnOnBacklightExtend,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().turnOnBacklightExtend();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBacklightOnExtend() throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_isBacklightOnExtend,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().isBacklightOnExtend();
                    } else {
                        reply.readException();
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int getSystemBrightnessExtend() throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getSystemBrightnessExtend,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getSystemBrightnessExtend();
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setBugReport(boolean enable) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setBugReport,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setBugReport(enable);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean getBugReport() throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getBugReport,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getBugReport();
                    } else {
                        reply.readException();
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setStaBar(boolean isDisable) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isDisable ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setStaBar,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setStaBar(isDisable);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setNavBar(boolean isDisable) throws RemoteException {
                int ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isDisable ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setNavBar,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().setNavBar(isDisable);
                    } else {
                        reply.readException();
                        ret = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void setOemFunc(String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setOemFunc,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setOemFunc(info);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setSensorReport(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setSensorReport,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setSensorReport(status);
                    }
                    reply.readException();
                    // Evaluated before the finally block, so reply is still live when this read
                    // happens.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSensorReport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getSensorReport,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSensorReport();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void upgradeSystem(String package_path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(package_path);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_upgradeSystem,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().upgradeSystem(package_path);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUpdateSystemWithDialog(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setUpdateSystemWithDialog,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setUpdateSystemWithDialog(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUpdateSystemDelete(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setUpdateSystemDelete,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setUpdateSystemDelete(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enableWatchdog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_enableWatchdog,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().enableWatchdog();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void feedWatchdog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_feedWatchdog,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().feedWatchdog();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disableWatchdog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_disableWatchdog,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().disableWatchdog();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEthMode() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getEthMode,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getEthMode();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean getEthStatus() throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getEthStatus,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getEthStatus();
                    } else {
                        reply.readException();
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getNetMask() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getNetMask,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getNetMask();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getGateway() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getGateway,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getGateway();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getEthDns1() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getEthDns1,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getEthDns1();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getEthDns2() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getEthDns2,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getEthDns2();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getIpAddress() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getIpAddress,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getIpAddress();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void ethEnabled(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_ethEnabled,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().ethEnabled(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStaticEthIPAddress(String ip, String netmask, String gateway, String dns1, String dns2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ip);
                    data.writeString(netmask);
                    data.writeString(gateway);
                    data.writeString(dns1);
                    data.writeString(dns2);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setStaticEthIPAddress,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        // The fallback receives the five values in the same positional order.
                        Stub.getDefaultImpl().setStaticEthIPAddress(
                            ip,
                            netmask,
                            gateway,
                            dns1,
                            dns2
                        );
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEthernetDhcp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setEthernetDhcp,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setEthernetDhcp();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setVendingLoseTimer(int time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(time);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setVendingLoseTimer,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setVendingLoseTimer(time);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setLedBlink(int type, int val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(val);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setLedBlink,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setLedBlink(type, val);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setModem(int val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(val);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setModem,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setModem(val);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void selfStart(String val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(val);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_selfStart,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().selfStart(val);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDpi() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getDpi,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getDpi();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String getDefaultInputMethod() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getDefaultInputMethod,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getDefaultInputMethod();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isSetDefaultInputMethodSuccess(String value) throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_isSetDefaultInputMethodSuccess,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().isSetDefaultInputMethodSuccess(value);
                    } else {
                        reply.readException();
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isAutoSyncTime() throws RemoteException {
                boolean ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_isAutoSyncTime,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().isAutoSyncTime();
                    } else {
                        reply.readException();
                        ret = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void switchAutoTime(boolean isAutoTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isAutoTime ? 1 : 0);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_switchAutoTime,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().switchAutoTime(isAutoTime);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLanguage(String language, String country) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(language);
                    data.writeString(country);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setLanguage,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setLanguage(language, country);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCPUTemperature() throws RemoteException {
                String ret;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_getCPUTemperature,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        ret = Stub.getDefaultImpl().getCPUTemperature();
                    } else {
                        reply.readException();
                        ret = reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void turnOnHDMI() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_turnOnHDMI,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().turnOnHDMI();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOffHDMI() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_turnOffHDMI,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().turnOffHDMI();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateWifiConfigStore(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_updateWifiConfigStore,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateWifiConfigStore(key, value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWifiStaticIP(String ip, String netmask, String gateway, String dns1, String dns2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ip);
                    data.writeString(netmask);
                    data.writeString(gateway);
                    data.writeString(dns1);
                    data.writeString(dns2);
                    boolean callSuper = !this.mRemote.transact(
                        TRANSACTION_setWifiStaticIP,
                        data,
                        reply,
                        0
                    );
                    if (callSuper && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setWifiStaticIP(
                            ip,
                            netmask,
                            gateway,
                            dns1,
                            dns2
                        );
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Registers the process-wide fallback once. The first non-null impl is stored and true is
         * returned. A null impl while nothing is stored returns false and changes nothing. Once an
         * impl is stored, every later call throws IllegalStateException, even one passing null or
         * the same object. Example: setDefaultImpl(null) gives false, setDefaultImpl(new
         * Default()) then gives true, and any later call throws.
         */
        public static boolean setDefaultImpl(IYxDeviceManagementService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null until setDefaultImpl succeeds. Every Proxy method checks it after a
         * transact that returns false.
         */
        public static IYxDeviceManagementService getDefaultImpl() {
            return IYxDeviceManagementService.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so writing a local service into a parcel sends this
            // object directly.
            return this;
        }

    }

    /**
     * No-op implementation: every int method returns 0, every boolean method false, every String
     * method null, and void methods do nothing. It fits as the argument to Stub.setDefaultImpl, so
     * that unhandled calls get these neutral answers.
     */
    public static class Default implements IYxDeviceManagementService {

        @Override
        public IBinder asBinder() {
            // Returns null, so the Default has no binder of its own; written into a parcel it
            // would appear as a null binder.
            return null;
        }

        @Override
        public int setScreenRotation(int rotation) throws RemoteException {
            // Answers 0 whatever rotation is passed; nothing is stored.
            return 0;
        }

        @Override
        public int getScreenRotation() throws RemoteException {
            return 0;
        }

        @Override
        public int shutDownNow() throws RemoteException {
            return 0;
        }

        @Override
        public int rebootNow() throws RemoteException {
            return 0;
        }

        @Override
        public int setGpioValue(int pin, int value) throws RemoteException {
            // Returns 0 regardless of pin and value; no pin state is kept.
            return 0;
        }

        @Override
        public int getGpioValue(int pin) throws RemoteException {
            return 0;
        }

        @Override
        public void exportGpio(int pin) throws RemoteException {
        }

        @Override
        public String getSerialno() throws RemoteException {
            // null, not an empty string, so callers reached through the fallback must handle null.
            return null;
        }

        /**
         * Accepts the listener and keeps no reference, so no callbacks will ever come from here.
         */
        @Override
        public void register(IYxGpioListener listener, int pin) throws RemoteException {
        }

        @Override
        public void unregistListener(IYxGpioListener listener, int pin) throws RemoteException {
        }

        @Override
        public void registerinstall(IYxInstallListener listener, String targetPkg, boolean replace) throws RemoteException {
        }

        @Override
        public boolean setGpioDirection(int pin, int direction) throws RemoteException {
            // false for any pin and direction.
            return false;
        }

        @Override
        public String getGpioDirection(int pin) throws RemoteException {
            return null;
        }

        @Override
        public int setDeviceSerialno(String serial) throws RemoteException {
            return 0;
        }

        @Override
        public int setDeviceMacaddress(String mac) throws RemoteException {
            return 0;
        }

        @Override
        public String getDeviceMacaddress() throws RemoteException {
            return null;
        }

        @Override
        public int setDeviceCustom(int argc, String val) throws RemoteException {
            return 0;
        }

        @Override
        public String getDeviceCustom(int argc) throws RemoteException {
            // null for every argc value.
            return null;
        }

        @Override
        public int setLedStatus(int type, boolean val) throws RemoteException {
            return 0;
        }

        @Override
        public int getLedStatus(int type) throws RemoteException {
            return 0;
        }

        @Override
        public int setBrightness(int level) throws RemoteException {
            return 0;
        }

        @Override
        public int getBrightness() throws RemoteException {
            return 0;
        }

        @Override
        public int getDcStatus() throws RemoteException {
            return 0;
        }

        @Override
        public int changeMobileCarrier(int carrier) throws RemoteException {
            return 0;
        }

        @Override
        public int setMcuReboot() throws RemoteException {
            return 0;
        }

        @Override
        public String getOtgMode() throws RemoteException {
            return null;
        }

        @Override
        public int setOtgMode(boolean isOtg) throws RemoteException {
            return 0;
        }

        @Override
        public int setRelayStatus(boolean on) throws RemoteException {
            return 0;
        }

        @Override
        public int setIrLight(boolean on) throws RemoteException {
            return 0;
        }

        @Override
        public String getTelephonyImei() throws RemoteException {
            return null;
        }

        @Override
        public String getSimSerialNumber() throws RemoteException {
            return null;
        }

        /**
         * Empty body: the fallback silently does nothing for the backlight calls.
         */
        @Override
        public void turnOffBacklight() throws RemoteException {
        }

        @Override
        public void turnOnBacklight() throws RemoteException {
        }

        @Override
        public void setBacklightBrightness(int value) throws RemoteException {
        }

        @Override
        public boolean isBacklightOn() throws RemoteException {
            // Always reports false, whatever was set before.
            return false;
        }

        @Override
        public int getSystemBrightness() throws RemoteException {
            return 0;
        }

        @Override
        public void turnOffBacklightExtend() throws RemoteException {
        }

        @Override
        public void turnOnBacklightExtend() throws RemoteException {
        }

        @Override
        public boolean isBacklightOnExtend() throws RemoteException {
            return false;
        }

        @Override
        public int getSystemBrightnessExtend() throws RemoteException {
            return 0;
        }

        @Override
        public int setBugReport(boolean enable) throws RemoteException {
            return 0;
        }

        @Override
        public boolean getBugReport() throws RemoteException {
            // false, consistent with setBugReport here keeping no state.
            return false;
        }

        @Override
        public int setStaBar(boolean isDisable) throws RemoteException {
            return 0;
        }

        @Override
        public int setNavBar(boolean isDisable) throws RemoteException {
            return 0;
        }

        @Override
        public void setOemFunc(String info) throws RemoteException {
        }

        @Override
        public int setSensorReport(int status) throws RemoteException {
            // Returns 0 and remembers nothing, so getSensorReport here also answers 0.
            return 0;
        }

        @Override
        public int getSensorReport() throws RemoteException {
            return 0;
        }

        /**
         * Ignores the path entirely.
         */
        @Override
        public void upgradeSystem(String package_path) throws RemoteException {
        }

        @Override
        public void setUpdateSystemWithDialog(boolean enable) throws RemoteException {
        }

        @Override
        public void setUpdateSystemDelete(boolean enable) throws RemoteException {
        }

        @Override
        public void enableWatchdog() throws RemoteException {
        }

        /**
         * The watchdog calls do nothing here.
         */
        @Override
        public void feedWatchdog() throws RemoteException {
        }

        @Override
        public void disableWatchdog() throws RemoteException {
        }

        @Override
        public String getEthMode() throws RemoteException {
            return null;
        }

        @Override
        public boolean getEthStatus() throws RemoteException {
            // false, and the Ethernet String getters around it return null.
            return false;
        }

        @Override
        public String getNetMask() throws RemoteException {
            return null;
        }

        @Override
        public String getGateway() throws RemoteException {
            return null;
        }

        @Override
        public String getEthDns1() throws RemoteException {
            return null;
        }

        @Override
        public String getEthDns2() throws RemoteException {
            return null;
        }

        @Override
        public String getIpAddress() throws RemoteException {
            return null;
        }

        @Override
        public void ethEnabled(boolean enable) throws RemoteException {
        }

        /**
         * All five arguments are ignored.
         */
        @Override
        public void setStaticEthIPAddress(String ip, String netmask, String gateway, String dns1, String dns2) throws RemoteException {
        }

        @Override
        public void setEthernetDhcp() throws RemoteException {
        }

        @Override
        public int setVendingLoseTimer(int time) throws RemoteException {
            // 0 whatever time is passed.
            return 0;
        }

        @Override
        public int setLedBlink(int type, int val) throws RemoteException {
            return 0;
        }

        @Override
        public int setModem(int val) throws RemoteException {
            return 0;
        }

        @Override
        public void selfStart(String val) throws RemoteException {
        }

        @Override
        public String getDpi() throws RemoteException {
            return null;
        }

        @Override
        public String getDefaultInputMethod() throws RemoteException {
            return null;
        }

        @Override
        public boolean isSetDefaultInputMethodSuccess(String value) throws RemoteException {
            // false for every value, including null.
            return false;
        }

        @Override
        public boolean isAutoSyncTime() throws RemoteException {
            return false;
        }

        @Override
        public void switchAutoTime(boolean isAutoTime) throws RemoteException {
        }

        @Override
        public void setLanguage(String language, String country) throws RemoteException {
        }

        @Override
        public String getCPUTemperature() throws RemoteException {
            // null, so a caller parsing the temperature must handle a missing value.
            return null;
        }

        @Override
        public void turnOnHDMI() throws RemoteException {
        }

        @Override
        public void turnOffHDMI() throws RemoteException {
        }

        @Override
        public void updateWifiConfigStore(String key, String value) throws RemoteException {
        }

        /**
         * Ignores all five strings, like setStaticEthIPAddress here.
         */
        @Override
        public void setWifiStaticIP(String ip, String netmask, String gateway, String dns1, String dns2) throws RemoteException {
        }

    }

}

// Stand-in for the YX control board's system side: its device management service
// ("yx_device_management", which android.os.yx.YxDeviceManager reaches), the system properties
// that service keeps, and the board apps that take the power on/off schedule and APN broadcasts.
package standin.yx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.os.yx.IYxDeviceManagementService;
import android.os.yx.YxDeviceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what it is given in state (keys named after the calls or their parameters) and answers
 * from it; calls no request reaches answer the defaults of IYxDeviceManagementService.Default.
 * Setters answer 0 (done).
 */
public class YxBoard extends IYxDeviceManagementService.Default {

    public final Map<String, String> state = Collections.synchronizedMap(new HashMap<>());

    public YxBoard() {
        state.put("simSerialNumber", "89860000000000000017");
        state.put("serialno", "YX0000000001");
        state.put("macaddress", "02:00:00:00:00:01");
        state.put("ethMode", "dhcp");
        state.put("otgMode", "otg");
        state.put("rotation", "0");
    }

    /**
     * Makes this a YX board (Build.MANUFACTURER "yuxian") with a new board service and apps; the
     * app's YxDeviceManager singleton, which outlives a test, binds to it anew.
     */
    public static YxBoard install() {
        YxBoard board = new YxBoard();
        ShadowServiceManager.addBinderService("yx_device_management", IYxDeviceManagementService.class, board);
        ReflectionHelpers.setStaticField(YxDeviceManager.class, "yxManager", null);
        ShadowBuild.setManufacturer("yuxian");
        IntentFilter filter = new IntentFilter("android.intent.action.setpoweronoff");
        filter.addAction("android.intent.action.setyspoweronoff");
        filter.addAction("android.intent.ClearOnOffTime");
        filter.addAction("android.intent.action.DELETE_APN");
        RuntimeEnvironment.getApplication().registerReceiver(board.apps, filter, Context.RECEIVER_EXPORTED);
        return board;
    }

    /** The board apps: the power on/off schedule and the APN. */
    private final BroadcastReceiver apps = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.DELETE_APN".equals(intent.getAction())) {
                for (String key : new String[]{"name", "apn", "mcc", "mnc"}) {
                    state.put(key, intent.getStringExtra(key));
                }
            } else if ("android.intent.ClearOnOffTime".equals(intent.getAction())) {
                SystemProperties.set("persist.sys.powerontime", "0");
                SystemProperties.set("persist.sys.powerofftime", "0");
            } else {
                SystemProperties.set("persist.sys.powerontime", Arrays.toString(intent.getIntArrayExtra("timeon")));
                SystemProperties.set("persist.sys.powerofftime", Arrays.toString(intent.getIntArrayExtra("timeoff")));
                state.put("wkdays", Arrays.toString(intent.getIntArrayExtra("wkdays")));
            }
        }
    };

    private int set(String key, Object value) {
        state.put(key, String.valueOf(value));
        return 0;
    }

    @Override
    public int rebootNow() {
        return set("rebootNow", "called");
    }

    @Override
    public int shutDownNow() {
        return set("shutDownNow", "called");
    }

    @Override
    public String getSimSerialNumber() {
        return state.get("simSerialNumber");
    }

    @Override
    public String getSerialno() {
        return state.get("serialno");
    }

    @Override
    public int setDeviceSerialno(String serial) {
        return set("serialno", serial);
    }

    @Override
    public String getDeviceCustom(int argc) {
        return state.get("custom" + argc);
    }

    @Override
    public int setDeviceCustom(int argc, String val) {
        return set("custom" + argc, val);
    }

    /** The navigation bar shows while persist.sys.navibar is 1 (YxDeviceManager.getNavBarHideState). */
    @Override
    public int setNavBar(boolean show) {
        SystemProperties.set("persist.sys.navibar", show ? "1" : "0");
        return 0;
    }

    @Override
    public int setStaBar(boolean show) {
        SystemProperties.set("persist.sys.statusbar", show ? "1" : "0");
        return 0;
    }

    @Override
    public int setScreenRotation(int rotation) {
        return set("rotation", rotation);
    }

    @Override
    public int getScreenRotation() {
        return Integer.parseInt(state.get("rotation"));
    }

    @Override
    public void turnOnHDMI() {
        set("hdmi", "on");
    }

    @Override
    public void turnOffHDMI() {
        set("hdmi", "off");
    }

    @Override
    public String getDpi() {
        return String.valueOf(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi);
    }

    @Override
    public void upgradeSystem(String packagePath) {
        set("upgradeSystem", packagePath);
    }

    @Override
    public void setUpdateSystemWithDialog(boolean enable) {
        set("updateSystemWithDialog", enable);
    }

    @Override
    public int setDeviceMacaddress(String mac) {
        return set("macaddress", mac);
    }

    @Override
    public String getDeviceMacaddress() {
        return state.get("macaddress");
    }

    @Override
    public void ethEnabled(boolean enable) {
        set("ethEnabled", enable);
    }

    @Override
    public boolean getEthStatus() {
        return !"false".equals(state.get("ethEnabled"));
    }

    @Override
    public void setStaticEthIPAddress(String ip, String netmask, String gateway, String dns1, String dns2) {
        set("ethMode", "static");
        set("ip", ip);
        set("netmask", netmask);
        set("gateway", gateway);
        set("dns1", dns1);
        set("dns2", dns2);
    }

    @Override
    public void setEthernetDhcp() {
        set("ethMode", "dhcp");
    }

    @Override
    public String getEthMode() {
        return state.get("ethMode");
    }

    @Override
    public String getIpAddress() {
        return state.get("ip");
    }

    @Override
    public String getNetMask() {
        return state.get("netmask");
    }

    @Override
    public String getGateway() {
        return state.get("gateway");
    }

    @Override
    public String getEthDns1() {
        return state.get("dns1");
    }

    @Override
    public String getEthDns2() {
        return state.get("dns2");
    }

    @Override
    public void updateWifiConfigStore(String ssid, String psk) {
        set("ssid", ssid);
        set("psk", psk);
    }

    @Override
    public String getOtgMode() {
        return state.get("otgMode");
    }

    @Override
    public int setOtgMode(boolean isOtg) {
        return set("otgMode", isOtg ? "otg" : "host");
    }

    @Override
    public int changeMobileCarrier(int carrier) {
        return set("carrier", carrier);
    }

    @Override
    public void selfStart(String packageName) {
        set("selfStart", packageName);
    }
}

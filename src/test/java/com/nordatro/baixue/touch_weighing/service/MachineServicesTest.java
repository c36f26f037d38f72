/*
 * Drives the machine services under Robolectric through the EventBus messages and broadcasts they
 * react to, then checks what comes out of them: reports reaching the backend, values written to
 * the sensor bus, reboot broadcasts, and YX board requests and replies. Every test starts from a
 * reset Host and device set, with this instance registered on the default EventBus so that each
 * posted EventMsg is recorded. Host.run pumps the main looper in real time, which is what turns
 * recorded startService intents into running services. Teardown stops the services, lets Host
 * destroy them, stops any backend and resets both again.
 */
package com.nordatro.baixue.touch_weighing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.yx.YxDeviceManager;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.yx.ApnParam;
import com.nordatro.baixue.touch_weighing.mode.yx.PowerOnOffParam;
import com.nordatro.baixue.touch_weighing.mode.yx.StaticEthIpParam;
import com.nordatro.baixue.touch_weighing.mode.yx.WifiParam;
import com.nordatro.baixue.touch_weighing.mode.yx.YxRequestParam;
import com.nordatro.baixue.touch_weighing.mode.yx.YxResponseParam;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.table.MachineBasicInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Host;
import standin.backend.Backend;
import standin.devices.Devices;
import standin.devices.SensorBus;
import standin.yx.YxBoard;

/** The machine services (temperature, daily reboot, guard, YX control board). */
@RunWith(RobolectricTestRunner.class)
public class MachineServicesTest {
    /**
     * Each EventMsg seen on the bus, as "variety=value", in arrival order; concurrent because
     * services may post from their own threads while the test thread reads it.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * The value of each YX board response, keyed by its variety; a second reply with the same
     * variety replaces the first.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private Application app;
    /**
     * Set only by the temperature test; tearDown stops it only when it is non-null.
     */
    private Backend backend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both resets run before registering, so nothing left over from an earlier test posts into
        // this one's records.
        Host.reset();
        Devices.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistered first so that the default bus, which is shared across tests, keeps no
        // reference to this instance while its services shut down.
        EventBus.getDefault().unregister(this);
        // GuardService is never stopped: its onDestroy ends the JVM.
        for (Class<?> service : new Class<?>[]{RS485DataService.class, MachineStateService.class,
                RebootService.class, YxControlService.class}) {
            // stopService only records the stop; the Host.run below is what destroys each service.
            app.stopService(new Intent(app, service));
        }
        Host.run(300);
        if (backend != null) {
            backend.stop();
        }
        Devices.reset();
        // Host.reset also drops GuardService without its onDestroy.
        Host.reset();
    }

    @Subscribe
    public void onEvent(EventMsg msg) {
        posted.add(msg.getMsgVariety() + "=" + msg.getMsgValue());
        // Only board responses are parsed: the message value is a YxResponseParam serialized as
        // JSON.
        if ("notify_response_yx_board_param".equals(msg.getMsgVariety())) {
            YxResponseParam reply = JSON.parseObject(msg.getMsgValue(), YxResponseParam.class);
            replies.put(reply.getVariety(), reply.getValue());
        }
    }

    /**
     * Builds an EventMsg and posts it on the default bus, the same way the services receive their
     * orders.
     */
    private static void post(String variety, String value) {
        EventMsg msg = new EventMsg();
        msg.setMsgVariety(variety);
        msg.setMsgValue(value);
        EventBus.getDefault().post(msg);
    }

    /**
     * The detail object is serialized to a JSON string and stored inside the request, which is
     * serialized again; a null detail leaves detailParam null.
     */
    private static void request(String variety, boolean flag, Object detail) {
        YxRequestParam request = new YxRequestParam();
        request.setVariety(variety);
        request.setFlag(flag);
        request.setDetailParam(detail == null ? null : JSON.toJSONString(detail));
        post("notify_yx_board_control_param", JSON.toJSONString(request));
    }

    /**
     * Robolectric only records these intents, so Host.run(100) is needed to create each service
     * and run its start command.
     */
    private void start(Class<?>... services) {
        for (Class<?> service : services) {
            app.startService(new Intent(app, service));
        }
        Host.run(100);
    }

    /**
     * Stores cabinet 0 under id 1 with the given set temperature and daily reboot time; an empty
     * reboot time is passed when a test does not use the reboot.
     */
    private void saveCabinet(int setTemperature, String rebootTime) {
        MachineBasicInfo cabinet = new MachineBasicInfo();
        cabinet.setId(1L);
        cabinet.setCabinetId(0);
        cabinet.setSetTemperature(setTemperature);
        cabinet.setRebootTime(rebootTime);
        new MachineBasicInfoOperation(app).saveSingleMachineBasicInfo(cabinet);
    }

    /**
     * Counts every broadcast of the action sent so far in this test; the shadow's list is
     * cumulative, so later asserts include earlier broadcasts.
     */
    private int count(String action) {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += action.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void reportsTheBoardsCabinetTemperatureAndSendsTheSetValue() throws Exception {
        FileUtil.saveMachineNum("STANDIN000001");
        SensorBus bus = new SensorBus();
        // Cabinet 0 reports a raw temperature of 52 on the bus.
        bus.temperature(0, 52);
        Devices.attach("/dev/ttymxc1", bus);
        saveCabinet(7, "");
        // Started before the services so their first reports are received.
        backend = Backend.start();
        start(RS485DataService.class, MachineStateService.class);
        // What MachineStateService's minute tick posts every ten minutes.
        post("query_cabinet_temperature", "query_temperature");
        // A raw reading of 52 must arrive as "5.20": a tenth of the raw value, written with two
        // decimals. The check polls for up to 10 s.
        assertTrue(Host.runUntil(() -> backend.received("machinestate").stream()
                .anyMatch(state -> state.getString("data").contains("\"cold_temperature\":\"5.20\"")), 10_000));
        post("notify_set_temperature_change", "change");
        // setValue stays null until the service writes one, so the comparison is done from
        // Integer.valueOf(7) to avoid a null unboxing.
        assertTrue(Host.runUntil(() -> Integer.valueOf(7).equals(bus.setValue(0)), 5_000));
    }

    @Test
    public void rebootsAtTheStoredTimeAndOnOrderAfterTheDelay() throws Exception {
        // Waits out the last two seconds of a minute, so the HH:mm saved next is still the current
        // minute when the tick below is handled.
        while (LocalTime.now().getSecond() > 57) {
            Thread.sleep(100);
        }
        // The reboot time is the current minute, so the next TIME_TICK matches it.
        saveCabinet(0, DateUtil.DateToString(new Date(), DateUtil.DateStyle.HH_MM));
        start(RebootService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // After 89 s of main-looper time no reboot broadcast has been sent; one more second brings
        // exactly one, so the reboot comes 90 s after the matching tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertEquals(0, count("com.fourfaith.reboot"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, count("com.fourfaith.reboot"));

        // On a YX board the order ends in the board's reboot request instead.
        ShadowBuild.setManufacturer("yuxian");
        post("machine_reboot_order", "reboot");
        // A count of 2 means one reboot_state broadcast from the timed reboot and one from this
        // order.
        assertTrue(Host.runUntil(() -> count("com.nordatro.touch.weight.reboot_state") == 2, 5_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // After another 90 s the order has ended in a reboot_now request to the board.
        assertTrue(posted.stream().anyMatch(p -> p.startsWith("notify_yx_board_control_param=") && p.contains("reboot_now")));
        // The count stays at 1 from the timed reboot, so on the YX board the order sent no further
        // reboot broadcast.
        assertEquals(1, count("com.fourfaith.reboot"));
    }

    @Test
    public void guardRestartsAStoppedServiceOnItsMinuteTick() {
        start(GuardService.class, RebootService.class);
        app.stopService(new Intent(app, RebootService.class));
        Host.run(100);
        // Host has destroyed the service, so the guard has something to restart.
        assertNull(Host.service(RebootService.class));
        // ActivityManager lists the others as running: only RebootService is missing.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> service : new Class<?>[]{GuardService.class, WebSocketService.class,
                RS485DataService.class, MachineStateService.class, RelayService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            running.add(info);
        }
        // Replaces the list Host keeps, so only RebootService is absent from it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The guard acts on the minute tick: it restarts RebootService, and it leaves
        // WebSocketService alone because it is listed as running.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.run(100);
        assertNotNull(Host.service(RebootService.class));
        assertNull(Host.service(WebSocketService.class));
    }

    @Test
    public void yxRequestsReachTheBoardWhichKeepsTheirStateAndAnswers() {
        YxBoard board = YxBoard.install();
        start(YxControlService.class);
        // Starting the service already sets persist.sys.navibar to "0".
        assertEquals("0", SystemProperties.get("persist.sys.navibar"));
        StaticEthIpParam eth = new StaticEthIpParam();
        eth.setIpAddress("192.0.2.10");
        eth.setGateWay("192.0.2.1");
        eth.setMask("255.255.255.0");
        ApnParam apn = new ApnParam();
        apn.setApn("standin.apn");
        WifiParam wifi = new WifiParam();
        wifi.setSsid("standin");
        PowerOnOffParam power = new PowerOnOffParam();
        power.setPowerOnTimeArr(new int[]{7, 30});
        power.setPowerOffTimeArr(new int[]{23, 0});
        // Requests are posted in order, so the static address is set before the gets below read it
        // back.
        request("set_static_eth_ip_address", false, eth);
        request("change_mobile_carrier_apn", false, apn);
        request("update_wifi_config_store", false, wifi);
        request("set_power_on_off", false, power);
        request("set_nav_bar_new", true, null);
        for (String get : new String[]{"get_net_mask", "get_gateway", "get_eth_mode",
                "get_sim_serial_number", "get_nav_bar_hide_state"}) {
            request(get, false, null);
        }
        // Six replies are expected: the five gets plus set_nav_bar_new. The other setters are
        // checked through the board's state and the system properties, and "0" is the default used
        // while powerontime is unset.
        assertTrue(Host.runUntil(() -> replies.size() == 6 && board.state.containsKey("apn")
                && !"0".equals(SystemProperties.get("persist.sys.powerontime", "0")), 5_000));
        assertEquals("255.255.255.0", replies.get("get_net_mask"));
        assertEquals("192.0.2.1", replies.get("get_gateway"));
        // "static" follows from the static address set above.
        assertEquals("static", replies.get("get_eth_mode"));
        assertEquals(board.state.get("simSerialNumber"), replies.get("get_sim_serial_number"));
        assertEquals("success", replies.get("set_nav_bar_new"));
        assertEquals("true", replies.get("get_nav_bar_hide_state"));
        assertEquals("standin.apn", board.state.get("apn"));
        assertEquals("standin", board.state.get("ssid"));
        // The power-on time is stored in the form of Arrays.toString of the int array.
        assertEquals("[7, 30]", SystemProperties.get("persist.sys.powerontime"));
    }

    @Test
    public void yxBoardMakesTheGivenLauncherTheHomeWhenNoneIsPreferredYet() {
        YxBoard.install();
        ComponentName launcher = new ComponentName("standin.home", "standin.home.Home");

        // Called while no launcher is preferred.
        YxDeviceManager.getInstance(app).setDefaultLauncher(launcher.flattenToString());

        List<ComponentName> preferred = new ArrayList<>();
        // Passing a null package returns the preferred activities of every package.
        app.getPackageManager().getPreferredActivities(new ArrayList<>(), preferred, null);
        assertEquals(List.of(launcher), preferred);
        // Besides becoming preferred, the launcher is also started.
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }
}

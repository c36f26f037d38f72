/*
 * Exercises the jobs the backend sends over the link: connecting and relinking, config sync,
 * update orders held back during a sale, locks and scale zeroing, stock and sensor checks, log and
 * crash upload, reboot, exit and upgrade, and state reporting. setUp stores one machine number, a
 * sensor-bus load of 1040 at address 0x0B, and database rows for a cabinet, its state, and aisle
 * 01, which weighs at that same address. Tests start services by intent and send commands with
 * backend.push, giving the target number, a function name, "run" or "maintain", and a payload.
 * They then read the app's messages with backend.received(fn), a list of JSON objects. tearDown
 * closes any manager screen, stops every listed service, and runs 300 ms before Stage.down.
 */
package com.nordatro.baixue.touch_weighing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.MainActivity;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.UpgradeUtil;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.operation.MachineStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineStateSaveInfoOperation;
import com.nordatro.objectboxlib.operation.TransOrderRecordOperation;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo;
import com.nordatro.objectboxlib.table.MachineStateInfo;
import com.nordatro.objectboxlib.table.MachineStateSaveInfo;
import com.nordatro.objectboxlib.table.TransOrderRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import standin.Host;
import standin.Stage;
import standin.backend.Backend;
import standin.devices.Devices;
import standin.devices.MarshallReader;
import standin.devices.RelayBoard;
import standin.devices.SensorBus;

/** The backend jobs, through WebSocketService / MachineStateService and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * Saved in setUp. It is the number the pushes target and the id expected back in link and
     * upload messages.
     */
    private static final String NUM = "STANDIN000001";
    private static final String UPLOAD = "http://api.vending-cloud.example:8082/upload";
    /**
     * Every service any test starts. tearDown stops all of them whether or not the test started
     * them.
     */
    private static final Class<?>[] SERVICES = {WebSocketService.class, MachineStateService.class,
            RS485DataService.class, RelayService.class, RebootService.class, MarshallService.class};

    private Application app;
    private Backend backend;
    /**
     * Only some tests build the manager screen. It stays null otherwise, which is why tearDown
     * checks it.
     */
    private ActivityController<ManagerActivity> manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stage.up(1);
        backend = Stage.backend;
        FileUtil.saveMachineNum(NUM);
        // The 1040 g load at 0x0B matches the aisle-01 weighing address and value saved below.
        // check_stock therefore reads the same weight from the bus and from the table.
        Devices.<SensorBus>at("/dev/ttymxc1").load(0x0B, 1040);
        MachineBasicInfo cabinet = new MachineBasicInfo();
        cabinet.setId(1L);
        new MachineBasicInfoOperation(app).saveAllMachineBasicInfo(Collections.singletonList(cabinet));
        new MachineStateInfoOperation(app).saveSingleMachineStataInfo(new MachineStateInfo());
        AisleBasicInfo aisle = new AisleBasicInfo();
        aisle.setAisleNum("01");
        aisle.setGoodsCode("6901001");
        // The 350 g item weight and 15 g tolerance give the stock count of 3 in
        // answersStockAndSensorChecksForItsOwnNumberOnly.
        aisle.setGoodsItemWeight(350);
        aisle.setGoodsItemWeightError(15);
        new AisleBasicInfoOperation(app).saveSingleAisleBasicInfo(aisle);
        AisleStateInfo scale = new AisleStateInfo();
        scale.setAisleNum("01");
        scale.setWeightingAddress(0x0B);
        scale.setWeightingValue(1040);
        new AisleStateInfoOperation(app).saveSingleAisleStateInfo(scale);
    }

    @After
    public void tearDown() throws Exception {
        if (manager != null) {
            manager.pause().stop().destroy();
        }
        for (Class<?> service : SERVICES) {
            app.stopService(new Intent(app, service));
        }
        // Gives the stopped services 300 ms on the host before the stage is taken down.
        Host.run(300);
        Stage.down();
    }

    /** Starts the services and waits for the next heartbeat on the link. */
    private void link(Class<?>... services) {
        // Counts HT messages before starting anything, so the wait needs a new one rather than one
        // from an earlier link. rebootsExitsAndUpgradesOnCommand relies on this when it links
        // again.
        int heartbeats = backend.received("HT").size();
        for (Class<?> service : services) {
            app.startService(new Intent(app, service));
        }
        assertTrue(Host.runUntil(() -> backend.received("HT").size() > heartbeats, 10_000));
    }

    private JSONObject ack(String fn) {
        // Waits up to 20 s for any reply to fn and returns the first one, so later replies to the
        // same function are never read here.
        assertTrue(fn, Host.runUntil(() -> !backend.received(fn).isEmpty(), 20_000));
        return backend.received(fn).get(0);
    }

    /** The last broadcast of the action, or null. */
    private Intent broadcast(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast is scanned and the last match wins. For example, after "noReboot"
            // and then "stop_self", the later one is returned.
            last = action.equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    @Test
    public void linksToTheChosenHostWithHeartbeatAndRelinksAfterADrop() {
        // Backend host choice 1 is expected back as the link message's flag.
        FileUtil.saveBackendHostValue(app, 1);
        link(WebSocketService.class);
        assertEquals(1, backend.received("link").get(0).getIntValue("flag"));
        // After the drop, a second HT within 15 s and a second link message carrying NUM show that
        // the service linked again.
        backend.drop();
        assertTrue(Host.runUntil(() -> backend.received("HT").size() == 2, 15_000));
        assertEquals(NUM, backend.received("link").get(1).getString("id"));
    }

    @Test
    public void syncsMachineConfigAndAisleConfig() throws Exception {
        manager = Robolectric.buildActivity(ManagerActivity.class).setup();
        link(WebSocketService.class);
        MachineBasicInfoOperation cabinets = new MachineBasicInfoOperation(app);
        backend.push(NUM, "sync_machine_config", "run", "");
        // The reboot time 03:30 and set temperature 6 come from the backend's machine config, so
        // the wait ends only once the sync has been written.
        assertTrue(Host.runUntil(() -> "03:30".equals(cabinets.queryMachineBasicInfoWithCabinetId(0).getRebootTime()), 10_000));
        assertEquals(6, cabinets.queryMachineBasicInfoWithCabinetId(0).getSetTemperature());
        AisleBasicInfoOperation aisles = new AisleBasicInfoOperation(app);
        backend.push(NUM, "sync_aisle_config", "run", "");
        assertTrue(Host.runUntil(() -> aisles.queryAisleBasicInfoWithAisleNum("02") != null, 10_000));
        assertEquals("3.00", aisles.queryAisleBasicInfoWithAisleNum("02").getAislePrice());
        assertEquals("weight mode", cabinets.queryMachineBasicInfoWithCabinetId(0).getCabinetSaleMode());
    }

    @Test
    public void theSaleScreenCarriesOutUpdateOrdersWhenNoSaleRuns() throws Exception {
        RelayBoard relay = Devices.at("/dev/ttymxc2");
        // The relay board is set up with door 0. The card tap below starts a sale that opens lock
        // 0 on cabinet 0.
        relay.oneDoor(0);
        link(WebSocketService.class, RS485DataService.class, RelayService.class, MarshallService.class);
        app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AisleBasicInfoOperation aisles = new AisleBasicInfoOperation(app);
        backend.push(NUM, "sync_aisle_config", "run", "");
        assertTrue(Host.runUntil(() -> aisles.queryAisleBasicInfoWithAisleNum("02") != null, 10_000));
        assertEquals("weight mode", new MachineBasicInfoOperation(app).queryMachineBasicInfoWithCabinetId(0).getCabinetSaleMode());

        Devices.<MarshallReader>at("/dev/ttymxc3").tap(1000);
        assertTrue(Host.runUntil(() -> relay.lockOpen(0, 0), 40_000));
        // The upgrade arrives mid-sale. It is only stored as an "updata_apk" update parameter, and
        // nothing is installed while the sale runs.
        backend.push(NUM, "upgrade_apk", "maintain", "");
        assertTrue(Host.runUntil(() -> FileUtil.getAllUpdateParamInfo(app).contains("updata_apk"), 15_000));
        Host.run(1000);
        assertTrue(Stage.installer.installed.isEmpty());
        assertTrue(relay.openDoor(0, 0));
        Host.run(1500);
        // Closing the door ends the sale. Only then should the stored upgrade be installed.
        relay.closeDoor(0, 0);
        assertTrue(Host.runUntil(() -> !Stage.installer.installed.isEmpty(), 30_000));
    }

    @Test
    public void opensTheLocksAndZeroesTheScales() throws Exception {
        manager = Robolectric.buildActivity(ManagerActivity.class).setup();
        link(WebSocketService.class, RelayService.class, RS485DataService.class);
        backend.push(NUM, "open_lock", "run", "");
        assertEquals("SUCCESS", ack("open_lock").getString("msg"));
        assertTrue(Devices.<RelayBoard>at("/dev/ttymxc2").lockOpen(0, 0));
        // The zero calibration is sent with payload "000".
        backend.push(NUM, "calibrate_zero", "run", "000");
        assertEquals("SUCCESS", ack("calibrate_zero").getString("msg"));
    }

    @Test
    public void answersStockAndSensorChecksForItsOwnNumberOnly() throws Exception {
        link(WebSocketService.class, RelayService.class, RS485DataService.class);
        // The push for another machine number comes first. The final check that exactly one
        // check_stock reply arrived shows it was ignored.
        backend.push("STANDIN000002", "check_stock", "run", "");
        backend.push(NUM, "check_stock", "run", "");
        // 1040 g of 350 g items: 2 whole, and the 340 g rest is within the 15 g tolerance of one more.
        assertEquals("3", JSON.parseObject(ack("check_stock").getString("msg")).getString("01"));
        backend.push(NUM, "check_sensor", "run", "");
        JSONObject sensors = JSON.parseObject(ack("check_sensor").getString("msg"));
        // Door A must read close, and aisle 01's sensor ok.
        assertEquals("close", sensors.getString("doorA"));
        assertEquals("ok", sensors.getString("01"));
        assertEquals(1, backend.received("check_stock").size());
    }

    @Test
    public void uploadsLogAndCrashToTheGivenUrlAndCleansTheLog() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        // The log directory comes from the LOG_DIR_EXTERNAL system property.
        File logs = new File(System.getProperty("LOG_DIR_EXTERNAL"));
        logs.mkdirs();
        // Today's log is named Log_yyyyMMdd_0.log from the current date and holds 3 bytes.
        File log = new File(logs, "Log_" + DateUtil.DateToString(new Date(), "yyyyMMdd") + "_0.log");
        Files.write(log.toPath(), "log".getBytes());
        // 20,000 seeded random bytes barely compress. If the old 2020 log were zipped in,
        // file_size would exceed 1000, so the size check proves that only today's log was packed.
        byte[] old = new byte[20_000];
        new Random(1).nextBytes(old);
        Files.write(new File(logs, "Log_20200101_0.log").toPath(), old);
        File crash = new File(external, app.getPackageName() + "/crash/crash-1.txt");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "crash".getBytes());
        link(WebSocketService.class);
        backend.push(NUM, "upload_log", "maintain", UPLOAD);
        backend.push(NUM, "upload_crash", "maintain", UPLOAD);
        // The log and crash commands must produce two upload messages: one naming crash-1.txt and
        // one a Zip_Log_ archive.
        assertTrue(Host.runUntil(() -> backend.received("upload").size() == 2, 15_000));
        String files = backend.received("upload").toString();
        assertTrue(files, files.contains("\"file\":\"crash-1.txt\"") && files.contains("\"file\":\"Zip_Log_"));
        assertEquals(NUM, backend.received("upload").get(0).getString("machine_num"));
        for (JSONObject upload : backend.received("upload")) {
            assertTrue("only today's log is zipped", upload.getIntValue("file_size") < 1000);
        }
        backend.push(NUM, "clean_log", "maintain", "");
        // clean_log must delete today's log but keep the log directory itself.
        assertTrue(Host.runUntil(() -> !log.exists(), 5_000));
        assertTrue(logs.isDirectory());
    }

    @Test
    public void rebootsExitsAndUpgradesOnCommand() throws Exception {
        manager = Robolectric.buildActivity(ManagerActivity.class).setup();
        link(WebSocketService.class, RebootService.class);
        backend.push(NUM, "reboot", "maintain", "");
        // The reboot command stops WebSocketService, which reports "noReboot" in its state
        // broadcast. The reboot broadcast itself appears only after 90 s of main-looper idling.
        assertTrue(Host.runUntil(() -> Host.service(WebSocketService.class) == null, 10_000));
        assertEquals("noReboot", broadcast("com.nordatro.touch.weight.reboot_state").getStringExtra("reboot_web_socket_state"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertTrue(broadcast("com.fourfaith.reboot") != null);

        Host.run(500); // the stopped service's client closes first
        link(WebSocketService.class);
        backend.push(NUM, "exit_app", "maintain", "");
        // exit_app must kill the process, finish the manager screen, and broadcast the state
        // "stop_self".
        assertTrue(Host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 10_000));
        assertTrue(manager.get().isFinishing());
        assertEquals("stop_self", broadcast("com.nordatro.touch.weight.reboot_state").getStringExtra("reboot_web_socket_state"));

        // Started again on the manager screen (it carries out the stored updates, as the sale screen does).
        manager.pause().stop().destroy();
        manager = Robolectric.buildActivity(ManagerActivity.class).setup();
        Host.run(500);
        link(WebSocketService.class);
        backend.push(NUM, "upgrade_apk", "maintain", "");
        assertTrue(Host.runUntil(() -> !Stage.installer.installed.isEmpty(), 15_000));
        // The upgrade is installed from the local app path and is the first entry recorded.
        assertEquals(UpgradeUtil.LOCAL_APP_PATH, Stage.installer.installed.get(0));
    }

    @Test
    public void reportsStateReplaysStoredOnesSendsOrdersHardwareAndExceptions() throws Exception {
        // A stored state row and an unsent order are saved before MachineStateService starts. The
        // time tick then makes the service send both, delete them, and post two machinestate
        // messages plus a hardware-info message.
        MachineStateSaveInfo stored = new MachineStateSaveInfo();
        stored.setMachineNum(NUM);
        stored.setMachineCode("00");
        stored.setData("[]");
        stored.setTime("2024-01-01 00:00:00");
        new MachineStateSaveInfoOperation(app).saveMachineStateSaveInfo(stored);
        TransOrderRecord order = new TransOrderRecord();
        order.setMachineNum(NUM);
        order.setTransNum("T0001");
        order.setOrderDetailInfo("[]");
        order.setPayment("2");
        order.setCreateTime("2024-01-01 00:00:00");
        order.setTranMoney("2.50");
        order.setRealMoney("2.50");
        order.setChangeMoney("0");
        TransOrderRecordOperation orders = new TransOrderRecordOperation(app);
        orders.saveTransOrderRecordInfo(order);
        app.startService(new Intent(app, MachineStateService.class));
        Host.run(100);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(Host.runUntil(() -> orders.queryAllTransOrderRecordInfoCount() == 0
                && backend.received("machinestate").size() == 2, 10_000));
        assertEquals(0, new MachineStateSaveInfoOperation(app).queryAllMachineStateSaveInfoCount());
        assertEquals("T0001", backend.received("polymeric_order").get(0).getString("transaction_num"));
        assertEquals(NUM, backend.received("machinehardwareinfo").get(0).getString("machine_num"));
        // Nothing in the program calls the exception report yet; it is called as it stands.
        Method report = MachineStateService.class.getDeclaredMethod("postMachineStateError", String.class, String.class, String.class, String.class);
        report.setAccessible(true);
        report.invoke(Host.service(MachineStateService.class), "door", "left open", "cabinet 0", "2");
        assertTrue(Host.runUntil(() -> !backend.received("report_exception").isEmpty(), 5_000));
        // The content joins the third and second arguments with a space: "cabinet 0" + " " + "left
        // open" gives "cabinet 0 left open".
        assertEquals("cabinet 0 left open", backend.received("report_exception").get(0).getString("content"));
    }
}

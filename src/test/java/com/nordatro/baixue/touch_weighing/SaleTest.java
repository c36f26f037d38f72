/*
 * Runs whole sales on MainActivity against device objects attached to serial port paths: a
 * SensorBus of weighing modules on ttymxc1, a RelayBoard with one door on ttymxc2, and in each
 * test a card reader on ttymxc3. setUp clears the store and writes one cabinet and two aisles
 * priced 1.50 per 350 g. open starts the services of a reader mode and then the screen; shop waits
 * for the lock, opens the door and takes grams off modules; result waits for a hint and returns
 * the newest order. Each test then checks what the reader settled and what order was stored.
 */
package com.nordatro.baixue.touch_weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.constant.Bean;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.service.MarshallService;
import com.nordatro.baixue.touch_weighing.service.MdbService;
import com.nordatro.baixue.touch_weighing.service.RS485DataService;
import com.nordatro.baixue.touch_weighing.service.RelayService;
import com.nordatro.baixue.touch_weighing.service.VtkReaderService;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.view.ErrorHintDialog;
import com.nordatro.baixue.touch_weighing.view.VolumePlayerDialog;
import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.operation.AdBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AdTacticsInfoOperation;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.operation.TransOrderRecordOperation;
import com.nordatro.objectboxlib.table.AdBasicInfo;
import com.nordatro.objectboxlib.table.AdTacticsInfo;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo;
import com.nordatro.objectboxlib.table.TransOrderRecord;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import standin.Host;
import standin.devices.Devices;
import standin.devices.FakeDevice;
import standin.devices.MarshallReader;
import standin.devices.MdbBridge;
import standin.devices.RelayBoard;
import standin.devices.SensorBus;
import standin.devices.VtkReader;

/** The sale screen (MainActivity) with the fake readers, relay board and sensor bus. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {
    /**
     * Weighing module addresses of aisles 01 and 02; aisle() stores them as weightingAddress, and
     * bus.load and bus.take address modules by them.
     */
    private static final int A1 = 0x0B, A2 = 0x0C;

    private final SensorBus bus = new SensorBus();
    private final RelayBoard relay = new RelayBoard();
    private Application app;
    private TransOrderRecordOperation orders;
    /**
     * Number of orders already accounted for; result returns null while the store holds exactly
     * this many rows. It starts at 0 and only the Marshall test raises it.
     */
    private long orderCount;
    private ActivityController<MainActivity> sale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Emptying every table lets orderCount start at 0, so result counts only this test's
        // orders.
        ObjectBoxManager.removeAllTableData(ObjectBoxManager.getInstance(app).getBoxStore());
        FileUtil.saveMachineNum("STANDIN000001");
        cabinet("piece mode");
        // 1.50 an item of 350 g (tolerance 15 g), or 1.50 per 350 g in weight mode.
        aisle("01", A1, 1L);
        aisle("02", A2, 2L);
        // 1400 g on A1 is four 350 g items and 700 g on A2 is two, enough for what any test takes.
        bus.load(A1, 1400);
        bus.load(A2, 700);
        // One door on board 0; shop and the door tests use lock and door (0, 0).
        relay.oneDoor(0);
        // The bus and relay are attached before any service starts, so the services find them when
        // they open their ports.
        Devices.attach("/dev/ttymxc1", bus);
        Devices.attach("/dev/ttymxc2", relay);
        orders = new TransOrderRecordOperation(app);
    }

    @After
    public void tearDown() {
        if (sale != null) {
            sale.pause().stop().destroy();
        }
        for (Class<?> service : new Class<?>[]{RS485DataService.class, RelayService.class,
                VtkReaderService.class, MdbService.class, MarshallService.class}) {
            app.stopService(new Intent(app, service));
        }
        // Gives the stopped services 300 ms to finish before devices and host state are reset for
        // the next test.
        Host.run(300);
        Devices.reset();
        Host.reset();
    }

    private void cabinet(String saleMode) {
        MachineBasicInfo cabinet = new MachineBasicInfo();
        cabinet.setId(1L);
        cabinet.setCabinetSaleMode(saleMode);
        new MachineBasicInfoOperation(app).saveAllMachineBasicInfo(Collections.singletonList(cabinet));
    }

    private void aisle(String num, int address, long id) {
        AisleBasicInfo aisle = new AisleBasicInfo();
        aisle.setId(id);
        aisle.setAisleNum(num);
        aisle.setAislePrice("1.50");
        aisle.setGoodsName("goods " + num);
        aisle.setGoodsCode("69010" + num);
        aisle.setGoodsItemWeight(350);
        aisle.setGoodsItemWeightError(15);
        new AisleBasicInfoOperation(app).saveSingleAisleBasicInfo(aisle);
        AisleStateInfo scale = new AisleStateInfo();
        scale.setId(id);
        scale.setAisleNum(num);
        scale.setWeightingAddress(address);
        new AisleStateInfoOperation(app).saveSingleAisleStateInfo(scale);
    }

    /** Starts the services of the reader mode and the sale screen, with the reader on its port. */
    private <T extends FakeDevice> T open(int mode, Class<?> service, T reader) {
        // The tests use mode 1 with MarshallService, 2 with VtkReaderService and 3 with
        // MdbService.
        FileUtil.saveCardReaderModeValue(app, mode);
        Devices.attach("/dev/ttymxc3", reader);
        // RS485DataService and RelayService are started with every reader's own service.
        for (Class<?> s : new Class<?>[]{RS485DataService.class, RelayService.class, service}) {
            app.startService(new Intent(app, s));
        }
        // The reader's setup ends before the screen asks for it (MdbService drops a request that
        // comes while its setup's last command waits to be sent).
        Host.run(3000);
        sale = Robolectric.buildActivity(MainActivity.class).setup();
        // Another 4 s of host time for the screen's own start-up before the test taps a card.
        Host.run(4000);
        return reader;
    }

    private String hint() {
        return ((TextView) sale.get().findViewById(R.id.operation_hint)).getText().toString();
    }

    private boolean hintIs(int id) {
        return hint().equals(app.getString(id));
    }

    /** Opens the unlocked door, takes the grams off the modules (address, grams, ...), closes it. */
    private void shop(long... takes) {
        // After the card tap the lock of door 0 must release; up to 40 s is allowed for it.
        assertTrue(Host.runUntil(() -> relay.lockOpen(0, 0), 40_000));
        assertTrue(relay.openDoor(0, 0));
        // The take-out hint shows the screen has seen the door open; the grams are taken only
        // after it.
        assertTrue(Host.runUntil(() -> hintIs(R.string.take_out_goods_hint), 5_000));
        // takes holds (address, grams) pairs: shop(A1, 700, A2, 350) takes 700 g from 0x0B and 350
        // g from 0x0C. Negative grams put goods back, as in the refund test.
        for (int i = 0; i < takes.length; i += 2) {
            bus.take((int) takes[i], takes[i + 1]);
        }
        // 1.5 s for the modules' new weights to reach the screen before the door closes and the
        // sale is settled.
        Host.run(1500);
        relay.closeDoor(0, 0);
    }

    /** Waits for the result on the screen; the order stored by it, or null. */
    private TransOrderRecord result(int hintId) {
        assertTrue(hint(), Host.runUntil(() -> hintIs(hintId), 30_000));
        long count = orders.queryAllTransOrderRecordInfoCount();
        // With count rows, the newest is read at offset count - 1 with limit 1; when no row was
        // added since orderCount, null is returned.
        return count == orderCount ? null : orders.queryTransOrderRecordWithMaxNum(count - 1, 1).get(0);
    }

    @Test
    public void vtkSaleOfTwoAislesIsChargedAndStored() {
        VtkReader vtk = open(2, VtkReaderService.class, new VtkReader());
        // The tap amount is the card's funds in cents, as the underfunded test shows (tap 200,
        // settled 200).
        vtk.tap(1000);
        // 700 g from A1 is two items and 350 g from A2 is one: 3 × 1.50 = 4.50, settled as 450.
        shop(A1, 700, A2, 350);
        TransOrderRecord order = result(R.string.pay_success);
        assertEquals(450, vtk.settled);
        assertEquals("4.50", order.getTranMoney());
        assertTrue(order.getOrderDetailInfo().contains("\"duct_num\":\"02\""));
    }

    @Test
    public void aVtkCardWithLessThanTheTotalIsChargedItsFundsOnly() {
        VtkReader vtk = open(2, VtkReaderService.class, new VtkReader());
        vtk.tap(200);
        // Two items at 1.50 make 3.00, but the card holds 200, so only 200 is settled.
        shop(A1, 700);
        result(R.string.pay_success);
        assertEquals(200, vtk.settled);
    }

    @Test
    public void mdbSaleInWeightModeIsPricedByGrams() {
        // Rewrites cabinet 1 in weight mode before the screen opens, so the aisles are priced at
        // 1.50 per 350 g.
        cabinet("weight mode");
        MdbBridge mdb = open(3, MdbService.class, new MdbBridge());
        mdb.tap(1000);
        // 875 g in all: 700 g is 3.00 and 175 g is half of 350 g, 0.75; 3.75 is settled as 375.
        shop(A1, 700, A2, 175);
        TransOrderRecord order = result(R.string.pay_success);
        assertEquals(375, mdb.settled);
        assertEquals("3.75", order.getRealMoney());
    }

    @Test
    public void marshallSaleInMultiAndNormalPayMode() {
        MarshallReader marshall = open(1, MarshallService.class, new MarshallReader());
        // Two sales in one test, one per pay mode; the mode is saved and announced by an event
        // before each card tap.
        for (String payMode : new String[]{"multi_sale", "normal_sale"}) {
            FileUtil.saveMarshallPayModeValue(app, payMode);
            EventBus.getDefault().post(event("notify_marshall_pay_mode_change", payMode));
            marshall.tap(1000);
            shop(A1, 350);
            assertEquals("1.50", result(R.string.pay_success).getTranMoney());
            assertEquals(150, marshall.settled);
            // Counting the checked sale makes the next result return the newer order; settled is
            // reset to -1 so the second assertion sees only the second charge.
            orderCount++;
            marshall.settled = -1;
        }
    }

    @Test
    public void nothingTakenIsRefundedAndGoodsPutInMakeNoCartRow() {
        MdbBridge mdb = open(3, MdbService.class, new MdbBridge());
        mdb.tap(1000);
        // Puts 350 g back on A1 instead of taking any: no order is stored, the cart list is empty
        // and the reader is cancelled.
        shop(A1, -350);
        assertNull(result(R.string.accredit_cancel_hint));
        assertEquals(0, ((RecyclerView) sale.get().findViewById(R.id.operation_goods_list)).getAdapter().getItemCount());
        assertTrue(Host.runUntil(() -> mdb.cancelled, 5_000));
    }

    @Test
    public void noLockAnsweringIsRefundedWhileTheErrorAdsPlay() {
        // Stores the tactics and its media file before the screen opens, so the screen finds them
        // when the failure shows.
        ad("81_3", "AD2", "AD2", "clip.mp4");
        // The relay board stops answering, so the lock never opens after the card tap and the sale
        // ends in the fail hint.
        relay.silent(0, true);
        MdbBridge mdb = open(3, MdbService.class, new MdbBridge());
        mdb.tap(1000);
        assertNull(result(R.string.operation_fail));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorHintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.runUntil(() -> mdb.cancelled, 5_000));
    }

    /** Stores one tactics of the location (replacing the others) and one downloaded media file. */
    private void ad(String location, String lib, String code, String file) {
        AdTacticsInfo tactics = new AdTacticsInfo();
        tactics.setAdLocation(location);
        tactics.setAdLib(lib);
        AdTacticsInfoOperation tacticsStore = new AdTacticsInfoOperation(app);
        // The table is emptied first, so this tactics is the only one stored.
        tacticsStore.emptyAllAdTacticsInfo();
        tacticsStore.saveAllAdTacticsInfo(Collections.singletonList(tactics));
        AdBasicInfo media = new AdBasicInfo();
        media.setAdCode(code);
        media.setAdNetAddress("http://files.example/" + file);
        new AdBasicInfoOperation(app).saveAllAdBasicInfo(Collections.singletonList(media));
        // Creates an empty file where FileDownloadUtil keeps ad files of this name, so the media
        // counts as already downloaded.
        File local = new File(FileDownloadUtil.getAdFileDir(file), file);
        local.getParentFile().mkdirs();
        try {
            local.createNewFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void doorLeftOpenAutoClosesInMode0AndChargesTheGoods() {
        // Timeout control mode 0 with the value 1; the lock must close by itself within 5 s while
        // the door is still open.
        FileUtil.saveDoorOpeningTimeoutControlParam(app, 0, 1);
        VtkReader vtk = open(2, VtkReaderService.class, new VtkReader());
        vtk.tap(1000);
        assertTrue(Host.runUntil(() -> relay.lockOpen(0, 0), 40_000));
        relay.openDoor(0, 0);
        bus.take(A1, 350);
        // The lock closing with the door open is the auto-close; the door is closed after it and
        // the one item taken is charged 1.50.
        assertTrue(Host.runUntil(() -> !relay.lockOpen(0, 0), 5_000));
        relay.closeDoor(0, 0);
        assertEquals("1.50", result(R.string.pay_success).getTranMoney());
    }

    @Test
    public void doorLeftOpenAlarmsInMode1AndChargesTheAuthorizedAmount() {
        FileUtil.saveDoorOpeningTimeoutControlParam(app, 1, 1);
        // With authorize_amount, a door left open is charged the authorized amount: the tap of
        // 1000 gives 10.00, not the 1.50 of the item taken.
        FileUtil.saveDoorOvertimePayModeValue(app, "authorize_amount");
        VtkReader vtk = open(2, VtkReaderService.class, new VtkReader());
        vtk.tap(1000);
        assertTrue(Host.runUntil(() -> relay.lockOpen(0, 0), 40_000));
        relay.openDoor(0, 0);
        bus.take(A1, 350);
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof VolumePlayerDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        // In mode 1 the lock is still released while the alarm dialog shows.
        assertTrue(relay.lockOpen(0, 0));
        relay.closeDoor(0, 0);
        assertEquals("10.00", result(R.string.pay_success).getTranMoney());
        // Closing the door settles the sale and dismisses the alarm dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pinOpensTheManagerScreenAndAWrongPinStays() {
        // No services or devices are started; the PIN dialog works on the screen alone.
        sale = Robolectric.buildActivity(MainActivity.class).setup();
        enterPin("0000");
        // A wrong PIN starts no activity.
        assertNull(shadowOf(sale.get()).getNextStartedActivity());
        enterPin(Bean.MANAGE_PASSWORD);
        assertEquals(ManagerActivity.class.getName(),
                shadowOf(sale.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private void enterPin(String pin) {
        View corner = sale.get().findViewById(R.id.view1);
        // Clicking the corner view Bean.CLICK_BUTTON_COUNT times brings up the PIN dialog, which
        // is then read as the latest dialog.
        for (int i = 0; i < Bean.CLICK_BUTTON_COUNT; i++) {
            corner.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_value)).setText(pin);
        dialog.findViewById(R.id.input_agree).performClick();
        // Runs the confirm click's main-looper work, so any activity it starts is recorded before
        // the test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EventMsg event(String variety, String value) {
        EventMsg msg = new EventMsg();
        msg.setMsgVariety(variety);
        msg.setMsgValue(value);
        return msg;
    }
}

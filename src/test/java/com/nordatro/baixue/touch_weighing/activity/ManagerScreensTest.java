/*
 * Drives ManagerActivity's fragments through their views: menu tiles, parameters, aisle set, aisle
 * check, goods library and cashless screens. setUp points the start.usb property at a temp
 * directory used as the USB disk and runs Stage.up. It then stores one cabinet, two aisles on
 * modules 0x0B and 0x0C and three goods before starting the manager. tearDown finishes the
 * activities, stops the services, empties those tables and deletes the disk. Helpers tap a view
 * and then run 150 ms of host time, so each step's main-thread work is done before the next
 * assertion; slowTap first waits out the one-second click guard.
 */
package com.nordatro.baixue.touch_weighing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.MainActivity;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.service.MarshallService;
import com.nordatro.baixue.touch_weighing.service.RS485DataService;
import com.nordatro.baixue.touch_weighing.service.RelayService;
import com.nordatro.baixue.touch_weighing.service.VtkReaderService;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.operation.CashlessDeviceInfoOperation;
import com.nordatro.objectboxlib.operation.GoodsLibParamOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.CashlessDeviceInfo;
import com.nordatro.objectboxlib.table.GoodsLibParam;
import com.nordatro.objectboxlib.table.MachineBasicInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import standin.Host;
import standin.Stage;
import standin.backend.Backend;
import standin.devices.Devices;
import standin.devices.SensorBus;

/** The manager screens, driven through their views on the device and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest {
    private static final String NUM = "STANDIN000001";
    /**
     * The services tearDown stops; each test starts only those it needs.
     */
    private static final Class<?>[] SERVICES = {RS485DataService.class, RelayService.class,
            MarshallService.class, VtkReaderService.class};

    private Application app;
    private Backend backend;
    private SensorBus bus;
    private File usb;

    @Before
    public void setUp() throws Exception {
        usb = Files.createTempDirectory("usb").toFile();
        // The upgrade and goods library tests put files under this directory and read the app's
        // exports from it.
        System.setProperty("start.usb", usb.getPath());
        Stage.up(1);
        app = RuntimeEnvironment.getApplication();
        FileUtil.saveMachineNum(NUM);
        // The SensorBus that Stage.up attached to ttymxc1; tests load its modules and read values
        // sent to it.
        bus = Devices.at("/dev/ttymxc1");
        // A spare port that the parameters screen can move a device to.
        Devices.attach("/dev/ttymxc4", new SensorBus());

        MachineBasicInfo cabinet = new MachineBasicInfo();
        cabinet.setId(1L);
        MachineBasicInfoOperation cabinets = new MachineBasicInfoOperation(app);
        // Each table is emptied before saving; ids are fixed, so aisle n and its state share id n.
        cabinets.emptyAllMachineBasicInfo();
        cabinets.saveAllMachineBasicInfo(Collections.singletonList(cabinet));
        AisleBasicInfoOperation aisles = new AisleBasicInfoOperation(app);
        aisles.emptyAllAisleBasicInfo();
        aisles.saveAllAisleBasicInfo(Arrays.asList(aisle(1, "01", "6901001", "Cola"), aisle(2, "02", "6901002", "Water")));
        AisleStateInfoOperation states = new AisleStateInfoOperation(app);
        states.emptyAllAisleStateInfo();
        states.saveAllAisleStateInfo(Arrays.asList(state(1, "01", 0x0B), state(2, "02", 0x0C)));
        GoodsLibParamOperation goods = new GoodsLibParamOperation(app);
        goods.emptyAllGoodsLibParam();
        // Juice (6901003) is on no aisle; the aisle set test assigns it.
        goods.saveAllGoodsLibParamInfo(Arrays.asList(goods(6901001, "Cola"), goods(6901003, "Juice"), goods(6901002, "Water")));

        backend = Stage.backend;
        startManager();
    }

    @After
    public void tearDown() throws Exception {
        // Finishes up to five activities from the top, 50 ms apart, so the manager and any
        // MainActivity it started are gone before the services stop.
        for (int i = 0; i < 5 && Host.top() != null; i++) {
            Host.top().finish();
            Host.run(50);
        }
        for (Class<?> service : SERVICES) {
            app.stopService(new Intent(app, service));
        }
        Host.run(300);
        // The store outlives the test: leave no rows of ours for other tests.
        new MachineBasicInfoOperation(app).emptyAllMachineBasicInfo();
        new AisleBasicInfoOperation(app).emptyAllAisleBasicInfo();
        new AisleStateInfoOperation(app).emptyAllAisleStateInfo();
        new GoodsLibParamOperation(app).emptyAllGoodsLibParam();
        Stage.down();
        System.clearProperty("start.usb");
        FileUtil.delFile(usb, true);
    }

    private static AisleBasicInfo aisle(long id, String num, String goodsCode, String name) {
        AisleBasicInfo aisle = new AisleBasicInfo();
        aisle.setId(id);
        aisle.setAisleNum(num);
        aisle.setGoodsCode(goodsCode);
        aisle.setGoodsName(name);
        aisle.setAislePrice("2.50");
        aisle.setAisleCapacity("10");
        aisle.setAisleThreshold("1");
        return aisle;
    }

    private static AisleStateInfo state(long id, String num, int address) {
        AisleStateInfo state = new AisleStateInfo();
        state.setId(id);
        state.setAisleNum(num);
        state.setWeightingAddress(address);
        return state;
    }

    private static Set<String> names(List<GoodsLibParam> goods) {
        // Name and English name pairs as a set, so two lists compare equal whatever their order.
        return goods.stream().map(g -> g.getGoodsName() + "/" + g.getGoodsNameEn()).collect(Collectors.toSet());
    }

    private static GoodsLibParam goods(long code, String name) {
        GoodsLibParam goods = new GoodsLibParam();
        goods.setId(code);
        goods.setGoodsIdCode(code);
        goods.setGoodsName(name);
        // The English name is the upper-cased name, so names() compares two different fields.
        goods.setGoodsNameEn(name.toUpperCase());
        goods.setGoodsGuidancePrice(3.0);
        goods.setGoodsImageNetPath(code + ".png");
        return goods;
    }

    private void startManager() {
        // NEW_TASK is needed to start an activity from the Application context; 300 ms lets it
        // reach the top.
        app.startActivity(new Intent(app, ManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Host.run(300);
    }

    private void startServices(Class<?>... services) {
        for (Class<?> service : services) {
            app.startService(new Intent(app, service));
        }
        Host.run(300);
    }

    private static ManagerActivity manager() {
        // Casts the top activity, so it only works while the manager is on top.
        return (ManagerActivity) Host.top();
    }

    private static Fragment fragment(String tag) {
        // Fragments are found by tag: menu, aisle_set, aisle_check, cashless, param and goods_lib.
        return manager().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View screen(String tag) {
        return fragment(tag).getView();
    }

    /** Taps a tile of the menu by the id FragmentMenu gives it: 1 aisle check, 4 back to sale, 5 exit,
     * 6 parameters, 7 cashless, 8 aisle set. */
    private static void menu(int tile) {
        tap(screen("menu").findViewById(tile));
    }

    private static void tap(View view) {
        view.performClick();
        Host.run(150);
    }

    /** Taps after ClickFilter's one-second guard has passed. */
    private static void slowTap(View view) {
        Host.run(1000);
        tap(view);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View cell(int grid, int position, int id) {
        RecyclerView view = Host.top().findViewById(grid);
        // Only positions the grid has bound have a view holder; for others
        // findViewHolderForAdapterPosition returns null and this throws.
        return view.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void pin(String pin) {
        ((TextView) dialog().findViewById(R.id.input_value)).setText(pin);
        tap(dialog().findViewById(R.id.input_agree));
    }

    /** Types on the number keyboard (keys 1-9, '.', 0 in grid order) and confirms. */
    private static void keys(Dialog keyboard, String value) {
        RecyclerView keys = keyboard.findViewById(R.id.number_keyboard_view);
        for (char c : value.toCharArray()) {
            // Maps a character to its grid position: '1'-'9' to 0-8, '.' to 9, '0' to 10; "3.5"
            // taps 2, 9 and 4.
            int key = c == '.' ? 9 : c == '0' ? 10 : c - '1';
            tap(keys.findViewHolderForAdapterPosition(key).itemView.findViewById(R.id.keyboard_item_layout));
        }
        // Confirm is tapped after the one-second guard, since a key was tapped just before.
        slowTap(keyboard.findViewById(R.id.number_input_confirm));
    }

    /** Opens a NiceSpinner and picks the first entry containing the text. */
    private void pick(int spinner, String text) {
        tap(screen("param").findViewById(spinner));
        // The spinner's list is read from the latest ListPopupWindow the app opened.
        ListView list = shadowOf(app).getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains(text)) {
                // Only the first match is clicked; if no entry contains the text, nothing is
                // picked.
                list.performItemClick(null, i, i);
                break;
            }
        }
        Host.run(150);
    }

    /** Chooses the template the dialog offers first (5 * 4) and confirms it twice. */
    private static void changeToTheDefaultTemplate() {
        slowTap(screen("aisle_set").findViewById(R.id.aisle_set_change_aisle_template));
        Dialog template = dialog();
        // Both confirms go through slowTap, since two taps within a second would meet the click
        // guard.
        slowTap(template.findViewById(R.id.select_aisle_template_confirm));
        slowTap(template.findViewById(R.id.select_aisle_template_confirm));
    }

    private Intent broadcast(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps the last matching intent, so a later broadcast wins; null when none matches.
            last = action.equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing file reads as empty, so a runUntil on it keeps polling rather than failing
            // at once.
            return "";
        }
    }

    @Test
    public void menuOpensEachScreenGoesBackToSaleAndExitsBehindThePin() {
        // Each tile id paired with its screen's back view, in the same order as tags.
        int[][] tiles = {{8, R.id.aisle_set_back_layout}, {1, R.id.aisle_check_back_layout},
                {7, R.id.cashless_param_back_layout}, {6, R.id.param_back_layout}};
        String[] tags = {"aisle_set", "aisle_check", "cashless", "param"};
        for (int i = 0; i < tags.length; i++) {
            menu(tiles[i][0]);
            // The tapped tile shows its fragment; its back view shows the menu again.
            assertFalse(tags[i], fragment(tags[i]).isHidden());
            tap(screen(tags[i]).findViewById(tiles[i][1]));
            assertFalse(fragment("menu").isHidden());
        }
        // Tile 4 returns to MainActivity.
        menu(4);
        assertTrue(Host.top() instanceof MainActivity);

        // The manager is started again and given running services, so the exit step can be seen to
        // stop them.
        startManager();
        startServices(RS485DataService.class, RelayService.class, MarshallService.class);
        menu(5);
        // Exit asks for a PIN; after 1234 the process must be killed within 5 s.
        pin("1234");
        assertTrue(Host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 5_000));
        Host.run(300);
        // After the kill, none of the three services nor any activity is left.
        assertNull(Host.service(RS485DataService.class));
        assertNull(Host.service(RelayService.class));
        assertNull(Host.service(MarshallService.class));
        assertNull(Host.top());
    }

    @Test
    public void applyRestartsChangedServicesAppliesLanguageAndStoresParameters() {
        startServices(RS485DataService.class, MarshallService.class);
        // Kept so the test can see that a new RS485 service replaced it after the sensor port
        // change.
        RS485DataService before = Host.service(RS485DataService.class);
        menu(6);
        // A language takes effect when picked, before apply: the manager's first locale becomes
        // ru_RU.
        pick(R.id.language_select_content, "ru_RU");
        assertTrue(Host.runUntil(() -> "ru_RU".equals(manager().getResources().getConfiguration().getLocales().get(0).toString()), 3_000));

        menu(6);
        pick(R.id.sensor_serial_select_content, "/dev/ttymxc4");
        // VPOS VRK is stored as reader mode 2 (see the xml check below), which runs
        // VtkReaderService in place of MarshallService.
        pick(R.id.card_reader_mode_content, app.getString(R.string.vpos_vrk));
        tap(screen("param").findViewById(R.id.refrigeration_temperature_layout));
        // Temperature 4 must reach the bus and the cabinet row once applied.
        keys(dialog(), "4");
        tap(screen("param").findViewById(R.id.param_apply));
        tap(dialog().findViewById(R.id.confirm_button));
        // Apply plus confirm swaps the reader services and opens ttymxc4 exactly once for the
        // sensor bus.
        assertTrue(Host.runUntil(() -> Host.service(VtkReaderService.class) != null
                && Host.service(MarshallService.class) == null && Devices.opened("/dev/ttymxc4") == 1, 5_000));
        assertNotSame(before, Host.service(RS485DataService.class));
        assertEquals(Integer.valueOf(4), bus.setValue(0));
        assertEquals(4, new MachineBasicInfoOperation(app).queryMachineBasicInfoWithCabinetId(0).getSetTemperature());
        File xml = new File(app.getFilesDir(), "param_config.xml");
        // The parameters land in param_config.xml in the files directory, possibly after apply
        // returns, so the file is polled for up to 3 s.
        assertTrue(Host.runUntil(() -> read(xml).contains("<weightSensorSerialName>/dev/ttymxc4<"), 3_000));
        assertTrue(read(xml), read(xml).contains("<cardReaderMode>2<") && read(xml).contains("<language>ru_RU<"));
    }

    @Test
    public void aChangedReaderPortAloneRestartsTheReader() {
        startServices(MarshallService.class);
        menu(6);
        // Only the reader port changes; the reader service must come back up on ttymxc4.
        pick(R.id.card_reader_serial_select_content, "/dev/ttymxc4");
        tap(screen("param").findViewById(R.id.param_apply));
        tap(dialog().findViewById(R.id.confirm_button));
        assertTrue(Host.runUntil(() -> Devices.opened("/dev/ttymxc4") == 1 && Host.service(MarshallService.class) != null, 5_000));
    }

    @Test
    public void changesTheMachineNumberBehindThePinOnlyWhenTheBackendConfirmsIt() {
        // The starting number; a rejected change must leave it unchanged.
        FileUtil.saveMachineNum("OLDNUMBER0001");
        menu(6);
        tap(screen("param").findViewById(R.id.change_device_id_layout));
        // The number change sits behind the 1234 PIN, which opens the number dialog.
        pin("1234");
        Dialog numbers = dialog();
        TextView input = numbers.findViewById(R.id.machineNum_input_edit);
        // A number the backend does not confirm: an error toast becomes the latest dialog and the
        // stored number stays the old one.
        input.setText("STANDIN000002");
        tap(numbers.findViewById(R.id.confirm_machineNum));
        assertTrue(Host.runUntil(() -> dialog() != numbers, 5_000));
        assertEquals(app.getString(R.string.machine_num_error_hint), text(dialog().findViewById(R.id.toast_hint)));
        assertEquals("OLDNUMBER0001", FileUtil.getMachineNum());

        // The input is lower case, yet the stored number ends up equal to NUM in upper case.
        input.setText("standin000001");
        tap(numbers.findViewById(R.id.confirm_machineNum));
        assertTrue(Host.runUntil(() -> NUM.equals(FileUtil.getMachineNum()), 5_000));
        // On success the number dialog closes.
        assertFalse(numbers.isShowing());
    }

    @Test
    public void upgradeHandsTheUsbDiskApkToTheInstaller() throws Exception {
        menu(6);
        View upgrade = screen("param").findViewById(R.id.upgrade_version_layout);
        tap(upgrade);
        // With no apk on the disk, a no-upgrade toast shows and no silent-install broadcast is
        // sent.
        assertEquals(app.getString(R.string.no_upgrade_file), text(dialog().findViewById(R.id.toast_hint)));
        assertNull(broadcast("android.intent.action.SILENCE_INSTALL"));

        // Android_Apk/touch.apk under the disk root; one byte is enough for the installer to
        // receive the path.
        File apk = new File(usb, "Android_Apk/touch.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        tap(upgrade);
        assertEquals(Collections.singletonList(apk.getAbsolutePath()), Stage.installer.installed);
    }

    @Test
    public void aisleSetEditsTemplateAislesThenUploadsAndSavesEachOnItsModule() {
        menu(8);
        // The 5 × 4 template replaces the two aisles on screen; the asserts show its aisles
        // numbered 010, 011 and so on.
        changeToTheDefaultTemplate();
        // Add on cell 0 opens the goods library, where position 1 is Juice.
        tap(cell(R.id.aisle_set_view, 0, R.id.aisle_set_item_add_layout));
        assertEquals("Juice", text(cell(R.id.goods_lib_view, 1, R.id.goods_lib_item_name)));
        slowTap(cell(R.id.goods_lib_view, 1, R.id.goods_lib_item_content_layout));
        assertEquals("Juice", text(cell(R.id.aisle_set_view, 0, R.id.aisle_set_goods_name_content)));

        tap(cell(R.id.aisle_set_view, 0, R.id.aisle_set_price_layout));
        // Typed as 3.5, stored as 3.50 (checked below).
        keys(dialog(), "3.5");
        tap(cell(R.id.aisle_set_view, 0, R.id.aisle_goods_self_weight_layout));
        keys(dialog(), "350");
        tap(cell(R.id.aisle_set_view, 0, R.id.aisle_goods_tolerance_weight_layout));
        Dialog keyboard = dialog();
        // The invalid "1..5" keeps the keyboard open while the cell shows only 1 g; "15" is then
        // confirmed on the same keyboard.
        keys(keyboard, "1..5");
        assertTrue(keyboard.isShowing());
        String gram = app.getString(R.string.gram);
        assertEquals("1" + gram, text(cell(R.id.aisle_set_view, 0, R.id.aisle_goods_tolerance_weight_content)));
        keys(keyboard, "15");
        tap(cell(R.id.aisle_set_view, 0, R.id.aisle_goods_expiry_time_layout));
        DatePickerDialog date = (DatePickerDialog) dialog();
        // Months are zero-based in DatePickerDialog: 11 is December, so 2030-12-05 is saved.
        date.updateDate(2030, 11, 5);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(cell(R.id.aisle_set_view, 1, R.id.aisle_set_item_add_layout));
        // Cell 1 gets the goods at library position 2.
        slowTap(cell(R.id.goods_lib_view, 2, R.id.goods_lib_item_content_layout));

        slowTap(screen("aisle_set").findViewById(R.id.aisle_set_apply));
        tap(dialog().findViewById(R.id.confirm_button));
        AisleBasicInfoOperation aisles = new AisleBasicInfoOperation(app);
        // Applying saves after the confirm returns; waits up to 5 s for aisle 010 to be stored.
        assertTrue(Host.runUntil(() -> aisles.queryAisleBasicInfoWithAisleNum("010") != null, 5_000));
        Map<String, JSONObject> sent = new HashMap<>();
        // The body of the first upload_aisle_config message, keyed by aisle number.
        for (Object item : backend.received("upload_aisle_config").get(0).getJSONArray("body")) {
            sent.put(((JSONObject) item).getString("aisle"), (JSONObject) item);
        }
        // Four entries, including the old aisle 01 sent with goods 0 and the new 010 with Juice at
        // 3.5.
        assertEquals(sent.toString(), 4, sent.size());
        assertEquals(0, sent.get("01").getLongValue("goods"));
        assertEquals(6901003, sent.get("010").getLongValue("goods"));
        assertEquals(3.5, sent.get("010").getDoubleValue("price"), 0);
        AisleBasicInfo saved = aisles.queryAisleBasicInfoWithAisleNum("010");
        assertEquals("6901003 3.50 350 15 2030-12-05", saved.getGoodsCode() + " " + saved.getAislePrice() + " "
                + saved.getGoodsItemWeight() + " " + saved.getGoodsItemWeightError() + " " + saved.getExpiryDate());
        // Only two aisle rows remain stored after the apply.
        assertEquals(2, aisles.queryAllAisleBasicInfo().size());
        // Each aisle of the cabinet on its own module: 10 + position.
        assertEquals(11, new AisleStateInfoOperation(app).queryAisleStateInfoWithAisleNum("010").getWeightingAddress());
        assertEquals(12, new AisleStateInfoOperation(app).queryAisleStateInfoWithAisleNum("011").getWeightingAddress());
    }

    @Test
    public void aTemplateShowsOnAMachineWithoutAisles() {
        new AisleBasicInfoOperation(app).emptyAllAisleBasicInfo();
        menu(8);
        changeToTheDefaultTemplate();
        // The 5 × 4 template shows 20 aisles even when none are stored.
        assertEquals(20, ((RecyclerView) Host.top().findViewById(R.id.aisle_set_view)).getAdapter().getItemCount());
    }

    @Test
    public void aTemplateLeftWithoutApplyKeepsTheStoredAisles() {
        menu(8);
        changeToTheDefaultTemplate();
        tap(screen("aisle_set").findViewById(R.id.aisle_set_back_layout));
        // Leaving without apply keeps both stored aisles and 02's module address 0x0C.
        assertEquals(2, new AisleBasicInfoOperation(app).queryAllAisleBasicInfo().size());
        assertEquals(0x0C, new AisleStateInfoOperation(app).queryAisleStateInfoWithAisleNum("02").getWeightingAddress());
    }

    @Test
    public void aisleCheckShowsModuleWeightsAndMarksASilentModuleLost() {
        // Weights the check screen must show: 1040 g on aisle 01's module, 500 g on 02's.
        bus.load(0x0B, 1040);
        bus.load(0x0C, 500);
        startServices(RS485DataService.class);
        menu(1);
        tap(screen("aisle_check").findViewById(R.id.aisle_check_start_monitor));
        String gram = app.getString(R.string.gram);
        int grid = R.id.aisle_check_check_view;
        // Waits for the second cell's weight, then reads the first without waiting.
        assertTrue(Host.runUntil(() -> ("500" + gram).equals(text(cell(grid, 1, R.id.aisle_check_item_weight_content))), 5_000));
        assertEquals("1040" + gram, text(cell(grid, 0, R.id.aisle_check_item_weight_content)));
        assertEquals(app.getString(R.string.normal), text(cell(grid, 1, R.id.aisle_check_item_state_content)));

        // Once module 0x0C stops answering, its cell turns to lost connect with weight 0 while
        // aisle 01 stays normal.
        bus.silent(0x0C, true);
        assertTrue(Host.runUntil(() -> app.getString(R.string.lost_connect)
                .equals(text(cell(grid, 1, R.id.aisle_check_item_state_content))), 5_000));
        assertEquals("0" + gram, text(cell(grid, 1, R.id.aisle_check_item_weight_content)));
        assertEquals(app.getString(R.string.normal), text(cell(grid, 0, R.id.aisle_check_item_state_content)));
        tap(screen("aisle_check").findViewById(R.id.aisle_check_stop_monitor));
    }

    @Test
    public void goodsLibrarySyncsExportsImportsAndScrollsToALetter() throws Exception {
        // Switched to directly by tag, not through a menu tile.
        manager().switchToNextFragment("goods_lib");
        Host.run(150);
        View lib = screen("goods_lib");
        RecyclerView grid = lib.findViewById(R.id.goods_lib_view);
        // Net sync replaces the three local goods with the backend's two, with Water at position
        // 1.
        tap(lib.findViewById(R.id.goods_lib_sync_data_by_net));
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == 2, 5_000));
        assertEquals("Water", text(cell(R.id.goods_lib_view, 1, R.id.goods_lib_item_name)));

        tap(lib.findViewById(R.id.goods_lib_export_data));
        // Export writes Local_IPC_Config.zip at the disk root; the goods are in
        // IPC_Config/GoodsLib/goodsLibParam.txt.
        File exported = new File(usb, "Local_IPC_Config.zip");
        assertTrue(Host.runUntil(() -> exported.exists() && text(dialog().findViewById(R.id.title_text))
                .equals(app.getString(R.string.operation_success)), 5_000));
        try (ZipFile zip = new ZipFile(exported)) {
            String entry = new String(zip.getInputStream(zip.getEntry("IPC_Config/GoodsLib/goodsLibParam.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(entry, entry.contains("Cola") && entry.contains("6901002"));
        }

        List<GoodsLibParam> imported = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // 40 goods, two per first letter from A to T: i / 2 gives 'A' for 0 and 1 and 'S' for
            // 36 and 37. Each name also carries Cyrillic text, which the names() comparison
            // covers.
            imported.add(goods(7000000 + i, (char) ('A' + i / 2) + " goods " + i + " Чай зелёный"));
        }
        // A JSON array under the same entry path the export uses.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(usb, "IPC_Config_A.zip")))) {
            zip.putNextEntry(new ZipEntry("IPC_Config/GoodsLib/goodsLibParam.txt"));
            zip.write(JSON.toJSONString(imported).getBytes(StandardCharsets.UTF_8));
        }
        slowTap(lib.findViewById(R.id.goods_lib_import_data));
        RadioGroup files = dialog().findViewById(R.id.unzip_select_content);
        // Taps the radio button labelled with the file name.
        for (int i = 0; i < files.getChildCount(); i++) {
            if (text(files.getChildAt(i)).equals("IPC_Config_A.zip")) {
                tap(files.getChildAt(i));
            }
        }
        tap(dialog().findViewById(R.id.unzip_select_determine));
        // The import replaces the two synced goods with the 40 imported.
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == 40, 5_000));
        List<GoodsLibParam> stored = new GoodsLibParamOperation(app).queryAllGoodsLibParam();
        assertEquals(40, stored.size());
        assertEquals(names(imported), names(stored));

        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        View bar = lib.findViewById(R.id.goods_lib_search_bar);
        // The bar is read as 27 equal rows, so 18.5 / 27 of its height is the middle of the row at
        // index 18.
        float y = bar.getHeight() * 18.5f / 27;  // "S" of A-Z and '#'; the first S goods is at 36
        // A down then an up at the bar's centre column selects the letter.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, y, 0));
        }
        Host.run(300);
        // The grid has left the top and item 36 is in view.
        assertTrue(layout.findFirstVisibleItemPosition() > 0 && layout.findFirstVisibleItemPosition() <= 36
                && layout.findLastVisibleItemPosition() >= 36);
    }

    @Test
    public void cashlessScreenShowsTheReadersStoredSettings() {
        CashlessDeviceInfo reader = new CashlessDeviceInfo();
        // The screen reads the row stored under DEFAULT_ID.
        reader.setId(CashlessDeviceInfoOperation.DEFAULT_ID);
        reader.setCurrencyCode("EUR");
        reader.setDecimalPlaces(2);
        reader.setKeepAliveIntervalTime(30);
        reader.setSerialNum("NX-0042");
        new CashlessDeviceInfoOperation(app).saveSingleCashlessDeviceInfo(reader);
        menu(7);
        View cashless = screen("cashless");
        // The four fields are joined with spaces so one assertion checks them all.
        assertEquals("EUR 2 30 NX-0042", text(cashless.findViewById(R.id.cashless_currency_code_content)) + " "
                + text(cashless.findViewById(R.id.cashless_decimal_places_content)) + " "
                + text(cashless.findViewById(R.id.cashless_keep_alive_interval_time_content)) + " "
                + text(cashless.findViewById(R.id.cashless_serial_num_content)));
    }
}

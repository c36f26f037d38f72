/*
 * Drives the app's startup paths under Robolectric: a first run with no stored machine number, a
 * failed upgrade download, the YxBoard upgrade route, the delayed launch after boot, and the
 * default uncaught-exception handler. Each test is bracketed by Stage.up(1) and Stage.down().
 * Host.launch starts the app, and each Host.runUntil result is asserted true, so every wait fails
 * the test if its condition does not hold within the given limit. The two private helpers find the
 * machine-number dialog and fill it in.
 */
package com.nordatro.baixue.touch_weighing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.MainActivity;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.service.MarshallService;
import com.nordatro.baixue.touch_weighing.service.RS485DataService;
import com.nordatro.baixue.touch_weighing.service.WebSocketService;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.UpgradeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.Host;
import standin.Stage;
import standin.backend.Backend;
import standin.yx.YxBoard;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Stage.up(1);
    }

    @After
    public void tearDown() throws Exception {
        Stage.down();
    }

    @Test
    public void firstRunAsksTheMachineNumberUpgradesAndOpensTheSaleScreen() {
        // Removing the stored machine-number file makes launch ask for a number.
        new File(FileUtil.MACHINE_NUM_FILEPATH, FileUtil.MACHINE_NUM_FILE_NAME).delete();
        Host.launch();
        assertTrue(Host.runUntil(() -> machineNumberDialog() != null, 10_000));
        Dialog dialog = machineNumberDialog();

        // A too-short number is refused. The newest dialog becomes the toast-hint dialog showing
        // machine_num_error_hint, and nothing is saved, so getMachineNum still returns "".
        answer(dialog, "short");
        Host.run(300);
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.toast_hint);
        assertEquals(app.getString(R.string.machine_num_error_hint), hint.getText().toString());
        assertEquals("", FileUtil.getMachineNum());

        // The same dialog object is reused, because the hint dialog is now the latest one. The
        // number is stored in upper case, and startup goes on to exactly one install before the
        // sale screen opens with its three services running.
        answer(dialog, "standin000001");
        assertTrue(Host.runUntil(() -> Host.top() instanceof MainActivity, 30_000));
        assertEquals("STANDIN000001", FileUtil.getMachineNum());
        assertEquals("the newer apk was downloaded and installed", 1, Stage.installer.installed.size());
        assertNotNull(Host.service(RS485DataService.class));
        assertNotNull(Host.service(WebSocketService.class));
        assertNotNull(Host.service(MarshallService.class));
    }

    @Test
    public void aFailedUpgradeDownloadStillOpensTheSaleScreen() throws Exception {
        // Backend keeps its downloadable files in a private map. Clearing it through reflection
        // leaves the upgrade download nothing to fetch.
        Field files = Backend.class.getDeclaredField("files");
        files.setAccessible(true);
        ((Map<?, ?>) files.get(Stage.backend)).clear();
        // A number is saved first, so no dialog stops the launch.
        FileUtil.saveMachineNum("STANDIN000001");
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.top() instanceof MainActivity, 30_000));
        assertTrue(Stage.installer.installed.isEmpty());
    }

    @Test
    public void aYxBoardInstallsTheBootUpgradeThroughItsServiceAndOpensTheSaleScreen() {
        YxBoard.install();
        FileUtil.saveMachineNum("STANDIN000001");
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.top() instanceof MainActivity, 30_000));
        // With YxBoard installed, the only recorded install is the local app path.
        assertEquals(Collections.singletonList(UpgradeUtil.LOCAL_APP_PATH), Stage.installer.installed);
    }

    @Test
    public void bootCompletedOpensTheLauncherAfterEightSeconds() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // peekNextStartedActivity does not consume the intent, so this checks that nothing starts
        // within 7 s. getNextStartedActivity then takes the AutoStartActivity start that comes at
        // 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoStartActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUncaughtExceptionWritesTheCrashFileAndSetsTheRestartAlarm() throws Exception {
        // Calls the app's default handler directly on the test thread. This should leave one crash
        // file under external storage in <package>/crash holding the message, and an RTC alarm
        // whose PendingIntent targets AutoStartActivity.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("scale jammed"));
        File[] crashes = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/crash").listFiles();
        assertEquals(1, crashes.length);
        assertTrue(new String(Files.readAllBytes(crashes[0].toPath())).contains("scale jammed"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AutoStartActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Returns the latest dialog only while it is showing and holds the number input, so a hint
     * dialog or a dismissed dialog yields null.
     */
    private static Dialog machineNumberDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.machineNum_input_edit) != null ? dialog : null;
    }

    /**
     * Acts on the given dialog even after a newer dialog has appeared above it.
     */
    private static void answer(Dialog dialog, String machineNumber) {
        ((TextView) dialog.findViewById(R.id.machineNum_input_edit)).setText(machineNumber);
        dialog.findViewById(R.id.confirm_machineNum).performClick();
    }
}

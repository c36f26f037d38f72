package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.util.UpgradeUtil;
import com.nordatro.objectboxlib.ObjectBoxManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.backend.Backend;
import standin.devices.Devices;
import standin.devices.MarshallReader;
import standin.devices.MdbBridge;
import standin.devices.RelayBoard;
import standin.devices.SensorBus;
import standin.devices.VtkReader;

/**
 * Brings up the stand-ins around the program for a run or a test: an empty host with its
 * storage mounted and an empty object store, the fake devices on the default serial ports (the card reader of the given mode: 1 Marshall, 2 VTK,
 * 3 MDB), a USB disk on the directory -Dstart.usb (default target/usb), the board's installer
 * and the backend on loopback; takes them down again.
 * Robolectric reads no apk's signature: the app as installed, the apk that the backend serves and
 * the disk's Android_Apk/touch.apk are given the vendor's signing certificate, and the package
 * and the version that the backend offers (stubs/backend.json), as the package manager would read
 * them from the file.
 */
public final class Stage {
    public static Backend backend;
    public static Installer installer;
    public static File usb;
    private static final Signature VENDOR_KEY = new Signature("3082010a0282010100c0ffee");

    private Stage() {
    }

    public static void up(int readerMode) throws Exception {
        Host.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Devices.reset();
        Devices.attach("/dev/ttymxc1", new SensorBus());
        Devices.attach("/dev/ttymxc2", new RelayBoard());
        Devices.attach("/dev/ttymxc3", readerMode == 2 ? new VtkReader() : readerMode == 3 ? new MdbBridge() : new MarshallReader());
        installer = Installer.register();
        Application app = RuntimeEnvironment.getApplication();
        ObjectBoxManager.removeAllTableData(ObjectBoxManager.getInstance(app).getBoxStore());
        PackageManager manager = app.getPackageManager();
        shadowOf(manager).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{VENDOR_KEY};
        PackageInfo apk = new PackageInfo();
        apk.packageName = app.getPackageName();
        apk.versionCode = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs", "backend.json")),
                StandardCharsets.UTF_8)).getJSONObject("apk").getIntValue("new_version");
        apk.signatures = new Signature[]{VENDOR_KEY};
        shadowOf(manager).setPackageArchiveInfo(UpgradeUtil.LOCAL_APP_PATH, apk);
        usb = new File(System.getProperty("start.usb", "target/usb")).getAbsoluteFile();
        usb.mkdirs();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("usb", usb,
                "USB", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        shadowOf(manager).setPackageArchiveInfo(new File(usb, "Android_Apk/touch.apk").getPath(), apk);
        backend = Backend.start();
    }

    public static void down() throws Exception {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        Devices.reset();
        Host.reset();
    }
}

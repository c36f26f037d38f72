package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the control board's system installer: it takes the silent-install broadcast
 * (android.intent.action.SILENCE_INSTALL with apkFilePath), installs the package over the app
 * (the installed version becomes the apk's), ends the app's process (Host) and, with autostart,
 * starts its launcher again. Each apk it installed is kept by path.
 */
public final class Installer extends BroadcastReceiver {
    public static final String ACTION = "android.intent.action.SILENCE_INSTALL";
    public final List<String> installed = new ArrayList<>();

    public static Installer register() {
        Installer installer = new Installer();
        RuntimeEnvironment.getApplication().registerReceiver(installer, new IntentFilter(ACTION),
                Context.RECEIVER_EXPORTED);
        return installer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager manager = app.getPackageManager();
        String path = intent.getStringExtra("apkFilePath");
        PackageInfo apk = manager.getPackageArchiveInfo(path, 0);
        if (apk == null || !app.getPackageName().equals(apk.packageName)) {
            System.out.println("installer: not a package of this app: " + path);
            return;
        }
        shadowOf(manager).getInternalMutablePackageInfo(apk.packageName).versionCode = apk.versionCode;
        installed.add(path);
        System.out.println("installer: installed " + path + " as version " + apk.versionCode);
        Host.endProcess(intent.getBooleanExtra("autostart", false));
    }
}

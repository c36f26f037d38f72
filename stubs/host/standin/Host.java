package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's Android system around the program, on Robolectric: it pumps the
 * paused main looper in real time, sends the minute's TIME_TICK, creates the activities and
 * services the program starts by name (Robolectric only records those intents; system screens
 * such as the permission request are not shown), destroys finished
 * activities and stopped services, and keeps ActivityManager's list of running services.
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static long sinceTick;
    private static boolean ending;
    private static boolean startAgain;

    private Host() {
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Runs the program for the given real time, in steps of 20 ms. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        step(0);
    }

    /** Runs until the condition holds, for at most the given real time; tells whether it held. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            run(20);
        }
        return true;
    }

    private static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        if (ending) {
            ending = false;
            reset();
            if (startAgain) {
                launch();
            }
        }
        sinceTick += millis;
        if (sinceTick >= 60_000) {
            sinceTick = 0;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            stopService(intent.getComponent());
        }
        while ((intent = app.getNextStartedService()) != null) {
            startService(intent);
        }
        for (Map.Entry<String, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
            if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                stopService(new ComponentName(RuntimeEnvironment.getApplication(), entry.getKey()));
            }
        }
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                start(intent);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                activities.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!activities.isEmpty()) {
                activities.get(activities.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
                listRunningServices();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    private static void stopService(ComponentName component) {
        ServiceController<? extends Service> controller = services.remove(component.getClassName());
        if (controller != null) {
            listRunningServices();
            controller.destroy();
        }
    }

    private static void listRunningServices() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), name);
            list.add(info);
        }
        ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(manager).setServices(list);
    }

    /** The activity on top, or null. */
    public static Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /**
     * Ends the app's process after the current step, as an install does on the board (reset), and
     * with start, starts its launcher again.
     */
    public static void endProcess(boolean start) {
        ending = true;
        startAgain = start;
    }

    /** The running instance of a service, or null. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** Writes a picture of the top activity's window to a PNG file. */
    public static void screenshot(File file) throws IOException {
        View view = top().getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ends the app's process, so that each test starts from an empty host: destroys every activity
     * and service still there, forgets what they asked the host to start and the download listeners
     * they left on the app's fetch2 client, then lets the main thread run what they handed to it.
     * GuardService is dropped without its onDestroy, which ends the JVM.
     */
    public static void reset() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                activities.get(i).destroy();
            }
        }
        activities.clear();
        for (Map.Entry<String, ServiceController<? extends Service>> entry : services.entrySet()) {
            if (!entry.getKey().endsWith(".GuardService")) {
                entry.getValue().destroy();
            }
        }
        services.clear();
        sinceTick = 0;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        app.clearNextStartedActivities();
        Fetch fetch = ReflectionHelpers.getStaticField(FileDownloadUtil.class, "fetchInstance");
        if (fetch != null) {
            for (FetchListener listener : fetch.getListenerSet()) {
                fetch.removeListener(listener);
            }
        }
        // What the ended services hand from their own threads to the main thread (the websocket
        // client's stop) still runs, so nothing of them lives on into the next start.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

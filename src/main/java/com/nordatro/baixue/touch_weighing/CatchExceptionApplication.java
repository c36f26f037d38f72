/*
 * Application subclass that installs a process-wide uncaught-exception handler in onCreate. Only
 * in the main process does it set up Tiny, ObjectBox, logback and the download helper. On a crash
 * the handler logs the throwable and writes its stack traces to a timestamped file on external
 * storage. It then schedules the launch intent one second later through AlarmManager, sends an off
 * broadcast, finishes each tracked activity and kills the process. Activities join and leave the
 * tracked list through addActivity and removeActivity. Static helpers send on, off and
 * navigation-bar broadcasts.
 */
package com.nordatro.baixue.touch_weighing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.nordatro.baixue.touch_weighing.constant.MachineStateConstants;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.objectboxlib.ObjectBoxManager;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;

public class CatchExceptionApplication extends Application {
    private static final String ACTION_OFF = "com.moniter.off";
    private static final String ACTION_ON = "com.moniter.on";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_CLASS_NAME = "className";
    private static Logger logger;
    private PendingIntent restartIntent;
    private String packageName;
    /**
     * activity管理类
     */
    private List<Activity> activityList;
    /**
     * 全局异常捕获
     */
    private MyUncaughtExceptionHandler uncaughtExceptionHandler;
    /**
     * Read once, in onCreate. A subclass that sets it false before then skips installing the crash
     * handler and the restart PendingIntent.
     */
    protected boolean isNeedCaughtException = true;
    @Override
    public void onCreate() {
        super.onCreate();
        // A copy-on-write list lets finishAllActivity iterate over a snapshot while activities are
        // added or removed meanwhile.
        activityList = new CopyOnWriteArrayList<>();
        packageName = getPackageName();

        // Installed before the main-process setup below, so a throw during that setup is also
        // caught and leads to a restart.
        if( isNeedCaughtException ) {
            caughtException();
        }
        // Reset on every process start, secondary processes included.
        MachineStateConstants.machineStateFlag = "";
        // Secondary processes of the app skip this initialization.
        if( isMainProcess(this) ){
            Tiny.getInstance().init(this);
            ObjectBoxManager.getInstance(this);
            LogBackUtil.setupLogbackConfig(this);
            FileDownloadUtil.setupFetchInstance(this);
        }
        // Runs in every process, so a secondary process gets the logger without setupLogbackConfig
        // having run there.
        logger = LogBackUtil.getNormalLogger();
        logger.warn("application onCreate.");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes from secondary dex files loadable by the
        // time onCreate runs.
        MultiDex.install(base);
    }

    /**
     * Finds this pid in the running-process list and compares its name with the package name. A
     * missing ActivityManager, a null list or a pid not in the list all count as the main process.
     */
    private boolean isMainProcess(Context context) {
        // 获取当前进程pid
        int pid = android.os.Process.myPid();
        // 获取当前进程名
        String processName = null;
        // 获取进程管理者
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return true;
        }
        // 获取进程列表 遍历进程列表通过pid
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }

        // 如果没有获取当前进程名 返回true
        if (processName == null) {
            return true;
        }
        // 如果当前进程名不等于包名时返回false
        return processName.equals(context.getPackageName());

    }
    /**
     * 捕获异常
     */
    private void caughtException() {
        // The restart target is the package's launcher intent. It is built once at startup, so at
        // crash time the handler only passes the prepared PendingIntent to AlarmManager.
        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        // NEW_TASK is needed because the alarm starts the activity from outside any activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 获取重启启动的PendingIntent
        restartIntent = PendingIntent.getActivity(getApplicationContext(), -1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // 设置全局的异常捕获
        uncaughtExceptionHandler = new MyUncaughtExceptionHandler();
        // Replaces the default handler without keeping the previous one, so ending the process is
        // left to this handler.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    /**
     * 保存异常日志到文件
     * @param ex 异常信息
     * @return 日志文件名称 或 null
     */
    private String saveCatchInfo2File(Throwable ex) {
        // 获取异常信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // 异常信息输出到此
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();

        // Walks the cause chain and appends each cause's full trace after the top-level trace.
        while ( null != cause ) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

        try {
            // 生成日志文件名称
            String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            // Names have second resolution in yyyyMMddHHmmss.txt form, so two crashes within the
            // same second target the same file name.
            String fileName = time + ".txt";
            // 保存文件
            if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
                // The path is the external storage root, then the package name, then a crash
                // folder.
                String dir = Environment.getExternalStorageDirectory() + "/" + packageName + "/crash/";
                File fileDir = new File(dir);
                // Returns an empty string, not null, when the directory is missing and cannot be
                // created.
                if ( !fileDir.exists() && !fileDir.mkdirs() ) {
                    return "";
                }
                FileOutputStream fos = new FileOutputStream(dir + fileName);
                fos.write(result.getBytes());
                fos.close();
            }

            // The name is returned even when storage is not mounted and nothing was written. Null
            // comes back only when an exception was caught.
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从容器中移除Activity
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishAllActivity() {
        // The off broadcast goes out before any activity is finished.
        disableTerminal(getApplicationContext());
        // Each non-null tracked activity is finished. Entries are left in the list here.
        for ( Activity activity : activityList ) {
            if ( null != activity ) {
                activity.finish();
            }
        }
    }

    public void finishProgram(){
        // Killing its own pid ends the process at once, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 全局异常捕获
     */
    private class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The logger is still null if a crash happens before onCreate assigns it, for example
            // during the main-process setup.
            if ( null != logger ) {
                logger.error("error = " + ex.toString() );
            }
            // 保存日志
            saveCatchInfo2File(ex);
            // 重新拉起
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The RTC alarm fires one second from now, after the process has been killed below,
            // and launches the prepared restart intent.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            // 终止程序
            finishAllActivity();
            finishProgram();
        }
    }

    /**
     * Sends the on broadcast with this package name and a relative activity class name as extras.
     * A null context sends nothing.
     */
    public static void setTerminal(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_ON);
        intent.putExtra(KEY_PACKAGE_NAME, "com.nordatro.baixue.touch_weighing");
        intent.putExtra(KEY_CLASS_NAME, ".activity.AutoStartActivity");
        context.sendBroadcast(intent);
    }
    /**
     * The off broadcast carries no extras.
     */
    public static void disableTerminal(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_OFF);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a custom navigation action whose boolean "enable" extra carries the requested state. A
     * null context returns silently.
     */
    public static void setHideNavigationBarState(Context context,boolean enable) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.hidenavigation");
        intent.putExtra("enable",enable);
        context.sendBroadcast(intent);
    }
}

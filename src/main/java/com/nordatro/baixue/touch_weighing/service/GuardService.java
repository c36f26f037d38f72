/*
 * Acts as a watchdog for the app's other services. On creation it registers two receivers, asks
 * for card reader settings by broadcast, and ten seconds later registers a time-tick receiver. On
 * each tick it lists running services by class name and posts one message per missing service to
 * MyHandler, which starts that service again. Card reader services restart only for the reader
 * mode last received with restarts enabled, WebSocketService only while rebootState is true, and
 * YxControlService only on the YuXian board. All status lines go out as log broadcasts through
 * notifyGuardLogInfo.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.constant.Keys;

import java.util.List;

public class GuardService extends Service {
    //判断是否为遇贤触摸屏主板
    boolean isYxControlBoard = false;
    /**
     * Message codes for MyHandler: one starts monitoring, one stops this service, and each of the
     * rest restarts one named service.
     */
    private static final int MSG_START_MONITOR = 1;
    private static final int MSG_REBOOT_WEB_SOCKET = 2;// 与后台通讯部分
    private static final int MSG_REBOOT_485 = 3;
    private static final int MSG_REBOOT_MARSHALL = 4;
    private static final int MSG_REBOOT_GUARD = 5;
    private static final int MSG_REBOOT_STATE = 6;
    private static final int MSG_REBOOT_MACHINE = 7;
    private static final int MSG_REBOOT_RELAY = 8;
    private static final int MSG_REBOOT_VTK = 9;
    private static final int MSG_REBOOT_MDB = 10;
    private static final int MSG_REBOOT_YX = 11;
    private static final int MSG_STOP_SELF = 12;

    /**
     * Set true in onCreate. RebootStateBroadcastReceiver later keeps it true only for the state
     * "reboot", and while it is false a missing WebSocketService is logged but not started.
     */
    private boolean rebootState;
    private GuardControlBroadcastReceiver controlReceiver;
    /**
     * Card reader mode and restart switch, both read from a guard_receive broadcast. Until one
     * arrives they stay -1 and false, and while the switch is false no card reader service is
     * restarted.
     */
    private int cardReaderFlag = -1;
    private boolean readerRebootState = false;

    @Override
    public void onCreate() {
        super.onCreate();
        notifyGuardLogInfo("guard", "log_level_info", "GuardService onCreate");
        // 与后台通讯部分
        rebootState = true;
        isYxControlBoard = AutoStartActivity.isYuXianControlBoard();
        // Receiver fields start null, so each filter is registered once per service instance and
        // unregistered in onDestroy.
        if (rebootReceiver == null) {
            rebootReceiver = new RebootStateBroadcastReceiver();
            // From API 34 a runtime receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
            if (Build.VERSION.SDK_INT>33) {
                registerReceiver(rebootReceiver,new IntentFilter("com.nordatro.touch.weight.reboot_state"),Context.RECEIVER_NOT_EXPORTED);
            }else {
                registerReceiver(rebootReceiver, new IntentFilter("com.nordatro.touch.weight.reboot_state"));
            }
        }
        if (controlReceiver == null) {
            controlReceiver = new GuardControlBroadcastReceiver();
            if (Build.VERSION.SDK_INT>33) {
                registerReceiver(controlReceiver,new IntentFilter("com.nordatro.touch.weight.guard_control_param"),Context.RECEIVER_NOT_EXPORTED);
            }else {
                registerReceiver(controlReceiver, new IntentFilter("com.nordatro.touch.weight.guard_control_param"));
            }
        }
        // Asks for the card reader settings. controlReceiver receives this too but ignores it,
        // because it acts only on the state guard_receive.
        Intent intent = new Intent("com.nordatro.touch.weight.guard_control_param");
        intent.setPackage(getPackageName());
        intent.putExtra("guard_control_param_state", "guard_get");
        sendBroadcast(intent);
        mHandler = new MyHandler();
        // Monitoring starts ten seconds after creation. The handler is made after the receivers
        // are registered, which is why RebootStateBroadcastReceiver checks mHandler for null.
        mHandler.sendEmptyMessageDelayed(MSG_START_MONITOR, 10 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyGuardLogInfo("guard", "log_level_info", "GuardService onDestroy");
        if (mHandler != null) {
            // Dropping the pending start keeps a destroyed service from registering the time-tick
            // receiver afterwards.
            mHandler.removeMessages(MSG_START_MONITOR);
        }
        if (rebootReceiver != null) {
            unregisterReceiver(rebootReceiver);
            rebootReceiver = null;
        }
        // receiver stays null when the service is destroyed within the first ten seconds, before
        // monitoring began.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
            controlReceiver = null;
        }
        // Ends the whole hosting process after the receivers are unregistered, so anything else
        // running in that process stops with it.
        System.exit(0);
    }

    private ServiceStateReceiver receiver;
    private MyHandler mHandler;

    /**
     * Created in onCreate on the main thread, so every start request below runs there, in the
     * order the messages were posted.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_MONITOR:
                    // ACTION_TIME_TICK arrives once a minute and can only reach a receiver
                    // registered at runtime, so the checks run about every minute.
                    final IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                    receiver = new ServiceStateReceiver();
                    GuardService.this.registerReceiver(receiver, filter);
                    break;
                case MSG_REBOOT_WEB_SOCKET:
                    // A WebSocketService restart is skipped while rebootState is false, even
                    // though the tick check still posted this message.
                    if (rebootState) {
                        Intent rebootSocketIntent = new Intent(getApplicationContext(), WebSocketService.class);
                        GuardService.this.startService(rebootSocketIntent);
                    }
                    break;

                case MSG_REBOOT_485:
                    Intent rebootRS485Intent = new Intent(getApplicationContext(), RS485DataService.class);
                    GuardService.this.startService(rebootRS485Intent);
                    break;

                case MSG_REBOOT_MARSHALL:
                    Intent rebootMarshallIntent = new Intent(getApplicationContext(), MarshallService.class);
                    GuardService.this.startService(rebootMarshallIntent);
                    break;
                case MSG_REBOOT_GUARD:
                    Intent rebootGuardIntent = new Intent(getApplicationContext(), GuardService.class);
                    GuardService.this.startService(rebootGuardIntent);
                    break;
                case MSG_REBOOT_STATE:
                    Intent rebootStateIntent = new Intent(getApplicationContext(), MachineStateService.class);
                    GuardService.this.startService(rebootStateIntent);
                    break;
                case MSG_REBOOT_MACHINE:
                    Intent rebootIntent = new Intent(getApplicationContext(), RebootService.class);
                    GuardService.this.startService(rebootIntent);
                    break;
                case MSG_REBOOT_RELAY:
                    Intent rebootRelayIntent = new Intent(getApplicationContext(), RelayService.class);
                    GuardService.this.startService(rebootRelayIntent);
                    break;
                case MSG_REBOOT_VTK:
                    Intent rebootVtkIntent = new Intent(getApplicationContext(), VtkReaderService.class);
                    GuardService.this.startService(rebootVtkIntent);
                    break;
                // stopSelf lets the system destroy this service, and onDestroy then unregisters
                // the receivers and ends the process.
                case MSG_STOP_SELF:
                    GuardService.this.stopSelf();
                    break;
                case MSG_REBOOT_MDB:
                    Intent rebootMdbIntent = new Intent(getApplicationContext(), MdbService.class);
                    GuardService.this.startService(rebootMdbIntent);
                    break;
                case MSG_REBOOT_YX:
                    Intent yxControlIntent = new Intent(getApplicationContext(), YxControlService.class);
                    GuardService.this.startService(yxControlIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On every tick, records whether each watched service is running, then posts restart messages
     * for the missing ones. Each message is handled after this method returns.
     */
    public class ServiceStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the time-tick action is handled; any other action is ignored.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                boolean isWebSocketServiceWork = false;
                boolean isRS485DataServiceWork = false;
                boolean isGuardServiceWork = false;
                boolean isMarshallServiceWork = false;
                boolean isMachineStateServiceWork = false;
                boolean isVtkReaderServiceWork = false;
                boolean isMdbServiceWork = false;
                boolean isRebootServiceWork = false;
                boolean isRelayServiceWork = false;
                boolean isYxControlServiceWork = false;
                ActivityManager manager = (ActivityManager) GuardService.this.getSystemService(Context.ACTIVITY_SERVICE);
                // On Android 8.0 and later this call lists only the caller's own services.
                List<ActivityManager.RunningServiceInfo> myList = manager.getRunningServices(Integer.MAX_VALUE);
                for (int i = 0; i < myList.size(); i++) {
                    // Matching is by fully qualified class name, so moving or renaming any watched
                    // service means updating its string here. The continue statements skip the
                    // remaining comparisons once one matches.
                    String mName = myList.get(i).service.getClassName();
                    if ("com.nordatro.baixue.touch_weighing.service.WebSocketService".equals(mName)) {
                        isWebSocketServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.RS485DataService".equals(mName)) {
                        isRS485DataServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.GuardService".equals(mName)) {
                        isGuardServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.MarshallService".equals(mName)) {
                        isMarshallServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.VtkReaderService".equals(mName)) {
                        isVtkReaderServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.MachineStateService".equals(mName)) {
                        isMachineStateServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.RebootService".equals(mName)) {
                        isRebootServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.RelayService".equals(mName)) {
                        isRelayServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.MdbService".equals(mName)) {
                        isMdbServiceWork = true;
                        continue;
                    }
                    if ("com.nordatro.baixue.touch_weighing.service.YxControlService".equals(mName)) {
                        isYxControlServiceWork = true;
                    }
                }
                notifyGuardLogInfo("guard", "log_level_info", "guard_service : check");
                if (!isWebSocketServiceWork) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_WEB_SOCKET);
                    notifyGuardLogInfo("guard", "log_level_warn", "web_socket_service : reboot");
                }
                if (!isRS485DataServiceWork) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_485);
                    notifyGuardLogInfo("guard", "log_level_warn", "serial_service : reboot");
                }
                if (!isGuardServiceWork) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_GUARD);
                    notifyGuardLogInfo("guard", "log_level_warn", "guard_service : reboot");
                }

                // A reader service restarts only when it is missing, its mode equals
                // cardReaderFlag and readerRebootState is true. For example, with flag
                // CARD_READER_MODE_VTK and restarts on, a missing VtkReaderService is restarted,
                // while a missing MarshallService or MdbService is not.
                if (!isMarshallServiceWork && cardReaderFlag == Keys.CARD_READER_MODE_MARSHALL && readerRebootState) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_MARSHALL);
                    notifyGuardLogInfo("guard", "log_level_warn", "marshall_service : reboot");
                }
                if (!isVtkReaderServiceWork && cardReaderFlag == Keys.CARD_READER_MODE_VTK && readerRebootState) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_VTK);
                    notifyGuardLogInfo("guard", "log_level_warn", "vtk_service : reboot");
                }

                if (!isMdbServiceWork && cardReaderFlag == Keys.CARD_READER_MODE_MDB && readerRebootState) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_MDB);
                    notifyGuardLogInfo("guard", "log_level_warn", "mdb_service : reboot");
                }

                // These three, like the RS485 and guard checks above, have no condition beyond
                // being missing.
                if (!isMachineStateServiceWork) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_STATE);
                    notifyGuardLogInfo("guard", "log_level_warn", "state_service : reboot");
                }
                if (!isRebootServiceWork) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_MACHINE);
                    notifyGuardLogInfo("guard", "log_level_warn", "reboot_service : reboot");
                }
                if (!isRelayServiceWork) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_RELAY);
                    notifyGuardLogInfo("guard", "log_level_warn", "relay_service : reboot");
                }
                // YxControlService is watched only when the YuXian board check in onCreate
                // returned true.
                if (!isYxControlServiceWork && isYxControlBoard) {
                    mHandler.sendEmptyMessage(MSG_REBOOT_YX);
                    notifyGuardLogInfo("guard", "log_level_warn", "yxControl_service : reboot");
                }
            }
        }
    }

    private RebootStateBroadcastReceiver rebootReceiver;

    /**
     * Handles reboot_state broadcasts, which switch WebSocketService restarts on or off and can
     * stop this service.
     */
    class RebootStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // 与后台通讯需要监测处理web_socket
                String state = intent.getStringExtra("reboot_web_socket_state");
                notifyGuardLogInfo("guard", "log_level_info", "rebootState : " + state);
                // Worked cases: "reboot" sets rebootState true; "stop_self" sets it false and
                // posts MSG_STOP_SELF; a missing or any other extra only sets it false.
                rebootState = (!TextUtils.isEmpty(state) && state.equals("reboot"));
                if (state != null && state.equals("stop_self") && mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_STOP_SELF);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start requests.
        return null;
    }

    class GuardControlBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && action.equals("com.nordatro.touch.weight.guard_control_param")) {
                String state = intent.getStringExtra("guard_control_param_state");
                if (!TextUtils.isEmpty(state) && state.equals("guard_receive")) {
                    // Missing extras fall back to -1 and false, so a guard_receive broadcast
                    // without them turns off all card reader restarts.
                    cardReaderFlag = intent.getIntExtra("guard_control_param_ticket", -1);
                    readerRebootState = intent.getBooleanExtra("guard_control_param_mifare", false);
                    notifyGuardLogInfo("guard", "log_level_info", "guard control param  --- card reader flag = "
                            + cardReaderFlag + " # reader reboot state = " + String.valueOf(readerRebootState));
                }
            }
        }
    }

    /**
     * Drops the entry when any argument is null or empty. Otherwise it hands tag, level and text
     * to whatever listens for this action, so nothing is written locally.
     */
    private void notifyGuardLogInfo(String tag, String level, String data) {
        if (tag == null || tag.isEmpty() || level == null || level.isEmpty() || data == null || data.isEmpty()) {
            return;
        }
        Intent intent = new Intent("com.nordatro.touch.bluesky.other_process_log_action");
        intent.putExtra("log_tag", tag);
        intent.putExtra("log_level", level);
        intent.putExtra("log_data", data);
        sendBroadcast(intent);
    }
}

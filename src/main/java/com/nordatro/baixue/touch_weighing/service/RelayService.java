/*
 * Runs as an unbound Android service that drives the cabinet door locks through a relay board on a
 * serial port, opening the port when it is created and feeding a reader thread's reassembled hex
 * frames into onDataReceive. EventBus messages start each operation: opening every lock, short
 * open-then-close cycles, a single state query, or closing at once. lockControlRunnable is a step
 * machine keyed by orderVarietyFlag; each step sends one command and reposts itself to retry, and
 * relay replies cancel the retry and move to the next step sooner. Three timers poll door inputs,
 * wait for doors to open, and queue relock commands a few seconds after a door closes. The reader
 * thread, the timer threads, the handler and the EventBus background thread all share the maps
 * keyed by relay address (cabinetId + 1) * 2, and outcomes go back out as posted EventMsg objects.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.mode.CabinetDoorLockState;
import com.nordatro.baixue.touch_weighing.mode.CabinetOpenDoorState;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.util.Crc16Util;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.DoorLockOrderUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.mdbportndk.MdbPort;
import com.nordatro.mdbportndk.MdbPortFinder;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.operation.MachineStateInfoOperation;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo;
import com.nordatro.objectboxlib.table.MachineStateInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

/**
 * onBind returns null, so other code cannot bind to this service and reaches it only through the
 * EventMsg objects handled in onEventMessage.
 */
public class RelayService extends Service {
    /**
     * Static and assigned in onCreate, so every logging call in this class depends on onCreate
     * having run first.
     */
    private static Logger logger;
    /**
     * Created in onCreate with the no-argument Handler constructor, which binds it to that
     * thread's Looper. Timer tasks, the reader thread and EventBus callbacks hand their work to
     * it, so handleMessage and lockControlRunnable always run on that one thread.
     */
    private MyHandler mHandler;

    //设备主控板为F4931时，继电器串口路径为“/dev/ttyXR2”
    public static final String F4931_RELAY_PORT_PATH = "/dev/ttyXR2";

    //设备主控板为玉现主控板时，继电器串口路径为“/dev/ttyS5”
    public static final String YUXIAN_RELAY_PORT_PATH = "/dev/ttyS5";

    /**
     * Parses the serial stream; it is started only when the port opens without an exception.
     */
    private ReadThread mReadThread;

    /**
     * The port is opened at this rate with 8 data bits, no parity and one stop bit.
     */
    private final static int baudrate_default = 9600;

    /**
     * Chosen once in onCreate: a saved selection wins, otherwise the path comes from detecting the
     * board.
     */
    private static String serialPath = "";

    /**
     * What codes 1 to 8 do is decided only by the switch in MyHandler.handleMessage; the timer
     * tasks and the reader thread send these codes instead of changing timers themselves.
     */
    private static final int MSG_START_QUERY_DOOR_STATE = 1;
    private static final int MSG_STOP_QUERY_DOOR_STATE = 2;
    private static final int MSG_OPEN_LOCK_FAIL = 3;
    private static final int MSG_START_OPEN_DOOR_TIMEOUT = 4;
    private static final int MSG_NOTIFY_MANAGER_OPEN_DOOR_SUCCESS = 5;
    private static final int MSG_STOP_ALL_QUERY = 6;
    private static final int MSG_MANAGER_QUERY_MACHINE_STATE = 7;
    /**
     * Sent 150 ms after the open-all loop ends. From then on, each state reply is passed to
     * dealCabinetLockConnectState.
     */
    private static final int MSG_START_CHECK_EMPTY_LOCK = 8;

    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    /**
     * Commands are written with mSerialPort.write in sendCmds, and ReadThread reads replies from
     * mInputStream.
     */
    protected MdbPort mSerialPort;
    private static final int WAIT_DELAY_TIME = 3;

    /**
     * Becomes true when a door is seen opening, when the open-wait timer runs out, or when a
     * cashless cancel starts. While it is true, every state reply also goes to
     * parseAllCabinetAllCloseDoor.
     */
    private boolean isDoorOpened = false;
    /**
     * Makes sure the "lock opened" notice is posted only for the first lock reply in each open-all
     * run; door_lock_all_open resets it.
     */
    private boolean isNotifyDoorOpened = false;
    /**
     * Makes sure MSG_STOP_ALL_QUERY is sent at most once per session; start_query_door_state and
     * door_lock_all_open reset it.
     */
    private boolean isNotifyDoorClosed = false;
    /**
     * Set only when door_lock_all_open carries managerAllLockOpen and cleared by
     * manager_open_door_stop. It chooses between the manager events and the sale events.
     */
    private boolean isManagerOpenDoor = false;
    /**
     * QueryDoorLockInfoTimerTask checks this on every tick. Once it is false, the task asks the
     * handler to stop polling.
     */
    private boolean isAtQueryDoorState = false;
    /**
     * True while one single-cabinet state query is waiting for the reply from queryCabinetAddress.
     */
    private boolean isQueryDoorStateOnce = false;
    /**
     * Lets the manager start notice in MSG_NOTIFY_MANAGER_OPEN_DOOR_SUCCESS go out only once;
     * MSG_STOP_ALL_QUERY clears it for manager sessions.
     */
    private boolean isDoorLockOpen = false;
    /**
     * While true, every lock-control reply goes to shortTimeLockOperationResponse instead of the
     * open and close handling in onDataReceive.
     */
    private boolean isShortTimeLockOperation = false;
    /**
     * Set by notify_opening_door_timeout. It changes which event MSG_STOP_ALL_QUERY posts once
     * every door is closed.
     */
    private boolean isDoorOpeningTimeout = false;
    /**
     * True from MSG_START_CHECK_EMPTY_LOCK until one state reply from each cabinet has been
     * checked in dealCabinetLockConnectState.
     */
    private boolean isStartCheckEmptyLock = false;
    /**
     * When true, the short open/close cycle starts again after each close pass, until
     * lockTestCount reaches 400.
     */
    private boolean isTestMode = false;
    /**
     * Set by cashlessCancelAuthorizeOperation. It stops openDoorLockResponse from scheduling any
     * more opens and stops MSG_STOP_ALL_QUERY from posting stop_all_query_operation.
     */
    private boolean isCashlessCancelAuthorize = false;

    /**
     * Index into cabinetInfo for the round-robin poll; it wraps back to 0 after the last cabinet.
     */
    private int queryDoorLockCount = 0;
    /**
     * Step counter over all relays: step / 2 is the cabinet index and step % 2 is relay 0 or 1.
     * For example, step 3 means cabinet index 1, relay 1.
     */
    private int shortTimeOpenDoorCount = 0;
    /**
     * Uses the same step encoding for the open-all pass. Lock replies and exhausted retries both
     * advance it, and the pass ends at cabinetInfo.size() * 2.
     */
    private int openAllCabinetDoorCount = 0;
    /**
     * Counts the one-second ticks of WaitOpenDoorTimeoutTimerTask; the MSG_START_OPEN_DOOR_TIMEOUT
     * handler resets it to 0.
     */
    private int openDoorTimeoutCount = 0;
    /**
     * Relay address, computed as (cabinet index + 1) * 2, whose reply ends a single query. It is 0
     * when no query is pending.
     */
    private int queryCabinetAddress = 0;
    // 在每次继电器操作或查询的过程中, 若有超过一定的时间还为回复.则认为该步骤完成, 设置该值增加,达到一定值后则不再重试
    private int setOrderTimeoutCount = 0;
    /**
     * Selects the lockControlRunnable step: -1 idle, 0 open all, 1 single query, 2 short open, 3
     * short close, 4 send needCloseDoorOrder, 5 send closeEmptyLockOrder.
     */
    private int orderVarietyFlag = -1;

    /**
     * Index of the needCloseDoorOrder entry being sent. Reaching the list size ends step 4.
     */
    private int closeDoorOrderCount = 0;
    /**
     * Number of distinct addresses examined by the empty-lock check. When it equals
     * cabinetInfo.size(), the check stops and its commands are sent.
     */
    private int dealLockStateCount = 0;
    /**
     * Index into closeEmptyLockOrder for step 5.
     */
    private int emptyLockOrderCloseCount = 0;
    /**
     * Number of completed test cycles; parseTestOperation sets it to 400 so that a late reply does
     * not start another cycle.
     */
    private int lockTestCount = 0;

    /**
     * For each address, whether each relay's door has been seen open. openDoorLockFailOperation
     * treats any entry as proof that at least one lock opened.
     */
    private Map<Integer, CabinetOpenDoorState> doorOpenStateMap;
    /**
     * For each address that answered an open command, whether both of its doors now read closed.
     * The session ends when every value is true.
     */
    private Map<Integer, Boolean> doorCloseStateMap;
    /**
     * Hex close commands, deduplicated with contains. Step 4 sends them in list order.
     */
    private List<String> needCloseDoorOrder;
    /**
     * Last decoded input state per relay address. It is the baseline that
     * parseDoorLockStateResponse compares each new reading against.
     */
    private Map<Integer, CabinetDoorLockState> doorLockMap;

    /**
     * Cabinet ids from MachineBasicInfo in query order. The position sets the order of the open
     * and close passes, and each id maps to relay address (id + 1) * 2.
     */
    private List<Long> cabinetInfo;

    // 快速关锁
    private List<String> closeEmptyLockOrder;
    /**
     * Close commands found by the empty-lock check, keyed by address. A present key, even with an
     * empty list, marks that address as already examined.
     */
    private Map<Integer, List<String>> cabinetEmptyLockOrderMap;

    /**
     * These timers are static and each start method creates its timer only when the field is null,
     * so repeated start calls do not stack timers.
     */
    private static Timer queryDoorLockTimer;
    private static Timer waitOpenDoorTimeoutTimer;
    private static Timer closeDoorTimer;
    /**
     * Maps "address@relay" to the time that door was seen closed. door_lock_all_open creates it as
     * a ConcurrentHashMap because CloseDoorTimerTask iterates it on its timer thread while the
     * reader thread changes it.
     */
    private Map<String, Date> closeDoorDataMap;

    /**
     * Latest raw state frame per relay address. It lets query_door_lock_state_once answer from the
     * cache instead of querying the board.
     */
    private static Map<Integer, String> cabinetLockInfoMap;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Resets the session flags, loads the cabinet list, picks a serial path and opens the port. If
     * opening fails, the exception is only printed and no reader thread starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        mHandler = new MyHandler();
        logger = LogBackUtil.getNormalLogger();
        logger.info("RelayService : onCreate");
        openAllCabinetDoorCount = 0;
        queryDoorLockCount = 0;
        orderVarietyFlag = -1;
        isAtQueryDoorState = false;
        isDoorOpened = false;
        isNotifyDoorClosed = false;
        isManagerOpenDoor = false;
        isDoorLockOpen = false;
        isNotifyDoorOpened = false;
        isShortTimeLockOperation = false;
        isDoorOpeningTimeout = false;
        isTestMode = false;
        isCashlessCancelAuthorize = false;
        //记录各柜组锁的状态
        cabinetLockInfoMap = new HashMap<>();
        // doorLockMap starts empty here, so the first state reply from each address is stored as a
        // baseline without raising open or close handling.
        doorLockMap = new HashMap<>();
        cabinetInfo = getCabinetInfo();
        // A saved selection takes priority. Without one, the F4931 path is used when that device
        // node exists, then the YuXian path on that board, and otherwise /dev/ttymxc1.
        serialPath = FileUtil.getRelaySelectSerialName(this);
        if (TextUtils.isEmpty(serialPath)) {
            if (isF4931Device(this)) {
                serialPath = F4931_RELAY_PORT_PATH;
            } else if (AutoStartActivity.isYuXianControlBoard()) {
                serialPath = YUXIAN_RELAY_PORT_PATH;
            } else {
                serialPath = "/dev/ttymxc1";
            }
        }
        logger.info("cur select relay serial name = " + serialPath);
        try {
            // Opens at 9600 baud, 8 data bits, no parity, one stop bit; the last argument is
            // passed to MdbPort as 0.
            mSerialPort = new MdbPort(new File(serialPath), baudrate_default, MdbPort.DataBits.CS8.getDataBit(),
                                         MdbPort.Paritys.None.getParity(), MdbPort.StopBits.One.getStopBit(), 0);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            mReadThread = new ReadThread();
            mReadThread.start();
        } catch (SecurityException | IOException | InvalidParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels pending handler work, stops the reader, closes the port and cancels all three
     * timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("RelayService : onDestroy");
        if (null != mHandler) {
            mHandler.removeMessages(MSG_START_QUERY_DOOR_STATE);
            mHandler.removeMessages(MSG_START_OPEN_DOOR_TIMEOUT);
            mHandler.removeMessages(MSG_START_CHECK_EMPTY_LOCK);
            mHandler.removeCallbacks(lockControlRunnable);
        }
        EventBus.getDefault().unregister(this);
        if (null != mReadThread) {
            // Interrupting only sets the flag that the read loop checks between reads; an
            // IOException from the read also ends the loop.
            mReadThread.interrupt();
            mReadThread = null;
        }
        if (null != mSerialPort) {
            mSerialPort.close();
            mSerialPort = null;
        }
        stopCloseDoor();
        stopQueryDoorLock();
        stopWaitDoorOpenTimeout();
    }

    /**
     * Sends one input-state query every 70 ms, starting at once. It does nothing if polling is
     * already running.
     */
    private void startQueryDoorLock() {
        if (null == queryDoorLockTimer) {
            queryDoorLockTimer = new Timer(true);
            queryDoorLockTimerTask = new QueryDoorLockInfoTimerTask();
            queryDoorLockTimer.schedule(queryDoorLockTimerTask, 0, 70);
        }
    }

    private void stopQueryDoorLock() {
        if (null != queryDoorLockTimer) {
            queryDoorLockTimer.cancel();
            queryDoorLockTimerTask = null;
            queryDoorLockTimer = null;
        }
    }

    /**
     * Ticks once a second. The count is reset to 0 just before this runs, so ticks at 0 s through
     * 20 s raise it to 21 and the tick at about 21 s fires the timeout.
     */
    private void startWaitDoorOpenTimeout() {
        if (null == waitOpenDoorTimeoutTimer) {
            waitOpenDoorTimeoutTimer = new Timer(true);
            waitOpenDoorTimeoutTimerTask = new WaitOpenDoorTimeoutTimerTask();
            waitOpenDoorTimeoutTimer.schedule(waitOpenDoorTimeoutTimerTask, 0, 1000);
        }
    }

    private void stopWaitDoorOpenTimeout() {
        if (null != waitOpenDoorTimeoutTimer) {
            waitOpenDoorTimeoutTimer.cancel();
            waitOpenDoorTimeoutTimerTask = null;
            waitOpenDoorTimeoutTimer = null;
        }
    }

    /**
     * Checks the pending relock times every 510 ms; it does nothing if the timer is already
     * running.
     */
    private void startCloseDoor() {
        if (null == closeDoorTimer) {
            closeDoorTimer = new Timer(true);
            closeDoorTimerTask = new CloseDoorTimerTask();
            closeDoorTimer.schedule(closeDoorTimerTask, 0, 510);
        }
    }

    private void stopCloseDoor() {
        if (null != closeDoorTimer) {
            closeDoorTimer.cancel();
            closeDoorTimerTask = null;
            closeDoorTimer = null;
        }
    }

    /**
     * Returns the cabinet ids in query order, or a new empty list when there are no rows, so
     * callers never get null from here.
     */
    private List<Long> getCabinetInfo() {
        MachineBasicInfoOperation operation = new MachineBasicInfoOperation(this);
        List<MachineBasicInfo> basicInfoList = operation.queryAllMachineBasicInfo();
        if (null != basicInfoList && basicInfoList.size() > 0) {
            List<Long> cabinetInfoList = new ArrayList<>();
            for (int i = 0; i < basicInfoList.size(); i++) {
                cabinetInfoList.add(Long.valueOf(basicInfoList.get(i).getCabinetId()));
            }
            return cabinetInfoList;
        }
        return new ArrayList<>();
    }

    /**
     * Seeds an all-closed state for addresses 2, 4, 6 and so on, taken from list position (i + 1)
     * * 2 rather than from each row's cabinet id.
     */
    private void initDoorLockInfo() {
        doorLockMap = new HashMap<>();
        MachineBasicInfoOperation operation = new MachineBasicInfoOperation(this);
        List<MachineBasicInfo> basicInfoList = operation.queryAllMachineBasicInfo();
        if (null != basicInfoList && basicInfoList.size() > 0) {
            for (int i = 0; i < basicInfoList.size(); i++) {
                CabinetDoorLockState lockState = new CabinetDoorLockState();
                lockState.setRelayOneDoorDetection("close");
                lockState.setRelayOneLockCoreDetection("close");
                lockState.setRelayTwoDoorDetection("close");
                lockState.setRelayTwoLockCoreDetection("close");
                doorLockMap.put((i + 1) * 2, lockState);
            }
        }
    }

    /**
     * Converts the hex string to bytes and writes them. It returns true only when the write
     * completes without an exception, and false for an empty string or an empty conversion.
     */
    public boolean sendCmds(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean result = false;
        logger.debug("Send Relay --> " + data);
        byte[] mBuffer = StringUtil.hexStringToBytes(data);
        if ((null != mBuffer) && (mBuffer.length > 0)) {
            try {
                mSerialPort.write(MdbPort.Paritys.None.getParity(), mBuffer, mBuffer.length);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads up to 1024 bytes at a time and prefixes their hex text with whatever DealSerialData
     * could not yet use. A frame split over two reads is therefore returned as remainder the first
     * time and completed by the second read.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            String remainData = "";
            while (!isInterrupted()) {
                try {
                    byte[] buffer = new byte[1024];
                    if (null == mInputStream) {
                        continue;
                    }
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        String receiveData = remainData + StringUtil.ByteArrToHex(buffer, 0, size);
                        remainData = DealSerialData(receiveData);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    private QueryDoorLockInfoTimerTask queryDoorLockTimerTask;

    /**
     * On each tick it queries the next cabinet in cabinetInfo, so ids [0, 1] give addresses 2, 4,
     * 2, 4 and so on. With no cabinet info it always queries address 2. When polling is no longer
     * wanted, it leaves stopping to the handler thread.
     */
    class QueryDoorLockInfoTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isAtQueryDoorState) {
                if (null != cabinetInfo && cabinetInfo.size() > 0) {
                    sendCmds(DoorLockOrderUtil.queryIOInputState((cabinetInfo.get
                            (queryDoorLockCount).intValue() + 1) * 2));
                    if (queryDoorLockCount < cabinetInfo.size() - 1) {
                        queryDoorLockCount++;
                    } else {
                        queryDoorLockCount = 0;
                    }
                } else {
                    sendCmds(DoorLockOrderUtil.queryIOInputState(2));
                }
            } else {//不在查询状态时停止查询
                mHandler.sendEmptyMessage(MSG_STOP_QUERY_DOOR_STATE);
            }
        }
    }

    private WaitOpenDoorTimeoutTimerTask waitOpenDoorTimeoutTimerTask;

    /**
     * After about 21 ticks without a reset it gives up waiting. It sets isDoorOpened so that close
     * detection starts, stops itself, and relocks every relay whose door was never seen open.
     */
    class WaitOpenDoorTimeoutTimerTask extends TimerTask {
        @Override
        public void run() {
            if (openDoorTimeoutCount <= 20) {
                openDoorTimeoutCount++;
            } else {
                isDoorOpened = true;
                stopWaitDoorOpenTimeout();
                parseDoorOpenTimeoutState();
            }
        }
    }

    private CloseDoorTimerTask closeDoorTimerTask;

    /**
     * Each entry older than 3000 ms becomes a close command; for example, key "4@1" gives address
     * 4, relay 1. Entries stay in the map until a close reply or a reopening removes them, and the
     * contains check keeps repeated ticks from queueing the same command twice.
     */
    class CloseDoorTimerTask extends TimerTask {
        @Override
        public void run() {
            if (null != closeDoorDataMap && closeDoorDataMap.size() > 0) {
                boolean haveCloseOrder = false;
                for (Map.Entry<String, Date> dataEntry : closeDoorDataMap.entrySet()) {
                    if (null != dataEntry) {
                        String keyStr = dataEntry.getKey();
                        Date startDate = dataEntry.getValue();
                        if (!TextUtils.isEmpty(keyStr) && keyStr.contains("@")) {
                            long timeInterval = DateUtil.calcDateInterval(startDate, new Date());
                            if (timeInterval >= 3000) {
                                int address = Integer.parseInt(keyStr.split("@")[0]);
                                int relayCode = Integer.parseInt(keyStr.split("@")[1]);
                                logger.warn("sendCloseDoor : address = " + address + "@@@relayCode = " + relayCode);
                                String closeOrder = DoorLockOrderUtil.lockOperationOrder(address, relayCode,
                                                                                            "door_operation_close");
                                if (TextUtils.isEmpty(closeOrder)) {
                                    continue;
                                }
                                if (null == needCloseDoorOrder) {
                                    needCloseDoorOrder = new ArrayList<>();
                                }
                                if (!needCloseDoorOrder.contains(closeOrder)) {
                                    needCloseDoorOrder.add(closeOrder);
                                    haveCloseOrder = true;
                                }
                            }
                        }
                    }
                }
                if (haveCloseOrder) {
                    if (null != needCloseDoorOrder && needCloseDoorOrder.size() > 0) {
                        logger.info("close order order = " + JSON.toJSONString
                                (needCloseDoorOrder));
                        // Restarts step 4 from the first queued command. removeCallbacks comes
                        // before post so that only one chain of the runnable is ever pending.
                        orderVarietyFlag = 4;
                        closeDoorOrderCount = 0;
                        setOrderTimeoutCount = 0;
                        mHandler.removeCallbacks(lockControlRunnable);
                        mHandler.post(lockControlRunnable);
                    }
                }
            }
        }
    }

    /**
     * Runs on the Looper that created it, which makes the state changes requested by the timer,
     * reader and EventBus threads happen one after another.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Does nothing if a stop has arrived in the meantime; otherwise it restarts the
                // round robin at the first cabinet.
                case MSG_START_QUERY_DOOR_STATE:
                    if (isAtQueryDoorState) {
                        queryDoorLockCount = 0;
                        startQueryDoorLock();
                    }
                    break;
                // Both this code and the timer's own check lead here, so polling is cancelled on
                // the handler thread.
                case MSG_STOP_QUERY_DOOR_STATE:
                    isAtQueryDoorState = false;
                    queryDoorLockCount = 0;
                    stopQueryDoorLock();
                    break;
                case MSG_OPEN_LOCK_FAIL:
                    openDoorLockFailOperation();
                    break;
                // startWaitDoorOpenTimeout does nothing when the timer is already running, so a
                // repeated message only resets the count and makes the wait longer.
                case MSG_START_OPEN_DOOR_TIMEOUT:
                    openDoorTimeoutCount = 0;
                    startWaitDoorOpenTimeout();
                    break;
                // The isDoorLockOpen guard lets the manager start notice and the success response
                // go out once, and MSG_MANAGER_QUERY_MACHINE_STATE then starts polling.
                case MSG_NOTIFY_MANAGER_OPEN_DOOR_SUCCESS:
                    if (!isDoorLockOpen) {
                        isDoorLockOpen = true;
                        EventMsg event1 = new EventMsg();
                        event1.setMsgVariety("manager_open_door_start");
                        event1.setMsgValue("open_door_manager");
                        EventBus.getDefault().post(event1);
                        logger.info("notify : manager open door successfully. Then " +
                                        "start " +
                                        "query " +
                                        "state.");
                        mHandler.sendEmptyMessage(MSG_MANAGER_QUERY_MACHINE_STATE);
                        EventMsg event = new EventMsg();
                        event.setMsgVariety("response_open_lock");
                        event.setMsgValue("success");
                        EventBus.getDefault().post(event);
                    }
                    break;
                // Sent once all doors read closed. With neither timeout mode nor cashless cancel
                // it posts stop_all_query_operation; in timeout mode it posts
                // notify_door_closed_in_timeout_mode; with cashless cancel alone it posts neither
                // event.
                case MSG_STOP_ALL_QUERY:
                    stopQueryDoorLock();
                    mHandler.sendEmptyMessage(MSG_STOP_QUERY_DOOR_STATE);
                    if ((!isDoorOpeningTimeout) && (!isCashlessCancelAuthorize)) {
                        EventMsg event1 = new EventMsg();
                        event1.setMsgVariety("stop_all_query_operation");
                        event1.setMsgValue("stopAllQuery");
                        EventBus.getDefault().post(event1);
                    } else {
                        if (isDoorOpeningTimeout) {
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setMsgVariety("notify_door_closed_in_timeout_mode");
                            eventMsg.setMsgValue("closed_door");
                            EventBus.getDefault().post(eventMsg);
                        }
                    }
                    // Manager sessions also clear isDoorLockOpen and ask for a weight-sensor query
                    // that expects a response.
                    if (isManagerOpenDoor) {
                        isDoorLockOpen = false;
                        EventMsg event2 = new EventMsg();
                        event2.setMsgVariety("manager_query_weight_sensor_with_response");
                        event2.setMsgValue("managerQueryWeightSensorWithResponse");
                        EventBus.getDefault().post(event2);
                    }
                    break;
                // Turns polling on, then starts it through MSG_START_QUERY_DOOR_STATE and tells
                // the weight-sensor side to begin querying.
                case MSG_MANAGER_QUERY_MACHINE_STATE:
                    isAtQueryDoorState = true;
                    mHandler.sendEmptyMessage(MSG_START_QUERY_DOOR_STATE);
                    EventMsg event = new EventMsg();
                    event.setMsgVariety("manager_start_query_weight_sensor");
                    event.setMsgValue("manager query weight");
                    EventBus.getDefault().post(event);
                    break;
                // Only sets the flag; the next state replies do the actual checking.
                case MSG_START_CHECK_EMPTY_LOCK:
                    isStartCheckEmptyLock = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the input byte of a state reply: 0x01 means relay one's door is closed, 0x02 is
     * relay one's lock bit, 0x04 means relay two's door is closed and 0x08 is relay two's lock
     * bit. For example, 0x05 reads as both doors closed with both lock bits clear.
     */
    private void parseDoorLockStateResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        //查询后的检测处理，根据获取到的继电器状态，判断当前柜组对应锁的开合状态
        int address = Integer.parseInt(data.substring(0, 2), 16);
        // Reads the fourth byte (hex characters 6 to 8), which is the first data byte after the
        // address, function and count bytes.
        int stateCode = Integer.parseInt(data.substring(6, 8), 16);
        CabinetDoorLockState lastState = doorLockMap.get(address);
        if (null != lastState) {
            CabinetDoorLockState currentState = new CabinetDoorLockState();
            boolean haveChange = false;
            int relayOneDoor = stateCode & 0x01;
            // A door that was open and now reads closed is stamped with the current time, so
            // CloseDoorTimerTask relocks it about 3 s later.
            if (relayOneDoor == 1) {//关门
                if (lastState.getRelayOneDoorDetection().equals("open")) {
                    haveChange = true;
                    addCloseDoorDelay(address, 0, true);
                }
            } else {//开门状态
                // With bit 0x01 clear, the test on 0x03 passes only when the lock bit 0x02 is set.
                // So 0x02 records an opening while 0x00 does not; the all-clear case is left to
                // the empty-lock check.
                if (lastState.getRelayOneDoorDetection().equals("close")) {
                    if ((stateCode & 0x03) != 0) {
                        saveDoorOpenState(address, 0, true);
                        haveChange = true;
                        addCloseDoorDelay(address, 0, false);
                        startCloseDoor();
                    }
                }
            }
            // currentState is built in full on every reply, but it is stored only when haveChange
            // is set.
            currentState.setRelayOneDoorDetection(relayOneDoor == 1 ? "close" : "open");
            int relayOneLock = stateCode & 0x02;
            // Changes in the lock bit only mark the reading as changed; they do not raise any door
            // event.
            if (relayOneLock == 0x02) {
                if (lastState.getRelayOneLockCoreDetection().equals("close")) {
                    haveChange = true;
                }
            } else {
                if (lastState.getRelayOneLockCoreDetection().equals("open")) {
                    haveChange = true;
                }
            }
            currentState.setRelayOneLockCoreDetection(relayOneLock == 0x02 ? "open" :
                                                              "close");
            // Relay two repeats the relay one logic using bits 0x04 and 0x08.
            int relayTwoDoor = stateCode & 0x04;
            if (relayTwoDoor == 0x04) {//关门
                if (lastState.getRelayTwoDoorDetection().equals("open")) {
                    haveChange = true;
                    addCloseDoorDelay(address, 1, true);
                }
            } else {
                if (lastState.getRelayTwoDoorDetection().equals("close")) {
                    // With 0x04 clear, this passes only when lock bit 0x08 is set.
                    if ((stateCode & 0x0C) != 0) {
                        saveDoorOpenState(address, 1, true);
                        addCloseDoorDelay(address, 1, false);
                        startCloseDoor();
                        haveChange = true;
                    }
                }
            }
            currentState.setRelayTwoDoorDetection(relayTwoDoor == 0x04 ? "close" :
                                                          "open");
            int relayTwoLock = stateCode & 0x08;
            if (relayTwoLock == 0x08) {
                if (lastState.getRelayTwoLockCoreDetection().equals("close")) {
                    haveChange = true;
                }
            } else {
                if (lastState.getRelayTwoLockCoreDetection().equals("open")) {
                    haveChange = true;
                }
            }
            currentState.setRelayTwoLockCoreDetection(relayTwoLock == 0x08 ? "open" :
                                                              "close");
            // During the empty-lock check, every reading is also passed on, whether or not it
            // changed.
            if (isStartCheckEmptyLock) {
                dealCabinetLockConnectState(address, stateCode);
            }
            // Unchanged readings keep the stored object, so the next comparison is still against
            // the last changed state.
            if (haveChange) {
                doorLockMap.put(address, currentState);
            }
            // After a door has opened, every reply also feeds the all-doors-closed check.
            if (isDoorOpened) {
                parseAllCabinetAllCloseDoor(data);
            }
        } else {
            // The first reply from an address only records a baseline; no open or close handling
            // runs for that reading.
            CabinetDoorLockState currentState = new CabinetDoorLockState();
            currentState.setRelayOneDoorDetection((stateCode & 0x01) == 1 ? "close" :
                                                          "open");
            currentState.setRelayOneLockCoreDetection((stateCode & 0x02) == 0x02 ?
                                                              "close" : "open");
            currentState.setRelayTwoDoorDetection((stateCode & 0x04) == 0x04 ? "close" :
                                                          "open");
            currentState.setRelayTwoLockCoreDetection((stateCode & 0x08) == 0x08 ?
                                                              "close" : "open");
            doorLockMap.put(address, currentState);
        }
    }

    /**
     * Does nothing until an open-all session has created doorOpenStateMap. It sets isDoorOpened
     * and marks the relay as opened only if the address already has an entry. Outside manager
     * sessions it posts door_have_been_opened on every opening it sees.
     */
    private void saveDoorOpenState(int address, int relayType, boolean isOpenState) {
        if (null == doorOpenStateMap) {
            return;
        }
        isDoorOpened = true;
        CabinetOpenDoorState openDoorState = doorOpenStateMap.get(address);
        if (null != openDoorState) {
            if (relayType == 0) {
                openDoorState.setDoorOneOpened(true);
            } else {
                openDoorState.setDoorTwoOpened(true);
            }
            doorOpenStateMap.put(address, openDoorState);
        }
        if (!isManagerOpenDoor) {
            EventMsg event = new EventMsg();
            event.setMsgVariety("door_have_been_opened");
            event.setMsgValue("door_open");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * For each address in the map, queues a close command for each relay whose door was never seen
     * open. For example, if address 2 opened door one but not door two, a close for address 2,
     * relay 1 is queued. Step 4 then restarts from the first entry, but only if something new was
     * added.
     */
    private void parseDoorOpenTimeoutState() {
        if (null != doorOpenStateMap) {
            logger.warn("door open state = " + JSON.toJSONString(doorOpenStateMap));
            boolean isCloseDoorOperation = false;
            for (Map.Entry<Integer, CabinetOpenDoorState> doorEntry : doorOpenStateMap
                                                                              .entrySet()) {
                if (null != doorEntry) {
                    int address = doorEntry.getKey();
                    CabinetOpenDoorState openDoorState = doorEntry.getValue();
                    if (null != openDoorState && address > 0) {
                        for (int i = 0; i < 2; i++) {
                            if (i == 0) {
                                if (!openDoorState.isDoorOneOpened()) {
                                    String lockCloseOrder = DoorLockOrderUtil
                                                                    .lockOperationOrder(address,
                                                                                               0, "door_operation_close");
                                    // The continue only skips the rest of this relay's iteration;
                                    // the loop still goes on to relay two.
                                    if (needCloseDoorOrder.contains(lockCloseOrder)) {
                                        continue;
                                    }
                                    needCloseDoorOrder.add(lockCloseOrder);
                                    if (!isCloseDoorOperation) {
                                        isCloseDoorOperation = true;
                                    }
                                }
                            } else {
                                if (!openDoorState.isDoorTwoOpened()) {
                                    String lockCloseOrder = DoorLockOrderUtil
                                                                    .lockOperationOrder(address,
                                                                                               1, "door_operation_close");
                                    if (needCloseDoorOrder.contains(lockCloseOrder)) {
                                        continue;
                                    }
                                    needCloseDoorOrder.add(lockCloseOrder);
                                    if (!isCloseDoorOperation) {
                                        isCloseDoorOperation = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isCloseDoorOperation) {
                if (null != needCloseDoorOrder && needCloseDoorOrder.size() > 0) {
                    orderVarietyFlag = 4;
                    closeDoorOrderCount = 0;
                    setOrderTimeoutCount = 0;
                    mHandler.removeCallbacks(lockControlRunnable);
                    mHandler.post(lockControlRunnable);
                }
            }
        }
    }

    /**
     * Marks an address closed when each relay's door and lock bits read either (door closed, lock
     * clear) or (both clear). For example, 0x05 passes while 0x07 fails because 0x02 is set.
     * Addresses not in doorCloseStateMap are ignored.
     */
    private void parseAllCabinetAllCloseDoor(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (null == doorCloseStateMap) {
            return;
        }
        int address = Integer.parseInt(data.substring(0, 2), 16);
        int stateCode = Integer.parseInt(data.substring(6, 8), 16);
        Boolean currentState = doorCloseStateMap.get(address);
        if (null != currentState) {
            if (!currentState) {
                // 0x0C masks relay two's door and lock bits, and 0x03 masks relay one's.
                if ((stateCode & 0x0C) == 0x04 || (stateCode & 0x0C) == 0) {
                    if ((stateCode & 0x03) == 0x01 || (stateCode & 0x03) == 0) {
                        doorCloseStateMap.put(address, true);
                    }
                }
            }
        }
        logger.info("doorCloseMap : " + JSON.toJSONString(doorCloseStateMap));
        // Returns at the first address still open. An empty map therefore passes straight through
        // and counts as all closed.
        for (Map.Entry<Integer, Boolean> closeDoorEntry : doorCloseStateMap.entrySet()) {
            if (null != closeDoorEntry) {
                boolean result = closeDoorEntry.getValue();
                if (!result) {
                    return;
                }
            }
        }
        //门已全部关闭
        if (!isNotifyDoorClosed) {
            // Cancels relocking and the open wait before asking the handler to stop polling and
            // report.
            logger.info("door : close ,stop query.");
            stopCloseDoor();
            stopWaitDoorOpenTimeout();
            isNotifyDoorClosed = true;
            mHandler.sendEmptyMessage(MSG_STOP_ALL_QUERY);
        }
    }

    /**
     * The key is "address@relay". true replaces any older timestamp with the current time, while
     * false cancels a pending relock. It does nothing before an open-all session has created the
     * map.
     */
    private void addCloseDoorDelay(int address, int relayCode, boolean hasAdd) {
        if (null != closeDoorDataMap) {
            String delayMsg = Integer.toString(address) + "@" + Integer.toString(relayCode);
            if (hasAdd) {
                closeDoorDataMap.remove(delayMsg);
                closeDoorDataMap.put(delayMsg, new Date());
            } else {
                closeDoorDataMap.remove(delayMsg);
            }
        }
    }

    /**
     * Compares the relay field (hex characters 4 to 8) of a reply whose state field is 0 with the
     * same field of the queued command at index. It returns false for an empty reply, an empty
     * queue or an index out of range.
     */
    private boolean checkIsAutoCloseDoor(String data, int index) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (null == needCloseDoorOrder || needCloseDoorOrder.size() <= 0) {
            return false;
        }
        if (index < needCloseDoorOrder.size()) {
            int relayAddress = Integer.parseInt(data.substring(4, 8), 16);
            int state = Integer.parseInt(data.substring(8, 12), 16);
            if (state == 0) {
                if (Integer.parseInt(needCloseDoorOrder.get(index).substring(4, 8), 16) ==
                            relayAddress) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onDataReceive(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        logger.debug("Receive Relay <-- " + data);
        // Only addresses 2, 4, 6, 8 and 10 are handled; the second byte is the function code.
        int address = Integer.parseInt(data.substring(0, 2), 16);
        if (address <= 10 && (address % 2 == 0)) {
            int order = Integer.parseInt(data.substring(2, 4), 16);
            switch (order) {
                case 1:
                    break;
                case 2:
                    // A state reply updates the decoded state and the raw cache, and it can also
                    // complete a pending single query.
                    parseDoorLockStateResponse(data);
                    saveCabinetLockStateInfo(address, data);
                    if (isQueryDoorStateOnce) {
                        // A single query ends only when the reply comes from the address that was
                        // asked. It cancels the retry chain and posts the raw frame as the result.
                        int queryAddress = Integer.parseInt(data.substring(0, 2), 16);
                        if (queryAddress == queryCabinetAddress) {
                            mHandler.removeCallbacks(lockControlRunnable);
                            orderVarietyFlag = -1;
                            isQueryDoorStateOnce = false;
                            queryCabinetAddress = 0;
                            EventMsg event = new EventMsg();
                            event.setMsgVariety("query_door_lock_state_once_result");
                            event.setMsgValue(data);
                            EventBus.getDefault().post(event);
                        }
                    }
                    break;
                case 5:
                    //锁控制的回复状态处理,命令下发与回复的处理
                    int state = Integer.parseInt(data.substring(8, 12), 16);
                    // The state field is hex characters 8 to 12. In short-time mode, every reply,
                    // open or close, goes to the short-time handler.
                    if (isShortTimeLockOperation) {
                        shortTimeLockOperationResponse(data);
                    } else {
                        // Polling that a lock step stopped is restarted by any lock reply while
                        // query state is still on.
                        if (isAtQueryDoorState) {
                            startQueryDoorLock();
                        }
                        // 0xFF00 is handled as a reply to an open command, and any other value as
                        // a reply to a close.
                        if (state == 0xff00) {
                            openDoorLockResponse(data);
                            int cabinetCode = Integer.parseInt(data.substring(0, 2), 16);
                            // The address is converted back to a cabinet id, so address 4 gives id
                            // 1, and door state 0 is stored for it.
                            saveDoorStateToDB(cabinetCode / 2 - 1, 0);
                        } else {
                            // A close reply cancels the pending retry and moves to the next queued
                            // command: after 400 ms in step 4 or 500 ms in step 5. The end of the
                            // list makes the runnable idle.
                            mHandler.removeCallbacks(lockControlRunnable);
                            if (orderVarietyFlag == 4) {
                                closeDoorOrderCount++;
                                if (null != needCloseDoorOrder && closeDoorOrderCount < needCloseDoorOrder.size()) {
                                    setOrderTimeoutCount = 0;
                                    mHandler.postDelayed(lockControlRunnable, 400);
                                } else {
                                    orderVarietyFlag = -1;
                                    setOrderTimeoutCount = 0;
                                }
                            } else if (orderVarietyFlag == 5) {
                                emptyLockOrderCloseCount++;
                                if (null != closeEmptyLockOrder && emptyLockOrderCloseCount < closeEmptyLockOrder.size()) {
                                    setOrderTimeoutCount = 0;
                                    mHandler.postDelayed(lockControlRunnable, 500);
                                } else {
                                    orderVarietyFlag = -1;
                                    setOrderTimeoutCount = 0;
                                }
                            }
                            int cabinetCode = Integer.parseInt(data.substring(0, 2), 16);
                            int addressCode = Integer.parseInt(data.substring(4, 8), 16);
                            // The reply's relay field is used as the relay part of the key, so the
                            // matching pending relock is dropped.
                            addCloseDoorDelay(cabinetCode, addressCode, false);
                        }
                    }
                    break;
                case 15:
                    break;
                case 16:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Walks the hex text a byte at a time. An even byte below 11 may start a frame: functions 05,
     * 10 and 0F are 8 bytes long, while 01 and 02 are count + 5 bytes, where count is the third
     * byte. A frame is dispatched only if its CRC16 checks. The return value is the bytes after
     * the last valid frame.
     */
    private String DealSerialData(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        StringBuilder remainData = new StringBuilder();
        // Padding an odd length keeps the two-character byte boundaries aligned.
        if (data.length() % 2 == 1) {
            data = "0" + data;
        }
        int dataLen = data.length() / 2;
        String mDataHex;
        for (int i = 0; i < dataLen; i++) {
            String byteHex = data.substring(2 * i, 2 * i + 2);
            // Addresses 0, 2, 4, 6, 8 and 10 pass this test; any other byte goes straight to the
            // remainder.
            if (Integer.parseInt(byteHex, 16) < 11 &&
                        ((Integer.parseInt(byteHex, 16)) % 2 == 0)) {//如果数据是柜组对应的地址，继续解析
                // Counts the hex characters from this byte to the end of the data.
                int unReadData = dataLen * 2 - i * 2;
                // At least 6 bytes must be present before the function byte is read.
                if (unReadData >= 12) {//如果当前数据没有读取完成且长度不小于12，继续解析
                    String orderHex = data.substring((i + 1) * 2, (i + 1) * 2 + 2);
                    if (orderHex.equals("05")) {//锁控制回复
                        if (unReadData >= 16) {
                            mDataHex = data.substring(i * 2, i * 2 + 16);
                            if (Crc16Util.checkCRC16(mDataHex)) {
                                // Seven plus the loop increment moves past all 8 bytes of the
                                // frame.
                                i += 7;
                                // Bytes collected before a valid frame are dropped here, and only
                                // what follows the frame can be carried into the next read.
                                remainData = new StringBuilder();
                                onDataReceive(mDataHex);
                            } else {
                                remainData.append(byteHex);
                            }
                        } else {
                            remainData.append(byteHex);
                        }
                    } else if (orderHex.equals("01") || orderHex.equals("02")) {//输入查询命令发送、回复
                        // For 02 04 01 05 plus a two-byte CRC, count is 1, so the frame is 1 * 2 +
                        // 10 = 12 hex characters. The skip is count + 4 = 5, plus the loop
                        // increment, which covers all 6 bytes.
                        int count = Integer.parseInt(data.substring((i + 2) * 2,
                                                                           (i + 2) * 2 + 2), 16);
                        if (unReadData >= count * 2 + 10) {//查询
                            mDataHex = data.substring(i * 2, i * 2 + count * 2 + 10);
                            if (Crc16Util.checkCRC16(mDataHex)) {
                                i += count + 4;
                                remainData = new StringBuilder();
                                onDataReceive(mDataHex);
                            } else {
                                remainData.append(byteHex);
                            }
                        } else {
                            remainData.append(byteHex);
                        }
                    } else if (orderHex.equals("10")) {
                        if (unReadData >= 16) {
                            mDataHex = data.substring(i * 2, i * 2 + 16);
                            if (Crc16Util.checkCRC16(mDataHex)) {
                                i += 7;
                                remainData = new StringBuilder();
                                onDataReceive(mDataHex);
                            } else {
                                remainData.append(byteHex);
                            }
                        } else {
                            remainData.append(byteHex);
                        }
                    } else if (orderHex.toUpperCase().equals("0F")) {
                        if (unReadData >= 16) {
                            mDataHex = data.substring(i * 2, i * 2 + 16);
                            if (Crc16Util.checkCRC16(mDataHex)) {
                                i += 7;
                                remainData = new StringBuilder();
                                onDataReceive(mDataHex);
                            } else {
                                remainData.append(byteHex);
                            }
                        } else {
                            remainData.append(byteHex);
                        }
                    } else {
                        remainData.append(byteHex);
                    }
                } else {
                    remainData.append(byteHex);
                }
            } else {
                remainData.append(byteHex);
            }
        }
        return remainData.toString();
    }

    /**
     * Each run performs one step for the current orderVarietyFlag. A command is sent up to 4
     * times; after the fourth try with no reply, the step moves to the next relay or command.
     * Replies in onDataReceive cancel the pending repost and advance sooner. Any negative flag
     * makes the run do nothing.
     */
    private Runnable lockControlRunnable = new Runnable() {
        @Override
        public void run() {
            if (orderVarietyFlag < 0) {
                return;
            }
            //全部开门操作
            if (orderVarietyFlag == 0) {
                // Polling is paused so that queries do not mix with lock commands on the line; a
                // lock reply restarts it.
                if (isAtQueryDoorState) {
                    stopQueryDoorLock();
                }
                // Retries come 1 s apart. For 2 cabinets the pass has 4 steps, and step 3 opens
                // relay 1 of the cabinet at index 1.
                if (setOrderTimeoutCount < 4) {
                    int address = getDoorLockOperationAddress(openAllCabinetDoorCount / 2);
                    String controlOrderStr = DoorLockOrderUtil.lockOperationOrder
                                                                     (address, openAllCabinetDoorCount % 2, "door_operation_open");
                    sendCmds(controlOrderStr);
                    setOrderTimeoutCount++;
                    mHandler.postDelayed(lockControlRunnable, 1000);
                } else {
                    // After 4 unanswered sends it moves on to the next relay 1.5 s later.
                    openAllCabinetDoorCount++;
                    if (null != cabinetInfo && cabinetInfo.size() > 0 && openAllCabinetDoorCount < cabinetInfo.size() * 2) {
                        setOrderTimeoutCount = 0;
                        mHandler.postDelayed(lockControlRunnable, 1500);
                    } else {
                        // When the pass is finished, MSG_OPEN_LOCK_FAIL runs
                        // openDoorLockFailOperation, which returns at once if any lock replied,
                        // and the empty-lock check starts 150 ms later.
                        orderVarietyFlag = -1;
                        mHandler.sendEmptyMessage(MSG_OPEN_LOCK_FAIL);
                        mHandler.removeMessages(MSG_START_CHECK_EMPTY_LOCK);
                        mHandler.sendEmptyMessageDelayed(MSG_START_CHECK_EMPTY_LOCK, 150);
                    }
                }
            } else if (orderVarietyFlag == 1) {//查询
                // Sends the query up to 4 times, 1 s apart, then reports the text "null" as the
                // result.
                if (setOrderTimeoutCount < 4) {
                    sendCmds(DoorLockOrderUtil.queryIOInputState(queryCabinetAddress));
                    setOrderTimeoutCount++;
                    mHandler.postDelayed(lockControlRunnable, 1000);
                } else {
                    orderVarietyFlag = -1;
                    isQueryDoorStateOnce = false;
                    setOrderTimeoutCount = 0;
                    EventMsg event = new EventMsg();
                    event.setMsgVariety("query_door_lock_state_once_result");
                    event.setMsgValue("null");
                    EventBus.getDefault().post(event);
                }
            } else if (orderVarietyFlag == 2) {
                // Opens each relay in turn, retrying 500 ms apart. After the last relay it
                // switches to step 3 after 8 s, which is how long the locks stay open before the
                // closing pass.
                if (setOrderTimeoutCount < 4) {
                    int address = getDoorLockOperationAddress(shortTimeOpenDoorCount / 2);
                    String controlOrderStr = DoorLockOrderUtil.lockOperationOrder
                                                                     (address, shortTimeOpenDoorCount % 2, "door_operation_open");
                    sendCmds(controlOrderStr);
                    setOrderTimeoutCount++;
                    mHandler.postDelayed(lockControlRunnable, 500);
                } else {
                    shortTimeOpenDoorCount++;
                    if (null != cabinetInfo && cabinetInfo.size() > 0 && shortTimeOpenDoorCount < cabinetInfo.size() * 2) {
                        setOrderTimeoutCount = 0;
                        mHandler.postDelayed(lockControlRunnable, 1500);
                    } else {
                        setOrderTimeoutCount = 0;
                        orderVarietyFlag = 3;
                        shortTimeOpenDoorCount = 0;
                        mHandler.removeCallbacks(lockControlRunnable);
                        mHandler.postDelayed(lockControlRunnable, 8000);
                    }
                }
            } else if (orderVarietyFlag == 3) {
                // Closes the relays in the same order. When the pass ends, short-time mode is
                // cleared.
                if (setOrderTimeoutCount < 4) {
                    int address = getDoorLockOperationAddress(shortTimeOpenDoorCount / 2);
                    String controlOrderStr = DoorLockOrderUtil.lockOperationOrder
                                                                     (address, shortTimeOpenDoorCount % 2, "door_operation_close");
                    sendCmds(controlOrderStr);
                    setOrderTimeoutCount++;
                    mHandler.postDelayed(lockControlRunnable, 500);
                } else {
                    shortTimeOpenDoorCount++;
                    if (null != cabinetInfo && cabinetInfo.size() > 0 && shortTimeOpenDoorCount < cabinetInfo.size() * 2) {
                        setOrderTimeoutCount = 0;
                        mHandler.postDelayed(lockControlRunnable, 1500);
                    } else {
                        isShortTimeLockOperation = false;
                        orderVarietyFlag = -1;
                        setOrderTimeoutCount = 0;
                    }
                }
            } else if (orderVarietyFlag == 4) {//关门操作
                // Stops polling for the same reason as step 0.
                if (isAtQueryDoorState) {
                    stopQueryDoorLock();
                }
                // Sends the current queued close up to 4 times, 200 ms apart.
                if (null != needCloseDoorOrder && needCloseDoorOrder.size() > 0 &&
                            closeDoorOrderCount < needCloseDoorOrder.size() &&
                            setOrderTimeoutCount < 4) {
                    sendCmds(needCloseDoorOrder.get(closeDoorOrderCount));
                    setOrderTimeoutCount++;
                    mHandler.postDelayed(lockControlRunnable, 200);
                } else {
                    closeDoorOrderCount++;
                    if (null != needCloseDoorOrder && closeDoorOrderCount < needCloseDoorOrder.size()) {
                        setOrderTimeoutCount = 0;
                        mHandler.postDelayed(lockControlRunnable, 500);
                    } else {
                        orderVarietyFlag = -1;
                        setOrderTimeoutCount = 0;
                    }
                }
            } else if (orderVarietyFlag == 5) {
                // Works like step 4, but sends closeEmptyLockOrder with 500 ms retries.
                if (isAtQueryDoorState) {
                    stopQueryDoorLock();
                }
                if (null != closeEmptyLockOrder && closeEmptyLockOrder.size() > 0 &&
                            emptyLockOrderCloseCount < closeEmptyLockOrder.size() &&
                            setOrderTimeoutCount < 4) {
                    sendCmds(closeEmptyLockOrder.get(emptyLockOrderCloseCount));
                    setOrderTimeoutCount++;
                    mHandler.postDelayed(lockControlRunnable, 500);
                } else {
                    emptyLockOrderCloseCount++;
                    if (null != closeEmptyLockOrder && emptyLockOrderCloseCount < closeEmptyLockOrder.size()) {
                        setOrderTimeoutCount = 0;
                        mHandler.postDelayed(lockControlRunnable, 500);
                    } else {
                        orderVarietyFlag = -1;
                        setOrderTimeoutCount = 0;
                    }
                }
            }
        }
    };

    /**
     * Writes the door state only when it differs from the stored row. With no row, it creates one
     * with id cabinetId + 1, other codes set to 0 and both temperatures set to -127.0f.
     */
    private void saveDoorStateToDB(long cabinetId, int doorState) {
        MachineStateInfoOperation operation = new MachineStateInfoOperation(this);
        MachineStateInfo stateInfo = operation.queryMachineStateInfoWithCabinetId
                                                     (cabinetId);
        if (null != stateInfo) {
            if (stateInfo.getDoorState() != doorState) {
                stateInfo.setDoorState(doorState);
                operation.saveSingleMachineStataInfo(stateInfo);
            }
        } else {
            MachineStateInfo stateInfo1 = new MachineStateInfo();
            stateInfo1.setId(cabinetId + 1);
            stateInfo1.setCabinetId(cabinetId);
            stateInfo1.setCabinetCode(0);
            stateInfo1.setBillCode(0);
            stateInfo1.setCashCode(0);
            stateInfo1.setCashLessCode(0);
            stateInfo1.setColdTemperature(-127.0f);
            stateInfo1.setCondenserOverTemperatureHint(0);
            stateInfo1.setCondenserTemperature(0);
            stateInfo1.setCondenserSensorError(0);
            stateInfo1.setDoorState(doorState);
            stateInfo1.setEvaporationSensorError(0);
            stateInfo1.setEvaporationTemperature(0);
            stateInfo1.setHotTemperature(-127.0f);
            stateInfo1.setOverTemperatureHint(0);
            stateInfo1.setOverTemperatureShowHint(0);
            stateInfo1.setTemperatureError(0);
            operation.saveSingleMachineStataInfo(stateInfo1);
        }
    }

    /**
     * Sets the weighting state of every aisle row whose state is 4 back to 0 and saves them in one
     * batch. It is run on manager_open_door_stop.
     */
    private void updateChannelState() {
        AisleStateInfoOperation operation = new AisleStateInfoOperation(this);
        List<AisleStateInfo> stateInfoList = operation.queryAllAisleStateInfoWithState(4);
        if (null != stateInfoList && stateInfoList.size() > 0) {
            List<AisleStateInfo> updateInfo = new ArrayList<>();
            for (int i = 0; i < stateInfoList.size(); i++) {
                AisleStateInfo stateInfo = stateInfoList.get(i);
                if (null == stateInfo) {
                    continue;
                }
                stateInfo.setWeightingState(0);
                updateInfo.add(stateInfo);
            }
            operation.saveAllAisleStateInfo(updateInfo);
        }
    }

    /**
     * Keeps the latest raw state frame per address. The put happens only when there is no cached
     * frame or the frame differs, so the cache always ends up holding the most recent frame.
     */
    private void saveCabinetLockStateInfo(int cabinetAddress, String lockStateInfo) {
        if (TextUtils.isEmpty(lockStateInfo)) {
            return;
        }
        if (null == cabinetLockInfoMap) {
            cabinetLockInfoMap = new HashMap<>();
        }
        String lastLockStateInfo = cabinetLockInfoMap.get(cabinetAddress);
        if (TextUtils.isEmpty(lastLockStateInfo)) {
            cabinetLockInfoMap.put(cabinetAddress, lockStateInfo);
        } else {
            if (!TextUtils.isEmpty(lastLockStateInfo) && !lastLockStateInfo.equals
                                                                   (lockStateInfo)) {
                cabinetLockInfoMap.put(cabinetAddress, lockStateInfo);
            }
        }
    }

    /**
     * Any reply advances to the next relay after 1.5 s. The end of an open pass starts the close
     * pass after 8 s. The end of a close pass starts another open pass after 8 s in test mode
     * while lockTestCount is below 400; at 400 it posts notify_test_mode stop; outside test mode
     * it ends the run. For 2 cabinets, each pass needs 4 replies.
     */
    private void shortTimeLockOperationResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        mHandler.removeCallbacks(lockControlRunnable);
        shortTimeOpenDoorCount++;
        if (null != cabinetInfo && cabinetInfo.size() > 0 && shortTimeOpenDoorCount < cabinetInfo.size() * 2) {
            setOrderTimeoutCount = 0;
            mHandler.postDelayed(lockControlRunnable, 1500);
        } else {
            if (orderVarietyFlag == 2) {
                setOrderTimeoutCount = 0;
                orderVarietyFlag = 3;
                shortTimeOpenDoorCount = 0;
                mHandler.removeCallbacks(lockControlRunnable);
                mHandler.postDelayed(lockControlRunnable, 8000);
            } else if (orderVarietyFlag == 3) {
                if (isTestMode) {
                    lockTestCount++;
                    if (lockTestCount < 400) {
                        setOrderTimeoutCount = 0;
                        orderVarietyFlag = 2;
                        shortTimeOpenDoorCount = 0;
                        mHandler.removeCallbacks(lockControlRunnable);
                        mHandler.postDelayed(lockControlRunnable, 8000);
                    } else {
                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgVariety("notify_test_mode");
                        eventMsg.setMsgValue("stop");
                        EventBus.getDefault().post(eventMsg);
                    }
                } else {
                    setOrderTimeoutCount = 0;
                    orderVarietyFlag = -1;
                    isShortTimeLockOperation = false;
                }
            } else {
                orderVarietyFlag = -1;
            }
        }
    }

    /**
     * Handles each open reply of the open-all pass. It advances the pass, records that the address
     * has opened but its doors have not yet been seen open, and resets that relay's lock baseline
     * to closed. It then pushes back the start of the open wait and sends the first success
     * notice.
     */
    private void openDoorLockResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        mHandler.removeCallbacks(lockControlRunnable);
        openAllCabinetDoorCount++;
        // During a cashless cancel, no further opens are scheduled and the pass ends as if it were
        // complete.
        if (null != cabinetInfo && cabinetInfo.size() > 0 && openAllCabinetDoorCount < cabinetInfo.size() * 2 && !isCashlessCancelAuthorize) {
            setOrderTimeoutCount = 0;
            mHandler.postDelayed(lockControlRunnable, 1500);
        } else {
            orderVarietyFlag = -1;
            mHandler.removeMessages(MSG_START_CHECK_EMPTY_LOCK);
            mHandler.sendEmptyMessageDelayed(MSG_START_CHECK_EMPTY_LOCK, 150);
        }
        // The counter has already been incremented, so (count - 1) % 2 is the relay that replied:
        // going 0 to 1 means relay 0, going 1 to 2 means relay 1.
        int address = Integer.parseInt(data.substring(0, 2), 16);
        //门是否打开
        if (null == doorOpenStateMap) {
            doorOpenStateMap = new HashMap<>();
        }
        CabinetOpenDoorState mCabinetOpenDoorState;
        if (doorOpenStateMap.containsKey(address)) {
            mCabinetOpenDoorState = doorOpenStateMap.get(address);
            if (null == mCabinetOpenDoorState) {
                mCabinetOpenDoorState = new CabinetOpenDoorState();
            }
            if ((openAllCabinetDoorCount - 1) % 2 == 0) {
                mCabinetOpenDoorState.setDoorOneOpened(false);
            } else if ((openAllCabinetDoorCount - 1) % 2 == 1) {
                mCabinetOpenDoorState.setDoorTwoOpened(false);
            }
        } else {
            mCabinetOpenDoorState = new CabinetOpenDoorState();
            if ((openAllCabinetDoorCount - 1) % 2 == 0) {
                mCabinetOpenDoorState.setDoorOneOpened(false);
            } else if ((openAllCabinetDoorCount - 1) % 2 == 1) {
                mCabinetOpenDoorState.setDoorTwoOpened(false);
            }
        }
        if (null != mCabinetOpenDoorState) {
            doorOpenStateMap.put(address, mCabinetOpenDoorState);
        }
        if (null == doorCloseStateMap) {
            doorCloseStateMap = new HashMap<>();
        }
        // An address already marked closed stays true; only addresses not yet present are added as
        // false.
        if (!doorCloseStateMap.containsKey(address)) {
            doorCloseStateMap.put(address, false);
        }
        //锁是否打开
        if (null == doorLockMap) {
            doorLockMap = new HashMap<>();
        }
        // Forcing this relay to "close" makes the next open reading count as an opening in
        // parseDoorLockStateResponse.
        CabinetDoorLockState doorLockState = doorLockMap.get(address);
        if (null == doorLockState) {
            CabinetDoorLockState cabinetDoorLockState = new CabinetDoorLockState();
            cabinetDoorLockState.setRelayOneDoorDetection("close");
            cabinetDoorLockState.setRelayOneLockCoreDetection("close");
            cabinetDoorLockState.setRelayTwoDoorDetection("close");
            cabinetDoorLockState.setRelayTwoLockCoreDetection("close");
            doorLockMap.put(address, cabinetDoorLockState);
        } else {
            if ((openAllCabinetDoorCount - 1) % 2 == 0) {
                doorLockState.setRelayOneDoorDetection("close");
                doorLockState.setRelayOneLockCoreDetection("close");
            } else if ((openAllCabinetDoorCount - 1) % 2 == 1) {
                doorLockState.setRelayTwoDoorDetection("close");
                doorLockState.setRelayTwoLockCoreDetection("close");
            }
            doorLockMap.put(address, doorLockState);
        }
        // Each reply replaces the pending start message, so the roughly 21 s wait counts from the
        // last lock that opened plus 600 ms.
        mHandler.removeMessages(MSG_START_OPEN_DOOR_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_START_OPEN_DOOR_TIMEOUT, 600);
        if (!isNotifyDoorOpened) {
            isNotifyDoorOpened = true;
            // Manager sessions go through MSG_NOTIFY_MANAGER_OPEN_DOOR_SUCCESS after 500 ms; sale
            // sessions post the relay address at once.
            if (isManagerOpenDoor) {
                mHandler.removeMessages(MSG_NOTIFY_MANAGER_OPEN_DOOR_SUCCESS);
                mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_MANAGER_OPEN_DOOR_SUCCESS,
                                                        500);
            } else {
                EventMsg event = new EventMsg();
                event.setMsgVariety("notify_door_lock_open_success");
                event.setMsgValue(Integer.toString(Integer.parseInt(data.substring(0, 2),
                                                                           16)));
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Returns true only if port enumeration lists the F4931 relay path; an enumeration exception
     * or an empty list gives false.
     */
    private boolean isF4931Device(Context context) {
        List<String> serialNameList = null;
        try {
            MdbPortFinder portFinder = new MdbPortFinder();
            String[] devices = portFinder.getAllDevicesPath();
            if (null != devices && devices.length > 0) {
                serialNameList = new ArrayList<>();
                Collections.addAll(serialNameList, devices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != serialNameList && serialNameList.size() != 0) {
            //判断检测到的serialNameList中，是否包含继电器串口路径
            return serialNameList.contains(F4931_RELAY_PORT_PATH);
        } else {
            return false;
        }
    }

    /**
     * Examines one reading per address after open-all. A relay with both its door and lock bits
     * clear is marked opened and gets a close command. For example, a reading of 0x01 queues a
     * close only for relay 1. After as many distinct addresses as there are cabinets, every
     * command is combined and step 5 runs.
     */
    private void dealCabinetLockConnectState(int address, int lockState) {
        if (null == cabinetInfo || cabinetInfo.size() == 0) {
            return;
        }
        if (dealLockStateCount == cabinetInfo.size()) {
            return;
        }
        if (null == doorOpenStateMap) {
            return;
        }
        if (null == cabinetEmptyLockOrderMap) {
            cabinetEmptyLockOrderMap = new HashMap<>();
        }
        // Each address is examined only once; later readings from it are ignored.
        if (cabinetEmptyLockOrderMap.containsKey(address)) {
            return;
        }
        List<String> closeOrderList = new ArrayList<>();
        // 0x03 holds relay one's door and lock bits, and 0x0C holds relay two's.
        int doorOneState = lockState & 0x03;
        int doorTwoState = lockState & 0x0C;
        CabinetOpenDoorState cabinetOpenDoorState = doorOpenStateMap.get(address);
        if (null != cabinetOpenDoorState) {
            if (doorOneState == 0) {
                cabinetOpenDoorState.setDoorOneOpened(true);
                closeOrderList.add(DoorLockOrderUtil.lockOperationOrder(address, 0,
                                                                               "door_operation_close"));
            }
            if (doorTwoState == 0) {
                cabinetOpenDoorState.setDoorTwoOpened(true);
                closeOrderList.add(DoorLockOrderUtil.lockOperationOrder(address, 1,
                                                                               "door_operation_close"));
            }
            doorOpenStateMap.put(address, cabinetOpenDoorState);
        }
        cabinetEmptyLockOrderMap.put(address, closeOrderList);
        dealLockStateCount++;
        // The check ends after this many distinct addresses, even when some lists are empty.
        if (dealLockStateCount == cabinetInfo.size()) {
            isStartCheckEmptyLock = false;
            closeEmptyLockOrder = new ArrayList<>();
            // The combined order follows HashMap iteration over the addresses, not the order of
            // cabinetInfo.
            for (Map.Entry<Integer, List<String>> emptyLockData : cabinetEmptyLockOrderMap
                                                                          .entrySet()) {
                if (null != emptyLockData) {
                    List<String> orderList = emptyLockData.getValue();
                    if (null != orderList && orderList.size() > 0) {
                        closeEmptyLockOrder.addAll(orderList);
                    }
                }
            }
            logger.info("empty close lock order = " + (null ==
                                                                closeEmptyLockOrder ?
                                                               "null" : JSON.toJSONString
                                                                                (closeEmptyLockOrder)));
            // With no empty locks found, no step 5 run is started.
            if (closeEmptyLockOrder.size() > 0) {
                orderVarietyFlag = 5;
                emptyLockOrderCloseCount = 0;
                setOrderTimeoutCount = 0;
                mHandler.removeCallbacks(lockControlRunnable);
                mHandler.post(lockControlRunnable);
            }
        }
    }

    /**
     * Called when the open-all pass ends after exhausting its retries. Any recorded opening means
     * this is not a failure. Otherwise it posts the manager or sale failure event and stores door
     * state 1 for the cabinets from index openAllCabinetDoorCount / 2 onward.
     */
    private void openDoorLockFailOperation() {
        //已有锁开启成功，不按开锁失败处理
        if (null != doorOpenStateMap) {
            if (doorOpenStateMap.size() > 0) {
                return;
            }
        }
        //需要判断是否通过后台管理开门
        if (isManagerOpenDoor) {
            EventMsg event1 = new EventMsg();
            event1.setMsgVariety("manager_open_door_stop");
            event1.setMsgValue("close door fail.");
            EventBus.getDefault().post(event1);
            for (int i = openAllCabinetDoorCount / 2; i < cabinetInfo.size(); i++) {
                saveDoorStateToDB(cabinetInfo.get(i).intValue(), 1);
            }
            EventMsg event = new EventMsg();
            event.setMsgVariety("response_open_lock");
            event.setMsgValue("fail");
            EventBus.getDefault().post(event);
        } else {
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgVariety("sale_mode_open_door_fail");
            eventMsg.setMsgValue("close door fail.");
            EventBus.getDefault().post(eventMsg);
            for (int i = openAllCabinetDoorCount / 2; i < cabinetInfo.size(); i++) {
                saveDoorStateToDB(cabinetInfo.get(i).intValue(), 1);
            }
        }
    }

    /**
     * Maps a cabinet list position to a relay address, so id 2 gives (2 + 1) * 2 = 6. An index out
     * of range falls back to address 2.
     */
    private int getDoorLockOperationAddress(int cabinetNumber) {
        if (null != cabinetInfo && cabinetInfo.size() > 0 && cabinetNumber < cabinetInfo.size()) {
            return (cabinetInfo.get(cabinetNumber).intValue() + 1) * 2;
        }
        return 2;
    }

    /**
     * "start" begins a short-time cycle in test mode, or posts stop when there are no cabinets.
     * Any other value cancels the runnable; setting lockTestCount to 400 also keeps a late reply
     * from starting another cycle.
     */
    private void parseTestOperation(String data) {
        isTestMode = false;
        if (!TextUtils.isEmpty(data) && data.equals("start")) {
            isTestMode = true;
        }
        if (!TextUtils.isEmpty(data) && data.equals("start")) {
            lockTestCount = 0;
            if (null != cabinetInfo && cabinetInfo.size() > 0) {
                isShortTimeLockOperation = true;
                orderVarietyFlag = 2;
                shortTimeOpenDoorCount = 0;
                setOrderTimeoutCount = 0;
                mHandler.removeCallbacks(lockControlRunnable);
                mHandler.post(lockControlRunnable);
            } else {
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgVariety("notify_test_mode");
                eventMsg.setMsgValue("stop");
                EventBus.getDefault().post(eventMsg);
            }
        } else {
            lockTestCount = 400;
            mHandler.removeCallbacks(lockControlRunnable);
            orderVarietyFlag = -1;
            isShortTimeLockOperation = false;
        }
    }

    /**
     * Queues closes for both relays of every cabinet, or for address 2 when the list is empty, and
     * skips duplicates. It then sets the flags so that open-all stops, the empty-lock check ends
     * and the all-closed check starts, and runs step 4 from the first entry.
     */
    private void cashlessCancelAuthorizeOperation() {
        if (null == needCloseDoorOrder) {
            needCloseDoorOrder = new ArrayList<>();
        }
        if (null == cabinetInfo || cabinetInfo.size() == 0) {
            String cancelAuthorizeCloseOrder = DoorLockOrderUtil.lockOperationOrder(2,
                                                                                            0, "door_operation_close");
            if (!TextUtils.isEmpty(cancelAuthorizeCloseOrder)) {
                if (!needCloseDoorOrder.contains(cancelAuthorizeCloseOrder)) {
                    needCloseDoorOrder.add(cancelAuthorizeCloseOrder);
                }
            }
            cancelAuthorizeCloseOrder = DoorLockOrderUtil.lockOperationOrder(2, 1,
                                                                                    "door_operation_close");
            if (!TextUtils.isEmpty(cancelAuthorizeCloseOrder)) {
                if (!needCloseDoorOrder.contains(cancelAuthorizeCloseOrder)) {
                    needCloseDoorOrder.add(cancelAuthorizeCloseOrder);
                }
            }
        } else {
            for (int i = 0; i < cabinetInfo.size(); i++) {
                int address = (cabinetInfo.get(i).intValue() + 1) * 2;
                String cancelAuthorizeCloseOrder = DoorLockOrderUtil.lockOperationOrder
                                                                             (address, 0, "door_operation_close");
                if (!TextUtils.isEmpty(cancelAuthorizeCloseOrder)) {
                    if (!needCloseDoorOrder.contains(cancelAuthorizeCloseOrder)) {
                        needCloseDoorOrder.add(cancelAuthorizeCloseOrder);
                    }
                }
                cancelAuthorizeCloseOrder = DoorLockOrderUtil.lockOperationOrder(address,
                                                                                         1, "door_operation_close");
                if (!TextUtils.isEmpty(cancelAuthorizeCloseOrder)) {
                    if (!needCloseDoorOrder.contains(cancelAuthorizeCloseOrder)) {
                        needCloseDoorOrder.add(cancelAuthorizeCloseOrder);
                    }
                }
            }
        }
        if (needCloseDoorOrder.size() == 0) {
            return;
        }
        logger.info("immediately close order order = " + JSON.toJSONString
                (needCloseDoorOrder));
        isCashlessCancelAuthorize = true;
        isStartCheckEmptyLock = false;
        // Setting this makes the following state replies feed parseAllCabinetAllCloseDoor, so the
        // session can end once the doors read closed.
        isDoorOpened = true;
        orderVarietyFlag = 4;
        closeDoorOrderCount = 0;
        setOrderTimeoutCount = 0;
        mHandler.removeCallbacks(lockControlRunnable);
        mHandler.post(lockControlRunnable);
    }

    /**
     * BACKGROUND mode runs this off the main thread, so each operation's state is set here and its
     * step is started by posting to mHandler. Events with an empty variety or value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(EventMsg event) {
        if (null != event) {
            String variety = event.getMsgVariety();
            String value = event.getMsgValue();
            if (TextUtils.isEmpty(variety) || TextUtils.isEmpty(value)) {
                return;
            }
            if (variety.equals("get_cabinet_basic_info")) {
                cabinetInfo = getCabinetInfo();
            } else if (variety.equals("no_sim_open_door_operation")) {
                isShortTimeLockOperation = true;
                orderVarietyFlag = 2;
                shortTimeOpenDoorCount = 0;
                setOrderTimeoutCount = 0;
                mHandler.removeCallbacks(lockControlRunnable);
                mHandler.post(lockControlRunnable);
            } else if (variety.equals("start_query_door_state")) {
                isAtQueryDoorState = true;
                isNotifyDoorClosed = false;
                mHandler.sendEmptyMessage(MSG_START_QUERY_DOOR_STATE);
            } else if (variety.equals("stop_query_door_state")) {
                mHandler.sendEmptyMessage(MSG_STOP_QUERY_DOOR_STATE);
            } else if (variety.equals("door_lock_all_open")) {
                // Starts a new open-all session. It resets the queues, relock times, per-address
                // maps and flags, then runs step 0 from the first relay.
                initDoorLockInfo();
                needCloseDoorOrder = new ArrayList<>();
                closeEmptyLockOrder = new ArrayList<>();
                closeDoorDataMap = new ConcurrentHashMap<>();
                cabinetEmptyLockOrderMap = new HashMap<>();
                isDoorOpeningTimeout = false;
                isCashlessCancelAuthorize = false;
                isDoorOpened = false;
                isNotifyDoorClosed = false;
                isNotifyDoorOpened = false;
                isAtQueryDoorState = false;
                isStartCheckEmptyLock = false;
                mHandler.removeMessages(MSG_START_CHECK_EMPTY_LOCK);
                // Only this value sets manager mode, and this branch never clears it;
                // manager_open_door_stop does that.
                if (value.equals("managerAllLockOpen")) {
                    isManagerOpenDoor = true;
                }
                doorOpenStateMap = new HashMap<>();
                doorCloseStateMap = new HashMap<>();
                dealLockStateCount = 0;
                openAllCabinetDoorCount = 0;
                setOrderTimeoutCount = 0;
                orderVarietyFlag = 0;
                mHandler.removeCallbacks(lockControlRunnable);
                mHandler.post(lockControlRunnable);
            } else if (variety.equals("manager_open_door_stop")) {
                isManagerOpenDoor = false;
                updateChannelState();
            } else if (variety.equals("query_door_lock_state_once")) {
                // The value must be a decimal cabinet index, since parseInt throws otherwise. When
                // any frame is cached, the answer is the cached frame for address (index + 1) * 2,
                // which is null if that address never reported. Otherwise it queries the board
                // with retries.
                if (null != cabinetLockInfoMap && cabinetLockInfoMap.size() > 0) {
                    EventMsg msg = new EventMsg();
                    msg.setMsgVariety("query_door_lock_state_once_result");
                    msg.setMsgValue(cabinetLockInfoMap.get((Integer.parseInt(value) + 1) *
                                                                   2));
                    EventBus.getDefault().post(msg);
                } else {
                    isQueryDoorStateOnce = true;
                    queryCabinetAddress = (Integer.parseInt(value) + 1) * 2;
                    orderVarietyFlag = 1;
                    setOrderTimeoutCount = 0;
                    mHandler.post(lockControlRunnable);
                }
            } else if (variety.equals("notify_opening_door_timeout")) {
                // Only sets the flag; it takes effect in MSG_STOP_ALL_QUERY.
                isDoorOpeningTimeout = true;
            } else if (variety.equals("notify_test_mode")) {
                parseTestOperation(value);
            } else if (variety.equals("notify_cashless_cancel_authorize")) {
                cashlessCancelAuthorizeOperation();
            }
        }
    }

}

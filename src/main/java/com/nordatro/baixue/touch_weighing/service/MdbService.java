/*
 * Runs an Android service that drives up to two cashless payment readers over an MDB serial link.
 * Outgoing frames start with 0xaa and incoming frames with 0x55. A 200 ms poll timer and a 10 ms
 * send timer share the queue sendOrderList, whose head is the order on the wire. ReceiveDataThread
 * rebuilds reply frames, and receiveOrderData pops the answered order and dispatches by the
 * command that was sent. Reply handlers walk each reader through reset, setup, feature enable and
 * reader control, then track sessions and vends and exchange EventBus messages with the app.
 * Shared state is guarded by the service monitor, while MyHandler runs posted work on the main
 * thread.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.constant.MdbConstant;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.VendRequestParam;
import com.nordatro.baixue.touch_weighing.mode.mdb.MdbReceiveParam;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.MdbCheckUtil;
import com.nordatro.baixue.touch_weighing.util.MdbOrderUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.mdbportndk.MdbPort;
import com.nordatro.mdbportndk.MdbPortFinder;
import com.nordatro.objectboxlib.operation.CashlessDeviceInfoOperation;
import com.nordatro.objectboxlib.table.CashlessDeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

/**
 * Has no binding (onBind returns null); the timers, the read thread, the tick receiver and the
 * EventBus subscription are created in onCreate and released in onDestroy.
 */
public class MdbService extends Service {

    /**
     * Static and assigned in onCreate, so every method that logs depends on onCreate having run
     * first.
     */
    private static Logger logger;

    /**
     * ReceiveDataThread reads mInputStream and returns at once if it is null; outgoing frames are
     * written with mMdbPort.write.
     */
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;

    /**
     * Opened in onCreate and set to null in onDestroy; both senders wrap the write in a catch-all,
     * so a failed or missing port only makes them return false.
     */
    public MdbPort mMdbPort = null;
    private ReceiveDataThread mReadThread;

    /**
     * What codes handled by MyHandler: the reset order is posted 40 ms late by
     * resetPeripheralDeviceOperation, and the work-state check is posted by onEventMsg.
     */
    private static final int MSG_SEND_PERIPHERAL_RESET_ORDER = 0x01;
    private static final int MSG_CHECK_CASHLESS_WORK_STATE = 0x02;

    /**
     * Values of readNeedWorkStata; ENABLE becomes reader-control sub-command 0x01, and anything
     * else, including the initial -1, becomes 0x00.
     */
    private static final int READER_WORK_MODE_ENABLE = 0x00;
    private static final int READER_WORK_MODE_DISABLE = 0x01;

    /**
     * Fallback port when FileUtil gives no name; the port is opened at 115200 baud, 8 data bits,
     * no parity and one stop bit.
     */
    public static final String MDB_STANDARD_SERIAL_NAME = "/dev/ttyS0";
    public static final int MDB_STANDARD_SERIAL_BAUD_RATE = 115200;

    private MyHandler mHandler;
    private TimerTickReceiver tReceiver = null;

    /**
     * The four executors are static, so they can outlive one service instance. Each start method
     * creates its executor only when the field is null, and each stop method shuts it down and
     * nulls it, which also ends that timer's self-rescheduling chain.
     */
    private static ScheduledExecutorService pollScheduled;
    private static final int MSG_CANCEL_CASHLESS_SESSION = 0x03;
    private static final int MSG_SEND_BASKET_VEND_RESULT_ORDER = 0x04;
    private static ScheduledExecutorService orderScheduled;
    private static ScheduledExecutorService resetScheduled;
    private static ScheduledExecutorService nonResponseScheduled;
    /**
     * Device flags polled in turn by pollActionOperation; getAllPollDeviceList fills it with 0x03
     * only.
     */
    private List<Integer> pollFlagList = null;
    /**
     * Outgoing hex orders. Index 0 is the order being sent or awaited, and it is removed only when
     * a reply, an error code or a timeout is handled, so it must stay in place while waitOrderFlag
     * is non-negative. Several paths replace the list outright to drop everything queued.
     */
    private List<String> sendOrderList = null;
    /**
     * Per device flag, -1 means setup succeeded and polls are never skipped; a value of 0 or more
     * is the counter pollActionOperation uses to leave out part of the polls while the device
     * waits for a reset.
     */
    private Map<Integer, Integer> mdbDeviceWaitInitMap = null;
    /**
     * Device flag mapped to the time its reset order went unanswered; such a device is not polled
     * until resetNonResponseActionOperation drops the entry after 10 s.
     */
    private Map<Integer, Long> resetNonResponseFlagMap = null;
    /**
     * Device flag mapped to the time it was marked busy after an unanswered order;
     * nonResponseActionOperation gives up on it once getDeviceNonResponseTime has passed.
     */
    private Map<Integer, Long> mdbDeviceBusyStateMap = null;
    /**
     * Order kept for a busy device; pollActionOperation sends it in place of the poll until the
     * device answers or times out.
     */
    private Map<Integer, String> mdbNonResponseOrderMap = null;
    /**
     * Vend-success orders built from a basket result, sent one at a time at the index
     * sendBasketModeVendOrderCount.
     */
    private List<String> basketVendResultOrderList = null;
    /**
     * Items from the last non-basket vend result; when it holds exactly one item, that item's
     * goods code goes into the vend-success order.
     */
    private List<VendRequestParam> orderVendRequestList = null;

    /**
     * Amounts per reader after scaling. Funds available come from the begin-session data and the
     * vend amount from the approval. Both are set back to zero when a session ends or when setup
     * completes.
     */
    private BigDecimal cashless1FundsAvailableMoney = BigDecimal.valueOf(0.0);
    private BigDecimal cashless1VendAmountMoney = BigDecimal.valueOf(0.0);
    private BigDecimal cashless2FundsAvailableMoney = BigDecimal.valueOf(0.0);
    private BigDecimal cashless2VendAmountMoney = BigDecimal.valueOf(0.0);

    /**
     * Hex of an incomplete inbound frame, carried over to the next read; mcuReceiveDataRunnable
     * clears it if no more bytes arrive within 500 ms.
     */
    private String mcuLeftoverData = "";
    private String cashless1CurrencyCode = "";
    private String cashless2CurrencyCode = "";

    /**
     * Loaded from FileUtil. Only the value "multi_sale" changes behaviour: it enables basket vends
     * on readers that support them.
     */
    private String curMarshallPayMode = "normal_sale";

    /**
     * Toggled by each 0xee error. The first one keeps the head order for one resend, and a second
     * one in a row drops it. Any accepted reply or a 0x11 error clears it.
     */
    private boolean isInTryAgainMode = false;
    /**
     * True while a reader is being taken through reset and setup. Handlers check it so that a
     * second reset does not start, and so that setup steps such as the price and reader-control
     * orders are queued only during this phase.
     */
    private boolean isInResetProgress = false;
    /**
     * Both start true, so the first ACK or data from a reader starts a reset. They are cleared
     * only when the reset order is ACKed. Timeouts, NAKs, reader requests and settings changes set
     * them again.
     */
    private boolean isNeedCashlessReset_1 = true;
    private boolean isNeedCashlessReset_2 = true;

    /**
     * Feature switches derived from the expansion ID bits in calcCashlessEnableFeatureValue and
     * cleared on each successful reset. The wait flags mark that a basket vend result was ACKed
     * and that the next one is due on the following poll ACK.
     */
    private boolean isEnableCashless1ExpandedCurrencyCodeFeature = false;
    private boolean isEnableCashless1AlwaysIdleFeature = false;
    private boolean isEnableCashless1BasketFeature = false;
    private boolean isWaitCashless1BasketResultOrderSend = false;
    private boolean isEnableCashless2ExpandedCurrencyCodeFeature = false;
    private boolean isEnableCashless2AlwaysIdleFeature = false;
    private boolean isEnableCashless2BasketFeature = false;
    private boolean isWaitCashless2BasketResultOrderSend = false;

    /**
     * Index into pollFlagList; it wraps to 0 when it reaches the list size.
     */
    private int pollDeviceCount = 0;
    /**
     * Set to the device flag (0x03 or 0x04) after a reset ACK. Every poll tick then targets only
     * that reader until reader control ends setup and the flag returns to -1.
     */
    private int resetDeviceFlag = -1;
    /**
     * State of the send loop. -1 is idle. 0x01, 0x02 and 0x03 wait for the reply to an MCU order,
     * a poll, or another MDB order. 0xff is a short pause after a reply, and 0xfe is a timed wait
     * for data. Any value of 0 or more blocks sending.
     */
    private int waitOrderFlag = -1;
    /**
     * Ticks counted in states 0xff and 0xfe; one tick is one orderSendActionOperation run, about
     * 10 ms apart.
     */
    private int waitOrderCount = 0;
    /**
     * Time of the last accepted reply; TimerTickReceiver compares it with the clock to detect a
     * silent reader.
     */
    private long mdbReceiveTime = 0;

    /**
     * Setup configuration of each reader as parsed from its reply. The feature level decides data
     * lengths in begin-session and ID replies, and the scale factor and decimal places convert
     * amounts. The max response time is forced to 5 whenever a reset becomes due.
     */
    private int curCashless1FeatureLevel = 0x00;
    private int cashless1ScaleFactor = 0x00;
    private int cashless1DecimalPlaces = 0x00;
    private int cashless1MaxResponseTime = 0x00;
    /**
     * Optional feature bits from the expansion ID reply. -1 means not yet received, which makes
     * parseCashlessSetupPriceAckResponseOperation request the ID.
     */
    private long cashless1OptionalFeatureBits = -1;
    /**
     * Features this service enabled on the reader. Bits 0x06 select 32-bit amounts and the longer
     * data forms in several replies, and 0x80 selects basket mode.
     */
    private long cashless1EnableFeature = 0x00;
    private int curCashless2FeatureLevel = 0x00;
    private int cashless2ScaleFactor = 0x00;
    private int cashless2DecimalPlaces = 0x00;
    private int cashless2MaxResponseTime = 0x00;
    private long cashless2OptionalFeatureBits = -1;
    private long cashless2EnableFeature = 0x00;
    /**
     * Session state per reader as the code sets it: -1 none, 0 session begun, 1 vend request
     * ACKed, 2 vend approved, 3 vend result ACKed, 4 denied, 5 refund asked by the app.
     * cashlessCancelSessionOperation chooses its order from this value.
     */
    private int cashless1VendStateFlag = -1;
    private int cashless2VendStateFlag = -1;
    /**
     * One of the READER_WORK_MODE values, or -1 until a work-mode event arrives.
     */
    private int readNeedWorkStata = -1;
    /**
     * Count of basket vend-success orders already ACKed; it is the index of the next order in
     * basketVendResultOrderList.
     */
    private int sendBasketModeVendOrderCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        logger = LogBackUtil.getReaderLogger();

        logger.info("MdbService onCreate.");

        // Registered before the query below is posted, so the work-mode reply reaches onEventMsg;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mHandler = new MyHandler();
        // The maps must exist before getAllPollDeviceList runs, because that method writes
        // mdbDeviceWaitInitMap.
        sendOrderList = new ArrayList<>();
        mdbDeviceBusyStateMap = new HashMap<>();
        mdbNonResponseOrderMap = new HashMap<>();
        resetNonResponseFlagMap = new HashMap<>();
        mdbDeviceWaitInitMap = new HashMap<>();

        // Every flag is reset, so each new instance starts with both readers needing a reset and
        // nothing in flight.
        mcuLeftoverData = "";
        curMarshallPayMode = FileUtil.getSavedMarshallPayModeValue(this);
        isInTryAgainMode = false;
        isInResetProgress = false;
        isNeedCashlessReset_1 = true;
        isNeedCashlessReset_2 = true;
        cashless1VendStateFlag = -1;
        cashless2VendStateFlag = -1;
        resetDeviceFlag = -1;
        waitOrderFlag = -1;
        waitOrderCount = 0;
        mdbReceiveTime = 0;
        readNeedWorkStata = -1;

        // ACTION_TIME_TICK is broadcast once a minute; the receiver uses it to look for a reader
        // that stopped answering.
        if (tReceiver == null) {
            tReceiver = new TimerTickReceiver();
            IntentFilter tFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
            registerReceiver(tReceiver, tFilter);
        }

        // The port name depends on whether MdbPortFinder lists /dev/ttyXR2; a null or empty answer
        // falls back to /dev/ttyS0.
        String serialName = FileUtil.getCardReaderSelectSerialName(this,isF4931Device(this));
        if (serialName == null || serialName.isEmpty()) {
            serialName = MDB_STANDARD_SERIAL_NAME;
        }

        try {
            // If opening throws, none of the thread, timers or queued orders below are started,
            // and the service stays idle until it is destroyed.
            mMdbPort = new MdbPort(new File(serialName),MDB_STANDARD_SERIAL_BAUD_RATE,MdbPort.DataBits.CS8.getDataBit(),MdbPort.Paritys.None.getParity(),MdbPort.StopBits.One.getStopBit(),0);
            mOutputStream = mMdbPort.getOutputStream();
            mInputStream = mMdbPort.getInputStream();
            mReadThread = new ReceiveDataThread();
            mReadThread.start();

            // Order matters: the read thread starts before anything is sent, and the poll list is
            // built before the poll timer, whose first run happens synchronously inside
            // startPollTimer.
            pollDeviceCount = 0;
            pollFlagList = getAllPollDeviceList();
            startPollTimer();
            startSendOrderTimer();
            // A two-character order equal to aa is sent by orderSendActionOperation through
            // sendMcuOrder. It normally lands behind the first poll, which is already at the head
            // of the queue.
            addOrderToList("aa");

            //查询读卡器工作状态
            EventMsg curReaderWorkMode = new EventMsg();
            // A notify_mdb_reader_work_mode event, handled in onEventMsg, is what sets
            // readNeedWorkStata; until then it stays -1, and reader-control orders use sub-command
            // 0x00.
            curReaderWorkMode.setMsgVariety("notify_query_mdb_reader_work_mode");
            curReaderWorkMode.setMsgValue("query");
            EventBus.getDefault().post(curReaderWorkMode);

        } catch (SecurityException | IOException | InvalidParameterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.info("MdbService onDestroy.");

        // Unregistering first stops new events from queueing work while the timers, thread and
        // port are shut down.
        EventBus.getDefault().unregister(this);

        // Stopping nulls the static executor fields, so a later onCreate can start fresh timers.
        stopPollTimer();
        stopSendOrderTimer();
        stopResetNonResponseTimer();
        stopNonResponseTimer();

        // Interrupting lets the read loop exit at its next isInterrupted check; the port is closed
        // right after.
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }

        if (mMdbPort != null) {
            mMdbPort.close();
            mMdbPort = null;
        }

        if (tReceiver != null) {
            unregisterReceiver(tReceiver);
            tReceiver = null;
        }

        // Removes a pending leftover timeout and any delayed reset order, so neither one fires
        // after teardown.
        if (mHandler != null) {
            mHandler.removeCallbacks(mcuReceiveDataRunnable);
            mHandler.removeMessages(MSG_SEND_PERIPHERAL_RESET_ORDER);
        }
    }

    /**
     * Returns true only when MdbPortFinder reports /dev/ttyXR2 among its device paths; an
     * exception, null or an empty array gives false.
     */
    private boolean isF4931Device(Context context){
        List<String> deviceList=null;
        try {
            MdbPortFinder mdbPortFinder=new MdbPortFinder();
            String[] mdbDevicePaths=mdbPortFinder.getAllDevicesPath();
            if(mdbDevicePaths!=null&&mdbDevicePaths.length>0){
                deviceList=new ArrayList<>();
                Collections.addAll(deviceList, mdbDevicePaths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(deviceList==null||deviceList.size()==0){
            return false;
        }else{
            return deviceList.contains("/dev/ttyXR2");
        }
    }

    /**
     * 发送串口数据
     */
    public boolean sendMdbDataOrder(String data) {
        // Returns true once the frame is handed to mMdbPort.write; null, empty or undecodable hex
        // sends nothing and returns false.
        boolean isSend = false;
        if (data != null && !data.isEmpty()) {
            logger.debug("send mdb data --> " + data);
            byte[] innerData = StringUtil.hexStringToBytes(data);
            if (innerData != null && innerData.length > 0) {
                // Each payload byte becomes a mode byte plus the data byte. The frame is aa, then
                // the doubled length, then the pairs. Only the first pair carries mode 0x01. For a
                // payload that decodes to bytes b0 b1, the frame is aa 04 01 b0 00 b1.
                byte[] command = new byte[innerData.length * 2 + 2];
                command[0] = (byte) 0xaa;
                command[1] = (byte) (2 * innerData.length);

                for (int i = 0; i < innerData.length; i++) {
                    if (i == 0) {
                        command[2 + i * 2] = (byte) 0x01;
                    } else {
                        command[2 + i * 2] = (byte) 0x00;
                    }
                    command[2 + i * 2 + 1] = innerData[i];
                }

                try {
                    mMdbPort.write(MdbPort.Paritys.None.getParity(), command, command.length);
                    isSend = true;
                } catch (Exception ignored) {

                }
            }
        }

        return isSend;
    }

    /**
     * Sends the three-byte frame aa 01 followed by only the first decoded byte, so any further
     * bytes are ignored; the order queued in onCreate goes out as aa 01 aa.
     */
    private boolean sendMcuOrder(String data) {
        boolean isSend = false;
        if (data != null && !data.isEmpty()) {
            logger.debug("send mdb mcu --> " + data);
            byte[] innerData = StringUtil.hexStringToBytes(data);
            if (innerData != null && innerData.length > 0) {
                byte[] command = new byte[3];
                command[0] = (byte) 0xaa;
                command[1] = (byte) 0x01;
                command[2] = innerData[0];
                try {
                    mMdbPort.write(MdbPort.Paritys.None.getParity(), command, command.length);
                    isSend = true;
                } catch (Exception ignored) {
                }
            }
        }
        return isSend;
    }

    /**
     * 读取并解析串口数据
     */
    private class ReceiveDataThread extends Thread {
        /**
         * Reads up to 1024 bytes at a time and prepends any leftover from the previous read. It
         * splits the hex into entries with preprocessMdbReceiveDataOperation and hands each
         * finished one to dealSerialData. An IOException ends the thread.
         */
        @Override
        public void run() {
            mcuLeftoverData = "";
            super.run();
            String recData = "";
            while (!isInterrupted()) {
                try {
                    byte[] buffer = new byte[1024];
                    if (mInputStream == null) return;
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        String orgData = StringUtil.ByteArrToHex(buffer, 0, size);
                        // New bytes arrived, so the pending timeout for the old leftover is
                        // cancelled before that leftover is consumed.
                        if (mHandler != null && !mcuLeftoverData.isEmpty()) {mHandler.removeCallbacks(mcuReceiveDataRunnable);}
                        // The leftover goes first so a frame split across reads is rebuilt; for
                        // example, reads of 5500 and 0400120134 parse as one frame.
                        List<MdbReceiveParam> mdbReceiveParamList = preprocessMdbReceiveDataOperation((mcuLeftoverData + orgData));
                        if (mdbReceiveParamList != null && mdbReceiveParamList.size() != 0) {
                            // Cleared before the loop; an unfinished entry, when present, is
                            // always the last one in the list and becomes the new leftover.
                            mcuLeftoverData = "";
                            for (int i = 0; i < mdbReceiveParamList.size(); i++) {
                                MdbReceiveParam mdbReceiveParam = mdbReceiveParamList.get(i);
                                // dealSerialData always returns an empty string, so recData stays
                                // empty and each finished entry is handled on its own.
                                if (mdbReceiveParam.isState()) {
                                    //已完成
                                    recData = dealSerialData(recData + mdbReceiveParam.getData());
                                } else {
                                    //未完成
                                    mcuLeftoverData = mdbReceiveParam.getData();
                                }
                            }

                            // Arms a 500 ms timer; if no further bytes complete the frame,
                            // mcuReceiveDataRunnable drops it and reports error 0x11.
                            if (mHandler != null && !mcuLeftoverData.isEmpty()) {
                                mHandler.removeCallbacks(mcuReceiveDataRunnable);
                                mHandler.postDelayed(mcuReceiveDataRunnable, 500);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

    }

    /**
     * Enables polling of device 0x03 only and sets its wait-init counter to 0, so that device is
     * polled with skipped slots until a reset succeeds. onEventMsg calls this again on a settings
     * change, which also resets the counter.
     */
    private List<Integer> getAllPollDeviceList() {
        List<Integer> pollFlags = new ArrayList<>();

        pollFlags.add(0x03);
        mdbDeviceWaitInitMap.put(0x03, 0);

        return pollFlags;
    }

    /**
     * 轮询定时器
     */
    private void startPollTimer() {
        // Runs one poll at once and then schedules the rest; the null check makes repeated calls
        // from reply handlers harmless while the timer is running.
        if (pollScheduled == null) {
            pollScheduled = Executors.newSingleThreadScheduledExecutor();
            pollActionOperation();
            pollScheduleNext();
        }
    }

    private void stopPollTimer() {
        if (pollScheduled != null) {
            pollScheduled.shutdownNow();
            pollScheduled = null;
        }
    }

    /**
     * Each run schedules the next one 200 ms after it ends; once stopPollTimer nulls the field,
     * the chain stops at the next check.
     */
    private void pollScheduleNext() {
        if (pollScheduled == null) return;
        pollScheduled.schedule(new Runnable() {
            @Override
            public void run() {
                pollActionOperation();
                pollScheduleNext();
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds at most one order per tick and queues it with addOrderToList. During a reader's
     * reset, only that reader's poll is sent and pollDeviceCount stays put. Otherwise the current
     * device gets one of three things: its stored unanswered order, nothing while a recent reset
     * went unanswered, or a poll that the wait-init counter may skip.
     */
    private synchronized void pollActionOperation() {
        if (pollFlagList == null || pollFlagList.isEmpty()) return;
        if (pollDeviceCount >= pollFlagList.size()) {
            pollDeviceCount = 0;
        }

        String sendData;

        if(resetDeviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            sendData = MdbOrderUtil.createMdbPollOrder(0x12);
        } else if(resetDeviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            sendData = MdbOrderUtil.createMdbPollOrder(0x62);
        } else {
            int deviceFlag = pollFlagList.get(pollDeviceCount);
            int pollAction;
            // A busy device keeps receiving the order it did not answer, at poll rate, until a
            // reply or nonResponseActionOperation clears it.
            if (mdbNonResponseOrderMap != null && mdbNonResponseOrderMap.containsKey(deviceFlag)) {
                String orderStr = mdbNonResponseOrderMap.get(deviceFlag);
                if (orderStr != null && !orderStr.isEmpty()) {
                    sendData = orderStr;
                } else {
                    pollAction = getDevicePollAction(deviceFlag);
                    sendData = MdbOrderUtil.createMdbPollOrder(pollAction);
                }
            } else if (resetNonResponseFlagMap != null && resetNonResponseFlagMap.containsKey(deviceFlag)) {
                sendData = "";
            } else {
                pollAction = getDevicePollAction(deviceFlag);
                sendData = MdbOrderUtil.createMdbPollOrder(pollAction);

                if (mdbDeviceWaitInitMap != null && !mdbDeviceWaitInitMap.isEmpty()) {
                    //重置，每分钟重置一次
                    Integer value = mdbDeviceWaitInitMap.get(deviceFlag);
                    if (value != null && value >= 0) {
                        // With one map entry, the thresholds are 60/1/2+1 = 31 and 60/1+1 = 61.
                        // Counter values 0 to 30 send the poll, values 31 to 61 send nothing, and
                        // at 61 the counter returns to 0. That gives 31 polls and then 31 silent
                        // ticks, a cycle of about 12.4 s at 200 ms. A counter of -1 never skips.
                        if (value >= ((60 / mdbDeviceWaitInitMap.size()) / 2) + 1) {
                            sendData = "";
                        }

                        if (value >= (60 / mdbDeviceWaitInitMap.size() + 1)) {
                            value = 0;
                        } else {
                            value++;
                        }
                        mdbDeviceWaitInitMap.put(deviceFlag, value);
                    }
                }
            }

            // Moves on to the next device even when nothing was sent.
            pollDeviceCount++;
        }

        if (!sendData.isEmpty()) {
            addOrderToList(sendData);
        }
    }

    /**
     * 发送指令定时器
     */
    private void startSendOrderTimer() {
        // Runs the send step at once, then again 10 ms after each run finishes.
        if (orderScheduled == null) {
            orderScheduled = Executors.newSingleThreadScheduledExecutor();
            orderSendActionOperation();
            orderScheduleNext();
        }
    }

    private void stopSendOrderTimer() {
        if (orderScheduled != null) {
            orderScheduled.shutdownNow();
            orderScheduled = null;
        }
    }

    private void orderScheduleNext() {
        if (orderScheduled == null) return;
        orderScheduled.schedule(new Runnable() {
            @Override
            public void run() {
                orderSendActionOperation();
                orderScheduleNext();
            }
        }, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Advances the wait counters, then sends the head of sendOrderList if nothing is awaited. The
     * head is not removed on send; the reply, error or timeout path removes it.
     */
    private synchronized void orderSendActionOperation() {
        if (waitOrderFlag == 0xff) {
            // State 0xff ends on the seventh run: counts 0 to 5 increment and count 6 resets. That
            // gives about 70 ms between a reply and the next order.
            if (waitOrderCount < 6) {
                waitOrderCount++;
            } else {
                waitOrderCount = 0;
                waitOrderFlag = -1;
            }
        } else if (waitOrderFlag == 0xfe) {
            // State 0xfe gives up after 0xc6 = 198 ticks, roughly 2 s, and handles the order as
            // unanswered; every path through noResponseOperation then sets waitOrderFlag back to
            // -1.
            if (waitOrderCount < 0xc6) {
                waitOrderCount++;
            } else {
                noResponseOperation();
            }
        }

        // States 0x01 to 0x03 are not counted above, so they end only through a reply, an error
        // code, or the 500 ms leftover timeout.
        if (waitOrderFlag >= 0) return;

        if (sendOrderList == null || sendOrderList.isEmpty()) return;

        String orderData = "";
        try {
            // An empty entry at the head is removed, and the tick ends without sending.
            orderData = sendOrderList.get(0);
            if (orderData == null || orderData.isEmpty()) {
                sendOrderList.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderData == null || orderData.isEmpty()) {
            return;
        }

        // The first byte picks the wait state: aa alone gives 0x01 and goes out as an MCU frame,
        // an order starting with 12 or 62 gives 0x02, and any other order gives 0x03.
        int order = Integer.parseInt(orderData.substring(0, 2), 16);
        if (orderData.length() == 2 && order == 0xaa) {
            waitOrderFlag = 0x01;
            waitOrderCount = 0;
        } else {
            if (order == 0x12 || order == 0x62) {
                waitOrderFlag = 0x02;
                waitOrderCount = 0;
            } else {
                waitOrderFlag = 0x03;
                waitOrderCount = 0;
            }
        }

        if (waitOrderFlag == 0x01) {
            sendMcuOrder(orderData);
        } else {
            sendMdbDataOrder(orderData);
        }
    }

    /**
     * 发送重置指令无应答定时器
     */
    private void startResetNonResponseTimer() {
        // Checked once per second; the timer stops itself once the map is empty.
        if (resetScheduled == null) {
            resetScheduled = Executors.newSingleThreadScheduledExecutor();
            resetNonResponseActionOperation();
            resetScheduleNext();
        }
    }

    private void stopResetNonResponseTimer() {
        if (resetScheduled != null) {
            resetScheduled.shutdownNow();
            resetScheduled = null;
        }
    }

    private void resetScheduleNext() {
        if (resetScheduled == null) return;
        resetScheduled.schedule(new Runnable() {
            @Override
            public void run() {
                resetNonResponseActionOperation();
                resetScheduleNext();
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Drops devices whose reset went unanswered at least 10 000 ms ago, which makes them pollable
     * again.
     */
    private synchronized void resetNonResponseActionOperation() {
        if (resetNonResponseFlagMap == null || resetNonResponseFlagMap.isEmpty()) {
            stopResetNonResponseTimer();
            return;
        }

        long curTime = System.currentTimeMillis();
        for (Map.Entry<Integer, Long> entry : resetNonResponseFlagMap.entrySet()) {
            if (entry == null) continue;
            Integer key = entry.getKey();
            Long value = entry.getValue();
            if (key != null && value != null) {
                if ((curTime - value) >= 10000) {
                    resetNonResponseFlagMap.remove(key);
                }
            }
        }
    }

    /**
     * 无应答定时器
     */
    private void startNonResponseTimer() {
        // Started when a device is marked busy; it checks once per second.
        if (nonResponseScheduled == null) {
            nonResponseScheduled = Executors.newSingleThreadScheduledExecutor();
            nonResponseActionOperation();
            nonResponseScheduleNext();
        }
    }

    private void stopNonResponseTimer() {
        if (nonResponseScheduled != null) {
            nonResponseScheduled.shutdownNow();
            nonResponseScheduled = null;
        }
    }

    private void nonResponseScheduleNext() {
        if (nonResponseScheduled == null) return;
        nonResponseScheduled.schedule(new Runnable() {
            @Override
            public void run() {
                nonResponseActionOperation();
                nonResponseScheduleNext();
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Handles the first busy device whose busy time reached getDeviceNonResponseTime. It clears
     * the busy entry and the stored order. It asks for a cancel when that order was a vend order.
     * The reader is marked for reset with a 5 s response time, an active session is ended, and the
     * queue is emptied. When no device remains busy, the timer stops and the send loop is freed.
     */
    private synchronized void nonResponseActionOperation() {
        int nonDeviceFlag = getNonResponseDeviceFlag();
        if (nonDeviceFlag < 0) return;

        String orderStr = "";
        try {
            mdbDeviceBusyStateMap.remove(nonDeviceFlag);
            orderStr = mdbNonResponseOrderMap.remove(nonDeviceFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //指令为扣款或退款指令，回复取消交易指令
        if (orderStr != null && !orderStr.isEmpty()) {
            // Orders whose first byte is 0x13 or 0x63 trigger the cancel; the message is sent
            // empty, so cashlessCancelSessionOperation receives arg1 = 0.
            int order = Integer.parseInt(orderStr.substring(0, 2), 16);
            if (order == 0x13 || order == 0x63) {
                mHandler.sendEmptyMessage(MSG_CANCEL_CASHLESS_SESSION);
            }
        }

        // A counter of 0 restarts skipped polling for the reader until a reset ACK sets it back to
        // -1.
        if (nonDeviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            isNeedCashlessReset_1 = true;
            if (mdbDeviceWaitInitMap != null) {
                mdbDeviceWaitInitMap.put(0x03, 0);
            }

            cashless1MaxResponseTime = 5;
            if (cashless1VendStateFlag != -1) {
                cashlessEndSessionOperation(0x03);
            }
        } else if (nonDeviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            isNeedCashlessReset_2 = true;
            if (mdbDeviceWaitInitMap != null) {
                mdbDeviceWaitInitMap.put(0x04, 0);
            }

            cashless2MaxResponseTime = 5;
            if (cashless2VendStateFlag != -1) {
                cashlessEndSessionOperation(0x04);
            }
        }

        // Queued orders are dropped because they were built for a reader that now needs a reset.
        sendOrderList = new ArrayList<>();

        // waitOrderFlag is freed only when no device remains busy; otherwise the send loop keeps
        // its current state.
        if (mdbDeviceBusyStateMap == null || mdbDeviceBusyStateMap.size() == 0) {
            stopNonResponseTimer();
            waitOrderFlag = -1;
        }
    }

    /**
     * 添加指令到发送列表
     */
    private synchronized void addOrderToList(String order) {
        // Inserts behind the order at index 0 but ahead of everything else queued. Adding D to [A,
        // B, C] gives [A, D, B, C]; adding it to [A] gives [A, D]; adding it to an empty list
        // gives [D]. The newest order is therefore sent right after the head, which lets
        // reply-driven steps overtake waiting polls.
        if (order == null || order.isEmpty()) return;

        if (sendOrderList == null) {
            sendOrderList = new ArrayList<>();
        }

        try {
            if (sendOrderList.size() > 1) {
                sendOrderList.add(1, order);
            } else {
                sendOrderList.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits inbound hex into entries: state true for a finished frame or an error code, state
     * false for trailing bytes not yet parsed. Null or input shorter than two bytes comes back as
     * one unfinished entry. 55ee and 5511 yield the codes ee and 11, and 5501 plus one byte yields
     * 11. A 55 followed by a two-byte length carries mode/data pairs.
     */
    public static List<MdbReceiveParam> preprocessMdbReceiveDataOperation(String recData) {
        List<MdbReceiveParam> mdbReceiveParamList = null;
        if (recData == null || recData.length() < 4) {
            mdbReceiveParamList = new ArrayList<>();
            MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
            if (recData == null) {
                recData = "";
            }
            mdbReceiveParam.setData(recData);
            mdbReceiveParam.setState(false);
            mdbReceiveParamList.add(mdbReceiveParam);
            return mdbReceiveParamList;
        } else {
            mdbReceiveParamList = new ArrayList<>();
            // i counts bytes; each branch adds the bytes it consumed beyond the first, because the
            // loop adds one more.
            int count = recData.length() / 2;
            StringBuilder fullReciData = new StringBuilder();
            StringBuilder curFullReciData = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // A single trailing byte cannot start a frame and is kept as leftover.
                String firstDataStr = recData.substring(2 * i);
                if (firstDataStr.length() < 4) {
                    fullReciData.append(firstDataStr);
                    continue;
                }
                String startFlagStr = firstDataStr.substring(0, 2);
                String secondDataStr = firstDataStr.substring(2, 4);

                int startFlag = Integer.parseInt(startFlagStr, 16);
                int secondData = Integer.parseInt(secondDataStr, 16);

                if (startFlag == 0x55 && secondData == 0xee) {
                    //完成数据包
                    i += 1;
                    // Two bytes are consumed (i += 1 plus the loop step), and the entry carries
                    // ee.
                    fullReciData = new StringBuilder();
                    curFullReciData = new StringBuilder();

                    MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
                    mdbReceiveParam.setData(Integer.toHexString(0xee));
                    mdbReceiveParam.setState(true);
                    mdbReceiveParamList.add(mdbReceiveParam);
                } else if (startFlag == 0x55 && secondData == 0x11) {
                    i += 1;
                    fullReciData = new StringBuilder();
                    curFullReciData = new StringBuilder();

                    MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
                    mdbReceiveParam.setData(Integer.toHexString(0x11));
                    mdbReceiveParam.setState(true);
                    mdbReceiveParamList.add(mdbReceiveParam);
                } else if (startFlag == 0x55 && secondData == 0x01) {
                    //两个字符帧
                    i += 2;
                    // Three bytes are consumed (55, 01 and one more), and the entry is reported as
                    // code 11.
                    fullReciData = new StringBuilder();
                    curFullReciData = new StringBuilder();

                    MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
                    mdbReceiveParam.setData(Integer.toHexString(0x11));
                    mdbReceiveParam.setState(true);
                    mdbReceiveParamList.add(mdbReceiveParam);
                } else {
                    // With fewer than three bytes left, the start byte is kept as leftover and the
                    // scan moves on by one byte.
                    if (firstDataStr.length() < 6) {
                        fullReciData.append(firstDataStr.substring(0, 2));
                    } else {
                        // Bytes 2 and 3 give the payload length in bytes; for example, 0004 means
                        // 4 bytes, or 8 hex characters, after the 3-byte header.
                        String lengthHex4 = firstDataStr.substring(2, 6);
                        int length = Integer.parseInt(lengthHex4, 16);
                        // If the start byte is not 55 or the payload has not fully arrived, only
                        // the first byte is kept and the scan advances by one. An incomplete frame
                        // therefore ends up in the leftover byte by byte.
                        if (startFlag == 0x55 && (firstDataStr.length() >= (6 + length * 2))) {
                            String mdbData = firstDataStr.substring(6, 6 + length * 2);
                            // A payload of at least two bytes is checked for its end mark; shorter
                            // payloads are buffered and joined to the next full payload.
                            if (mdbData.length() >= 4) {
                                String secondEndFlagStr = mdbData.substring(mdbData.length() - 4, mdbData.length() - 2);
                                int secondEndFlag = Integer.parseInt(secondEndFlagStr, 16);
                                // The second-to-last payload byte is the mode byte of the last
                                // pair, and 01 marks the end of the message. For 55 0004 0012
                                // 0134, the payload is 00120134 and the mode byte is 01. Keeping
                                // the data byte of each pair gives 1234.
                                if (secondEndFlag == 0x01) {
                                    //完成数据
                                    curFullReciData = new StringBuilder(curFullReciData + mdbData);
                                    StringBuilder finnalFullData = new StringBuilder();
                                    // Each 4-character group is a mode/data pair; only its last
                                    // two characters, the data byte, are kept.
                                    for (int k = 0; k < (curFullReciData.length() / 4); k++) {
                                        String mdbDataLine = curFullReciData.substring(k * 4, (k * 4 + 4));
                                        String dataStr = mdbDataLine.substring(2, 4);
                                        finnalFullData.append(dataStr);
                                    }

                                    // Consumes the header plus the payload: length + 2 here and
                                    // one more from the loop, so 4 + 3 = 7 bytes in the example.
                                    i += (length + 2);

                                    fullReciData = new StringBuilder();
                                    curFullReciData = new StringBuilder();

                                    MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
                                    mdbReceiveParam.setData(finnalFullData.toString());
                                    mdbReceiveParam.setState(true);
                                    mdbReceiveParamList.add(mdbReceiveParam);
                                } else {
                                    // A complete payload without the end mark is reported as code
                                    // ee.
                                    i += (length + 2);

                                    fullReciData = new StringBuilder();
                                    curFullReciData = new StringBuilder();

                                    MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
                                    mdbReceiveParam.setData(Integer.toHexString(0xee));
                                    mdbReceiveParam.setState(true);
                                    mdbReceiveParamList.add(mdbReceiveParam);
                                }
                            } else {
                                // Short payloads go into both buffers; curFullReciData is prefixed
                                // to the next full payload.
                                i += (length + 2);
                                fullReciData.append(firstDataStr);
                                curFullReciData.append(mdbData);
                            }
                        } else {
                            fullReciData.append(firstDataStr.substring(0, 2));
                        }
                    }
                }
            }

            // Anything left unparsed becomes the final unfinished entry, which the read thread
            // keeps as leftover.
            if (!fullReciData.toString().isEmpty()) {
                MdbReceiveParam mdbReceiveParam = new MdbReceiveParam();
                mdbReceiveParam.setData(fullReciData.toString());
                mdbReceiveParam.setState(false);
                mdbReceiveParamList.add(mdbReceiveParam);
            }
        }

        return mdbReceiveParamList;
    }

    /**
     * Fires 500 ms after an incomplete frame if no more bytes arrived; the leftover is discarded
     * and handled as error 0x11, the same as a missing reply.
     */
    private Runnable mcuReceiveDataRunnable = new Runnable() {
        @Override
        public void run() {
            mcuLeftoverData = "";
            receiveErrorResponseCode(0x11);
        }
    };

    /**
     * Sorts a finished entry. Data longer than one byte must pass MdbCheckUtil.checkOrderSum. A
     * single 00 or ff is an ACK or NAK, and ee or 11 are error codes. Anything else, and any data
     * over 72 characters (36 bytes), is dropped.
     */
    private String dealSerialData(String recData) {

        if (recData == null) {
            recData = "";
        }

        if (recData.isEmpty()) {
            return "";
        }

        // Odd lengths get a leading zero so that byte pairs stay aligned for the checks below.
        if (recData.length() % 2 == 1) {
            recData = "0" + recData;
        }

        if (recData.length() > 72) {
            return "";
        }

        if (recData.length() > 2) {
            // A failed check is reported as error 0x11, the same as no reply.
            if (MdbCheckUtil.checkOrderSum(recData)) {
                receiveOrderData(recData);
            } else {
                receiveErrorResponseCode(0x11);
            }
        } else if (recData.length() == 2 && (recData.toLowerCase().equals("00") || recData.toLowerCase().equals("ff"))) {
            // A single-byte reply of 00 or ff is an ACK or NAK to the order at the head of the
            // queue.
            receiveOrderData(recData);
        } else if (recData.length() == 2 && (recData.toLowerCase().equals("ee") || recData.toLowerCase().equals("11"))) {
            receiveErrorResponseCode(Integer.parseInt(recData, 16));
        } else {
            return "";
        }

        return "";
    }

    /**
     * Marks the time for TimerTickReceiver and clears try-again mode. If an order is awaited, it
     * pops that order to learn what this reply answers. The class of that order selects the
     * handler; with no awaited order, sendOrder stays -1 and neither handler's ranges match.
     */
    private synchronized void receiveOrderData(String recData) {
        if (recData == null || recData.isEmpty()) return;

        logger.debug("receive <-- " + recData);
        mdbReceiveTime = System.currentTimeMillis();

        if(isInTryAgainMode){
            isInTryAgainMode = false;
        }

        int sendOrder = -1;
        if (waitOrderFlag != -1) {
            sendOrder = receiveOrderResponseOperation();
        }

        int firstData = Integer.parseInt(recData.substring(0, 2),16);
        if(recData.length()  == 2 && (firstData == 0x00 || firstData == 0xff)){
            parseReceiveAckOrderOperation(sendOrder,recData);
        }else{
            parseReceiveMdbDataOperation(sendOrder,recData);
        }
    }

    /**
     * Error 0x11 means the awaited reply did not come or was unreadable; 0xee leads to one resend
     * of the head order before it is dropped.
     */
    private synchronized void receiveErrorResponseCode(int errCode) {
        logger.debug("error response code <-- " + Integer.toHexString(errCode));
        if (errCode == 0x11) {
            waitOrderResponseOperation();
            if(isInTryAgainMode){
                isInTryAgainMode = false;
            }
        } else if (errCode == 0xee){
            // Outside states 0 to 3 no order is on the wire, so the error only frees the send
            // loop.
            if (waitOrderFlag < 0 || waitOrderFlag > 3) {
                waitOrderCount = 0;
                waitOrderFlag = -1;
                return;
            }

            // The first ee sets the mode to true and the same order is sent again; a second ee in
            // a row sets it to false, and the order is removed and handled as a failure.
            isInTryAgainMode = !isInTryAgainMode;
            receiverOrderFormalErrorResponseOperation();
        }
    }

    /**
     * Removes the answered order and returns its class: command and sub-command as 16 bits for the
     * commands listed in getSendOrderVariety (for example, 1302… gives 0x1302), otherwise the
     * first byte. It then clears the busy mark of that device and enters the 0xff pause.
     */
    private int receiveOrderResponseOperation() {
        if (sendOrderList == null || sendOrderList.size() == 0) {
            waitOrderFlag = -1;
            waitOrderCount = 0;
            return -1;
        }

        String sendData = "";
        try {
            sendData = sendOrderList.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendData.isEmpty()) {
            waitOrderFlag = -1;
            waitOrderCount = 0;
            return -1;
        }

        int sendOrder = -1;
        if (sendData != null && !sendData.isEmpty()) {
            // An order of one byte is parsed whole.
            if (sendData.length() >= 4) {
                String orderValue = sendData.substring(0, 4);
                sendOrder = getSendOrderVariety(orderValue);
            } else {
                sendOrder = Integer.parseInt(sendData, 16);
            }
        }

        if (mdbDeviceBusyStateMap != null && mdbDeviceBusyStateMap.size() > 0) {
            checkCurMdbNonResponseOrderOperation(sendOrder);
        }

        waitOrderFlag = 0xff;
        return sendOrder;
    }

    /**
     * Handles an order that got no usable reply. An MCU order is dropped. An order for an unknown
     * device, or for one still needing reset, is dropped and any reset in progress is abandoned.
     * An unanswered reset order pauses the device for 10 s. Any other order outside a reset marks
     * its device busy and is stored for resending.
     */
    private void noResponseOperation() {
        if (sendOrderList == null || sendOrderList.size() == 0) {
            waitOrderFlag = -1;
            return;
        }

        if (waitOrderFlag == 0x01) {
            //串口发送无应答，删除该指令
            try {
                sendOrderList.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            waitOrderFlag = -1;
            return;
        }

        String checkOrder = "";
        try {
            checkOrder = sendOrderList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (checkOrder == null || checkOrder.isEmpty()) {
            try {
                sendOrderList.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            waitOrderFlag = -1;
            return;
        }

        int orderHex = Integer.parseInt(checkOrder.substring(0, 2), 16);
        int orderDeviceFlag = getMdbDeviceFlag(orderHex);

        // getMdbDeviceFlag gives 0x03 for commands 0x10–0x17, 0x04 for 0x60–0x67, and -1
        // otherwise. Abandoning a reset marks the device as needing one again and restarts
        // polling, which stopPollTimer had halted.
        if (orderDeviceFlag < 0 || getCurMdbDeviceResetState(orderDeviceFlag)) {
            try {
                sendOrderList.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isInResetProgress) {
                isInResetProgress = false;
                resetDeviceFlag = -1;
                resumeMdbDeviceResetState(orderDeviceFlag);
                startPollTimer();
            }

            waitOrderFlag = -1;
            return;
        }

        // After the 10 s pause starts, the reader is marked for reset again and polling resumes,
        // so a new reset starts on its next reply.
        if (isMdbResetOrder(orderHex)) {
            //重置指令
            if (!resetNonResponseFlagMap.containsKey(orderDeviceFlag)) {
                resetNonResponseFlagMap.put(orderDeviceFlag, System.currentTimeMillis());
                startResetNonResponseTimer();
            }

            try {
                sendOrderList.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            waitOrderFlag = -1;
            resetDeviceFlag = -1;
            isInResetProgress = false;

            resumeMdbDeviceResetState(orderDeviceFlag);

            startPollTimer();
        } else {
            // During a reset, a missing reply to a setup step ends the reset attempt; the order is
            // not removed on this path.
            if (isInResetProgress) {
                isInResetProgress = false;
                resumeMdbDeviceResetState(orderDeviceFlag);
                resetDeviceFlag = -1;
                startPollTimer();
            } else {
                // A device that is already busy keeps its first stored order, and this order stays
                // at the head of the queue.
                if (!mdbDeviceBusyStateMap.containsKey(orderDeviceFlag)) {
                    try {
                        if (sendOrderList != null && sendOrderList.size() > 0) {
                            sendOrderList.remove(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mdbOrderNonResponseRunnableOperation(true, orderDeviceFlag, checkOrder);
                }
            }
            waitOrderFlag = -1;
        }
    }

    /**
     * Any reply from a busy device clears its busy mark and stored order; 16-bit classes are
     * reduced to their command byte first, so 0x1302 becomes 0x13.
     */
    private void checkCurMdbNonResponseOrderOperation(int sendOrder) {
        if (sendOrder < 0) return;

        if (mdbDeviceBusyStateMap == null || mdbDeviceBusyStateMap.size() == 0) return;

        int orderValue = sendOrder;
        if (sendOrder > 0xff) {
            orderValue = sendOrder >> 8;
        }

        int orderDeviceFlag = getMdbDeviceFlag(orderValue);
        // 取消无应答
        mdbOrderNonResponseRunnableOperation(false, orderDeviceFlag, "");
    }

    /**
     * Routes a one-byte ACK or NAK by the command of the answered order: 0x10–0x17 go to device
     * 0x03 and 0x60–0x67 to 0x04. The reply byte becomes errorCode, where 0 means ACK.
     */
    private void parseReceiveAckOrderOperation(int sendOrder,String mdbData) {
        if(mdbData == null || mdbData.isEmpty())return;

        int actualSendOrderVariety = getPeripheralAddressValue(sendOrder);
        if(actualSendOrderVariety >= 0x10 && actualSendOrderVariety <= 0x17){
            int responseData = Integer.parseInt(mdbData,16);
            dealCashlessAckResponseOperation(0x03,sendOrder,responseData);
        }else if(actualSendOrderVariety >= 0x60 && actualSendOrderVariety <= 0x67){
            int responseData = Integer.parseInt(mdbData,16);
            dealCashlessAckResponseOperation(0x04,sendOrder,responseData);
        }
    }

    /**
     * Routes data replies the same way as ACKs, passing the hex so each handler can parse it.
     */
    private void parseReceiveMdbDataOperation(int sendOrder,String mdbData) {
        if(mdbData == null || mdbData.isEmpty())return;

        int actualSendOrderVariety = getPeripheralAddressValue(sendOrder);
        if (actualSendOrderVariety >= 0x10 && actualSendOrderVariety <= 0x17) {
            dealCashlessMdbDataResponseOperation(0x03, sendOrder, mdbData);

        } else if (actualSendOrderVariety >= 0x60 && actualSendOrderVariety <= 0x67) {
            dealCashlessMdbDataResponseOperation(0x04, sendOrder, mdbData);
        }
    }

    /**
     * Maps error 0x11 onto the wait state. An order on the wire is handled as unanswered, state
     * 0x04 turns into the timed 0xfe wait, and the 0xff pause ends early.
     */
    private void waitOrderResponseOperation() {
        if (waitOrderFlag >= 0x01 && waitOrderFlag <= 0x03) {
            noResponseOperation();
        } else if (waitOrderFlag == 0x04) {
            //等待数据
            waitOrderFlag = 0xfe;
            waitOrderCount = 0;
        } else if (waitOrderFlag == 0xff) {
            waitOrderFlag = -1;
        }
    }

    /**
     * In try-again mode, the head order stays in place and the loop is freed to resend it.
     * Otherwise the order is removed. Then a reset order pauses its device for 10 s, and any other
     * order is stored as the busy device's resend unless that device is already busy. Either way a
     * reset in progress is abandoned.
     */
    private void receiverOrderFormalErrorResponseOperation() {
        if (sendOrderList == null || sendOrderList.isEmpty()) {
            waitOrderFlag = -1;
            waitOrderCount = 0;
            return;
        }

        String checkOrder = "";
        try {
            if (isInTryAgainMode) {
                checkOrder = sendOrderList.get(0);
            } else {
                checkOrder = sendOrderList.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (checkOrder.isEmpty()) {
            waitOrderFlag = -1;
            waitOrderCount = 0;
            return;
        }

        if(!isInTryAgainMode){
            int orderHex = Integer.parseInt(checkOrder.substring(0, 2), 16);
            int orderDeviceFlag = getMdbDeviceFlag(orderHex);

            if (orderDeviceFlag < 0 || getCurMdbDeviceResetState(orderDeviceFlag)) {
                if (isInResetProgress) {
                    isInResetProgress = false;
                    resumeMdbDeviceResetState(orderDeviceFlag);
                    startPollTimer();
                }

                waitOrderFlag = -1;
                waitOrderCount = 0;
                return;
            }

            if (isMdbResetOrder(orderHex)) {
                //重置指令
                if (!resetNonResponseFlagMap.containsKey(orderDeviceFlag)) {
                    resetNonResponseFlagMap.put(orderDeviceFlag, System.currentTimeMillis());
                    startResetNonResponseTimer();
                }

                resetDeviceFlag = -1;
                isInResetProgress = false;

                resumeMdbDeviceResetState(orderDeviceFlag);

                startPollTimer();
            } else {
                if (!mdbDeviceBusyStateMap.containsKey(orderDeviceFlag)) {
                    mdbOrderNonResponseRunnableOperation(true, orderDeviceFlag, checkOrder);
                }

                if (isInResetProgress) {
                    resumeMdbDeviceResetState(orderDeviceFlag);
                    isInResetProgress = false;
                    resetDeviceFlag = -1;
                    startPollTimer();
                }
            }

            waitOrderFlag = -1;
            waitOrderCount = 0;
        }else{
            waitOrderFlag = -1;
            waitOrderCount = 0;
        }
    }

    /**
     * Returns command << 8 | sub-command for commands 0x11, 0x13, 0x14, 0x15, 0x17 and their 0x6x
     * counterparts, and otherwise just the first byte. For example, 1401 gives 0x1401 and 1200
     * gives 0x12. The caller passes the first four characters.
     */
    private int getSendOrderVariety(String sendOrderStr) {
        int sendOrderVariety = 0;
        if (sendOrderStr != null && !sendOrderStr.isEmpty()) {
            if (sendOrderStr.length() >= 2) {
                int actualSendOrderVariety = Integer.parseInt(sendOrderStr.substring(0, 2), 16);
                if (actualSendOrderVariety == 0x11 || actualSendOrderVariety == 0x61 ) {
                    sendOrderVariety = Integer.parseInt(sendOrderStr.substring(0, 4), 16);
                } else if (actualSendOrderVariety == 0x17 || actualSendOrderVariety == 0x67) {
                    sendOrderVariety = Integer.parseInt(sendOrderStr.substring(0, 4), 16);
                } else if (actualSendOrderVariety == 0x14 || actualSendOrderVariety == 0x64) {
                    sendOrderVariety = Integer.parseInt(sendOrderStr.substring(0, 4), 16);
                } else if (actualSendOrderVariety == 0x13 || actualSendOrderVariety == 0x63) {
                    sendOrderVariety = Integer.parseInt(sendOrderStr.substring(0, 4), 16);
                } else if (actualSendOrderVariety == 0x15 || actualSendOrderVariety == 0x65) {
                    sendOrderVariety = Integer.parseInt(sendOrderStr.substring(0, 4), 16);
                } else {
                    sendOrderVariety = actualSendOrderVariety;
                }
            } else {
                sendOrderVariety = Integer.parseInt(sendOrderStr, 16);
            }
        }

        return sendOrderVariety;
    }

    /**
     * Posts the reset order for command 0x10 or 0x60 after 40 ms through MyHandler, replacing any
     * reset order still pending. For any other flag it only clears isInResetProgress and restarts
     * polling.
     */
    private void resetPeripheralDeviceOperation(final int deviceFlag) {
        int requestOrder = -1;
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            requestOrder = 0x10;
        } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            requestOrder = 0x60;
        }

        if (requestOrder < 0) {
            if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
                isNeedCashlessReset_1 = true;
                if (mdbDeviceWaitInitMap != null) {
                    mdbDeviceWaitInitMap.put(0x03, 0);
                }
            } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
                isNeedCashlessReset_2 = true;
                if (mdbDeviceWaitInitMap != null) {
                    mdbDeviceWaitInitMap.put(0x04, 0);
                }
            }

            isInResetProgress = false;
            startPollTimer();
            return;
        }

        mHandler.removeMessages(MSG_SEND_PERIPHERAL_RESET_ORDER);
        Message sendResetOrderMessage = mHandler.obtainMessage();
        sendResetOrderMessage.what = MSG_SEND_PERIPHERAL_RESET_ORDER;
        sendResetOrderMessage.arg1 = requestOrder;
        mHandler.sendMessageDelayed(sendResetOrderMessage, 40);
    }

    /**
     * Handles an ACK (errorCode 0) or NAK to an order for one reader. A reader still marked for
     * reset gets a reset started instead, whatever was answered. Otherwise the command class of
     * the answered order picks the next setup or vend step.
     */
    private void dealCashlessAckResponseOperation(int deviceFlag,int result,int errorCode){
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1 && isNeedCashlessReset_1 && !isInResetProgress) {
            isInResetProgress = true;

            stopPollTimer();
            resetPeripheralDeviceOperation(0x03);
            return;
        }

        if(deviceFlag == MdbConstant.FLAG_CASHLESS_2 && isNeedCashlessReset_2 && !isInResetProgress){
            isInResetProgress = true;

            stopPollTimer();
            resetPeripheralDeviceOperation(0x04);
            return;
        }

        int actualSendOrderVariety = getPeripheralAddressValue(result);
        if (actualSendOrderVariety == 0x10 || actualSendOrderVariety == 0x60) {
            // On a reset ACK, the reader stops needing a reset, its polls are no longer skipped
            // (-1), and its features are cleared for renegotiation. resetDeviceFlag points the
            // poll timer at this reader alone, and queued orders are dropped. The next poll reply
            // of 00 starts setup. A NAK ends the attempt, and the reader still needs a reset.
            if (errorCode == 0x00) {
                 if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                     resetDeviceFlag = 0x03;

                     isNeedCashlessReset_1 = false;
                     if (mdbDeviceWaitInitMap != null) {
                         mdbDeviceWaitInitMap.put(0x03, -1);
                     }

                     isEnableCashless1ExpandedCurrencyCodeFeature = false;
                     isEnableCashless1BasketFeature = false;
                     cashless1OptionalFeatureBits = -1;
                     cashless1EnableFeature = 0x00;
                 }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                     resetDeviceFlag = 0x04;

                     isNeedCashlessReset_2 = false;
                     if (mdbDeviceWaitInitMap != null) {
                         mdbDeviceWaitInitMap.put(0x04, -1);
                     }

                     isEnableCashless2ExpandedCurrencyCodeFeature = false;
                     isEnableCashless2BasketFeature = false;
                     cashless2OptionalFeatureBits = -1;
                     cashless2EnableFeature = 0x00;
                 }

                sendOrderList = new ArrayList<>();
                startPollTimer();
            } else {
                isInResetProgress = false;
                startPollTimer();
            }
        } else if (actualSendOrderVariety == 0x11 || actualSendOrderVariety == 0x61) {
            // Sub-command 01 (max/min price) continues setup. An ACK to sub-command 00 queues a
            // poll so the reader can send its configuration data.
            int peripheralAddress = result & 0xff;
            if(peripheralAddress == 0x01){
                parseCashlessSetupPriceAckResponseOperation(deviceFlag ,errorCode);
            }else if(peripheralAddress == 0x00){
                if(errorCode == 0x00){
                    String sendOrder = "";
                    if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                        sendOrder = MdbOrderUtil.createMdbPollOrder(0x12);
                    }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                        sendOrder = MdbOrderUtil.createMdbPollOrder( 0x62);
                    }

                    if(!sendOrder.isEmpty()){
                        addOrderToList(sendOrder);
                    }
                }
            }
        } else if (actualSendOrderVariety == 0x17 || actualSendOrderVariety == 0x67) {
            parseCashlessExpansionResponseAckOperation(deviceFlag,result,errorCode);
        }else if(actualSendOrderVariety == 0x14 || actualSendOrderVariety == 0x64){
            parseCashlessReaderStateResponseAckOperation(deviceFlag,result,errorCode);
        } else if (actualSendOrderVariety == 0x13 || actualSendOrderVariety == 0x63) {
            parseCashlessVendStateResponseAckOperation(deviceFlag,result,errorCode);
        } else if (actualSendOrderVariety == 0x15 || actualSendOrderVariety == 0x65){
            parseCashlessRevalueResponseAckOperation(deviceFlag,result,errorCode);
        } else if (actualSendOrderVariety == 0x12 || actualSendOrderVariety == 0x62){
            // In basket mode, once a vend result has been ACKed (state 3), the next poll ACK sends
            // the following basket order through MyHandler.
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1 && cashless1VendStateFlag == 0x03 && isEnableCashless1BasketFeature){
                if(isWaitCashless1BasketResultOrderSend){
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SEND_BASKET_VEND_RESULT_ORDER;
                    message.arg1 = 0x03;
                    mHandler.sendMessage(message);
                }
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2 && cashless2VendStateFlag == 0x03 && isEnableCashless2BasketFeature){
                if(isWaitCashless2BasketResultOrderSend){
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SEND_BASKET_VEND_RESULT_ORDER;
                    message.arg1 = 0x04;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Handles a data reply; the same reset-first rule as for ACKs applies. Setup-config data has
     * its trailing byte removed before parsing. A reply to reader control whose first byte is 08
     * marks a denial and completes the session.
     */
    private void dealCashlessMdbDataResponseOperation(int deviceFlag,int result,String sendData) {
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1 && isNeedCashlessReset_1 && !isInResetProgress) {
            isInResetProgress = true;

            stopPollTimer();
            resetPeripheralDeviceOperation(0x03);
            return;
        }

        if (deviceFlag == MdbConstant.FLAG_CASHLESS_2 && isNeedCashlessReset_2 && !isInResetProgress) {
            isInResetProgress = true;

            stopPollTimer();
            resetPeripheralDeviceOperation(0x04);
            return;
        }

        int actualSendOrderVariety = getPeripheralAddressValue(result);
        if (actualSendOrderVariety == 0x12 || actualSendOrderVariety == 0x62) {
            parseCashlessPollResponseDataOperation(deviceFlag, sendData);
        } else if (actualSendOrderVariety == 0x17 || actualSendOrderVariety == 0x67) {
            parseCashlessExpansionResponseDataOperation(deviceFlag,result,sendData);
        } else if (actualSendOrderVariety == 0x11 || actualSendOrderVariety == 0x61) {
            int peripheralAddress = result & 0xff;
            if(peripheralAddress == 0x00){
                parseCashlessSetupConfigResponseDataOperation(deviceFlag,sendData.substring(0,sendData.length()-2));
            }

        } else if (actualSendOrderVariety == 0x13 || actualSendOrderVariety == 0x63) {
            parseCashlessVendResponseDataOperation(deviceFlag,result,sendData);
        } else if (actualSendOrderVariety == 0x14 || actualSendOrderVariety == 0x64) {
            int sendDataOrder = Integer.parseInt(sendData.substring(0,2),16);
            if(sendDataOrder == 0x08){
                cashlessOrderPayDeniedOperation(deviceFlag);
                cashlessSessionCompleteOperation(deviceFlag);
            }
        } else if (actualSendOrderVariety == 0x15 || actualSendOrderVariety == 0x65) {
            parseCashlessRevalueResponseDataOperation(deviceFlag,result,sendData);
        }

    }

    /**
     * Walks a poll reply that can hold several responses back to back, switching on each first
     * byte. Each branch cuts off the characters it consumed, two per byte. The trailing checksum
     * byte is removed first.
     */
    private void parseCashlessPollResponseDataOperation(int deviceFlag,String pollData) {
        if(pollData == null || pollData.isEmpty())return;

        String lifeData = pollData.substring(0,pollData.length()-2);
        if(lifeData == null || lifeData.isEmpty())return;

        while(!lifeData.isEmpty()){
            int curByte = Integer.parseInt(lifeData.substring(0,2),16);
            // A 00 during this reader's reset starts setup: polling stops and the setup-config
            // order is queued. Outside a reset, the byte is only skipped.
            if(curByte == 0x00){
                lifeData = lifeData.substring(2);

                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1 && resetDeviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    stopPollTimer();
                    cashlessSetupConfigOperation(deviceFlag);
                    return;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2 &&resetDeviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    stopPollTimer();
                    cashlessSetupConfigOperation(deviceFlag);
                    return;
                }

                continue;
            }else if(curByte == 0x01){
                // A 01 response carries 8 bytes (16 characters) of configuration.
                String setupConfigData = lifeData.substring(0,16);

                parseCashlessSetupConfigResponseDataOperation(deviceFlag,setupConfigData);
                lifeData = lifeData.substring(16);
                continue;
            }else if(curByte == 0x09){
                int dataLength = 0;

                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    // The 09 length is 34 bytes (68 characters) from feature level 3 upward, and
                    // 30 bytes (60) below.
                    dataLength = curCashless1FeatureLevel >= 0x03 ? 68:60;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    dataLength = curCashless2FeatureLevel >= 0x03 ? 68:60;
                }

                String expansionPeripheralIdData = lifeData.substring(0,dataLength);

                parseCashlessExpansionPeripheralIdResponseDataOperation(deviceFlag,expansionPeripheralIdData);
                lifeData = lifeData.substring(dataLength);
                continue;
            }else if(curByte == 0x03){
                // The 03 and 05 handlers return the number of characters they read, and the loop
                // cuts that many.
                int dataLength = parseCashlessPollBeginSessionResponseDataOperation(deviceFlag,lifeData.toString());

                lifeData = lifeData.substring(dataLength);
                continue;
            }else if(curByte == 0x05) {
                int dataLength = parseCashlessVendApprovedResponseDataOperation(deviceFlag,lifeData.toString());

                lifeData = lifeData.substring(dataLength);
                continue;
            }else if(curByte == 0x04){
                // Responses 04, 06, 07 and 08 are one byte each. 06 and 08 mark a denial. 04, 06
                // and 08 queue a session-complete order, while 07 ends the session locally.
                lifeData = lifeData.substring(2);
                cashlessSessionCompleteOperation(deviceFlag);
                continue;
            }else if(curByte == 0x06){
                lifeData = lifeData.substring(2);
                cashlessOrderPayDeniedOperation(deviceFlag);
                cashlessSessionCompleteOperation(deviceFlag);
                continue;
            }else if(curByte == 0x07){
                lifeData = lifeData.substring(2);
                cashlessEndSessionOperation(deviceFlag);
                continue;
            }else if(curByte == 0x08){
                lifeData = lifeData.substring(2);
                cashlessOrderPayDeniedOperation(deviceFlag);
                cashlessSessionCompleteOperation(deviceFlag);
                continue;
            }else if(curByte == 0x02){
                // A 02 response takes 34 bytes of display data.
                parseCashlessPollDisplayRequestResponseDataOperation(deviceFlag,lifeData.substring(0,68));
                lifeData = lifeData.substring(68);
                continue;
            }else if (curByte == 0x0a) {
                // A 0a response discards the rest of the reply and starts a manual reset.
                lifeData = "";
                cashlessManualResetOperation(deviceFlag);
            } else if (curByte == 0x0f) {
                int dataLength = parseCashlessRevalueLimitRequestResponseDataOperation(deviceFlag,lifeData.toString());

                lifeData = lifeData.substring(dataLength);
                continue;
            } else if (curByte == 0x0d) {
                lifeData = lifeData.substring(2);
            } else if (curByte == 0x0e) {
                lifeData = lifeData.substring(2);
            } else if (curByte == 0x0b) {
                // A 0b response takes two bytes and only marks the reader for reset; the reset
                // itself starts on the reader's next reply.
                lifeData = lifeData.substring(4);
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    isNeedCashlessReset_1 = true;
                    if (mdbDeviceWaitInitMap != null) {
                        mdbDeviceWaitInitMap.put(0x03, 0);
                    }

                    cashless1MaxResponseTime = 5;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    isNeedCashlessReset_2 = true;
                    if (mdbDeviceWaitInitMap != null) {
                        mdbDeviceWaitInitMap.put(0x04, 0);
                    }

                    cashless2MaxResponseTime = 5;
                }
                continue;
            } else if (curByte == 0x10) {
                lifeData = "";
            } else if (curByte == 0x11) {
                lifeData = lifeData.substring(2);
            } else if (curByte == 0x12) {
                lifeData = lifeData.substring(4);
            } else if (curByte == 0x13) {
                lifeData = lifeData.substring(2);
                continue;
            } else if (curByte == 0x14) {
                int dataLength = -1;
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    // The 14 and 15 lengths depend on enable bits 0x40 and 0x100 and on the 32-bit
                    // amount bits 0x06; without the relevant bit, the rest of the reply is
                    // discarded.
                    dataLength = (cashless1EnableFeature & 0x40) == 0x40 ? ((cashless1EnableFeature & 0x06) == 0x06 ? 46 : 32 ) : -1;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    dataLength = (cashless2EnableFeature & 0x40) == 0x40 ? ((cashless2EnableFeature & 0x06) == 0x06 ? 46 : 32 ) : -1;
                }

                if(dataLength >= 0){
                    lifeData = lifeData.substring(dataLength);
                }else{
                    lifeData = "";
                }

                continue;
            } else if (curByte == 0x15) {
                int dataLength = -1;
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    dataLength = (cashless1EnableFeature & 0x100) == 0x100 ? ((cashless1EnableFeature & 0x06) == 0x06 ? 24 : 20) : -1;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    dataLength = (cashless2EnableFeature & 0x100) == 0x100 ? ((cashless2EnableFeature & 0x06) == 0x06 ? 24 : 20) : -1;
                }

                if(dataLength >= 0){
                    lifeData = lifeData.substring(dataLength);
                }else{
                    lifeData = "";
                }

                continue;
            } else if (curByte == 0x1b) {
                // The remaining codes skip fixed lengths without acting on their content.
                lifeData = lifeData.substring(12);
            } else if (curByte == 0x1c) {
                lifeData = lifeData.substring(8);
            } else if (curByte == 0x1d) {
                lifeData = lifeData.substring(68);
            } else if (curByte == 0x1e) {
                lifeData = lifeData.substring(6);
            } else if (curByte == 0x1f) {
                lifeData = lifeData.substring(12);
            } else {
                // unknown response byte: drop the rest
                lifeData = "";
            }
        }
    }

    /**
     * Queues the setup-config order, command 0x11 or 0x61, built with arguments 0 and 0x03.
     */
    private void cashlessSetupConfigOperation(int deviceFlag){
        String setupConfigOrder = "";
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            setupConfigOrder = MdbOrderUtil.createCashlessSetupConfigOrder(0x11,0,0x03);
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            setupConfigOrder = MdbOrderUtil.createCashlessSetupConfigOrder(0x61,0,0x03);
        }

        if(!setupConfigOrder.isEmpty()){
            addOrderToList(setupConfigOrder);
        }
    }

    /**
     * Parses 8 bytes: byte 1 is the feature level, bytes 2–3 the currency code kept as hex, then
     * scale factor, decimal places, max response time and misc options. For example,
     * 0103123401020504 gives level 3, currency 1234, scale 1, decimals 2 and response 5. Other
     * lengths change nothing here.
     */
    private void parseCashlessSetupConfigResponseDataOperation(int deviceFlag ,String setupConfigData){
        if(setupConfigData == null || setupConfigData.isEmpty())return;

        if(setupConfigData.length() == 0x10 && deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            curCashless1FeatureLevel = Integer.parseInt(setupConfigData.substring(0x02,0x04),16);
            cashless1CurrencyCode = setupConfigData.substring(0x04,0x08);
            cashless1ScaleFactor = Integer.parseInt(setupConfigData.substring(0x08,0x0a),16);
            cashless1DecimalPlaces = Integer.parseInt(setupConfigData.substring(0x0a,0x0c),16);
            cashless1MaxResponseTime = Integer.parseInt(setupConfigData.substring(0x0c,0x0e),16);

            int miscOptions = Integer.parseInt(setupConfigData.substring(0x0e,0x10),16);
            saveCashlessCurrencyCodeInfo(0x03,cashless1CurrencyCode);
        }else if(setupConfigData.length() == 0x10 && deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            curCashless2FeatureLevel = Integer.parseInt(setupConfigData.substring(0x02,0x04),16);
            cashless2CurrencyCode = setupConfigData.substring(0x04,0x08);
            cashless2ScaleFactor = Integer.parseInt(setupConfigData.substring(0x08,0x0a),16);
            cashless2DecimalPlaces = Integer.parseInt(setupConfigData.substring(0x0a,0x0c),16);
            cashless2MaxResponseTime = Integer.parseInt(setupConfigData.substring(0x0c,0x0e),16);

            int miscOptions = Integer.parseInt(setupConfigData.substring(0x0e,0x10),16);
            saveCashlessCurrencyCodeInfo(0x4,cashless2CurrencyCode);
        }

        // Only during a reset does configuration lead on to the max/min price order. The max price
        // is -1 (all bits) with 32-bit amounts and 0xffff otherwise, and the min price is 0.
        if(isInResetProgress){
            //更新价格信息
            String maxMinPriceOrder = "";
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                long maximumPriceValue = isEnableCashless1ExpandedCurrencyCodeFeature ? -1L : 0xffffL;
                maxMinPriceOrder = MdbOrderUtil.createCashlessSetupMaxMinPriceOrder(0x11,0x01,
                        (cashless1EnableFeature & 0x06) == 0x06,maximumPriceValue,0x00,cashless1CurrencyCode);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                long maximumPriceValue = isEnableCashless2ExpandedCurrencyCodeFeature ? -1L : 0xffffL;
                maxMinPriceOrder = MdbOrderUtil.createCashlessSetupMaxMinPriceOrder(0x61,0x01,
                        (cashless2EnableFeature & 0x06) == 0x06,maximumPriceValue,0x00,cashless2CurrencyCode);
            }

            if(!maxMinPriceOrder.isEmpty()){
                addOrderToList(maxMinPriceOrder);
            }
        }
    }

    /**
     * Runs on the ACK or NAK of the max/min price order, only during a reset. A reader at level 3
     * or above whose ID is still unknown gets an expansion ID request. Any other reader goes
     * straight to reader control.
     */
    private void parseCashlessSetupPriceAckResponseOperation(int deviceFlag,int errorCode){
        if(!isInResetProgress)return;

        String serialCode = FileUtil.getMachineNum();
        if(serialCode == null || serialCode.isEmpty()){
            serialCode = "VCM350CKC16010001";
        }

        // The ID request carries the last 8 and first 6 characters of the machine number and the
        // app version code; the fixed fallback number is used when FileUtil returns nothing.
        String userDataNum = serialCode.substring(serialCode.length() - 8);
        String vendorCode = serialCode.substring(0,6);
        int softwareVersion = getAndroidVersionCode();

        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            if(cashless1OptionalFeatureBits == -1 && curCashless1FeatureLevel >= 0x03){
                String expansionIdOrder = MdbOrderUtil.createCashlessExpansionRequestIdOrder(0x17,0x00,"VCM",userDataNum,vendorCode,softwareVersion);
                if(!expansionIdOrder.isEmpty()){
                    addOrderToList(expansionIdOrder);
                }
            }else{
                // Reader control uses sub-command 0x01 when readNeedWorkStata is ENABLE, and 0x00
                // otherwise.
                String readWorkModeOrder = MdbOrderUtil.createCashlessReaderControlOrder(0x14,readNeedWorkStata == 0x00 ? 0x01:0x00);
                if(!readWorkModeOrder.isEmpty()){
                    addOrderToList(readWorkModeOrder);
                }
            }
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            if(cashless2OptionalFeatureBits == -1 && curCashless2FeatureLevel >= 0x03){
                String expansionIdOrder = MdbOrderUtil.createCashlessExpansionRequestIdOrder(0x67,0x00,"VCM",userDataNum,vendorCode,softwareVersion);
                if(!expansionIdOrder.isEmpty()){
                    addOrderToList(expansionIdOrder);
                }
            }else{
                String readWorkModeOrder = MdbOrderUtil.createCashlessReaderControlOrder(0x64,readNeedWorkStata == 0x00 ? 0x01:0x00);
                if(!readWorkModeOrder.isEmpty()){
                    addOrderToList(readWorkModeOrder);
                }
            }
        }
    }

    /**
     * ID data from a direct reply to expansion sub-command 00 has its trailing byte removed before
     * parsing.
     */
    private void parseCashlessExpansionResponseDataOperation(int deviceFlag ,int requestCode,String requestData){
        int peripheralAddress = requestCode & 0xff;
        if(peripheralAddress == 0x00){
            String dealData = requestData.substring(0,requestData.length() - 2);
            parseCashlessExpansionPeripheralIdResponseDataOperation(deviceFlag,dealData);
        }
    }

    /**
     * An ACK to the ID request queues a poll to fetch the ID data. An ACK to the feature-enable
     * order (sub-command 04) sends the max/min price again with 32-bit amounts if that feature was
     * enabled, and otherwise moves on to reader control.
     */
    private void parseCashlessExpansionResponseAckOperation(int deviceFlag ,int requestCode,int errorCode){
        int peripheralAddress = requestCode & 0xff;
        if(peripheralAddress == 0x00){
            String sendOrder = "";
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                sendOrder = MdbOrderUtil.createMdbPollOrder( 0x12);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                sendOrder = MdbOrderUtil.createMdbPollOrder(0x62);
            }

            if(!sendOrder.isEmpty()){
                addOrderToList(sendOrder);
            }
        }else if(peripheralAddress == 0x04){
            String sendOrder = "";
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1 && curCashless1FeatureLevel >= 0x03 && isEnableCashless1ExpandedCurrencyCodeFeature){
                sendOrder = MdbOrderUtil.createCashlessSetupMaxMinPriceOrder(0x11,0x01,true,-1L,0x00,cashless1CurrencyCode);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2 && curCashless2FeatureLevel >= 0x03 && isEnableCashless2ExpandedCurrencyCodeFeature){
                sendOrder = MdbOrderUtil.createCashlessSetupMaxMinPriceOrder(0x61,0x01,true,-1L,0x00,cashless2CurrencyCode);
            } else {
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    sendOrder = MdbOrderUtil.createCashlessReaderControlOrder(0x14,readNeedWorkStata == 0x00?0x01:0x00);
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    sendOrder = MdbOrderUtil.createCashlessReaderControlOrder(0x64,readNeedWorkStata == 0x00?0x01:0x00);
                }
            }

            if(!sendOrder.isEmpty()){
                addOrderToList(sendOrder);
            }
        }
    }

    /**
     * Stores the ID fields in the single CashlessDeviceInfo record, creating it if absent.
     * Manufacturer, serial number and model are decoded from ASCII hex, the software version is
     * kept as hex, and the current scale and decimals are added. The 4 optional feature bytes are
     * read when present. The enable value is then computed and the enable order queued.
     */
    private void parseCashlessExpansionPeripheralIdResponseDataOperation(int deviceFlag,String peripheralIdData){
        if(peripheralIdData == null || peripheralIdData.isEmpty())return;

        // Character offsets are 2–8 manufacturer (3 bytes), 8–32 serial (12), 32–56 model (12),
        // 56–60 version (2) and 60–68 feature bits (4).
        if(peripheralIdData.length() >= 60){
            String manufacturerCode = StringUtil.convertHexToAsciiString(peripheralIdData.substring(0x02,0x08));
            String userDataNum = StringUtil.convertHexToAsciiString(peripheralIdData.substring(0x08,0x20));
            String peripheralTypeNum = StringUtil.convertHexToAsciiString(peripheralIdData.substring(0x20,0x38));
            String softwareVersion = peripheralIdData.substring(0x38,0x3c);

            CashlessDeviceInfoOperation cashlessDeviceInfoOperation = new CashlessDeviceInfoOperation(this);
            CashlessDeviceInfo cashlessDeviceInfo = cashlessDeviceInfoOperation.queryCashlessDeviceInfo(CashlessDeviceInfoOperation.DEFAULT_ID);
            if(cashlessDeviceInfo == null){
                cashlessDeviceInfo = new CashlessDeviceInfo();
                cashlessDeviceInfo.setId(CashlessDeviceInfoOperation.DEFAULT_ID);
            }

            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                cashlessDeviceInfo.setCashless_1_ManufacturerCode(manufacturerCode);
                cashlessDeviceInfo.setCashless_1_SerialNumber(userDataNum);
                cashlessDeviceInfo.setCashless_1_Model(peripheralTypeNum);
                cashlessDeviceInfo.setCashless_1_SoftwareVersion(softwareVersion);
                cashlessDeviceInfo.setCashless_1_ScaleFactor(cashless1ScaleFactor);
                cashlessDeviceInfo.setCashless_1_DecimalPlaces(cashless1DecimalPlaces);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                cashlessDeviceInfo.setCashless_2_ManufacturerCode(manufacturerCode);
                cashlessDeviceInfo.setCashless_2_SerialNumber(userDataNum);
                cashlessDeviceInfo.setCashless_2_Model(peripheralTypeNum);
                cashlessDeviceInfo.setCashless_2_SoftwareVersion(softwareVersion);
                cashlessDeviceInfo.setCashless_2_ScaleFactor(cashless2ScaleFactor);
                cashlessDeviceInfo.setCashless_2_DecimalPlaces(cashless2DecimalPlaces);
            }
            cashlessDeviceInfoOperation.saveSingleCashlessDeviceInfo(cashlessDeviceInfo);
        }

        if(peripheralIdData.length() >= 68){
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                cashless1OptionalFeatureBits = Long.parseLong(peripheralIdData.substring(0x3c,0x44),16);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                cashless2OptionalFeatureBits = Long.parseLong(peripheralIdData.substring(0x3c,0x44),16);
            }
        }

        // If the feature bits were not read, they stay -1, every mask test in
        // calcCashlessEnableFeatureValue passes, and the enable value becomes 0x86.
        long enableFeatureValue = calcCashlessEnableFeatureValue(deviceFlag);
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            cashless1EnableFeature = enableFeatureValue;
        } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            cashless2EnableFeature = enableFeatureValue;
        }

        String enableFeatureOrder = "";
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            enableFeatureOrder = MdbOrderUtil.createCashlessExpansionEnableOrder(0x17,0x04,enableFeatureValue);
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            enableFeatureOrder = MdbOrderUtil.createCashlessExpansionEnableOrder(0x67,0x04,enableFeatureValue);
        }

        if(!enableFeatureOrder.isEmpty()){
            addOrderToList(enableFeatureOrder);
        }
    }

    /**
     * An ACK to reader control during a reset finishes setup: the reset state ends, money and
     * session are cleared, and polling resumes with normal rotation. A NAK sends the reader back
     * to needing a reset with a 5 s response time. Sub-commands 01 and 00 are handled the same
     * way.
     */
    private void parseCashlessReaderStateResponseAckOperation(int deviceFlag ,int requestCode,int errorCode){
        int peripheralAddress = requestCode & 0xff;
        if(peripheralAddress == 0x01){
            if(errorCode == 0x00){
                if(isInResetProgress){
                    isInResetProgress = false;
                    resetDeviceFlag = -1;

                    if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                        cashless1FundsAvailableMoney = BigDecimal.valueOf(0.0);
                        cashless1VendAmountMoney = BigDecimal.valueOf(0.0);
                        cashless1VendStateFlag = -1;
                    }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                        cashless2FundsAvailableMoney = BigDecimal.valueOf(0.0);
                        cashless2VendAmountMoney = BigDecimal.valueOf(0.0);
                        cashless2VendStateFlag = -1;
                    }

                    startPollTimer();
                }
            }else{
                isInResetProgress = false;
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    isNeedCashlessReset_1 = true;
                    if (mdbDeviceWaitInitMap != null) {
                        mdbDeviceWaitInitMap.put(0x03, 0);
                    }

                    cashless1MaxResponseTime = 5;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    isNeedCashlessReset_2 = true;
                    if (mdbDeviceWaitInitMap != null) {
                        mdbDeviceWaitInitMap.put(0x04, 0);
                    }

                    cashless2MaxResponseTime = 5;
                }
            }
        }else if(peripheralAddress == 0x00){
            if(errorCode == 0x00){
                if(isInResetProgress){
                    isInResetProgress = false;
                    resetDeviceFlag = -1;

                    if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                        cashless1FundsAvailableMoney = BigDecimal.valueOf(0.0);
                        cashless1VendAmountMoney = BigDecimal.valueOf(0.0);
                        cashless1VendStateFlag = -1;
                    }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                        cashless2FundsAvailableMoney = BigDecimal.valueOf(0.0);
                        cashless2VendAmountMoney = BigDecimal.valueOf(0.0);
                        cashless2VendStateFlag = -1;
                    }

                    startPollTimer();
                }
            }else{
                //失败
                isInResetProgress = false;
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    isNeedCashlessReset_1 = true;
                    if (mdbDeviceWaitInitMap != null) {
                        mdbDeviceWaitInitMap.put(0x03, 0);
                    }

                    cashless1MaxResponseTime = 5;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    isNeedCashlessReset_2 = true;
                    if (mdbDeviceWaitInitMap != null) {
                        mdbDeviceWaitInitMap.put(0x04, 0);
                    }

                    cashless2MaxResponseTime = 5;
                }
            }
        }
    }

    /**
     * Reads the funds from a begin-session response and returns its length in characters. That is
     * 6 for level 1 or lower, 20 for level 2 or for level 3 without 32-bit amounts, and 34 for
     * level 3 with them. Any other level gives a length of 0 and funds of 0.
     */
    private int parseCashlessPollBeginSessionResponseDataOperation(int deviceFlag,String requestData){
        int dataLength = 0;
        if(requestData == null || requestData.isEmpty())return dataLength;

        int curCashlessFeatureLevel = 0;
        long curCashlessEnableFeature = 0x00;
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            curCashlessFeatureLevel= curCashless1FeatureLevel;
            curCashlessEnableFeature = cashless1EnableFeature;
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            curCashlessFeatureLevel = curCashless2FeatureLevel;
            curCashlessEnableFeature = cashless2EnableFeature;
        }

        if(curCashlessFeatureLevel <= 0x01){
            dataLength = 6;
        }else if(curCashlessFeatureLevel == 0x02 || (curCashlessFeatureLevel == 0x03 && (curCashlessEnableFeature & 0x06) != 0x06 )){
            dataLength = 20;
        }else if(curCashlessFeatureLevel == 0x03 && (curCashlessEnableFeature & 0x06) == 0x06){
            dataLength = 34;
        }

        // Only one session at a time: if the other reader already has one, a cancel is posted.
        // arg1 names that other reader when its session is only at state 0, and otherwise names
        // this reader.
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            cashless1VendStateFlag = 0;
            if(cashless2VendStateFlag >=0){
                Message cancelCashlessSessionMsgMainLogic = mHandler.obtainMessage();
                cancelCashlessSessionMsgMainLogic.what = MSG_CANCEL_CASHLESS_SESSION;
                cancelCashlessSessionMsgMainLogic.arg1 = cashless2VendStateFlag == 0x00 ? 0x04:0x03;
                mHandler.sendMessage(cancelCashlessSessionMsgMainLogic);
            }
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            cashless2VendStateFlag = 0;
            if(cashless1VendStateFlag >=0){
                Message cancelCashlessSessionMsgMainLogic = mHandler.obtainMessage();
                cancelCashlessSessionMsgMainLogic.what = MSG_CANCEL_CASHLESS_SESSION;
                cancelCashlessSessionMsgMainLogic.arg1 = cashless1VendStateFlag == 0x00 ? 0x03:0x04;
                mHandler.sendMessage(cancelCashlessSessionMsgMainLogic);
            }
        }

        // The long form takes 32-bit funds at characters 2–10, and the others take 16 bits at 2–6.
        // For example, 030190 gives 0x190 = 400 units before scaling.
        long appearTotalMoney = 0;
        if(dataLength == 34){
            appearTotalMoney = Long.parseLong(requestData.substring(0x02,0x0a),16);
        }else if(dataLength > 0){
            appearTotalMoney = Long.parseLong(requestData.substring(0x02,0x06),16);
        }

        BigDecimal amount = null;
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            amount = MdbOrderUtil.calcActualPriceValue(cashless1ScaleFactor,cashless1DecimalPlaces,BigDecimal.valueOf(appearTotalMoney));
        }else{
            amount = MdbOrderUtil.calcActualPriceValue(cashless2ScaleFactor,cashless2DecimalPlaces,BigDecimal.valueOf(appearTotalMoney));
        }
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            cashless1FundsAvailableMoney = amount;
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            cashless2FundsAvailableMoney = amount;
        }

        // With funds known, checkCardCreditOperation either asks for a vend or cancels on zero
        // funds.
        checkCardCreditOperation(deviceFlag);
        return dataLength;
    }

    /**
     * Records the approved amount (10 characters with 32-bit amounts, else 6) and sets state 2. In
     * multi-sale basket mode it posts get_credit_card_authorization with the funds. Otherwise it
     * queues vend success (sub-command 02) at once. Afterwards, the other reader's session is
     * cancelled if that reader is set up and has enable bit 0x20.
     */
    private int parseCashlessVendApprovedResponseDataOperation(int deviceFlag,String requestData){
        int dataLength = 0;
        if(requestData == null || requestData.isEmpty())return dataLength;

        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            dataLength = ((cashless1EnableFeature & 0x06) == 0x06?10:6);
            cashless1VendStateFlag = 2;
            if(dataLength == 10){
                long moneyValue = Long.parseLong(requestData.substring(0x02,0x0a),16);
                cashless1VendAmountMoney = MdbOrderUtil.calcActualPriceValue(cashless1ScaleFactor,cashless1DecimalPlaces,BigDecimal.valueOf(moneyValue));
            }else if(dataLength == 6){
                long moneyValue = Long.parseLong(requestData.substring(0x02,0x06),16);
                cashless1VendAmountMoney = MdbOrderUtil.calcActualPriceValue(cashless1ScaleFactor,cashless1DecimalPlaces,BigDecimal.valueOf(moneyValue));
            }

            if(curMarshallPayMode.equals("multi_sale") && curCashless1FeatureLevel >= 0x03 && isEnableCashless1BasketFeature){
                EventMsg cashlessWaitMultiSaleVendRequestEvent = new EventMsg();
                cashlessWaitMultiSaleVendRequestEvent.setMsgVariety("get_credit_card_authorization");
                cashlessWaitMultiSaleVendRequestEvent.setMsgValue(cashless1FundsAvailableMoney.setScale(cashless1DecimalPlaces, RoundingMode.HALF_UP).toString());
                EventBus.getDefault().post(cashlessWaitMultiSaleVendRequestEvent);
            }else{
                // ffff is used unless the last vend result held exactly one item.
                String goodsCodeValue = "ffff";
                if(orderVendRequestList != null && orderVendRequestList.size() == 1){
                    goodsCodeValue = Integer.toString(orderVendRequestList.get(0).getGoodsCode());
                }

                String vendOrder = MdbOrderUtil.createCashlessVendSuccessOrder(0x13,0x02,goodsCodeValue,isEnableCashless1ExpandedCurrencyCodeFeature,-1,-1,-1,false);
                if(!vendOrder.isEmpty()){
                    addOrderToList(vendOrder);
                }
            }

            if(!isNeedCashlessReset_2){
                if(curCashless2FeatureLevel >= 0x03 && (cashless2EnableFeature & 0x20) == 0x20){
                    Message cancelCashlessSession = mHandler.obtainMessage();
                    cancelCashlessSession.what = MSG_CANCEL_CASHLESS_SESSION;
                    cancelCashlessSession.arg1 = 0x04;
                    mHandler.sendMessage(cancelCashlessSession);
                }
            }
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            dataLength = ((cashless2EnableFeature & 0x06) == 0x06?10:6);
            cashless2VendStateFlag = 2;
            if(dataLength == 10){
                long moneyValue = Long.parseLong(requestData.substring(0x02,0x0a),16);
                cashless2VendAmountMoney = MdbOrderUtil.calcActualPriceValue(cashless2ScaleFactor,cashless2DecimalPlaces,BigDecimal.valueOf(moneyValue));
            }else if(dataLength == 6){
                long moneyValue = Long.parseLong(requestData.substring(0x02,0x06),16);
                cashless2VendAmountMoney = MdbOrderUtil.calcActualPriceValue(cashless2ScaleFactor,cashless2DecimalPlaces,BigDecimal.valueOf(moneyValue));
            }

            if(curMarshallPayMode.equals("multi_sale") && curCashless2FeatureLevel >= 0x03 && isEnableCashless2BasketFeature){
                EventMsg cashlessWaitMultiSaleVendRequestEvent = new EventMsg();
                cashlessWaitMultiSaleVendRequestEvent.setMsgVariety("get_credit_card_authorization");
                cashlessWaitMultiSaleVendRequestEvent.setMsgValue(cashless2FundsAvailableMoney.setScale(cashless2DecimalPlaces, RoundingMode.HALF_UP).toString());
                EventBus.getDefault().post(cashlessWaitMultiSaleVendRequestEvent);
            }else{
                String goodsCodeValue = "ffff";
                if(orderVendRequestList != null && orderVendRequestList.size() == 1){
                    goodsCodeValue = Integer.toString(orderVendRequestList.get(0).getGoodsCode());
                }

                String vendOrder = MdbOrderUtil.createCashlessVendSuccessOrder(0x63,0x02,goodsCodeValue,isEnableCashless2ExpandedCurrencyCodeFeature,-1,-1,-1,false);
                if(!vendOrder.isEmpty()){
                    addOrderToList(vendOrder);
                }
            }

            if(!isNeedCashlessReset_1){
                if(curCashless1FeatureLevel >= 0x03 && (cashless1EnableFeature & 0x20) == 0x20){
                    Message cancelCashlessSession = mHandler.obtainMessage();
                    cancelCashlessSession.what = MSG_CANCEL_CASHLESS_SESSION;
                    cancelCashlessSession.arg1 = 0x03;
                    mHandler.sendMessage(cancelCashlessSession);
                }
            }
        }

        return dataLength;
    }

    /**
     * An ACK to a vend request (sub-command 00) sets state 1, and a NAK completes the session. Any
     * reply to vend success (02) or failure (03) sets state 3. Without basket mode this completes
     * the session; in basket mode it counts the order and waits for the next poll ACK to send the
     * following one.
     */
    private void parseCashlessVendStateResponseAckOperation(int deviceFlag ,int requestCode,int errorCode){
        int cancelOrderVariety = requestCode & 0xff;
        if(cancelOrderVariety == 0x00){
            if(errorCode == 0x00){
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    cashless1VendStateFlag = 0x01;
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    cashless2VendStateFlag = 0x01;
                }
            }else{
                cashlessSessionCompleteOperation(deviceFlag);
            }
        } else if(cancelOrderVariety == 0x02 || cancelOrderVariety == 0x03){
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                cashless1VendStateFlag = 0x03;
                if(isEnableCashless1BasketFeature){
                    sendBasketModeVendOrderCount++;
                    isWaitCashless1BasketResultOrderSend = true;
                }else{
                    String sessionCompleteOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x13,0x04);
                    if(!sessionCompleteOrder.isEmpty()){
                        addOrderToList(sessionCompleteOrder);
                    }
                }
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                cashless2VendStateFlag = 0x03;
                if(isEnableCashless2BasketFeature){
                    sendBasketModeVendOrderCount++;
                    isWaitCashless2BasketResultOrderSend = true;
                }else{
                    String sessionCompleteOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x63,0x04);
                    if(!sessionCompleteOrder.isEmpty()){
                        addOrderToList(sessionCompleteOrder);
                    }
                }
            }
        }
    }

    /**
     * Replies to revalue sub-command 01 are measured after their trailing byte is removed;
     * sub-command 00 only reads the first byte.
     */
    private void parseCashlessRevalueResponseDataOperation(int deviceFlag ,int requestCode,String requestData){
        if(requestData == null || requestData.isEmpty())return;

        int cancelOrderVariety = requestCode & 0xff;
        if(cancelOrderVariety == 0x01){
            parseCashlessRevalueLimitRequestResponseDataOperation(deviceFlag,requestData.substring(0,requestData.length() - 2));
        }else if(cancelOrderVariety == 0x00){
            int state = Integer.parseInt(requestData.substring(0,2),16);
        }
    }

    /**
     * An ACK to either revalue sub-command queues a poll to collect the reader's answer.
     */
    private void parseCashlessRevalueResponseAckOperation(int deviceFlag ,int requestCode,int errorCode){
        int cancelOrderVariety = requestCode & 0xff;
        if(cancelOrderVariety == 0x01){
            if(errorCode == 0x00){
                String revalueLimitReplyOrder = "";
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    revalueLimitReplyOrder = MdbOrderUtil.createMdbPollOrder(0x12);
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    revalueLimitReplyOrder = MdbOrderUtil.createMdbPollOrder( 0x62);
                }

                if(!revalueLimitReplyOrder.isEmpty()){
                    addOrderToList(revalueLimitReplyOrder);
                }
            }
        }else if(cancelOrderVariety == 0x00){
            if(errorCode == 0x00){
                String revalueRequestReplyOrder = "";
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    revalueRequestReplyOrder = MdbOrderUtil.createMdbPollOrder(0x12);
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    revalueRequestReplyOrder = MdbOrderUtil.createMdbPollOrder(0x62);
                }

                if(!revalueRequestReplyOrder.isEmpty()){
                    addOrderToList(revalueRequestReplyOrder);
                }
            }
        }
    }

    /**
     * Returns only the length, 10 characters with 32-bit amounts and 6 otherwise; the content is
     * not read.
     */
    private int parseCashlessRevalueLimitRequestResponseDataOperation(int deviceFlag,String requestData){
        int dataLength = 0;
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            dataLength = (cashless1EnableFeature & 0x06) == 0x06? 10:6;
        }else if((deviceFlag == MdbConstant.FLAG_CASHLESS_2)){
            dataLength = (cashless2EnableFeature & 0x06) == 0x06? 10:6;
        }

        return dataLength;
    }

    /**
     * Accepts only 34-byte requests. Byte 1 is a time divided by 10 with one decimal, so 0x32 = 50
     * gives 5.0, and the rest is ASCII text.
     */
    private void parseCashlessPollDisplayRequestResponseDataOperation(int deviceFlag,String requestData){
        if(requestData == null || requestData.isEmpty())return;

        if(requestData.length() != 68)return;

        int maximumTime = Integer.parseInt(requestData.substring(0x02,0x04),16);
        double usageTime = new BigDecimal(maximumTime).divide(BigDecimal.valueOf(10.0),1,RoundingMode.HALF_UP).doubleValue();
        String showMessage = StringUtil.convertHexToAsciiString(requestData.substring(0x04));
    }

    /**
     * A vend reply carrying data is dispatched by its first byte, like the matching poll
     * responses: 03 begins a session, 05 is an approval, and 06 is a denial followed by session
     * complete.
     */
    private void parseCashlessVendResponseDataOperation(int deviceFlag ,int requestCode,String requestData){
        if(requestData == null || requestData.isEmpty())return;

        int vendVariety = Integer.parseInt(requestData.substring(0,2),16);
        if(vendVariety == 0x03){
            parseCashlessPollBeginSessionResponseDataOperation(deviceFlag,requestData.substring(0,requestData.length() - 2));
        }else if(vendVariety == 0x05){
            parseCashlessVendApprovedResponseDataOperation(deviceFlag,requestData.substring(0,requestData.length() - 2));
        }else if(vendVariety == 0x06){
            cashlessOrderPayDeniedOperation(deviceFlag);
            cashlessSessionCompleteOperation(deviceFlag);
        }
    }

    /**
     * Returns this app's version code, or 0 if the package lookup fails; the value goes into the
     * expansion ID request.
     */
    private int getAndroidVersionCode(){
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e){
            logger.error("get android version");
        }

        return versionCode;
    }

    /**
     * Sets the feature switches from the optional bits and builds the enable value: 0x06 when both
     * bits 0x02 and 0x04 are set, plus 0x80 for basket. Bit 0x20 is recorded but never added. For
     * example, bits 0xA6 turn on expanded currency, always-idle and basket, giving 0x86.
     */
    private long calcCashlessEnableFeatureValue(int deviceFlag){
        long enableFeatureValue = 0x00;

        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            isEnableCashless1ExpandedCurrencyCodeFeature = (cashless1OptionalFeatureBits & 0x06) == 0x06;
            isEnableCashless1AlwaysIdleFeature = (cashless1OptionalFeatureBits & 0x20) == 0x20;
            isEnableCashless1BasketFeature = (cashless1OptionalFeatureBits & 0x80) == 0x80;

            if(isEnableCashless1ExpandedCurrencyCodeFeature){
                enableFeatureValue |= 0x06;
            }

            if(isEnableCashless1BasketFeature){
                enableFeatureValue |= 0x80;
            }
        } else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            isEnableCashless2ExpandedCurrencyCodeFeature = (cashless2OptionalFeatureBits & 0x06) == 0x06;
            isEnableCashless2AlwaysIdleFeature = (cashless2OptionalFeatureBits & 0x20) == 0x20;
            isEnableCashless2BasketFeature = (cashless2OptionalFeatureBits & 0x80) == 0x80;

            if(isEnableCashless2ExpandedCurrencyCodeFeature){
                enableFeatureValue |= 0x06;
            }

            if(isEnableCashless2BasketFeature){
                enableFeatureValue |= 0x80;
            }
        }

        return enableFeatureValue;
    }

    /**
     * Queues session complete, command 0x13 or 0x63 with sub-command 0x04.
     */
    private void cashlessSessionCompleteOperation(int deviceFlag) {
        String sessionCompleteOrder = "";

        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            sessionCompleteOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x13, 0x04);
        } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            sessionCompleteOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x63, 0x04);
        }

        if (!sessionCompleteOrder.isEmpty()) {
            addOrderToList(sessionCompleteOrder);
        }
    }

    /**
     * The reader asked for a reset: polling stops, the reader is marked for reset with a 5 s
     * response time, and the reset order is posted.
     */
    private void cashlessManualResetOperation(int deviceFlag){
        isInResetProgress = true;

        stopPollTimer();
        int resetDevice = -1;
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            resetDevice = 0x03;
            isNeedCashlessReset_1 = true;
            if (mdbDeviceWaitInitMap != null) {
                mdbDeviceWaitInitMap.put(0x03, 0);
            }

            cashless1MaxResponseTime = 5;
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            resetDevice = 0x04;
            isNeedCashlessReset_2 = true;
            if (mdbDeviceWaitInitMap != null) {
                mdbDeviceWaitInitMap.put(0x04, 0);
            }

            cashless2MaxResponseTime = 5;
        }

        // Queued orders are dropped because they were built for the reader before this reset.
        sendOrderList = new ArrayList<>();

        resetPeripheralDeviceOperation(resetDevice);
    }

    /**
     * Picks the order that backs out of the current state. State 0 gets session complete and 1
     * gets vend cancel. 2 gets vend failure, with item ffff and zero amounts in basket mode. 5
     * gets vend failure in basket mode and session complete otherwise. States -1, 3 and 4, and any
     * other flag, queue nothing.
     */
    private synchronized void cashlessCancelSessionOperation(int deviceFlag){
        String cancelOrder = "";
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            if(cashless1VendStateFlag == 0x00){
                cancelOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x13,0x04);
            }else if(cashless1VendStateFlag == 0x01){
                cancelOrder = MdbOrderUtil.createCashlessVendCancelOrder(0x13,0x01);
            }else if(cashless1VendStateFlag == 0x02){
                if(isEnableCashless1BasketFeature){
                    cancelOrder = MdbOrderUtil.createCashlessVendFailOrder(0x13,0x03,(cashless1EnableFeature & 0x06) == 0x06,"ffff",0x00,0x00,0x00,0xff,false);
                }else{
                    cancelOrder = MdbOrderUtil.createCashlessVendFailOrder(0x13,0x03,(cashless1EnableFeature & 0x06) == 0x06,"",-1,-1,-1,-1,false);
                }
            }else if(cashless1VendStateFlag == 0x05){
                if(isEnableCashless1BasketFeature){
                    //withoutValue
                    cancelOrder = MdbOrderUtil.createCashlessVendFailOrder(0x13,0x03,(cashless1EnableFeature & 0x06) == 0x06,"ffff",0x00,0x00,0x00,0xff,false);
                }else{
                    cancelOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x13,0x04);
                }
            }
        } else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            if(cashless2VendStateFlag == 0x00){
                cancelOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x63,0x04);
            }else if(cashless2VendStateFlag == 0x01){
                cancelOrder = MdbOrderUtil.createCashlessVendCancelOrder(0x63,0x01);
            }else if(cashless2VendStateFlag == 0x02){
                if(isEnableCashless2BasketFeature){
                    cancelOrder = MdbOrderUtil.createCashlessVendFailOrder(0x63,0x03,(cashless2EnableFeature & 0x06) == 0x06,"ffff",0x00,0x00,0x00,0xff,false);
                }else{
                    cancelOrder = MdbOrderUtil.createCashlessVendFailOrder(0x63,0x03,(cashless2EnableFeature & 0x06) == 0x06,"",-1,-1,-1,-1,false);
                }
            }else if(cashless2VendStateFlag == 0x05){
                if(isEnableCashless2BasketFeature){
                    //withoutValue
                    cancelOrder = MdbOrderUtil.createCashlessVendFailOrder(0x63,0x03,(cashless2EnableFeature & 0x06) == 0x06,"ffff",0x00,0x00,0x00,0xff,false);
                }else{
                    cancelOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x63,0x04);
                }
            }
        }

        if(!cancelOrder.isEmpty()){
            addOrderToList(cancelOrder);
        }
    }

    /**
     * State 4 makes cashlessEndSessionOperation post the cancel-sale event when the session ends.
     */
    private void cashlessOrderPayDeniedOperation(int deviceFlag){
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            cashless1VendStateFlag = 0x04;
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            cashless2VendStateFlag = 0x04;
        }
    }

    /**
     * Ends a session locally. States 0–2 and 4 post event_cashless_cancel_sale unless the other
     * reader has a session. State 3 posts event_cashless_vend_finish true, and state 5 only logs.
     * Afterwards the reader's money returns to zero and its state to -1.
     */
    private void cashlessEndSessionOperation(int deviceFlag){
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            if((cashless1VendStateFlag > -1 && cashless1VendStateFlag <= 0x02) || cashless1VendStateFlag == 0x04){
                if(cashless2VendStateFlag == -1){
                    //恢复取消售卖
                    EventMsg cashlessCancelSaleEventMsg = new EventMsg();
                    cashlessCancelSaleEventMsg.setMsgVariety("event_cashless_cancel_sale");
                    cashlessCancelSaleEventMsg.setMsgValue("cancel_sale");
                    EventBus.getDefault().post(cashlessCancelSaleEventMsg);
                }
            }else if(cashless1VendStateFlag == 0x03){
                EventMsg vendFinishEventMsg = new EventMsg();
                vendFinishEventMsg.setMsgVariety("event_cashless_vend_finish");
                vendFinishEventMsg.setMsgValue(String.valueOf(true));
                EventBus.getDefault().post(vendFinishEventMsg);
            }else if(cashless1VendStateFlag == 0x05){
                //单纯退款
                logger.info("app actively canceled the transaction.");
            }
            //清空金额
            cashless1FundsAvailableMoney = BigDecimal.valueOf(0.0);
            cashless1VendAmountMoney = BigDecimal.valueOf(0.0);
            cashless1VendStateFlag = -1;
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            if((cashless2VendStateFlag > -1 && cashless2VendStateFlag <= 0x02) || cashless2VendStateFlag == 0x04){
                if(cashless1VendStateFlag == -1){
                    //恢复取消售卖
                    EventMsg cashlessCancelSaleEventMsg = new EventMsg();
                    cashlessCancelSaleEventMsg.setMsgVariety("event_cashless_cancel_sale");
                    cashlessCancelSaleEventMsg.setMsgValue("cancel_sale");
                    EventBus.getDefault().post(cashlessCancelSaleEventMsg);
                }
            }else if(cashless2VendStateFlag == 0x03){
                EventMsg vendFinishEventMsg = new EventMsg();
                vendFinishEventMsg.setMsgVariety("event_cashless_vend_finish");
                vendFinishEventMsg.setMsgValue(String.valueOf(true));
                EventBus.getDefault().post(vendFinishEventMsg);
            }else if(cashless2VendStateFlag == 0x05){
                //单纯退款
                logger.info("app actively canceled the transaction.");
            }
            //清空金额
            cashless2FundsAvailableMoney = BigDecimal.valueOf(0.0);
            cashless2VendAmountMoney = BigDecimal.valueOf(0.0);
            cashless2VendStateFlag = -1;
        }
    }

    /**
     * True while the reader must be reset; any other flag gives false.
     */
    private boolean getCurMdbDeviceResetState(int deviceFlag) {
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            return isNeedCashlessReset_1;
        } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            return isNeedCashlessReset_2;
        }

        return false;
    }

    /**
     * Marks the reader for reset again and restarts its skipped-poll counter at 0.
     */
    private void resumeMdbDeviceResetState(int deviceFlag) {
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            isNeedCashlessReset_1 = true;
            if (mdbDeviceWaitInitMap != null) {
                mdbDeviceWaitInitMap.put(0x03, 0);
            }
        } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            isNeedCashlessReset_2 = true;
            if (mdbDeviceWaitInitMap != null) {
                mdbDeviceWaitInitMap.put(0x04, 0);
            }
        }
    }

    /**
     * Marks (state true) or clears a busy device. Marking keeps the first time and order when the
     * device is already busy, and an empty order is not stored. The non-response timer runs while
     * any device is busy and stops when a clear leaves none.
     */
    private void mdbOrderNonResponseRunnableOperation(boolean state, int deviceFlag, String orderData) {
        if (mdbDeviceBusyStateMap == null) {
            mdbDeviceBusyStateMap = new HashMap<>();
        }

        if (mdbNonResponseOrderMap == null) {
            mdbNonResponseOrderMap = new HashMap<>();
        }

        logger.info("non response device = " + deviceFlag + " @@ state = " + state);

        if (state) {
            if (!mdbDeviceBusyStateMap.containsKey(deviceFlag)) {
                mdbDeviceBusyStateMap.put(deviceFlag, System.currentTimeMillis());

                if (orderData != null && !orderData.isEmpty()) {
                    mdbNonResponseOrderMap.put(deviceFlag, orderData);
                }
            }
        } else {
            mdbDeviceBusyStateMap.remove(deviceFlag);
            mdbNonResponseOrderMap.remove(deviceFlag);
        }

        if (state && !mdbDeviceBusyStateMap.isEmpty()) {
            startNonResponseTimer();
        } else if (!state && mdbDeviceBusyStateMap.size() == 0) {
            stopNonResponseTimer();
        }
    }

    /**
     * Returns the first busy device, in HashMap iteration order, whose busy time reached its
     * timeout, or -1 if there is none.
     */
    private int getNonResponseDeviceFlag() {
        if (mdbDeviceBusyStateMap == null || mdbDeviceBusyStateMap.size() == 0) return -1;

        long curTime = System.currentTimeMillis();
        int deviceFlag = -1;
        for (Map.Entry<Integer, Long> entry : mdbDeviceBusyStateMap.entrySet()) {
            if (entry == null) continue;
            Integer key = entry.getKey();
            Long value = entry.getValue();
            if (key != null && value != null) {
                if ((curTime - value) >= getDeviceNonResponseTime(key)) {
                    deviceFlag = key;
                    break;
                }
            }
        }

        return deviceFlag;
    }

    private long getDeviceNonResponseTime(int deviceFlag) {
        // fixed 5 second timeout for every device
        return BigDecimal.valueOf(5.0).multiply(BigDecimal.valueOf(1000.0)).longValue();
    }

    /**
     * Stores the currency code in the shared CashlessDeviceInfo record, creating the record when
     * the query returns null; an empty code is ignored.
     */
    private void saveCashlessCurrencyCodeInfo(int deviceFlag,String currencyCodeValue){
        if(currencyCodeValue == null || currencyCodeValue.isEmpty())return;

        CashlessDeviceInfoOperation cashlessDeviceInfoOperation = new CashlessDeviceInfoOperation(this);
        CashlessDeviceInfo cashlessDeviceInfo = cashlessDeviceInfoOperation.queryCashlessDeviceInfo(CashlessDeviceInfoOperation.DEFAULT_ID);
        if(cashlessDeviceInfo == null){
            cashlessDeviceInfo = new CashlessDeviceInfo();
            cashlessDeviceInfo.setId(CashlessDeviceInfoOperation.DEFAULT_ID);
        }

        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            cashlessDeviceInfo.setCashless_1_CurrencyCode(currencyCodeValue);
        }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            cashlessDeviceInfo.setCashless_2_CurrencyCode(currencyCodeValue);
        }

        cashlessDeviceInfoOperation.saveSingleCashlessDeviceInfo(cashlessDeviceInfo);
    }

    /**
     * Sends reader control to each reader that has finished its reset, with sub-command 01 for
     * ENABLE and 00 otherwise; it runs on the main thread through MSG_CHECK_CASHLESS_WORK_STATE.
     */
    private synchronized void setCashlessEnableModeOperation(){
        if(!isNeedCashlessReset_1){
            String readerWorkModeOrder = MdbOrderUtil.createCashlessReaderControlOrder(0x14,readNeedWorkStata == 0x00 ? 0x01:0x00);
            if(!readerWorkModeOrder.isEmpty()){
                addOrderToList(readerWorkModeOrder);
            }
        }

        if(!isNeedCashlessReset_2){
            String readerWorkModeOrder = MdbOrderUtil.createCashlessReaderControlOrder(0x64,readNeedWorkStata == 0x00 ? 0x01:0x00);
            if(!readerWorkModeOrder.isEmpty()){
                addOrderToList(readerWorkModeOrder);
            }
        }
    }

    /**
     * With funds above zero, the previous vend items are cleared. In multi-sale basket mode, a
     * vend request for the full funds with item ffff is queued. Otherwise the app gets
     * get_credit_card_authorization with the funds rounded half-up to the reader's decimals, so
     * 2.5 with 2 places gives 2.50. Zero funds cancel the session.
     */
    private void checkCardCreditOperation(int deviceFlag){
        if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
            if(cashless1FundsAvailableMoney.doubleValue() > 0){
                orderVendRequestList = null;
                if(curMarshallPayMode.equals("multi_sale") &&curCashless1FeatureLevel >= 0x03 && isEnableCashless1BasketFeature){
                    //创建可以返回大于1物品金额数据
                    String cashlessVendRequestOrder = MdbOrderUtil.createCashlessVendRequestOrder(0x13,0x00,isEnableCashless1ExpandedCurrencyCodeFeature,MdbOrderUtil.calcScalePriceValue(cashless1ScaleFactor,cashless1DecimalPlaces,cashless1FundsAvailableMoney),"ffff",0xff,0x00,false);
                    if(!cashlessVendRequestOrder.isEmpty()){
                        addOrderToList(cashlessVendRequestOrder);
                    }
                }else{
                    EventMsg cashlessWaitVendRequestEvent = new EventMsg();
                    cashlessWaitVendRequestEvent.setMsgVariety("get_credit_card_authorization");
                    cashlessWaitVendRequestEvent.setMsgValue(cashless1FundsAvailableMoney.setScale(cashless1DecimalPlaces, RoundingMode.HALF_UP).toString());
                    EventBus.getDefault().post(cashlessWaitVendRequestEvent);
                }
            }else{
                Message cancelCashlessSession = mHandler.obtainMessage();
                cancelCashlessSession.what = MSG_CANCEL_CASHLESS_SESSION;
                cancelCashlessSession.arg1 = 0x03;
                mHandler.sendMessage(cancelCashlessSession);
            }
        }

        if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
            if(cashless2FundsAvailableMoney.doubleValue() > 0){
                orderVendRequestList = null;
                if(curMarshallPayMode.equals("multi_sale") && curCashless2FeatureLevel >= 0x03  && isEnableCashless2BasketFeature){
                    //创建可以返回大于1物品金额数据
                    String cashlessVendRequestOrder = MdbOrderUtil.createCashlessVendRequestOrder(0x63,0x00,isEnableCashless2ExpandedCurrencyCodeFeature,MdbOrderUtil.calcScalePriceValue(cashless2ScaleFactor,cashless2DecimalPlaces,cashless2FundsAvailableMoney),"ffff",0xff,0x00,false);
                    if(!cashlessVendRequestOrder.isEmpty()){
                        addOrderToList(cashlessVendRequestOrder);
                    }
                }else{
                    EventMsg cashlessWaitVendRequestEvent = new EventMsg();
                    cashlessWaitVendRequestEvent.setMsgVariety("get_credit_card_authorization");
                    cashlessWaitVendRequestEvent.setMsgValue(cashless2FundsAvailableMoney.setScale(cashless2DecimalPlaces, RoundingMode.HALF_UP).toString());
                    EventBus.getDefault().post(cashlessWaitVendRequestEvent);
                }
            }else{
                Message cancelCashlessSession = mHandler.obtainMessage();
                cancelCashlessSession.what = MSG_CANCEL_CASHLESS_SESSION;
                cancelCashlessSession.arg1 = 0x04;
                mHandler.sendMessage(cancelCashlessSession);
            }
        }
    }

    /**
     * Marks the first reader that has a session and no pending reset as state 5, otherwise the
     * second. It then posts a cancel for reader 0x03 if that reader's state is now 5, and for 0x04
     * otherwise.
     */
    private void refundCreditMoneyOperation(){
        if(!isNeedCashlessReset_1 && !isInResetProgress && cashless1VendStateFlag >= 0){
            cashless1VendStateFlag = 5;
        }else if(!isNeedCashlessReset_2 && !isInResetProgress && cashless2VendStateFlag >= 0){
            cashless2VendStateFlag = 5;
        }

        if(mHandler != null){
            Message cancelCashlessSession = mHandler.obtainMessage();
            cancelCashlessSession.what = MSG_CANCEL_CASHLESS_SESSION;
            cancelCashlessSession.arg1 = cashless1VendStateFlag != 0x05 ? 0x04:0x03;
            mHandler.sendMessage(cancelCashlessSession);
        }
    }

    /**
     * Reads the app's vend result as a JSON array of VendRequestParam. A missing or empty list
     * cancels the session of reader 0x03 if it has one, else that of 0x04.
     */
    private void dealVendResultInfoOperation(String vendRequestParam){
        logger.info("multi vend success param = " + (vendRequestParam == null?"null":vendRequestParam));
        List<VendRequestParam> vendRequestParamList = null;
        if(vendRequestParam == null || vendRequestParam.isEmpty()){
            vendRequestParamList = null;
        }else{
            vendRequestParamList = JSON.parseArray(vendRequestParam,VendRequestParam.class);
        }

        if(vendRequestParamList == null || vendRequestParamList.isEmpty()){
            Message cancelCashlessSession = mHandler.obtainMessage();
            cancelCashlessSession.what = MSG_CANCEL_CASHLESS_SESSION;
            cancelCashlessSession.arg1 = cashless1VendStateFlag >= 0 ? 0x03:0x04;
            mHandler.sendMessage(cancelCashlessSession);
            return;
        }

        // Basket results apply only after a vend has reached state 2 or later in multi-sale mode.
        // Otherwise, the list is turned into a single vend request for the total.
        if(curMarshallPayMode.equals("multi_sale") && cashless1VendStateFlag >= 0x02 && curCashless1FeatureLevel >= 0x03 && isEnableCashless1BasketFeature){
            dealBasketModeVendResultRequestOperation(0x03,vendRequestParamList);
        }else if(curMarshallPayMode.equals("multi_sale") && cashless2VendStateFlag >= 0x02 && curCashless2FeatureLevel >= 0x03 && isEnableCashless2BasketFeature){
            dealBasketModeVendResultRequestOperation(0x04,vendRequestParamList);
        }  else {

            // The total is price times quantity per item; 1.50 × 2 plus 0.75 × 1 gives 3.75, which
            // is then scaled with the reader's factor and decimals.
            BigDecimal payMoneyValue = BigDecimal.valueOf(0.0);
            for (int i = 0; i < vendRequestParamList.size(); i++) {
                VendRequestParam vendRequestParams = vendRequestParamList.get(i);
                if (vendRequestParams == null) continue;
                double goodsPrice = vendRequestParams.getGoodsPrice();
                payMoneyValue = payMoneyValue.add(BigDecimal.valueOf(goodsPrice).multiply(new BigDecimal(vendRequestParams.getQuantity())));
            }

            orderVendRequestList =vendRequestParamList;
            String goodsCodeValue = "ffff";
            if(vendRequestParamList != null && vendRequestParamList.size() == 1){
                goodsCodeValue = Integer.toString(vendRequestParamList.get(0).getGoodsCode());
            }

            String vendRequestOrder = "";
            // The first reader with a session gets the request; if neither has one, nothing is
            // queued.
            if(cashless1VendStateFlag >= 0){
                vendRequestOrder = MdbOrderUtil.createCashlessVendRequestOrder(0x13,0x00,isEnableCashless1ExpandedCurrencyCodeFeature,MdbOrderUtil.calcScalePriceValue(cashless1ScaleFactor,cashless1DecimalPlaces,payMoneyValue),goodsCodeValue,-1,-1,false);
            }else if(cashless2VendStateFlag >= 0){
                vendRequestOrder = MdbOrderUtil.createCashlessVendRequestOrder(0x63,0x00,isEnableCashless2ExpandedCurrencyCodeFeature,MdbOrderUtil.calcScalePriceValue(cashless2ScaleFactor,cashless2DecimalPlaces,payMoneyValue),goodsCodeValue,-1,-1,false);
            }

            if(!vendRequestOrder.isEmpty()){
                addOrderToList(vendRequestOrder);
            }
        }
    }

    /**
     * Splits the approved amount over the items in proportion to price × quantity against the
     * funds available, rounded to the reader's decimals, and builds one vend-success order per
     * item with the count of items still to follow. With funds 10.00, approval 8.00 and items at
     * 3.00 and 5.00, the first gets 3.00 × 8.00 / 10.00 = 2.40 with 1 following, and the last gets
     * 8.00 − 2.40 = 5.60 with 0 following.
     */
    private void dealBasketModeVendResultRequestOperation(int deviceFlag,List<VendRequestParam> vendRequestParamList){
        if(vendRequestParamList == null || vendRequestParamList.isEmpty())return;

        basketVendResultOrderList = new ArrayList<>();
        BigDecimal sumMoneyValue = BigDecimal.valueOf(0.0);
        for(int i =0;i < vendRequestParamList.size();i++){
            VendRequestParam vendRequestParam = vendRequestParamList.get(i);
            if(vendRequestParam == null)continue;

            BigDecimal curGoodsPrice = null;
            // the last item takes the remainder of the approved amount
            if(i == (vendRequestParamList.size() - 1)){
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    curGoodsPrice = cashless1VendAmountMoney.subtract(sumMoneyValue);
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    curGoodsPrice = cashless2VendAmountMoney.subtract(sumMoneyValue);
                }
            }else{
                if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                    curGoodsPrice = BigDecimal.valueOf(vendRequestParam.getGoodsPrice()).multiply(new BigDecimal(vendRequestParam.getQuantity())).multiply(cashless1VendAmountMoney).divide(cashless1FundsAvailableMoney,cashless1DecimalPlaces,RoundingMode.HALF_UP);
                }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                    curGoodsPrice = BigDecimal.valueOf(vendRequestParam.getGoodsPrice()).multiply(new BigDecimal(vendRequestParam.getQuantity())).multiply(cashless2VendAmountMoney).divide(cashless2FundsAvailableMoney,cashless2DecimalPlaces,RoundingMode.HALF_UP);
                }
            }
            if(curGoodsPrice != null){
                sumMoneyValue = sumMoneyValue.add(curGoodsPrice);
            }

            if(curGoodsPrice == null)continue;

            int endNum = (vendRequestParamList.size() - 1) - i;
            if(endNum < 0){
                endNum = 0;
            }
            String vendSuccessOrder = "";
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                vendSuccessOrder = MdbOrderUtil.createCashlessVendSuccessOrder(0x13,0x02,Integer.toString(vendRequestParam.getGoodsCode()),isEnableCashless1ExpandedCurrencyCodeFeature, MdbOrderUtil.calcScalePriceValue(cashless1ScaleFactor,cashless1DecimalPlaces,curGoodsPrice),endNum,0x00,false);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                vendSuccessOrder = MdbOrderUtil.createCashlessVendSuccessOrder(0x63,0x02,Integer.toString(vendRequestParam.getGoodsCode()),isEnableCashless2ExpandedCurrencyCodeFeature, MdbOrderUtil.calcScalePriceValue(cashless2ScaleFactor,cashless2DecimalPlaces,curGoodsPrice),endNum,0x00,false);
            }

            if(!vendSuccessOrder.isEmpty()){
                basketVendResultOrderList.add(vendSuccessOrder);
            }
        }

        // Sending starts at index 0 through MyHandler; later orders follow the ACK and poll-ACK
        // steps.
        if(basketVendResultOrderList != null && !basketVendResultOrderList.isEmpty()){
            sendBasketModeVendOrderCount = 0;

            if (mHandler != null) {
                Message sendBasketModeVendOrderMsg = mHandler.obtainMessage();
                sendBasketModeVendOrderMsg.what = MSG_SEND_BASKET_VEND_RESULT_ORDER;
                sendBasketModeVendOrderMsg.arg1 = deviceFlag;
                mHandler.sendMessage(sendBasketModeVendOrderMsg);
            }
        }
    }

    /**
     * Queues the basket order at sendBasketModeVendOrderCount and clears the wait flag. Once every
     * order is ACKed, the count equals the list size and session complete is queued instead. With
     * two items: send 0, ACK gives count 1, poll ACK sends 1, ACK gives count 2, and the next poll
     * ACK queues session complete.
     */
    private synchronized void sendBasketModeVendResultOrderOperation(int deviceFlag){
        if(basketVendResultOrderList == null || basketVendResultOrderList.isEmpty())return;

        if(sendBasketModeVendOrderCount < basketVendResultOrderList.size()){
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                isWaitCashless1BasketResultOrderSend = false;
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                isWaitCashless2BasketResultOrderSend = false;
            }

            String sendOrder = basketVendResultOrderList.get(sendBasketModeVendOrderCount);
            if(sendOrder != null && !sendOrder.isEmpty()){
                addOrderToList(sendOrder);
            }
        }else{
            String sessionCompleteOrder = "";
            if(deviceFlag == MdbConstant.FLAG_CASHLESS_1){
                sessionCompleteOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x13,0x04);
            }else if(deviceFlag == MdbConstant.FLAG_CASHLESS_2){
                sessionCompleteOrder = MdbOrderUtil.createCashlessSessionCompleteOrder(0x63,0x04);
            }

            if(!sessionCompleteOrder.isEmpty()){
                addOrderToList(sessionCompleteOrder);
            }
        }
    }

    /**
     * Runs on an EventBus background thread and holds the service monitor, so it never overlaps
     * the other synchronized steps. Events with an empty type or value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventMsg(EventMsg eventMsg) {
        if (eventMsg == null) return;

        String msgVariety = eventMsg.getMsgVariety();
        String msgValue = eventMsg.getMsgValue();
        if (msgVariety == null || msgVariety.isEmpty() || msgValue == null || msgValue.isEmpty()) {
            return;
        }

        if (msgVariety.equals("notify_marshall_pay_mode_change")) {
            curMarshallPayMode = FileUtil.getSavedMarshallPayModeValue(this);
        }else if (msgVariety.equals("event_cashless_refund_authorize_money")) {
            refundCreditMoneyOperation();
        } else if (msgVariety.equals("event_cashless_vend_result")) {
            dealVendResultInfoOperation(msgValue);
        } else if (msgVariety.equals("notify_mdb_reader_work_mode")) {
            // The value "true" selects ENABLE and any other text selects DISABLE. Reader control
            // is resent only on a change and only outside a reset, because the reset sequence
            // sends it at its end.
            int newState = !msgValue.equals(String.valueOf(true)) ? READER_WORK_MODE_DISABLE : READER_WORK_MODE_ENABLE;
            if (readNeedWorkStata != newState) {
                readNeedWorkStata = newState;

                if (mHandler != null) {
                    if (!isInResetProgress) {
                        mHandler.sendEmptyMessage(MSG_CHECK_CASHLESS_WORK_STATE);
                    }
                }
            }
        } else if (msgVariety.equals("notify_mdb_device_setting_change")) {
            // A settings change restarts both readers from reset: the poll list and its counter
            // are rebuilt, the queue is dropped, and polling resumes if it was stopped.
            pollFlagList = getAllPollDeviceList();
            isNeedCashlessReset_1 = true;
            isNeedCashlessReset_2 = true;
            sendOrderList = new ArrayList<>();
            startPollTimer();
        }
    }

    /**
     * Poll command for a reader, 0x12 or 0x62; -1 for any other flag.
     */
    private int getDevicePollAction(int deviceFlag) {
        if (deviceFlag == MdbConstant.FLAG_CASHLESS_1) {
            return 0x12;
        } else if (deviceFlag == MdbConstant.FLAG_CASHLESS_2) {
            return 0x62;
        }

        return -1;
    }

    /**
     * Maps a command byte to its reader: 0x10–0x17 give 0x03, 0x60–0x67 give 0x04, and anything
     * else gives -1.
     */
    private int getMdbDeviceFlag(int peripheralAddress) {
        if (peripheralAddress >= 0x10 && peripheralAddress <= 0x17) {
            return 0x03;
        } else if (peripheralAddress >= 0x60 && peripheralAddress <= 0x67) {
            return 0x04;
        }

        return -1;
    }

    /**
     * Reduces a 16-bit order class to its command byte, so 0x1302 becomes 0x13; negative values
     * pass through unchanged.
     */
    private int getPeripheralAddressValue(int sendOrder) {
        if (sendOrder < 0) {
            return sendOrder;
        }

        int actualSendOrderVariety = sendOrder;
        if (sendOrder >= 0xff) {
            actualSendOrderVariety = sendOrder >> 8;
        }

        return actualSendOrderVariety;
    }

    /**
     * Command bytes 0x10 and 0x60 are the reset orders that resetPeripheralDeviceOperation
     * requests.
     */
    private boolean isMdbResetOrder(int peripheralHex) {
        if (peripheralHex == 0x10 || peripheralHex == 0x60) {
            return true;
        }

        return false;
    }

    /**
     * Created in onCreate, so its messages run on the main thread; each handled message turns a
     * posted request into a queued order.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(what == MSG_SEND_PERIPHERAL_RESET_ORDER){
                String resetOrder = MdbOrderUtil.createPeripheralDeviceResetOrder(msg.arg1);
                if(!resetOrder.isEmpty()){
                    addOrderToList(resetOrder);
                }
            } else if(what == MSG_CHECK_CASHLESS_WORK_STATE){
                setCashlessEnableModeOperation();
            } else if(what == MSG_CANCEL_CASHLESS_SESSION){
                cashlessCancelSessionOperation(msg.arg1);
            } else if(what == MSG_SEND_BASKET_VEND_RESULT_ORDER){
                sendBasketModeVendResultOrderOperation(msg.arg1);
            }
        }
    }

    /**
     * Once a minute, looks at the first reader in the poll list that has finished its reset. If no
     * reply was accepted for 60 s, it posts notify_mdb_device_setting_change, which onEventMsg
     * handles by resetting both readers. Readers still needing a reset are passed over.
     */
    class TimerTickReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            logger.warn("timer tick - mdb");
            if(pollFlagList == null || pollFlagList.isEmpty())return;

            for(int i = 0 ;i < pollFlagList.size();i++){
                int curDeviceFlag  = pollFlagList.get(i);
                if((curDeviceFlag == MdbConstant.FLAG_CASHLESS_1 && !isNeedCashlessReset_1)
                        || (curDeviceFlag == MdbConstant.FLAG_CASHLESS_2 && !isNeedCashlessReset_2)){
                    if((System.currentTimeMillis() - mdbReceiveTime) >= 60000){
                        EventMsg timerTickMdbDeviceNotify = new EventMsg();
                        timerTickMdbDeviceNotify.setMsgVariety("notify_mdb_device_setting_change");
                        timerTickMdbDeviceNotify.setMsgValue("change");
                        EventBus.getDefault().post(timerTickMdbDeviceNotify);
                    }
                    return;
                }
            }
        }
    }

}

/*
 * Drives a card reader over an MDB serial port. It turns the incoming byte stream into checked
 * frames and keeps one outgoing queue of hex-encoded orders. A read thread gathers hex text and
 * passes complete, CRC-valid frames to onDataReceive. That method matches each reply to the head
 * of sendOrderList by packet id, acknowledges other frames, and branches on the command-type byte
 * into reset, configuration, transfer, status and MDB sale handling. A 20 ms timer sends the queue
 * head, waits for its reply, and resends or drops it on timeout; a second timer, started after
 * configuration, appends keep-alive orders. Sale progress lives in cashlessSaleStepFlag and is
 * exchanged with the app through EventBus, and a minute-tick receiver asks for a reboot when no
 * non-reset frame arrived since the previous tick.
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
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.constant.MarshallConstant;
import com.nordatro.baixue.touch_weighing.constant.MarshallPacketId;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.MarshallOrderItem;
import com.nordatro.baixue.touch_weighing.mode.VendRequestParam;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.MarshallCrcUtil;
import com.nordatro.baixue.touch_weighing.util.MarshallOrderUtil;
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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

/**
 * Runs as a started service only, since onBind throws instead of returning a binder.
 */
public class MarshallService extends Service {
    /**
     * Static and assigned in onCreate, so every log call elsewhere relies on onCreate having run
     * first.
     */
    private static Logger logger;
    public static final String F4931_MARSHALL_PORT_PATH = "/dev/ttyXR3";
    /**
     * Used by onCreate only when no serial name is saved and AutoStartActivity reports this
     * control board.
     */
    public static final String YUXIAN_MARSHALL_PORT_PATH = "/dev/ttyS4";

    /**
     * Created in onCreate, which runs on the main thread, so messages posted from the reader,
     * timer and EventBus threads run their sale actions on the main thread.
     */
    private MyHandler mHandler;
    /**
     * Stays null if opening fails in onCreate; sendOrder then hits a caught exception and returns
     * false.
     */
    protected MdbPort mMdbPort;
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    /**
     * Every order builder reads the current id from here; it is set to 0 at start and again on
     * each reset frame, and replies are matched to the queue head by this id.
     */
    private MarshallPacketId packetId;  // 指令包的id

    /**
     * Static, so the null checks in startKeepAlive and stopKeepAlive apply across service
     * instances and at most one keep-alive timer is kept.
     */
    private static Timer aliveTimer = null;
    private KeepAliveTimerTask aliveTimerTask = null;
    /**
     * Static for the same reason; startSendOrder creates the timer only while this is null.
     */
    private static Timer orderTimer = null;
    private SendOrderTimerTask orderTimerTask = null;
    private TimerTickReceiver tReceiver = null;     // 系统时间改变的广播监听

    /**
     * Set by the first reset frame so that repeated reset frames are ignored. A response after
     * configuration, a rejected response, a firmware-info timeout or a run of keep-alive timeouts
     * clears it.
     */
    private boolean isResetProgress = false;
    /**
     * Only when this is true does a reply timeout count toward a resend; keep-alive sends set it
     * false so they are never resent.
     */
    private boolean isReissueOrder = false;    // 是否需要重发指令
    /**
     * Set when a configuration frame is parsed and cleared by a reset; the first response after a
     * reset enables cashless only while this is true.
     */
    private boolean isGetMarshallConfigInfo = false;
    /**
     * Activity flag for TimerTickReceiver: any non-reset frame sets it, and each minute tick
     * clears it.
     */
    private boolean isGetSerialResponse = false;
    /**
     * Set in onDataReceive when the reply to the multi-vend success order arrives;
     * dealMarshallResponseData reads it in the same call and closes the sale. Cleared when a new
     * session begins.
     */
    private boolean isGetMultiVendSuccessResponse = false;
    /**
     * Same role as the multi-vend flag, for the single-vend success order in normal_sale mode.
     */
    private boolean isGetCashlessVendSuccessResponse = false;
    /**
     * Limits response handling to one session-complete order per session; beginSessionOperation
     * clears it.
     */
    private boolean isNotifySessionComplete = false;
    /**
     * True from a positive credit at session start until the device's vend-end frame;
     * vendFinishOperation reports an outcome to the app only while it is set.
     */
    private boolean isGetCreditAuthorize = false;

    /**
     * "multi_sale" and "normal_sale" choose which vend orders are built. Any other value makes the
     * sale builders produce nothing and makes a session start cancel the authorization.
     */
    private String curMarshallPayMode = "multi_sale";     // 当前的设置模式

    /**
     * Index 0 is the order being sent or awaited. Removals only ever take index 0, a reset
     * replaces the whole list, and sale orders are inserted at index 1 so the order in flight
     * keeps its place for reply matching.
     */
    private List<String> sendOrderList = null;                              // 待发送的指令
    /**
     * Keyed by tag byte and recreated at each session start, so values from an earlier session do
     * not carry over.
     */
    private Map<Integer, Object> transferDataMap = null;                    // 分部处理的数据
    /**
     * Built by dealVendResultInfoOperation and read again by vendApprovedOperation when the device
     * approves the vend; cleared at vend end.
     */
    private List<MarshallOrderItem> detailMultiVendList = null;             // 多品交易发货详订单(缓存)

    private int waitOrderResponseFlag = -1;         // 等待指令回应的标识(-1未等待, 1等待心跳响应, 2等待其它指令响应)
    private int waitOrderResponseCount = 0;         // 等待指令回应的时间(以发送定时器周期为单位),0-10
    private int reissueOrderCount = 0;              // 重新发送指令的次数,0-3
    /**
     * Counts keep-alive replies that timed out in a row. A matched keep-alive reply sets it back
     * to 0, and a timeout that finds it already at 10 stops the keep-alive timer.
     */
    private int keepAliveTimeoutCount = 0;
    private int cashlessSaleStepFlag = -1;          // 无现金销售交易的步骤（-1未初始化，0会话开始阶段，1销售请求阶段，2销售批准阶段，3销售完成阶段，4回复app指令，5回复多品成功超时）
    private long fundAuthorizeValue = 0L;     // 金额授权值

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The serial name is resolved and stored before the port is opened, and the reader and send
     * timer start only after both streams exist. If opening throws, the exception is only printed:
     * the port stays null, no reader or send timer runs, but the minute-tick receiver is still
     * registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        logger = LogBackUtil.getReaderLogger();
        logger.info("MarshallService onCreate.");
        // Registered before any frame can arrive so onEventMsg can take app messages; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // The F4931 check tells FileUtil which saved serial choice to read; an empty result falls
        // back to a board-specific default.
        String selectPortName = FileUtil.getCardReaderSelectSerialName(this, isF4931Device(this));
        if (TextUtils.isEmpty(selectPortName)) {
            if (AutoStartActivity.isYuXianControlBoard()) {
                selectPortName = YUXIAN_MARSHALL_PORT_PATH;
            } else {
                selectPortName = "/dev/ttymxc3";
            }
        }
        // The port construction below reads the path from this static field.
        MarshallConstant.MARSHALL_DEFAULT_SERIAL_NAME = selectPortName;

        mHandler = new MyHandler();
        packetId = new MarshallPacketId();
        packetId.setPacketId(0);
        sendOrderList = new ArrayList<>();  // 待发送的指令

        cashlessSaleStepFlag = -1;
        isGetCreditAuthorize = false;
        isNotifySessionComplete = false;

        // Loaded before the reader starts because onDataReceive compares replies against this
        // mode.
        curMarshallPayMode = FileUtil.getSavedMarshallPayModeValue(this);
        try {
            File mDeviceFile = new File(MarshallConstant.MARSHALL_DEFAULT_SERIAL_NAME);
            mMdbPort = new MdbPort(mDeviceFile, MarshallConstant.MARSHALL_DEFAULT_SERIAL_BAUDRATE,
                    MdbPort.DataBits.CS8.getDataBit(), MdbPort.Paritys.None.getParity(), MdbPort.StopBits.One.getStopBit());
            mOutputStream = mMdbPort.getOutputStream();
            mInputStream = mMdbPort.getInputStream();

            // Cleared before the reader starts so the first reset frame it delivers is handled.
            isResetProgress = false;
            mReadThread = new ReadThread();
            mReadThread.start();

            startSendOrder();
        } catch (SecurityException | IOException | InvalidParameterException e) {
            e.printStackTrace();
        }

        // ACTION_TIME_TICK reaches a dynamically registered receiver once a minute. Setting
        // isGetSerialResponse here lets the first tick pass without a reboot request.
        if (tReceiver == null) {
            IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);  //注册时间更新广播的监听
            tReceiver = new TimerTickReceiver();
            registerReceiver(tReceiver, timeFilter);
            isGetSerialResponse = true;
        }
    }

    /**
     * The reader checks its interrupt flag only between reads, so it stops after its current read
     * returns or throws. The port is closed next, then both timers are cancelled and the receiver
     * removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("MarshallService onDestroy.");
        EventBus.getDefault().unregister(this);

        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        if(mMdbPort != null){
            mMdbPort.close();
            mMdbPort = null;
        }
        stopSendOrder();
        stopKeepAlive();

        if (tReceiver != null) {
            unregisterReceiver(tReceiver);
            tReceiver = null;
        }
    }

    /**
     * Returns true only when MdbPortFinder lists "/dev/ttyXR2". An empty list, a null list or any
     * exception while enumerating gives false.
     */
    private boolean isF4931Device(Context context) {
        List<String> allDevicesPathList = null;
        try {
            MdbPortFinder portFinder = new MdbPortFinder();
            String[] devicePaths = portFinder.getAllDevicesPath();

            if (devicePaths != null && devicePaths.length > 0) {
                allDevicesPathList = new ArrayList<>();
                Collections.addAll(allDevicesPathList, devicePaths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (allDevicesPathList != null && allDevicesPathList.size() != 0 &&
                allDevicesPathList.contains("/dev/ttyXR2"));
    }

    /**
     * Writes straight to the port, outside the queue and its reply tracking. onDataReceive uses it
     * for immediate acknowledgements and the send timer uses it for queued orders. Returns false
     * for an empty string, a string that converts to no bytes, or any write exception, including a
     * port that never opened.
     */
    public boolean sendOrder(String orderString) {
        if (TextUtils.isEmpty(orderString)) {
            return false;
        }
        boolean isSendSuccess = false;
        logger.debug("Send Marshall --> " + orderString);
        byte[] byteArray = StringUtil.hexStringToBytes(orderString);
        if (byteArray != null && byteArray.length > 0) {
            try {
                mMdbPort.write(MdbPort.Paritys.None.getParity(),byteArray,byteArray.length);
                isSendSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSendSuccess;
    }

    /**
     * Splits the gathered hex text into frames and returns the text the reader must keep for its
     * next read. A frame is a two-byte little-endian length L followed by L bytes, so it spans L+2
     * bytes. For example, "0A00..." gives L = 0x000A = 10 and a 12-byte, 24-digit frame. Text over
     * 1000 digits is dropped whole, and text under 22 digits is kept as is because onDataReceive
     * needs at least 22.
     */
    private String dealSerialData(String hexString) {
        String restString = "";

        if (TextUtils.isEmpty(hexString)) {
            return restString;
        }
        if (hexString.length() > 1000) {
            return restString;
        }
        if (hexString.length() < 22) {
            return hexString;
        }

        List<String> marshallOrderList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();

        // i counts bytes rather than hex digits, and only the branches below move it forward.
        for (int i = 0; i < hexString.length()/2; i = i) {
            // The length field is read at the frame that starts at byte i. A tail too short to
            // hold it waits in the remainder for the next read.
            if (hexString.length() < i * 2 + 4) {
                builder.append(hexString.substring(i * 2));
                break;
            }
            // Byte i+1 is the high byte, so the two hex pairs are swapped before parsing.
            String writeDataLengthString = hexString.substring(i * 2 + 2, i * 2 + 4) + hexString.substring(i * 2, i * 2 + 2);   //截取写入数据的长度
            int writeDataLengthValue = Integer.parseInt(writeDataLengthString, 16);
            // A zero length could never move i forward, so the rest of the text is dropped
            // instead.
            if (writeDataLengthValue == 0) {
                builder = new StringBuilder();
                break;
            }
            // A length above 500 also drops everything after this point, including text already
            // held in the remainder.
            if (writeDataLengthValue > 500) {   //写入数据超出接收缓冲的最大容量
                builder = new StringBuilder();
                break;
            } else {
                String marshallChildOrder;
                String dealString = hexString.substring(i * 2);
                if (dealString.length() >= (writeDataLengthValue + 2) * 2) {
                    marshallChildOrder = dealString.substring(0, (writeDataLengthValue + 2) * 2);
                    boolean checkState = MarshallCrcUtil.checkOrderCrcState(marshallChildOrder);
                    // A valid frame clears the remainder, so unmatched text before it is lost. An
                    // invalid frame is added to the remainder and, if nothing valid follows, is
                    // parsed again from its start once the next read's data is appended.
                    if (checkState) {
                        builder = new StringBuilder();
                        i += marshallChildOrder.length()/2;
                        marshallOrderList.add(marshallChildOrder);
                    } else {
                        builder.append(marshallChildOrder);
                        i += marshallChildOrder.length()/2;
                    }
                } else {
                    // The frame is still incomplete: the rest goes into the remainder and i jumps
                    // to the end, which ends the loop.
                    builder.append(dealString);
                    i += dealString.length()/2;
                }
            }
        }

        // Several frames from one read are filtered first; a single frame is handled directly.
        if (marshallOrderList.size() > 1) {
            List<String> newOrderList = dealReceiveDataList(marshallOrderList);
            if (newOrderList != null && newOrderList.size() > 0) {
                for (int i = 0; i < newOrderList.size(); i++) {
                    onDataReceive(newOrderList.get(i));
                }
            }
        } else if (marshallOrderList.size() == 1) {
            onDataReceive(marshallOrderList.get(0));
        }
        restString = builder.toString();

        return restString;
    }

    /**
     * Filters frames that arrived together. If none has "ffffffff01" in the five bytes at hex
     * 8–18, every frame of at least 22 digits is kept in order. Once one has it, earlier frames
     * are dropped, later frames without it are ignored, and only the matching frame with the
     * highest packet id remains. For example, ids 05, 07 and 06 leave only 07, and a tie keeps the
     * first. Returns null only for a null or empty list.
     */
    private List<String> dealReceiveDataList(List<String> oldOrderList) {
        if (oldOrderList == null || oldOrderList.size() == 0) {
            return null;
        }
        List<String> newOrderList = new ArrayList<>();
        boolean isNeedInit = false;
        int moreIndex = -1;

        for (int i = 0; i < oldOrderList.size(); i++) {
            String marshallChildOrder = oldOrderList.get(i);
            if (marshallChildOrder == null || marshallChildOrder.length() < 22) {
                continue;
            }
            String longPublicAddrString = marshallChildOrder.substring(8, 18);      // 公共地址
            if (longPublicAddrString.toLowerCase().equals("ffffffff01")) {
                if (isNeedInit == false) {
                    isNeedInit = true;
                    newOrderList = new ArrayList<>();
                    String packetIdString = marshallChildOrder.substring(6,8);  // 指令包标识1字节（与发送的id相同）
                    moreIndex = Integer.parseInt(packetIdString, 16);
                    newOrderList.add(marshallChildOrder);
                } else {
                    String packetIdString = marshallChildOrder.substring(6,8);  // 指令包标识1字节（与发送的id相同）
                    int newMoreIndex = Integer.parseInt(packetIdString, 16);
                    if (newMoreIndex > moreIndex) {
                        newOrderList.set(0, marshallChildOrder);
                        moreIndex = newMoreIndex;
                    }
                }
            } else {
                if (isNeedInit == false) {
                    newOrderList.add(marshallChildOrder);
                }
            }
        }

        return newOrderList;
    }

    /**
     * Handles one checked frame, whose packet id is the byte at hex 6–8 and whose command type is
     * the byte at 16–18. Every removal of the queue head happens in a method synchronized on the
     * service, so the head cannot be removed by another thread while this matches a reply.
     */
    private synchronized void onDataReceive(String hexString) {
        if (TextUtils.isEmpty(hexString) || hexString.length() < 22) {
            return;
        }
        logger.info("Marshall Receive <-- " + hexString);

        int commandTypeValue = Integer.parseInt(hexString.substring(16, 18), 16);  // 指令类型
        // Only the queue head is compared. A frame with another packet id leaves the queue and
        // wait state untouched and is still handled below.
        if (sendOrderList != null && sendOrderList.size() > 0) {
            // 验证收到的指令是否是发送给自己的
            String oldHexString = sendOrderList.get(0);
            if (TextUtils.isEmpty(oldHexString)) {
                // An empty head entry is discarded, and the frame that exposed it is not handled.
                sendOrderList.remove(0);
                return;
            }

            String newPacketId = hexString.substring(6, 8).toLowerCase();
            String oldPacketId = oldHexString.substring(6, 8).toLowerCase();
            if (newPacketId.equals(oldPacketId)) {
                sendOrderList.remove(0);    // 需要进行判断处理指令回复是否正确

                // Clearing the wait state lets the next timer tick send the next queued order
                // immediately.
                waitOrderResponseFlag = -1;

                String sentCommandTypeString = oldHexString.substring(16,18);  // 指令类型
                int sentCommandType = Integer.parseInt(sentCommandTypeString, 16);

                if (sentCommandType != MarshallConstant.MARSHALL_FUNCTION_KEEP_ALIVE) {
                    isReissueOrder = true;
                    reissueOrderCount = 0;
                } else {
                    // A confirmed keep-alive ends the run of keep-alive timeouts.
                    if (keepAliveTimeoutCount > 0) {
                        keepAliveTimeoutCount = 0;
                    }
                }

                // The sent order's three bytes at hex 16–22 (its command type and first two data
                // bytes) show whether this reply answers the vend-success order of the current pay
                // mode. The flag set here is read by dealMarshallResponseData in this same call.
                String cashlessCmdString = oldHexString.substring(16,22);
                long cashlessCmdValue = Long.parseLong(cashlessCmdString, 16);
                if (curMarshallPayMode.equals("multi_sale") &&
                        (cashlessCmdValue == 8393604L) &&
                        commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_RESPONSE) {
                    isGetMultiVendSuccessResponse = true;
                } else if (curMarshallPayMode.equals("normal_sale") &&
                        (cashlessCmdValue == 8393474L) &&
                        commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_RESPONSE) {
                    isGetCashlessVendSuccessResponse = true;
                }
            }
        }

        // Frames of every other command type are acknowledged at once with a response order that
        // echoes their packet id. The acknowledgement is written outside the queue, so it does not
        // wait behind queued orders.
        if (commandTypeValue != MarshallConstant.MARSHALL_FUNCTION_RESET &&
                commandTypeValue != MarshallConstant.MARSHALL_FUNCTION_CONFIG_INFO &&
                commandTypeValue != MarshallConstant.MARSHALL_FUNCTION_KEEP_ALIVE &&
                commandTypeValue != MarshallConstant.MARSHALL_FUNCTION_RESPONSE) {    // 需要对相关数据进行回复的集合
            int packetIdValue = Integer.parseInt(hexString.substring(6,8), 16);
            String peripheralIdString = MarshallOrderUtil.createMarshallResponseOrder(packetIdValue,
                    MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE, true);
            sendOrder(peripheralIdString);
        }

        if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_RESPONSE) {
            dealMarshallResponseData(hexString);
        } else if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_RESET) {      // 重置
            // Further reset frames are ignored until isResetProgress is cleared.
            if (isResetProgress == false) {
                isResetProgress = true;

                isGetMarshallConfigInfo = false;
                // Keep-alive stops, and the queue, packet id and wait state are cleared, so
                // nothing from before the reset is sent or matched. The firmware-info order then
                // becomes the only queued order.
                stopKeepAlive();

                sendOrderList = new ArrayList<>();
                packetId.setPacketId(0);
                waitOrderResponseFlag = -1;     // 清空指令等待回复数据
                // Builds the peripheral id from "00" and the reset frame's packet-id byte, so
                // packet id "07" gives "0007".
                String peripheralIdString = "00" + hexString.substring(6, 8);
                setPeripheralFirmwareInfoOperation(peripheralIdString);
            }
        } else if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_CONFIG_INFO) {     // 读取配置
            parseConfigResponseData(hexString);
        } else if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_TRANSFER_DATA) {    // 传送数据
            parseMarshallTransferData(hexString);
        } else if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_STATUS) {    // 状态信息
            parseMarshallStateResponseInfo(hexString);
        } else if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_MDB_COMMAND) {   // 通信数据
            dealMdbDataResponseInfo(hexString);
        }

        // Any frame except a reset counts as link activity for TimerTickReceiver.
        if (isGetSerialResponse == false) {
            if (commandTypeValue != MarshallConstant.MARSHALL_FUNCTION_RESET) {
                isGetSerialResponse = true;
            }
        }
    }

    /**
     * Creates a daemon timer that ticks every 20 ms from now; the null check on the static field
     * prevents a second one.
     */
    private void startSendOrder() {
        if (orderTimer == null) {
            orderTimer = new Timer(true);
            orderTimerTask = new SendOrderTimerTask();
            orderTimer.schedule(orderTimerTask, 0, 20L);
        }
    }

    private void stopSendOrder() {
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimerTask.cancel();
            orderTimerTask = null;
            orderTimer = null;
        }
    }

    /**
     * Queues the first keep-alive at once and then one every timeSpan ms. A timeSpan of 0 or less
     * makes Timer.schedule throw IllegalArgumentException.
     */
    private void startKeepAlive(long timeSpan) {
        if (aliveTimer == null) {
            aliveTimer = new Timer(true);
            aliveTimerTask = new KeepAliveTimerTask();
            aliveTimer.schedule(aliveTimerTask, 0, timeSpan);
        }
    }

    private void stopKeepAlive() {
        if (aliveTimer != null) {
            aliveTimer.cancel();
            aliveTimerTask.cancel();
            aliveTimerTask = null;
            aliveTimer = null;
        }
    }

    /**
     * Builds the firmware-info order from the split machine number, the app's version name and the
     * saved schedule number, with the other arguments fixed. It appends the order to the queue; an
     * empty result queues nothing.
     */
    private void setPeripheralFirmwareInfoOperation(String peripheralIdString) {
        String[] basicInfo = getBasicInfo();
        String versionMajor = getAndroidVersionName();
        String versionMinor = getHardwareVersionInfo();
        String buildNum = "VCM";
        String versionLevel = "0";

        // 创建指令
        String orderString = MarshallOrderUtil.createPeripheralFirmwareInfoOrder(packetId.getPacketId(), peripheralIdString,
                8707, 0,
                basicInfo[0], basicInfo[1], versionMajor, versionMinor, buildNum, versionLevel);
        if (!TextUtils.isEmpty(orderString)) {
            if (sendOrderList == null) {
                sendOrderList = new ArrayList<>();
            }
            sendOrderList.add(orderString);
        }
    }

    /**
     * The second element is always the machine number's last eight characters. For example,
     * "AB1234567890" gives "AB12" and "34567890". An empty number, or one of eight characters or
     * fewer, uses the fixed pair below.
     */
    private String[] getBasicInfo() {
        String machineNumString = FileUtil.getMachineNum();
        String[] basicInfo;
        if (!TextUtils.isEmpty(machineNumString) && machineNumString.length() > 8) {
            basicInfo = new String[2];
            int lessValue = machineNumString.length() - 8;
            basicInfo[0] = machineNumString.substring(0, lessValue);
            basicInfo[1] = machineNumString.substring(lessValue);
        } else {
            basicInfo = new String[]{"ZV400GAC", "20130000"};
        }

        return basicInfo;
    }

    /**
     * Returns the installed package's versionName, or an empty string when the package lookup
     * fails.
     */
    private String getAndroidVersionName() {
        String versionString;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionString = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionString = "";
            logger.error("get android version");
        }
        return versionString;
    }

    /**
     * Returns the saved schedule number, or a fixed default when none is saved.
     */
    private String getHardwareVersionInfo() {
        String scheduleString = FileUtil.getSavedScheduleNumberValue(this);
        if (TextUtils.isEmpty(scheduleString)) {
            scheduleString = "LT23-0-0";
        }
        return scheduleString;
    }

    /**
     * Needs at least 84 hex digits (42 bytes). Source and destination are taken swapped from the
     * frame: its 12–16 becomes the source and its 8–12 the destination, and every later order uses
     * them. Multi-byte fields are little-endian, so interval bytes E8 03 00 00 at hex 24–32 read
     * as 0x000003E8 = 1000 ms.
     */
    private void parseConfigResponseData(String hexString) {
        if (TextUtils.isEmpty(hexString) || hexString.length() < 84) {
            return;
        }

        MarshallConstant.MARSHALL_SOURCE_VALUE = hexString.substring(12,16);
        MarshallConstant.MARSHALL_DESTINATION_VALUE = hexString.substring(8,12);
        String productCodeString = hexString.substring(18,22);  // 商品标识码
        String periphIdString = hexString.substring(20,24);     // 产品ID标识码id
        MarshallConstant.PERIPHERAL_ID = Integer.parseInt(periphIdString, 16);

        String intervalString = hexString.substring(30,32) + hexString.substring(28,30) +
                hexString.substring(26,28) + hexString.substring(24,26);  //保活指令最大间隔时间(单位毫秒)
        MarshallConstant.MARSHALL_KEEP_ALIVE_INTERVAL = Long.parseLong(intervalString, 16);

        // The three currency bytes are reversed and stored as hex text without parsing.
        String unitString = hexString.substring(44,46) + hexString.substring(42,44) + hexString.substring(40,42); //货币单位
        String pointString = hexString.substring(46,48); //小数点位置
        MarshallConstant.MARSHALL_DECIMAL_PLACE = Integer.parseInt(pointString, 16);

        String deviceSerialNoString = hexString.substring(48,84);   //设备序列号
        MarshallConstant.MARSHALL_DEVICE_SERIAL_NO = dealDeviceSerialNumberValue(deviceSerialNoString);
        saveMarshallDeviceInfo(MarshallConstant.MARSHALL_KEEP_ALIVE_INTERVAL,MarshallConstant.MARSHALL_DECIMAL_PLACE,
                unitString, MarshallConstant.MARSHALL_DEVICE_SERIAL_NO);
        // Set before keep-alive starts, so a response that arrives later during a reset can enable
        // cashless.
        isGetMarshallConfigInfo = true;

        // 启动发送保活指令
        startKeepAlive(MarshallConstant.MARSHALL_KEEP_ALIVE_INTERVAL);
    }

    /**
     * Reverses the byte order and drops every zero byte, not only padding, before the ASCII
     * conversion. For example, "4142430000" becomes "434241".
     */
    private String dealDeviceSerialNumberValue(String serialNumberString) {
        if (TextUtils.isEmpty(serialNumberString)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        int valueLength = serialNumberString.length()/2;
        for (int i = valueLength-1; i >= 0; i--) {
            String fragString = serialNumberString.substring(i*2, i*2 + 2);
            if (!fragString.equals("00")) {
                stringBuilder.append(fragString);
            }
        }
        return StringUtil.convertHexToAsciiString(stringBuilder.toString());
    }

    /**
     * Reuses the record with DEFAULT_ID and creates one with that id when none exists, then
     * overwrites its four fields.
     */
    private void saveMarshallDeviceInfo(long keepAliveTime, int decimal, String unit, String serialNum) {
        CashlessDeviceInfoOperation infoOperation = new CashlessDeviceInfoOperation(this);
        CashlessDeviceInfo deviceInfo = infoOperation.queryCashlessDeviceInfo(CashlessDeviceInfoOperation.DEFAULT_ID);
        if (deviceInfo == null) {
            deviceInfo = new CashlessDeviceInfo();
            deviceInfo.setId(CashlessDeviceInfoOperation.DEFAULT_ID);
        }
        deviceInfo.setKeepAliveIntervalTime(keepAliveTime);
        deviceInfo.setDecimalPlaces(decimal);
        deviceInfo.setSerialNum(serialNum);
        deviceInfo.setCurrencyCode(unit);

        infoOperation.saveSingleCashlessDeviceInfo(deviceInfo);
    }

    /**
     * The byte at hex 18–20 is the acceptance code, and only the value 0 takes the success paths.
     * During a reset with configuration already read, any response ends the reset and a 0 enables
     * cashless. Otherwise any nonzero code ends the reset and stops keep-alive. A 0 answering the
     * vend-success order moves step 2 to 3 and queues one session-complete order.
     */
    private void dealMarshallResponseData(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return;
        }

        String accreditString = hexString.substring(18,20);   // 认可标识
        int accreditValue = Integer.parseInt(accreditString, 16);
        if (isResetProgress && isGetMarshallConfigInfo) {
            isResetProgress = false;

            if (accreditValue == 0) {
                controlCashlessEnableState(true);
            }
        } else {
            if (accreditValue != 0) {
                isResetProgress = false;
                stopKeepAlive();
            } else {
                if (curMarshallPayMode.equals("multi_sale") && isGetMultiVendSuccessResponse) {
                    if (cashlessSaleStepFlag == 2) {
                        cashlessSaleStepFlag = 3;
                    }
                    if (isNotifySessionComplete == false) {
                        isNotifySessionComplete = true;
                        sessionCompleteOperation();
                    }
                } else if (curMarshallPayMode.equals("normal_sale") && isGetCashlessVendSuccessResponse) {
                    if (cashlessSaleStepFlag == 2) {
                        cashlessSaleStepFlag = 3;
                    }
                    if (isNotifySessionComplete == false) {
                        isNotifySessionComplete = true;
                        sessionCompleteOperation();
                    }
                }
            }
        }
    }

    /**
     * The data is the frame after the command-type byte, minus its last two bytes. Its first byte
     * selects the sale action.
     */
    private void dealMdbDataResponseInfo(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return;
        }

        int commandTypeValue = Integer.parseInt(hexString.substring(16, 18), 16);  // 指令类型
        if (commandTypeValue != MarshallConstant.MARSHALL_FUNCTION_MDB_COMMAND) {
            return;
        }
        String dataString = hexString.substring(18, hexString.length()-4);
        if (TextUtils.isEmpty(dataString)) {
            return;
        }

        int cashlessCmdValue = Integer.parseInt(dataString.substring(0,2), 16);
        if (cashlessCmdValue == 0x03) {         // 初始化
            // A session start drops the transfer data of the previous session before the credit is
            // handled.
            transferDataMap = new HashMap<>();

            beginSessionOperation(dataString);
        } else if (cashlessCmdValue == 0x05) {  // 批准销售
            logger.info("Marshall get vend approved.");
            vendApprovedOperation(dataString);
        } else if (cashlessCmdValue == 0x07) {  // 设备销售完毕
            // vendFinishOperation must run first, because it reads cashlessSaleStepFlag and
            // isGetCreditAuthorize before they are reset here. After it runs, the credit, step and
            // cached items are cleared and a re-enable order is queued.
            vendFinishOperation();
            fundAuthorizeValue = 0L;
            cashlessSaleStepFlag = -1;
            controlCashlessEnableState(true);

            isGetCreditAuthorize = false;
            detailMultiVendList = null;
        } else if (cashlessCmdValue == 0x04 || cashlessCmdValue == 0x06 ||
                cashlessCmdValue == 0x08) {     // 控制空闲请求·注销·清空金额授权
            sessionCompleteOperation();
        }
    }

    /**
     * Reads tag-length-value entries: one tag byte, one length byte, then that many content bytes.
     * For example, "0102ABCD" is tag 1 with content "ABCD". A truncated entry ends parsing, and a
     * repeated tag overwrites the earlier value. The map is created here if no session has
     * started.
     */
    private void parseMarshallTransferData(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return;
        }
        String dataString = hexString.substring(18, hexString.length()-4);

        if (transferDataMap == null) {
            transferDataMap = new HashMap<>();
        }

        int i = 0;
        while (i + 4 <= dataString.length()) {
            int tagIdValue = Integer.parseInt(dataString.substring(i, i + 2), 16);     // 传送数据标识
            int dataLength = Integer.parseInt(dataString.substring(i + 2, i + 4), 16);  // 传送数据长度
            int dataEndIndex = i + 4 + dataLength * 2;
            if (dataEndIndex > dataString.length()) {
                break;
            }
            String dataContentString = dataString.substring(i + 4, dataEndIndex);       // 传送数据内容
            transferDataMap.put(tagIdValue, dealTransferTagData(tagIdValue, dataContentString));
            i = dataEndIndex;
        }
        logger.info("transfer data = " + JSON.toJSONString(transferDataMap));
    }

    /**
     * Empty content maps to "". Tag 2 is a 16-bit little-endian value, so "3412" gives 0x1234 =
     * 4660. Tags 0x12 and 0x13 are reversed, stripped of zero bytes and converted to ASCII, and
     * tag 0x14 is reversed into a long. Content too long for int or long makes parseInt or
     * parseLong throw NumberFormatException, which no caller in this class catches.
     */
    private Object dealTransferTagData(int tagValue, String dataString) {
        if (dataString == null || dataString.isEmpty()) {
            return "";
        }
        if (tagValue == 0x01) {         // 功能级别
            return dataString;
        } else if (tagValue == 0x02) {  // 最大/最小缩放系数
            if (dataString.length() < 4) {
                return dataString;
            }
            return Integer.parseInt(dataString.substring(2,4) + dataString.substring(0,2), 16);
        } else if (tagValue == 0x03) {  // 显示位数
            return Integer.parseInt(dataString, 16);
        } else if (tagValue == 0x04) {  // 现金读写机类型
            return Integer.parseInt(dataString, 16);
        } else if (tagValue == 0x05) {  // 国家代码
            return StringUtil.convertHexToAsciiString(dataString);
        } else if (tagValue == 0x06) {  // 最大销售金额
            return dataString;
        } else if (tagValue == 0x07) {  // 最小销售金额
            return dataString;
        } else if (tagValue == 0x08) {  // 该商品已被设置授权
            return Integer.parseInt(dataString, 16);
        } else if (tagValue == 0x09) {  // 该商品已被设置结算
            return Integer.parseInt(dataString, 16);
        } else if (tagValue == 0x0a) {
            return dataString;
        } else if (tagValue == 0x0b) {
            return dataString;
        } else if (tagValue == 0x0c) {
            return dataString;
        } else if (tagValue == 0x0d) {  // 商品单位通知
            return StringUtil.convertHexToAsciiString(dataString);
        } else if (tagValue == 0x0e) {  // 传送组件编号
            return dataString;
        } else if (tagValue == 0x0f) {  // 传送兼容代码
            return dataString;
        } else if (tagValue == 0x10) {  // 信用卡功能支持
            return dataString;
        } else if (tagValue == 0x11) {  // 余额信用支持
            return dataString;
        } else if (tagValue == 0x12) {  // 制造商序列号
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = dataString.length()/2-1; i >= 0; i--) {
                String fragString = dataString.substring(i*2, i*2 + 2);
                if (!fragString.equals("00")) {
                    stringBuilder.append(fragString);
                }
            }
            return StringUtil.convertHexToAsciiString(stringBuilder.toString());
        } else if (tagValue == 0x13) {  // 模型序列号
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = dataString.length()/2-1; i >= 0; i--) {
                String fragString = dataString.substring(i*2, i*2 + 2);
                if (!fragString.equals("00")) {
                    stringBuilder.append(fragString);
                }
            }
            return StringUtil.convertHexToAsciiString(stringBuilder.toString());
        } else if (tagValue == 0x14) {  // 软件版本号
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = dataString.length()/2-1; i >= 0; i--) {
                stringBuilder.append(dataString.substring(i*2, i*2 + 2));
            }
            long recValue = Long.parseLong(stringBuilder.toString(), 16);
            return recValue;
        }
        return dataString;
    }

    private void parseMarshallStateResponseInfo(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return;
        }
        // Only status value 1 leads anywhere, to marshallTimeoutOperation.
        int stateValue = Integer.parseInt(hexString.substring(18, 20), 16);

        if (stateValue == 0x01) {   // 超时
            marshallTimeoutOperation();
        }
    }

    private void marshallTimeoutOperation() {
    }

    /**
     * The order goes to index 1 so it follows the order in flight. sendOrderList must be non-null,
     * which onCreate and the reset branch ensure.
     */
    private void controlCashlessEnableState(boolean isEnable) {
        String orderString = MarshallOrderUtil.createCashlessEnableStateOrder(packetId.getPacketId(),
                MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE, isEnable);
        if (TextUtils.isEmpty(orderString)) {
            return;
        }
        if (sendOrderList.size() > 0) {
            sendOrderList.add(1, orderString);
        } else {
            sendOrderList.add(orderString);
        }
    }

    /**
     * The credit is the two data bytes after the command byte, read little-endian: "03E803" gives
     * "03"+"E8" = 0x03E8 = 1000. A positive credit starts step 0, clears the vend flags and posts
     * "get_credit_card_authorization" with the value scaled by MARSHALL_DECIMAL_PLACE. Zero credit
     * or an unknown pay mode queues a session-complete through the handler.
     */
    private void beginSessionOperation(String paramString) {
        if (TextUtils.isEmpty(paramString) || paramString.length() < 6) {
            return;
        }
        String moneyValueString = paramString.substring(4, 6) + paramString.substring(2, 4);
        long creditValue = Long.parseLong(moneyValueString, 16);  // 金额授权值

        if (creditValue > 0) {
            cashlessSaleStepFlag = 0;
            isGetMultiVendSuccessResponse = false;
            isGetCashlessVendSuccessResponse = false;
            isNotifySessionComplete = false;
            isGetCreditAuthorize = true;

            fundAuthorizeValue = creditValue;

            if (curMarshallPayMode.equals("multi_sale")) {      // 授权-多品模式
                // 通知获取融合的授权
                EventMsg credit_card_authorization = new EventMsg();
                credit_card_authorization.setMsgVariety("get_credit_card_authorization");
                BigDecimal argValue = MarshallOrderUtil.calcActualPriceValue(1,
                        MarshallConstant.MARSHALL_DECIMAL_PLACE, BigDecimal.valueOf(fundAuthorizeValue));
                credit_card_authorization.setMsgValue(argValue.toString());
                EventBus.getDefault().post(credit_card_authorization);
            } else if (curMarshallPayMode.equals("normal_sale")) {  // 授权-原本模式
                // 通知获取融合的授权
                EventMsg credit_card_authorization = new EventMsg();
                credit_card_authorization.setMsgVariety("get_credit_card_authorization");
                BigDecimal argValue = MarshallOrderUtil.calcActualPriceValue(1,
                        MarshallConstant.MARSHALL_DECIMAL_PLACE, BigDecimal.valueOf(fundAuthorizeValue));
                credit_card_authorization.setMsgValue(argValue.toString());
                EventBus.getDefault().post(credit_card_authorization);
            } else {
                mHandler.sendEmptyMessage(MSG_CANCEL_AUTHORIZE);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_CANCEL_AUTHORIZE);
        }
    }

    /**
     * Data shorter than three bytes cancels the vend. Otherwise the step becomes 2 and a success
     * order is queued after the head. In multi_sale it lists the items cached by
     * dealVendResultInfoOperation, or one zero-price item when none are cached; in normal_sale it
     * is a plain success order.
     */
    private void vendApprovedOperation(String resultParamString) {
        if (TextUtils.isEmpty(resultParamString) || resultParamString.length() < 6) {
            mHandler.sendEmptyMessage(MSG_VEND_CANCEL);
            return;
        }

        String moneyString = resultParamString.substring(4, 6) + resultParamString.substring(2, 4);
        long vendSuccessMoneyValue = Long.parseLong(moneyString, 16);

        cashlessSaleStepFlag = 2;
        String orderString;

        if (curMarshallPayMode.equals("multi_sale")) {      // 授权-多品模式
            if (detailMultiVendList != null && detailMultiVendList.size() > 0) {
                orderString = MarshallOrderUtil.createMarshallMultiVendSuccessOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE, detailMultiVendList);
            } else {
                orderString = zeroSaleOperationOrder();
            }

            if (TextUtils.isEmpty(orderString)) {
                return;
            }
            if (sendOrderList.size() > 0) {
                sendOrderList.add(1, orderString);
            } else {
                sendOrderList.add(orderString);
            }
        } else if (curMarshallPayMode.equals("normal_sale")) {
            orderString = MarshallOrderUtil.createCashlessVendSuccessOrder(packetId.getPacketId(),
                    MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            if (TextUtils.isEmpty(orderString)) {
                return;
            }
            if (sendOrderList.size() > 0) {
                sendOrderList.add(1, orderString);
            } else {
                sendOrderList.add(orderString);
            }
        }
    }

    /**
     * Runs on an EventBus background thread with the app's JSON array of sold items. An empty
     * value or an empty list cancels the vend through the handler. Each item becomes a
     * MarshallOrderItem whose price is scaled by the decimal place, with unit 1. The total rounds
     * each line to two decimals, half up: price 0.335 × quantity 3 = 1.005 becomes 1.01.
     */
    private synchronized void dealVendResultInfoOperation(String paramJson) {
        if (TextUtils.isEmpty(paramJson)) {
            mHandler.sendEmptyMessage(MSG_VEND_CANCEL);
            return;
        }
        logger.info("multi vend success param = " + paramJson);

        List<VendRequestParam> vendRequestParams = JSON.parseArray(paramJson, VendRequestParam.class);
        if (vendRequestParams == null || vendRequestParams.size() == 0) {
            mHandler.sendEmptyMessage(MSG_VEND_CANCEL);
            return;
        }

        detailMultiVendList = new ArrayList<>();

        BigDecimal paymentPrice = BigDecimal.valueOf(0.0);

        for (int i = 0; i < vendRequestParams.size(); i++) {
            VendRequestParam requestParam = vendRequestParams.get(i);
            BigDecimal goodsPrice = BigDecimal.valueOf(requestParam.getGoodsPrice());
            BigDecimal quantity = new BigDecimal(requestParam.getQuantity());
            paymentPrice = paymentPrice.add(goodsPrice.multiply(quantity).setScale(2, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);

            MarshallOrderItem orderItem = new MarshallOrderItem();
            orderItem.setProductPrice(MarshallOrderUtil.calcPriceScaleValue(1,
                    MarshallConstant.MARSHALL_DECIMAL_PLACE, BigDecimal.valueOf(requestParam.getGoodsPrice()).setScale(2, RoundingMode.HALF_UP)));
            // longValue drops any fractional part, so 2.7 becomes 2.
            orderItem.setProductCode(new BigDecimal(requestParam.getGoodsCode()).longValue());
            orderItem.setQuantity(new BigDecimal(requestParam.getQuantity()).longValue());
            orderItem.setUnit(1);
            detailMultiVendList.add(orderItem);
        }

        String orderString;
        // multi_sale sends the itemised list, while normal_sale sends only the scaled total. Both
        // set step 1 before the order is queued at index 1.
        if (curMarshallPayMode.equals("multi_sale")) {
            logger.info("detail multi vend param = " + JSON.toJSONString(detailMultiVendList));
            cashlessSaleStepFlag = 1;
            orderString = MarshallOrderUtil.createMarshallMultiVendRequestOrder(packetId.getPacketId(),
                    MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE, detailMultiVendList);
        } else if (curMarshallPayMode.equals("normal_sale")) {
            cashlessSaleStepFlag = 1;
            long argValue = MarshallOrderUtil.calcPriceScaleValue(1,
                    MarshallConstant.MARSHALL_DECIMAL_PLACE, paymentPrice);
            orderString = MarshallOrderUtil.createCashlessVendRequestOrder(packetId.getPacketId(),
                    MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE, argValue);
        } else {
            orderString = "";
        }

        if (TextUtils.isEmpty(orderString)) {
            return;
        }
        if (sendOrderList.size() > 0) {
            sendOrderList.add(1, orderString);
        } else {
            sendOrderList.add(orderString);
        }
    }

    /**
     * Called from the receive path, from the handler on the main thread, and from EventBus. It is
     * synchronized so its insert at index 1 cannot interleave with removals of the head.
     */
    private synchronized void sessionCompleteOperation() {
        String orderString = MarshallOrderUtil.createCashlessSessionCompleteOrder(packetId.getPacketId(),
                MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
        if (TextUtils.isEmpty(orderString)) {
            return;
        }

        if (sendOrderList.size() > 0) {
            sendOrderList.add(1, orderString);
        } else {
            sendOrderList.add(orderString);
        }
    }

    /**
     * Reports an outcome only after a credit was authorized. Steps -1 to 2 mean the vend never
     * completed and post a cancel, and step 3 posts a successful finish. Steps 4 and 5 are cancels
     * the app already knows about, so they are only logged.
     */
    private void vendFinishOperation() {
        if (isGetCreditAuthorize) {
            if (cashlessSaleStepFlag <= 2) {
                // 通知取消融合授权
                EventMsg cashless_cancel_sale = new EventMsg();
                cashless_cancel_sale.setMsgVariety("event_cashless_cancel_sale");
                cashless_cancel_sale.setMsgValue("cancel_sale");
                EventBus.getDefault().post(cashless_cancel_sale);
            } else if (cashlessSaleStepFlag == 3) {
                // 结算交易
                EventMsg cashless_vend_finish = new EventMsg();
                cashless_vend_finish.setMsgVariety("event_cashless_vend_finish");
                cashless_vend_finish.setMsgValue(String.valueOf(true));
                EventBus.getDefault().post(cashless_vend_finish);
            } else if (cashlessSaleStepFlag == 4) {     // app主动取消交易，不处理
                logger.info("app actively canceled the transaction.");
            } else if (cashlessSaleStepFlag == 5) {     // 多品成功指令超时，app主动取消交易
                logger.info("multi vend success timeout. app actively canceled the transaction.");
            }
        }
    }

    /**
     * Builds one item with price 0, quantity 1 and product code 65535. It serves as the success
     * order when multi_sale has no cached items or must close at step 2.
     */
    private String zeroSaleOperationOrder() {
        List<MarshallOrderItem> detailMultiVendItems = new ArrayList<>();
        MarshallOrderItem orderItem = new MarshallOrderItem();
        orderItem.setProductPrice(0L);
        orderItem.setProductCode(65535L);
        orderItem.setQuantity(1L);
        orderItem.setUnit(1);
        detailMultiVendItems.add(orderItem);
        return MarshallOrderUtil.createMarshallMultiVendSuccessOrder(packetId.getPacketId(),
                MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE, detailMultiVendItems);
    }

    /**
     * Runs when a keep-alive reply times out. The head is dropped only if it is a keep-alive, but
     * the timeout counter advances either way. A timeout that finds the counter already at 10
     * stops keep-alive and clears isResetProgress.
     */
    private synchronized void keepAliveOrderResponseTimeoutOperation() {
        if (sendOrderList == null || sendOrderList.size() == 0) {
            return;
        }

        String oldHexString = "";
        try {
            oldHexString = sendOrderList.get(0);
        } catch (Exception e) {
            logger.error("catch error = " + e.getMessage());
        }

        if (!TextUtils.isEmpty(oldHexString)) {
            String sentCommandTypeString = oldHexString.substring(16, 18);  // 指令类型
            int sentCommandType = Integer.parseInt(sentCommandTypeString, 16);
            if (sentCommandType == MarshallConstant.MARSHALL_FUNCTION_KEEP_ALIVE) {  // 保活包
                sendOrderList.remove(0);
            }

            if (keepAliveTimeoutCount < 10) {
                keepAliveTimeoutCount++;
            } else {
                stopKeepAlive();
                isResetProgress = false;
            }
        } else {
            if (keepAliveTimeoutCount < 10) {
                keepAliveTimeoutCount++;
            } else {
                stopKeepAlive();
                isResetProgress = false;
            }
        }
    }

    /**
     * Runs after an order got no reply to its first send and three resends, and drops it. For an
     * MDB order whose first data byte is 19, the second byte decides the unwinding. A session
     * start or POLL queues a session-complete; the two sale-request codes set step 5, queue a vend
     * cancel and post a failed finish to the app. A firmware-info timeout ends the reset, so the
     * next reset frame is handled.
     */
    private synchronized void orderWaitResponseTimeoutOperation() {
        if (sendOrderList == null || sendOrderList.size() == 0) {
            return;
        }
        String oldHexString = "";
        try {
            oldHexString = sendOrderList.get(0);
        } catch (Exception e) {
            logger.error("catch error = " + e.getMessage());
        }
        if (TextUtils.isEmpty(oldHexString)) {
            return;
        }

        String commandTypeString = oldHexString.substring(16,18);
        int commandTypeValue = Integer.parseInt(commandTypeString, 16);
        sendOrderList.remove(0);
        if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_MDB_COMMAND) {      // 数据包
            String dataString = oldHexString.substring(18, oldHexString.length()-4);
            int cashlessCmdValue = Integer.parseInt(dataString.substring(0,2), 16);
            if (cashlessCmdValue == 19) {
                int cashlessProCodeValue = Integer.parseInt(dataString.substring(2,4), 16);
                if (cashlessProCodeValue == 0x82) {    // 开始会话
                    mHandler.sendEmptyMessage(MSG_CANCEL_AUTHORIZE);
                } else if (cashlessProCodeValue == 0x84) {    // 销售请求
                    cashlessSaleStepFlag = 5;
                    vendCancelOperation();

                    EventMsg cashless_vend_finish = new EventMsg();
                    cashless_vend_finish.setMsgVariety("event_cashless_vend_finish");
                    cashless_vend_finish.setMsgValue(String.valueOf(false));
                    EventBus.getDefault().post(cashless_vend_finish);
                } else if (cashlessProCodeValue == 0x00) {    // POLL
                    mHandler.sendEmptyMessage(MSG_CANCEL_AUTHORIZE);
                } else if (cashlessProCodeValue == 0x02) {
                    cashlessSaleStepFlag = 5;
                    vendCancelOperation();

                    EventMsg cashless_vend_finish = new EventMsg();
                    cashless_vend_finish.setMsgVariety("event_cashless_vend_finish");
                    cashless_vend_finish.setMsgValue(String.valueOf(false));
                    EventBus.getDefault().post(cashless_vend_finish);
                }
            }
        } else if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_FIRMWARE_INFO) {
            isResetProgress = false;
        }
    }

    /**
     * Chooses the cancel order from the sale step. Step 0 closes the session, and steps 1 and 5
     * cancel the vend. Step 2 sends a zero-sale success in multi_sale or a vend-fail in
     * normal_sale. Any other step or mode queues nothing.
     */
    private synchronized void vendCancelOperation() {
        String orderString;
        if (curMarshallPayMode.equals("multi_sale")) {      // 授权-多品模式
            if (cashlessSaleStepFlag == 0) {
                orderString = MarshallOrderUtil.createCashlessSessionCompleteOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else if (cashlessSaleStepFlag == 1) {
                orderString = MarshallOrderUtil.createCashlessVendCancelOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else if (cashlessSaleStepFlag == 2) {
                orderString = zeroSaleOperationOrder();
            } else if (cashlessSaleStepFlag == 5) {
                orderString = MarshallOrderUtil.createCashlessVendCancelOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else {
                orderString = "";
            }
        } else if (curMarshallPayMode.equals("normal_sale")) {
            if (cashlessSaleStepFlag == 0) {
                orderString = MarshallOrderUtil.createCashlessSessionCompleteOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else if (cashlessSaleStepFlag == 1) {
                orderString = MarshallOrderUtil.createCashlessVendCancelOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else if (cashlessSaleStepFlag == 2) {
                orderString = MarshallOrderUtil.createCashlessVendFailOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else if (cashlessSaleStepFlag == 5) {
                orderString = MarshallOrderUtil.createCashlessVendCancelOrder(packetId.getPacketId(),
                        MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            } else {
                orderString = "";
            }
        } else {
            orderString = "";
        }
        if (TextUtils.isEmpty(orderString)) {
            return;
        }
        if (sendOrderList.size() > 0) {
            sendOrderList.add(1, orderString);
        } else {
            sendOrderList.add(orderString);
        }
    }

    /**
     * Messages with an empty variety or value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMsg(EventMsg msg) {
        if (msg != null) {
            String variety = msg.getMsgVariety();
            String value = msg.getMsgValue();
            if (!TextUtils.isEmpty(variety) && !TextUtils.isEmpty(value)) {
                if (variety.equals("event_cashless_vend_result")) {
                    dealVendResultInfoOperation(value);
                } else if (variety.equals("event_cashless_refund_authorize_money")) {   // 退还授权款
                    // Step 4 is set before the session-complete is queued, so when the device
                    // later ends the vend, vendFinishOperation only logs it.
                    cashlessSaleStepFlag = 4;
                    if (curMarshallPayMode.equals("multi_sale")) {
                        sessionCompleteOperation();
                    } else if (curMarshallPayMode.equals("normal_sale")) {
                        sessionCompleteOperation();
                    }
                } else if (variety.equals("notify_marshall_pay_mode_change")) {
                    // Reloaded from storage so later replies and orders use the new mode; a sale
                    // already in progress keeps its step.
                    curMarshallPayMode = FileUtil.getSavedMarshallPayModeValue(this);
                }
            }
        }
    }

    private static final int MSG_CANCEL_AUTHORIZE = 1;
    private static final int MSG_VEND_CANCEL = 2;
    /**
     * Turns the two message codes into queue inserts on the main thread. With an unknown pay mode,
     * the vend-cancel message does nothing.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_CANCEL_AUTHORIZE){
                sessionCompleteOperation();
            } else if(msg.what == MSG_VEND_CANCEL){
                if (curMarshallPayMode.equals("multi_sale")) {
                    vendCancelOperation();
                } else if (curMarshallPayMode.equals("normal_sale")) {
                    vendCancelOperation();
                }
            }
        }
    }

    /**
     * Keeps the unconsumed hex remainder across reads and passes it, joined with new data, to
     * dealSerialData. The thread returns when the input stream is null or a read throws
     * IOException. Other exceptions from parsing also leave run and end the thread. A read size of
     * 0 or less leaves the text unchanged.
     */
    class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            String hexString = "";
            while (!isInterrupted()) {
                try {
                    byte[] buffer = new byte[4096];
                    if (mInputStream == null) {
                        return;
                    }
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        String singleHexString = StringUtil.ByteArrToHex(buffer, 0, size);
                        hexString += singleHexString;
                        hexString = dealSerialData(hexString);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Ticks every 20 ms. While waiting, the counter rises once per tick, and the tick that finds
     * it at 10 (about 220 ms after sending) ends the wait. An ordinary order stays at the head and
     * is resent on the next tick, up to three times. The fourth timeout, about 1 s after the first
     * send (4 × 12 ticks), calls orderWaitResponseTimeoutOperation. A keep-alive timeout calls
     * keepAliveOrderResponseTimeoutOperation instead and is never resent.
     */
    class SendOrderTimerTask extends TimerTask {
        @Override
        public void run() {
            if (waitOrderResponseFlag == 2) {   // 等待指令响应
                if (waitOrderResponseCount < 10) {
                    waitOrderResponseCount++;
                } else {
                    waitOrderResponseCount = 0;
                    waitOrderResponseFlag = -1;

                    if (isReissueOrder) {
                        if (reissueOrderCount < 3) {    // 重发3次
                            reissueOrderCount++;
                        } else {
                            reissueOrderCount = 0;
                            // 需要对未回复的指令逻辑清空处理
                            orderWaitResponseTimeoutOperation();
                        }
                    }
                }
                return;
            } else if (waitOrderResponseFlag == 1) {    // 等待心跳回应
                if (waitOrderResponseCount < 10) {
                    waitOrderResponseCount++;
                } else {
                    waitOrderResponseCount = 0;
                    waitOrderResponseFlag = -1;
                    keepAliveOrderResponseTimeoutOperation();
                }
                return;
            } else {
                // Only an idle tick sends. The head is read under the lock but written outside it,
                // so the serial write does not block the receive path.
                String value;
                synchronized (MarshallService.this) {
                    if (sendOrderList == null || sendOrderList.size() == 0) {
                        return;
                    }
                    value = sendOrderList.get(0);
                }
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                String commandTypeString = value.substring(16,18);  // 指令类型
                int commandTypeValue = Integer.parseInt(commandTypeString, 16);
                if (commandTypeValue == MarshallConstant.MARSHALL_FUNCTION_KEEP_ALIVE) {       // 心跳状态指令
                    waitOrderResponseFlag = 1;
                    waitOrderResponseCount = 0;
                    isReissueOrder = false;
                    sendOrder(value);
                } else {   // 不是心跳状态指令
                    waitOrderResponseFlag = 2;
                    waitOrderResponseCount = 0;
                    isReissueOrder = true;
                    sendOrder(value);
                }
            }
        }
    }

    /**
     * Appends at the tail, so keep-alives wait behind orders already queued; each one is built
     * with the current packet id.
     */
    class KeepAliveTimerTask extends TimerTask {
        @Override
        public void run() {
            if (sendOrderList == null) {
                sendOrderList = new ArrayList<>();
            }

            String orderString = MarshallOrderUtil.createKeepAliveOrder(packetId.getPacketId(),
                    MarshallConstant.MARSHALL_SOURCE_VALUE, MarshallConstant.MARSHALL_DESTINATION_VALUE);
            if (TextUtils.isEmpty(orderString)) {
                return;
            }
            synchronized (MarshallService.this) {
                sendOrderList.add(orderString);
            }
        }
    }

    /**
     * On each minute tick it clears the activity flag. If the flag was already clear, meaning no
     * non-reset frame arrived since the last tick, it posts "notify_reboot_marshall_service". This
     * repeats every minute until a frame arrives.
     */
    class TimerTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isGetSerialResponse) {
                isGetSerialResponse = false;
            } else {
                EventMsg notify_reboot_marshall_service = new EventMsg();
                notify_reboot_marshall_service.setMsgVariety("notify_reboot_marshall_service");
                notify_reboot_marshall_service.setMsgValue("reboot");
                EventBus.getDefault().post(notify_reboot_marshall_service);
            }
        }
    }
}

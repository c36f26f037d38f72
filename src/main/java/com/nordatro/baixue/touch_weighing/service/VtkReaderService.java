/*
 * Runs a card-reader session over a serial port. It frames, queues and sends hex-encoded commands,
 * and turns the reader's replies into EventBus events. ReadThread gathers incoming bytes and
 * passes each complete, CRC-checked frame to onDataReceive, which parses its tag-length-value
 * fields. A 20 ms order timer sends only the head of sendOrderList and keeps it there until a
 * response arrives or a tick-count timeout fires. A separate keep-alive timer adds IDL or DIS
 * handshakes according to readerNeedWorkModeFlag. Trade steps (STA, VRP, FIN) stop the keep-alive
 * timer and go through MyHandler, and posting the trade result restarts it.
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
import com.nordatro.baixue.touch_weighing.constant.VtkProtocolConstant;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.VendRequestParam;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.baixue.touch_weighing.util.VtkCrc16Util;
import com.nordatro.baixue.touch_weighing.util.VtkOrderUtil;
import com.nordatro.mdbportndk.MdbPort;
import com.nordatro.mdbportndk.MdbPortFinder;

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
 * A started service only: binding is refused, and all work is driven by the timers, the reader
 * thread and EventBus messages.
 */
public class VtkReaderService extends Service {
    private final static int VTK_READER_WORK_MODE_UNKNOWN = -1; //未指定模式
    private final static int VTK_READER_WORK_MODE_IDL = 0;//空闲模式
    private final static int VTK_READER_WORK_MODE_DIS = 1;//禁用模式

    /**
     * Message codes for MyHandler. It is created in onCreate, so these run on the thread that
     * created the service.
     */
    private final static int MSG_RESTART_KEEP_ALIVE = 0X01;
    private final static int MSG_FINALIZATION_TRADE_OPERATION = 0X02;
    private final static int MSG_TRADE_RESULT = 0X03;

    /**
     * Static executors, shared by every instance of the service; the start methods do nothing
     * while one already exists.
     */
    private static ScheduledExecutorService keepAliveScheduled = null;
    private static ScheduledExecutorService orderScheduled = null;

    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    protected MdbPort mMdbPort;

    private static Logger logger;
    private MyHandler mHandler;
    /**
     * Outgoing hex commands. Index 0 is the command on the wire, and it stays in the list until
     * the reader answers or its wait times out.
     */
    private List<String> sendOrderList;
    /**
     * Set by the message-name field while a response is parsed, read once the whole frame is
     * parsed, then cleared.
     */
    private String curOrderMessageName = "";
    private String curAmountMessage = "";
    private String curProductNameMessage = "";

    /**
     * Amount authorised by the last STA, in major units with two decimals; used to prorate a vend
     * that costs more than this.
     */
    private BigDecimal fundAuthorizeMoney;//当前订单授权金额
    private boolean isInToggleMode = false;//标识当前是否在切换读卡器工作模式过程中
    private boolean isInitVtkProcess = false;//标识是否进入VTK卡机服务
    private int curCardReaderWorkMode = VTK_READER_WORK_MODE_UNKNOWN;//当前读卡器工作模式
    private int waitOrderResponseFlag = -1;//-1 不等待读卡器操作应答; 0 等待读卡器心跳包应答; 1 等待读卡器非心跳包应答
    private long waitOrderResponseCount = 0;//等待读卡器响应包初始次数
    private long keepAliveOrderResponseCount = 0;//读卡器心跳包应答次数
    private long operationOrderResponseCount = 0;//读卡器普通操作应答包次数
    /**
     * Consecutive IDL handshakes that went unanswered; any IDL or DIS response resets it to zero.
     */
    private int keepAliveLostCount = 0;
    /**
     * Amount expected back in the FIN response, from the amount message built for the vend; -1
     * until a finalization is prepared.
     */
    private long curFinalizationAmount = -1;//当前订单指定金额
    /**
     * Which handshake the keep-alive timer sends. The value VTK_READER_WORK_MODE_DIS + 1 marks
     * recovery: DIS handshakes are sent until a DIS reply switches the reader back to IDL.
     */
    private int readerNeedWorkModeFlag = VTK_READER_WORK_MODE_UNKNOWN;//需要的读卡器工作模式

    @Override
    public IBinder onBind(Intent intent) {
        // Returning a binder is not supported, so clients must start the service rather than bind
        // to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger = LogBackUtil.getReaderLogger();
        logger.info("VtkReaderService onCreate");
        EventBus.getDefault().register(this);
        mHandler = new MyHandler();
        sendOrderList = new ArrayList<>();
        // The flag only says whether the device lists the path /dev/ttyXR2; FileUtil then decides
        // which serial path was stored.
        String cardReaderSelectSerialName = FileUtil.getCardReaderSelectSerialName(this, isF4931Device(this));
        // Falls back to /dev/ttymxc3 when no serial path was chosen.
        VtkProtocolConstant.VTK_DEFAULT_SERIAL_NAME = TextUtils.isEmpty(cardReaderSelectSerialName) ? "/dev/ttymxc3" : cardReaderSelectSerialName;
        waitOrderResponseFlag = -1;
        curOrderMessageName = "";
        isInToggleMode = false;
        try {
            // The port is opened as 8 data bits, no parity and one stop bit. If opening throws,
            // the catch below leaves the reader thread and both timers unstarted.
            mMdbPort = new MdbPort(new File(VtkProtocolConstant.VTK_DEFAULT_SERIAL_NAME),
                    VtkProtocolConstant.VTK_DEFAULT_SERIAL_BAUD_RATE,
                    MdbPort.DataBits.CS8.getDataBit(),
                    MdbPort.Paritys.None.getParity(),
                    MdbPort.StopBits.One.getStopBit());
            mOutputStream = mMdbPort.getOutputStream();
            mInputStream = mMdbPort.getInputStream();
            mReadThread = new ReadThread();
            mReadThread.start();
            // The reader mode starts as unknown but idle is the target, so the first handshake
            // queued is IDL.
            readerNeedWorkModeFlag = VTK_READER_WORK_MODE_IDL;
            curCardReaderWorkMode = VTK_READER_WORK_MODE_UNKNOWN;
            keepAliveLostCount = 0;
            isInitVtkProcess = true;
            // Event and operation numbers restart at zero; the first IDL or DIS reply during init
            // replaces the operation number with the reader's own.
            VtkProtocolConstant.setCurEventNumber(0x00);
            VtkProtocolConstant.setCurOperationNumber(0x00);
            VtkProtocolConstant.VTK_OPERATION_TIMEOUT_VALUE = 60 * 1000;
            VtkProtocolConstant.VTK_KEEP_ALIVE_TIME_VALUE = 10 * 1000;
            // Timeouts are counted in 20 ms order-timer ticks, less a margin of 5. For 10 000 ms:
            // 10000/20 = 500, and 500 - 5 = 495 ticks, about 9.9 s. For the 60 000 ms operation
            // timeout it is 2995 ticks.
            keepAliveOrderResponseCount = BigDecimal.valueOf(VtkProtocolConstant.VTK_KEEP_ALIVE_TIME_VALUE).divide(BigDecimal.valueOf(20), 0, RoundingMode.HALF_UP).longValue() - 5;
            operationOrderResponseCount = BigDecimal.valueOf(VtkProtocolConstant.VTK_OPERATION_TIMEOUT_VALUE).divide(BigDecimal.valueOf(20), 0, RoundingMode.HALF_UP).longValue() - 5;
            // The order timer must exist before the keep-alive timer queues its first handshake,
            // so that handshake goes out on the next tick.
            startSendOrderTimer();
            startKeepAliveTimer();
        } catch (SecurityException | IOException | InvalidParameterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("VtkReaderService onDestroy");
        EventBus.getDefault().unregister(this);
        // The read loop checks its interrupt flag between reads. Closing the port afterwards also
        // makes a blocking read end with an IOException.
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        if (mMdbPort != null) {
            mMdbPort.close();
            mMdbPort = null;
        }
        stopKeepAliveTimer();
        stopSendOrderTimer();
        if (mHandler != null) {
            // Drops pending trade results and keep-alive restarts, so none runs after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Converts the hex command to bytes and writes it unchanged. Returns false on an empty or
     * unconvertible string and on a write that throws; queue handling is left to the caller.
     */
    public boolean sendOrder(String order) {
        if (TextUtils.isEmpty(order)) {
            return false;
        } else {
            logger.debug("Send Vtk --> " + order);
        }
        boolean isSend = false;
        byte[] bytes = StringUtil.hexStringToBytes(order);
        if (bytes != null && bytes.length > 0) {
            try {
                mMdbPort.write(MdbPort.Paritys.None.getParity(), bytes, bytes.length);
                isSend = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSend;
    }

    /**
     * Lists all serial device paths and answers true only when /dev/ttyXR2 is among them; a
     * failure in the finder gives false.
     */
    private boolean isF4931Device(Context context) {
        List<String> allDevicePath = null;
        try {
            String[] allDevicesPath = new MdbPortFinder().getAllDevicesPath();
            if (allDevicesPath != null && allDevicesPath.length > 0) {
                allDevicePath = new ArrayList<>();
                Collections.addAll(allDevicePath, allDevicesPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing path list short-circuits to false before contains() is checked.
        return !(allDevicePath == null || allDevicePath.size() == 0) && allDevicePath.contains("/dev/ttyXR2");
    }

    /**
     * Scans a hex string for complete frames and dispatches each one. It returns the bytes left
     * after the last dispatched frame, and ReadThread puts them in front of the next read. Bytes
     * before a frame are dropped once that frame is accepted.
     */
    private String dealSerialData(String tempReceiveData) {
        if (TextUtils.isEmpty(tempReceiveData)) {
            return "";
        }
        // Eight hex chars plus two make the five fixed bytes of a frame: start tag, two length
        // bytes and two trailing check bytes.
        int packetLength = 8;
        StringBuilder buffer = new StringBuilder();
        // Anything shorter than those five bytes cannot be a frame, so it is kept whole for the
        // next read.
        if (tempReceiveData.length() < packetLength + 2) {
            return tempReceiveData;
        }
        for (int i = 0; i < tempReceiveData.length() / 2; i++) {
            int index = i * 2;
            String hexIndexString = tempReceiveData.substring(0 + index, index + 2);
            int hexIndex = Integer.parseInt(hexIndexString, 16);
            if (hexIndex == VtkProtocolConstant.START_TAG) {//包头
                // Everything from the possible start tag onward; the 16-bit length is the next two
                // bytes, at hex chars 2 to 6.
                String orderString = tempReceiveData.substring(index);
                if (orderString.length() < 6) {
                    buffer.append(tempReceiveData.substring(index, index + 2));
                } else {
                    int dataLength = Integer.parseInt(orderString.substring(2, 6), 16);
                    // Worked example: a length field of 0x0004 gives 4*2 + 8 + 2 = 18 hex chars,
                    // that is 9 bytes. This counts the start tag, the length, 4 data bytes and the
                    // 2 check bytes.
                    int orderLength = (dataLength * 2) + packetLength + 2;
                    if (orderString.length() >= orderLength) {
                        orderString = orderString.substring(0, orderLength);
                        // A start tag whose frame fails the CRC is treated as ordinary data, and
                        // the scan goes on at the next byte.
                        if (VtkCrc16Util.checkOrderCrcState(orderString)) {
                            onDataReceive(orderString);
                            // Jumps past the rest of the frame; the loop's own i++ covers the last
                            // byte.
                            i += orderLength / 2 - 1;
                            // Clearing the buffer drops any unmatched bytes that came before this
                            // frame.
                            buffer = new StringBuilder();
                        } else {
                            buffer.append(tempReceiveData.substring(index, index + 2));
                        }
                    } else {
                        buffer.append(tempReceiveData.substring(index, index + 2));
                    }
                }
            } else {
                // Non-tag bytes, and tags of incomplete frames, are kept in order, so a partial
                // frame survives to be completed by the next read.
                buffer.append(tempReceiveData.substring(index, index + 2));
            }
        }
        tempReceiveData = buffer.toString();
        return tempReceiveData;
    }

    /**
     * Handles one checked frame. Bytes 3 and 4 hold the frame type, and only reader responses are
     * processed. Any response releases the command being waited on. The tag-length-value fields
     * between byte 5 and the two check bytes are then decoded in turn, and the message-name field
     * decides what the result means.
     */
    private synchronized void onDataReceive(String tempOrder) {
        if (!TextUtils.isEmpty(tempOrder)) {
            logger.debug("Receive Vtk <-- " + tempOrder);
        } else {
            return;
        }
        int endPosition = 4;
        int orderType = Integer.parseInt(tempOrder.substring(6, 6 + endPosition), 16);
        if (orderType != VtkProtocolConstant.VTK_POS_RESPONSE_TAG) {//读卡器应答
            return;
        }
        // Any reader response counts as the answer to the head command. It is removed here, so the
        // order timer can send the next one.
        if (waitOrderResponseFlag >= 0) {
            if (sendOrderList != null && sendOrderList.size() > 0) {
                sendOrderList.remove(0);
            }
            waitOrderResponseFlag = -1;
        }
        endPosition = 10;
        // Skips the start tag, length and type (10 hex chars) and the 4 trailing check chars.
        String remainHexData = tempOrder.substring(endPosition, tempOrder.length() - 4);
        long detailData = -1;
        // Each pass takes one field off the front: identifier bytes, then length bytes, then the
        // value bytes.
        while (!remainHexData.isEmpty()) {
            int identifierLength = calcIdentifierByteNumber(remainHexData);
            int identifierEndPosition = identifierLength * 2;
            String hexIdentityOrder = remainHexData.substring(0, identifierEndPosition);
            int identityFormatNumber = dealIdentifierByte(hexIdentityOrder);

            int lengthByteNumber = calcLengthByteNumber(remainHexData.substring(identifierEndPosition));
            int lengthByteStartPosition = identifierEndPosition;
            int lengthByteEndPosition = lengthByteStartPosition + lengthByteNumber * 2;
            String hexLengthOrder = remainHexData.substring(lengthByteStartPosition, lengthByteEndPosition);
            int lengthByte = dealLengthByte(hexLengthOrder);
            int dataStartPosition = lengthByteEndPosition;
            int dataEndPosition = dataStartPosition + (lengthByte * 2);
            String hexDataOrder = remainHexData.substring(dataStartPosition, dataEndPosition);
            // Only the field decoded last sets detailData, so an amount reaches
            // parseResponseDetailOperation only when no other field follows it; every other field
            // type yields -1.
            detailData = dealReceiveMessageResponseData(identityFormatNumber, hexDataOrder);
            remainHexData = remainHexData.substring(dataStartPosition + lengthByte * 2);
        }
        // curOrderMessageName was set by the message-name field during this loop, not by the
        // command that was sent.
        parseResponseDetailOperation(curOrderMessageName, detailData);
        curOrderMessageName = "";
    }

    /**
     * 计算标识符字节数量
     *
     * @param hexOrderData 十六进制指令
     * @return 标识符字节数量, 错误 0
     */
    private static int calcIdentifierByteNumber(String hexOrderData) {
        // Counts identifier bytes. If the low 5 bits of the first byte are not all ones, the
        // identifier is one byte. Otherwise bytes continue while bit 7 is set. Example 1F 81 02:
        // 1F starts a long form, 81 continues and 02 ends it, so the result is 3.
        if (hexOrderData == null || hexOrderData.equals("")) {
            return 0;
        }
        int hexOrderLength = hexOrderData.length() / 2;
        int identifierByteNumber = 0;
        String hexIndexString;
        int hexIndex;
        for (int i = 0; i < hexOrderLength; i++) {
            hexIndexString = hexOrderData.substring(i * 2, i * 2 + 2);
            hexIndex = Integer.parseInt(hexIndexString, 16);
            if (i == 0) {
                if ((hexIndex & 31) == 31) {
                    identifierByteNumber++;
                } else {
                    return 1;
                }
            } else {
                identifierByteNumber++;
                if ((hexIndex & 128) == 0) {
                    return identifierByteNumber;
                }
            }
        }
        return identifierByteNumber;
    }

    /**
     * 处理标识符（数据格式）
     *
     * @param hexOrderData 十六进制标识符字节数据
     * @return 数据格式  错误 -1
     */
    private static int dealIdentifierByte(String hexOrderData) {
        if (hexOrderData == null || hexOrderData.equals("")) {
            return -1;
        }
        // A one-byte identifier carries its number in the low 5 bits.
        if (hexOrderData.length() == 2) {
            int num = Integer.parseInt(hexOrderData, 16);
            return num & 0x1F;
        }
        int hexOrderLength = hexOrderData.length() / 2;
        int num = 0;
        // A multi-byte identifier skips the first byte and adds the low 7 bits of each later byte.
        // For 1F 81 02 that is 0x01 + 0x02 = 3.
        for (int i = 0; i < hexOrderLength - 1; i++) {
            String hexData = hexOrderData.substring(2 + 2 * i, 4 + 2 * i);
            num += (Integer.parseInt(hexData, 16) & 0x7F);
        }
        return num;
    }

    /**
     * 计算Length字节数量
     *
     * @param hexOrderData 十六进制指令
     * @return Length字节数量, 错误 0
     */
    private static int calcLengthByteNumber(String hexOrderData) {
        if (hexOrderData == null || hexOrderData.equals("")) {
            return 0;
        }
        int hexOrderLength = hexOrderData.length() / 2;
        String hexLengthData;
        int lengthByteNumber = 0;
        boolean isContinuation = false;
        for (int i = 0; i < hexOrderLength; i++) {
            hexLengthData = hexOrderData.substring(i * 2, 2 + i * 2);
            int hexLengthInteger = Integer.parseInt(hexLengthData, 16);
            // Counts the leading bytes that have bit 7 set, stopping at the first byte without it.
            // A first byte without it gives a count of 1. Example: 05 ... gives 1; 81 05 gives 1,
            // because only 81 has the bit.
            if ((hexLengthInteger & 0x80) == 128) {
                isContinuation = true;
                lengthByteNumber++;
            } else {
                if (!isContinuation) {//第一字节
                    lengthByteNumber = 1;
                }
                break;
            }
        }
        return lengthByteNumber;
    }

    /**
     * 处理Length字节（有效数据包字节数）
     *
     * @param hexOrderData 十六进制字节数据
     * @return 数据长度, 错误 0
     */
    private static int dealLengthByte(String hexOrderData) {
        if (hexOrderData == null || hexOrderData.equals("")) {
            return 0;
        }
        // A single length byte holds the byte count in its low 7 bits; for example 0x05 means 5
        // value bytes.
        if (hexOrderData.length() == 2) {
            int num = Integer.parseInt(hexOrderData, 16);
            return num & 0x7F;
        }
        int hexOrderLength = hexOrderData.length() / 2;
        int num = 0;
        for (int i = 0; i < hexOrderLength; i++) {
            String hexData = hexOrderData.substring(0 + 2 * i, 2 + 2 * i);
            int multiplyIndex = Integer.parseInt(hexData, 16);
            multiplyIndex = multiplyIndex & 0x7F;
            int lengthByteMultiplyIndex = 1;
            if (i != hexOrderLength - 1) {
                // For multi-byte input, each byte except the last is weighted by (bytes remaining
                // after it) * 128, and the last byte by 1. Example 81 02: 1*128 + 2 = 130.
                lengthByteMultiplyIndex = (hexOrderLength - i - 1) * 128;
            }
            multiplyIndex = multiplyIndex * lengthByteMultiplyIndex;
            num += multiplyIndex;
        }
        return num;
    }

    /**
     * Applies one decoded field to the session state. Values arrive as ASCII decimal digits in
     * hex. Only the amount field yields a number for the caller; every other field returns -1.
     */
    private long dealReceiveMessageResponseData(int dataType, String dataContent) {
        if (TextUtils.isEmpty(dataContent)) {
            return -1;
        }
        long finalizationAmountMoney = -1;
        if (dataType == VtkProtocolConstant.PARAMETER_IDENTIFIER_MESSAGE_NAME) {//报文名
            parseMessageName(StringUtil.convertHexToAsciiString(dataContent));
        } else if (dataType == VtkProtocolConstant.PARAMETER_IDENTIFIER_OPERATION_NUMBER) {//交易指定号
            // The reader's operation number is adopted only once, from the first IDL or DIS reply
            // after onCreate; later replies leave the local counter alone.
            if (isInitVtkProcess) {//当前处于程序启动初始化VTK卡机状态下
                if (curOrderMessageName.equals("IDL") || curOrderMessageName.equals("DIS")) {
                    BigDecimal value = new BigDecimal(StringUtil.convertHexToAsciiString(dataContent));
                    isInitVtkProcess = false;
                    VtkProtocolConstant.setCurOperationNumber(value.longValue());
                }
            }
        } else if (dataType == VtkProtocolConstant.PARAMETER_IDENTIFIER_AMOUNT_IN_MINOR) {//交易金额
            finalizationAmountMoney = new BigDecimal(StringUtil.convertHexToAsciiString(dataContent)).longValue();
        } else if (dataType == VtkProtocolConstant.PARAMETER_IDENTIFIER_KEEPALIVE_INTERVAL) {//心跳包间隔时间
            // The interval is given in seconds. For example "5" becomes 5000 ms, which sets the
            // keep-alive wait to 5000/20 - 5 = 245 ticks.
            long customTime = new BigDecimal(StringUtil.convertHexToAsciiString(dataContent)).multiply(BigDecimal.valueOf(1000)).longValue();//单位ms
            if (customTime != VtkProtocolConstant.VTK_KEEP_ALIVE_TIME_VALUE) {
                stopKeepAliveTimer();
                VtkProtocolConstant.VTK_KEEP_ALIVE_TIME_VALUE = customTime;
                keepAliveOrderResponseCount = BigDecimal.valueOf(VtkProtocolConstant.VTK_KEEP_ALIVE_TIME_VALUE).divide(BigDecimal.valueOf(20), 0, RoundingMode.HALF_UP).longValue() - 5;
                mHandler.removeMessages(MSG_RESTART_KEEP_ALIVE);
                // The timer is stopped first so it picks up the new period. It is restarted
                // through the handler after half the new interval, 2500 ms for a 5 s interval.
                mHandler.sendEmptyMessageDelayed(MSG_RESTART_KEEP_ALIVE, customTime / 2);
            }
        } else if (dataType == VtkProtocolConstant.PARAMETER_IDENTIFIER_OPERATION_TIMEOUT) {//操作时长
            long customTime = new BigDecimal(StringUtil.convertHexToAsciiString(dataContent)).multiply(BigDecimal.valueOf(1000)).longValue();//单位ms
            // Only the tick limit changes here; the next operation wait uses it.
            if (customTime != VtkProtocolConstant.VTK_OPERATION_TIMEOUT_VALUE) {
                VtkProtocolConstant.VTK_OPERATION_TIMEOUT_VALUE = customTime;
                operationOrderResponseCount = BigDecimal.valueOf(VtkProtocolConstant.VTK_OPERATION_TIMEOUT_VALUE).divide(BigDecimal.valueOf(20), 0, RoundingMode.HALF_UP).longValue() - 5;
            }
        } else if (dataType == VtkProtocolConstant.PARAMETER_IDENTIFIER_EVENT_NUMBER) {//事件号
            long temp_event_number = new BigDecimal(StringUtil.convertHexToAsciiString(dataContent)).longValue();
            if (temp_event_number != VtkProtocolConstant.getCurEventNumber()) {
                VtkProtocolConstant.setCurEventNumber(temp_event_number);
            }
        }
        return finalizationAmountMoney;
    }

    /**
     * Queues one handshake at once, then keeps queuing one every VTK_KEEP_ALIVE_TIME_VALUE ms
     * until stopKeepAliveTimer clears the executor.
     */
    private synchronized void startKeepAliveTimer() {
        if (keepAliveScheduled == null) {
            keepAliveScheduled = Executors.newSingleThreadScheduledExecutor();
            keepAliveActionOperation();
            keepAliveScheduleNext();
        }
    }

    private synchronized void stopKeepAliveTimer() {
        if (keepAliveScheduled != null) {
            keepAliveScheduled.shutdownNow();
            keepAliveScheduled = null;
        }
    }

    /**
     * Each run schedules the next one, so a change to the interval takes effect from the following
     * period.
     */
    private void keepAliveScheduleNext() {
        if (keepAliveScheduled == null) {
            return;
        }
        // The captured executor lets a task scheduled before a stop or restart see that it is
        // stale and exit, rather than running in parallel with the new timer.
        final ScheduledExecutorService executor = keepAliveScheduled;
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (VtkReaderService.this) {
                    if (executor != keepAliveScheduled) {
                        return;
                    }
                    keepAliveActionOperation();
                    keepAliveScheduleNext();
                }
            }
        }, VtkProtocolConstant.VTK_KEEP_ALIVE_TIME_VALUE, TimeUnit.MILLISECONDS);
    }

    /**
     * Adds the handshake that matches the needed mode to the tail of the queue, behind any trade
     * command already waiting.
     */
    private synchronized void keepAliveActionOperation() {
        if (sendOrderList == null) {
            sendOrderList = new ArrayList<>();
        }
        String tempOrderString = "";
        logger.info("need work mode = " + readerNeedWorkModeFlag + " @@ cur reader mode = " + curCardReaderWorkMode);
        switch (readerNeedWorkModeFlag) {
            case VTK_READER_WORK_MODE_IDL://空闲模式心跳包
                tempOrderString = VtkOrderUtil.createIdlHandshakeOrder(VtkProtocolConstant.getCurEventNumber(), VtkProtocolConstant.getCurOperationNumber());
                break;
            case VTK_READER_WORK_MODE_DIS://禁用模式心跳包
            // The recovery value sends the DIS handshake too, so that a DIS reply can lead back to
            // idle.
            case (VTK_READER_WORK_MODE_DIS + 1)://读卡器异常 -> dis模式
                tempOrderString = VtkOrderUtil.createDisHandshakeOrder(VtkProtocolConstant.getCurEventNumber(), VtkProtocolConstant.getCurOperationNumber());
                break;
            default:
                break;
        }
        // With readerNeedWorkModeFlag unknown nothing is built, and the empty string is still
        // queued.
        sendOrderList.add(tempOrderString);
    }

    /**
     * Starts the 20 ms polling loop that sends queued commands and counts the wait for their
     * responses.
     */
    private void startSendOrderTimer() {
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
        if (orderScheduled == null) {
            return;
        }
        // The 20 ms period is the unit used by keepAliveOrderResponseCount and
        // operationOrderResponseCount.
        int mSleepTime = 20;//单位ms
        orderScheduled.schedule(new Runnable() {
            @Override
            public void run() {
                orderSendActionOperation();
                orderScheduleNext();
            }
        }, mSleepTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Each tick either counts the wait for the head command or sends the head command. The head is
     * not removed here; the response or the timeout removes it.
     */
    private synchronized void orderSendActionOperation() {
        if (waitOrderResponseOperation()) {
            return;
        }
        if (sendOrderList == null || sendOrderList.isEmpty()) {
            return;
        }
        logger.info("send order list size = " + sendOrderList.size());
        String order = sendOrderList.get(0);
        // Bytes 7 to 9 of a command hold its three-letter ASCII message name.
        String orderMessageNameHexString = order.substring(14, 20);
        String orderMessageName = StringUtil.convertHexToAsciiString(orderMessageNameHexString);
        // Handshakes use the keep-alive tick limit, and all other commands use the longer
        // operation limit.
        if (orderMessageName.equals("IDL") || orderMessageName.equals("DIS")) {
            waitOrderResponseFlag = 0;
            waitOrderResponseCount = 0;
        } else {
            waitOrderResponseFlag = 1;
            waitOrderResponseCount = 0;
        }
        sendOrder(order);
    }

    /**
     * A new command goes at index 1, just behind the command that may be in flight, so it
     * overtakes any queued handshakes. It goes at index 0 only when the queue is empty.
     */
    private synchronized void addToSendOrderList(String tempOrder) {
        if (TextUtils.isEmpty(tempOrder)) {
            return;
        }
        if (sendOrderList == null) {
            sendOrderList = new ArrayList<>();
        }
        if (sendOrderList.size() == 0) {
            sendOrderList.add(tempOrder);
        } else {
            sendOrderList.add(1, tempOrder);
        }
    }

    /**
     * Returns true while a response is awaited, which blocks sending. When the count reaches its
     * limit the timeout handler runs on that tick, and sending resumes on the next tick.
     */
    private boolean waitOrderResponseOperation() {
        boolean isWaiting = false;
        if (waitOrderResponseFlag == 0) {//等待读卡器心跳包应答
            isWaiting = true;
            // Counts one tick per call. With the default limit of 495, the timeout fires on the
            // 496th tick, about 9.9 s after the send.
            if (waitOrderResponseCount < keepAliveOrderResponseCount) {
                waitOrderResponseCount += 1;
            } else {
                keepAliveTimeoutOperation();
                waitOrderResponseFlag = -1;
            }
        } else if (waitOrderResponseFlag == 1) {//等待读卡器非心跳包应答
            isWaiting = true;
            if (waitOrderResponseCount < operationOrderResponseCount) {
                waitOrderResponseCount += 1;
            } else {
                orderTimeoutOperation();
                waitOrderResponseFlag = -1;
            }
        }
        return isWaiting;
    }

    /**
     * Drops the unanswered handshake. Missed IDL handshakes only count toward recovery outside a
     * mode switch. A handshake lost during a switch simply ends the switch.
     */
    private void keepAliveTimeoutOperation() {
        if (sendOrderList == null || sendOrderList.size() == 0) {
            return;
        }
        String orderMessageName = StringUtil.convertHexToAsciiString(sendOrderList.remove(0).substring(14, 20));
        logger.info(orderMessageName + " -- keep alive order timeout.");
        if (orderMessageName.equals("IDL") && !isInToggleMode) {
            // Reaching VTK_MAX_KEEP_ALIVE_COUNT consecutive misses marks the mode unknown and
            // switches the handshakes to DIS for recovery.
            if (keepAliveLostCount + 1 >= VtkProtocolConstant.VTK_MAX_KEEP_ALIVE_COUNT) {
                curCardReaderWorkMode = VTK_READER_WORK_MODE_UNKNOWN;
                readerNeedWorkModeFlag = VTK_READER_WORK_MODE_DIS + 1;
            } else {
                keepAliveLostCount += 1;
            }
        }
        if (isInToggleMode) {
            isInToggleMode = false;
        }
    }

    /**
     * Drops the unanswered trade command and ends any mode switch.
     */
    private void orderTimeoutOperation() {
        if (sendOrderList == null || sendOrderList.size() == 0) {
            return;
        }
        String order = sendOrderList.remove(0);
        logger.info(StringUtil.convertHexToAsciiString(order.substring(14, 20)) + " -- operation order timeout.");
        isInToggleMode = false;
        // If the reader was idle, the session is abandoned into recovery and the keep-alive timer
        // is restarted, since STA had stopped it.
        if (curCardReaderWorkMode == VTK_READER_WORK_MODE_IDL) {
            curCardReaderWorkMode = VTK_READER_WORK_MODE_UNKNOWN;
            readerNeedWorkModeFlag = VTK_READER_WORK_MODE_DIS + 1;
            startKeepAliveTimer();
        }
    }

    private void parseMessageName(String tempMessageName) {
        if (TextUtils.isEmpty(tempMessageName)) {
            return;
        }
        curOrderMessageName = tempMessageName;
        if (tempMessageName.equals("STA")) {//授权点
        } else if (tempMessageName.equals("VRP")) {//售货请求状态
        } else if (tempMessageName.equals("FIN")) {//订单终结
        }
    }

    /**
     * Acts on a parsed response by its message name. IDL and DIS set the current mode. STA, VRP
     * and FIN run only in idle mode, and each of them ends up posting an event or a handler
     * message.
     */
    private void parseResponseDetailOperation(String messageName, long extraData) {
        if (TextUtils.isEmpty(messageName)) {
            return;
        }
        if (messageName.equals("IDL")) {//空闲处理
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL) {
                curCardReaderWorkMode = VTK_READER_WORK_MODE_IDL;
            }
            if (keepAliveLostCount > 0) {
                keepAliveLostCount = 0;
            }
        } else if (messageName.equals("DIS")) {//禁用处理
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_DIS) {
                curCardReaderWorkMode = VTK_READER_WORK_MODE_DIS;
            }
            if (keepAliveLostCount > 0) {
                keepAliveLostCount = 0;
            }
            // A DIS reply during recovery starts the switch back to idle, which ends the recovery
            // loop.
            if (readerNeedWorkModeFlag == VTK_READER_WORK_MODE_DIS + 1) {
                toggleReaderWorkMode(VTK_READER_WORK_MODE_IDL);
            }
        } else if (messageName.equals("STA")) {//授权点
            logger.info("vtk start session");
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL) {
                logger.warn("vtk reader is in disable mode and refuses to trade.");
                return;
            }
            // No handshakes are queued while a session is open; the trade result or a refund
            // restarts them.
            stopKeepAliveTimer();
            VtkProtocolConstant.addCurOperationNumber();
            // The amount comes in minor units: 250 becomes 2.50. A missing amount (-1) becomes
            // 0.00.
            fundAuthorizeMoney = BigDecimal.valueOf(extraData < 0 ? 0 : extraData).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);//授权金额

            //发送授权金额事件
            curAmountMessage = "";
            curProductNameMessage = "";
            curFinalizationAmount = -1;
            EventMsg msg = new EventMsg();
            msg.setMsgVariety("get_credit_card_authorization");
            msg.setMsgValue(fundAuthorizeMoney.toString());
            EventBus.getDefault().post(msg);
        } else if (messageName.equals("VRP")) {//售货请求状态
            logger.info("vtk vend request response");
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL) {
                logger.warn("vtk reader is in disable mode and refuses to trade.");
                return;
            }
            // extraData holds the amount field of the VRP reply, and 0 is taken as a refused vend.
            if (extraData == 0) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TRADE_RESULT;
                msg.arg1 = 1;//失败
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(MSG_FINALIZATION_TRADE_OPERATION);
            }
        } else if (messageName.equals("FIN")) {//订单终结
            logger.info("vtk finalization operation response");
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL) {
                logger.warn("vtk reader is in disable mode and refuses to trade.");
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TRADE_RESULT;
            // The trade succeeds only when the FIN amount equals the amount computed in
            // finalizationTradeOperation.
            msg.arg1 = extraData == curFinalizationAmount ? 0 : 1;//0 成功, 1 失败
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Turns a JSON list of vended items into a vend request. Any bad or empty input posts a failed
     * result, and a zero total posts success without contacting the reader.
     */
    private void parseOrderVendRequestOperation(String orderVendRequestParamString) {
        if (TextUtils.isEmpty(orderVendRequestParamString)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TRADE_RESULT;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
            return;
        }
        logger.info("vtk reader vend request param = " + orderVendRequestParamString);
        List<VendRequestParam> vendRequestParamList = JSON.parseArray(orderVendRequestParamString, VendRequestParam.class);
        if (vendRequestParamList == null || vendRequestParamList.size() == 0) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TRADE_RESULT;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
            return;
        }
        BigDecimal curOrderPayMoney = calcCurOrderPayMoney(vendRequestParamList).setScale(2, RoundingMode.HALF_UP); //当前订单支付的金额
        if (curOrderPayMoney.doubleValue() == 0) {//当前订单支付金额为0
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TRADE_RESULT;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            return;
        }
        // Proration runs only when an authorised amount is known (above zero) and the order costs
        // more than it.
        if (fundAuthorizeMoney.setScale(2, RoundingMode.HALF_UP).doubleValue() > 0 && curOrderPayMoney.doubleValue() > fundAuthorizeMoney.setScale(2, RoundingMode.HALF_UP).doubleValue()) {//授权金额不足时按比例分摊授权金额到各商品
            BigDecimal lastMoney = fundAuthorizeMoney.setScale(2, RoundingMode.HALF_UP);
            for (int i = 0; i < vendRequestParamList.size(); i++) {
                VendRequestParam vendRequestParam = vendRequestParamList.get(i);
                BigDecimal param = null;
                // The last item gets whatever is left of the authorisation, so the parts add up to
                // it exactly despite rounding.
                if (i == vendRequestParamList.size() - 1) {
                    param = lastMoney.setScale(2, RoundingMode.HALF_UP);
                } else {
                    // Example: authorised 5.00 and items 4.00 and 2.00, each quantity 1, give a
                    // total of 6.00 and a ratio of 0.83. The first item becomes 3.32, and the last
                    // gets 5.00 - 3.32 = 1.68.
                    BigDecimal ratio = fundAuthorizeMoney.divide(curOrderPayMoney, 2, RoundingMode.HALF_UP);
                    param = ratio.multiply(BigDecimal.valueOf(vendRequestParam.getGoodsPrice()).multiply(new BigDecimal(vendRequestParam.getQuantity()))).setScale(2, RoundingMode.HALF_UP);
                }
                if (param != null) {
                    // The prorated line total is stored back as a unit price, to 10 decimals, so
                    // that price * quantity gives the line total again.
                    vendRequestParam.setGoodsPrice(param.divide(new BigDecimal(vendRequestParam.getQuantity()), 10, RoundingMode.HALF_UP).doubleValue());
                    vendRequestParamList.set(i, vendRequestParam);
                    lastMoney = lastMoney.subtract(param).setScale(2, RoundingMode.HALF_UP);
                }
            }
        }
        dealVendRequestMessage(vendRequestParamList);
        if (TextUtils.isEmpty(curAmountMessage) || TextUtils.isEmpty(curProductNameMessage)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TRADE_RESULT;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
            return;
        }
        String tempOrderString = VtkOrderUtil.createVtkVendRequestOrder(curAmountMessage, curProductNameMessage, VtkProtocolConstant.getCurEventNumber(), VtkProtocolConstant.getCurOperationNumber());
        if (!TextUtils.isEmpty(tempOrderString)) {
            addToSendOrderList(tempOrderString);
        }
    }

    /**
     * Adds each line's price * quantity, rounded to two decimals per line. An empty or null list
     * gives 0.
     */
    private BigDecimal calcCurOrderPayMoney(List<VendRequestParam> vendRequestParamList) {
        if (vendRequestParamList == null || vendRequestParamList.size() == 0) {
            return BigDecimal.valueOf(0);
        }
        BigDecimal curOrderPayMoney = BigDecimal.valueOf(0);
        for (int i = 0; i < vendRequestParamList.size(); i++) {
            VendRequestParam tempVendRequestParam = vendRequestParamList.get(i);
            BigDecimal value1 = BigDecimal.valueOf(tempVendRequestParam.getGoodsPrice()).multiply(new BigDecimal(tempVendRequestParam.getQuantity())).setScale(2, RoundingMode.HALF_UP);
            curOrderPayMoney = curOrderPayMoney.add(value1);
        }
        return curOrderPayMoney;
    }

    /**
     * Builds the amount and product fields of the vend request, with amounts in minor units. One
     * or two items are listed one by one, separated by ";". With more items, amounts are first
     * merged by goods code.
     */
    private void dealVendRequestMessage(List<VendRequestParam> vendRequestParamList) {
        if (vendRequestParamList == null || vendRequestParamList.size() == 0) {
            return;
        }
        StringBuilder amountBuffer = new StringBuilder();
        StringBuilder productNameBuffer = new StringBuilder();
        if (vendRequestParamList.size() <= 2) {//商品条目不超过两条
            for (int i = 0; i < vendRequestParamList.size(); i++) {
                VendRequestParam tempParam = vendRequestParamList.get(i);
                // Example: price 1.5 with quantity 2 gives 300. Two lines give amounts such as
                // "300;150" and codes such as "12;34".
                amountBuffer.append(BigDecimal.valueOf(tempParam.getGoodsPrice()).multiply(new BigDecimal(tempParam.getQuantity())).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).toString());
                productNameBuffer.append(Integer.toString(tempParam.getGoodsCode()));
                if (i < vendRequestParamList.size() - 1) {
                    amountBuffer.append(";");
                    productNameBuffer.append(";");
                }
            }
        } else {//合并相同商品的金额后分成两组数据
            // The map is keyed by goods code, and each value is that code's total amount in minor
            // units.
            Map<String, Long> max = new HashMap<>();
            Long temp;
            for (int i = 0; i < vendRequestParamList.size(); i++) {
                VendRequestParam tempParam = vendRequestParamList.get(i);
                if (max.containsKey(Integer.toString(tempParam.getGoodsCode()))) {
                    temp = max.get(Integer.toString(tempParam.getGoodsCode()));
                    if (temp == null) {
                        temp = 0L;
                    }
                    temp += BigDecimal.valueOf(tempParam.getGoodsPrice()).multiply(new BigDecimal(tempParam.getQuantity())).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
                    max.put(Integer.toString(tempParam.getGoodsCode()), temp);
                } else {
                    max.put(Integer.toString(tempParam.getGoodsCode()), BigDecimal.valueOf(tempParam.getGoodsPrice()).multiply(new BigDecimal(tempParam.getQuantity())).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue());
                }
            }
            // The first group takes the rounded-up half of the distinct codes: 3 codes give 2, and
            // 1 code gives 1.
            int number = max.size() / 2 + (max.size() % 2 == 1 ? 1 : 0);
            int index = 0;
            BigDecimal temp1 = BigDecimal.valueOf(0);
            // Groups follow HashMap iteration order, not the order of the list.
            for (Map.Entry<String, Long> entry : max.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Long value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                productNameBuffer.append(key);
                productNameBuffer.append("--");

                temp1 = temp1.add(BigDecimal.valueOf(value));

                index++;
                // Closing the first group swaps its trailing "--" for ";" and writes its summed
                // amount.
                if (index == number) {
                    productNameBuffer.delete(productNameBuffer.toString().length() - 2, productNameBuffer.toString().length());
                    productNameBuffer.append(";");
                    amountBuffer.append(temp1.toString());
                    amountBuffer.append(";");
                    temp1 = BigDecimal.valueOf(0);
                }
            }
            // Example with A=100, B=200 and C=300: the names become "A--B;C" and the amounts
            // "300;300". When all items share one code, as in "A;" and "600;", the trailing
            // separators are cut instead.
            if (index > number) {
                productNameBuffer.delete(productNameBuffer.toString().length() - 2, productNameBuffer.toString().length());
                amountBuffer.append(temp1.toString());
            } else {
                //只有一组数据时去掉末尾分隔符
                productNameBuffer.deleteCharAt(productNameBuffer.length() - 1);
                amountBuffer.deleteCharAt(amountBuffer.length() - 1);
            }
        }
        curAmountMessage = amountBuffer.toString();
        curProductNameMessage = productNameBuffer.toString();
    }

    /**
     * Runs after a VRP reply with a nonzero amount. It records the amount expected in FIN and
     * queues the finalization command, using the messages of the current vend.
     */
    private void finalizationTradeOperation() {
        if (TextUtils.isEmpty(curAmountMessage) || TextUtils.isEmpty(curProductNameMessage)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_TRADE_RESULT;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
            return;
        }
        // The value comes from VtkOrderUtil and is parsed as a decimal long; a non-numeric result
        // would throw here.
        curFinalizationAmount = Long.parseLong(VtkOrderUtil.dealFinalizationAmountMoney(curAmountMessage));
        String tempOrderString = VtkOrderUtil.createVtkVendFinalizationOrder(curAmountMessage, curProductNameMessage, VtkProtocolConstant.getCurOperationNumber());
        if (!TextUtils.isEmpty(tempOrderString)) {
            addToSendOrderList(tempOrderString);
        }
    }

    /**
     * Posts the outcome, "true" only for result 0, then moves to the next operation number and
     * resumes the handshakes that STA stopped.
     */
    private void tradeResultOperation(int result) {
        EventMsg msg = new EventMsg();
        msg.setMsgVariety("event_cashless_vend_finish");
        msg.setMsgValue(String.valueOf(result == 0));
        EventBus.getDefault().post(msg);
        VtkProtocolConstant.addCurOperationNumber();
        startKeepAliveTimer();
    }

    /**
     * Starts a switch to idle or disabled mode only when the reader is not already in that mode.
     * It ends the current wait, suspends handshakes and restarts them in the new mode after 3 s.
     */
    private synchronized void toggleReaderWorkMode(int readerToggleWorkMode) {
        int temp_flag = -1;
        if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL && readerToggleWorkMode == VTK_READER_WORK_MODE_IDL) {
            temp_flag = VTK_READER_WORK_MODE_IDL;
        } else if (curCardReaderWorkMode != VTK_READER_WORK_MODE_DIS && readerToggleWorkMode == VTK_READER_WORK_MODE_DIS) {
            temp_flag = VTK_READER_WORK_MODE_DIS;
        }
        if (temp_flag >= 0) {
            // Setting the count to the larger of the two limits makes any wait in progress time
            // out on the next tick, so the switch does not wait behind an old command.
            waitOrderResponseCount = Math.max(operationOrderResponseCount, keepAliveOrderResponseCount);
            isInToggleMode = true;
            stopKeepAliveTimer();
            readerNeedWorkModeFlag = temp_flag;
            keepAliveLostCount = 0;
            mHandler.removeMessages(MSG_RESTART_KEEP_ALIVE);
            mHandler.sendEmptyMessageDelayed(MSG_RESTART_KEEP_ALIVE, 3 * 1000);//切换到另一个工作模式后，需要在3s后再启动心跳包操作
        }
    }

    /**
     * EventBus delivers these on a background thread, so the work here can run alongside the
     * timers and the handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMsg(EventMsg msg) {
        if (msg == null) {
            return;
        }
        String msgVariety = msg.getMsgVariety();
        String msgValue = msg.getMsgValue();
        if (TextUtils.isEmpty(msgVariety) || TextUtils.isEmpty(msgValue)) {
            return;
        }
        if (msgVariety.equals("event_cashless_refund_authorize_money")) {//退还授权金额
            logger.info("vtk reader get refund order.");
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL) {
                logger.info("vtk reader is in disable mode and refuses to trade.");
                return;
            }
            // A refund just closes the session: the operation number moves on and handshakes
            // resume.
            VtkProtocolConstant.addCurOperationNumber();
            startKeepAliveTimer();
        } else if (msgVariety.equals("event_cashless_vend_result")) {//出货结果
            logger.info("vtk reader get vend request order.");
            if (curCardReaderWorkMode != VTK_READER_WORK_MODE_IDL) {
                logger.info("vtk reader is in disable mode and refuses to trade.");
                return;
            }
            parseOrderVendRequestOperation(msgValue);
        } else if (msgVariety.equals("notify_vtk_reader_work_mode")) {
            // Only the exact string "true" enables the reader; any other value disables it.
            boolean readerWorkEnable = msgValue.equals(String.valueOf(true));
            toggleReaderWorkMode(readerWorkEnable ? VTK_READER_WORK_MODE_IDL : VTK_READER_WORK_MODE_DIS);
        }
    }

    /**
     * Reads the serial input stream until interrupted, a read fails or the stream is missing. Each
     * chunk becomes hex and is added to the bytes left over from earlier reads.
     */
    class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            int size;
            String tempReceiveData = "";
            while (!isInterrupted()) {
                try {
                    byte[] buffer = new byte[4096];
                    if (mInputStream == null) return;
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        String tempData = StringUtil.ByteArrToHex(buffer, 0, size);
                        // Leftover bytes go first, so a frame split across two reads is rebuilt
                        // before it is scanned.
                        tempData = tempReceiveData + tempData;
                        tempReceiveData = dealSerialData(tempData);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Runs delayed keep-alive restarts, finalization requests and trade results in the order they
     * were posted.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            if (msgWhat == MSG_RESTART_KEEP_ALIVE) {
                startKeepAliveTimer();
            } else if (msgWhat == MSG_FINALIZATION_TRADE_OPERATION) {
                finalizationTradeOperation();
            } else if (msgWhat == MSG_TRADE_RESULT) {
                tradeResultOperation(msg.arg1);
            }
        }
    }
}

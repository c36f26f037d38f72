/*
 * Runs a background Android service that owns one RS-485 serial port and shares it between
 * weighing sensors, temperature-control boards and a configuration protocol. A reader thread
 * hex-encodes incoming bytes. DealSerialData cuts them into checksummed frames and keeps the
 * unparsed tail, and onDataReceive routes each frame by its leading bytes to the weight,
 * temperature or set-order parsers. Commands arrive as EventBus messages on the main thread, and
 * onEventMsg turns them into MyHandler messages, Timer polling or retry Runnables, all of which
 * write through sendCmds. Results are stored through the objectboxlib operation classes and
 * reported back as EventBus messages, while the fields' flags and counters carry each sequence's
 * progress between these callbacks.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.web.BaseInfo;
import com.nordatro.baixue.touch_weighing.mode.web.WeightChangeInfo;
import com.nordatro.baixue.touch_weighing.util.BasicSetCrc16Util;
import com.nordatro.baixue.touch_weighing.util.BasicSetOrderResponseUtil;
import com.nordatro.baixue.touch_weighing.util.Crc16Util;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.Md5Util;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.baixue.touch_weighing.util.TemperatureCrcUtil;
import com.nordatro.baixue.touch_weighing.util.TemperatureOrderUtil;
import com.nordatro.baixue.touch_weighing.util.WeightingCheckUtil;
import com.nordatro.baixue.touch_weighing.util.WeightingOrderUtil;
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

public class RS485DataService extends Service {
    /**
     * What codes handled by MyHandler; requests raised on ReadThread, the Timer thread or network
     * callbacks are funnelled through these onto the main looper.
     */
    private final static int MSG_REBOOT_GUARD = 1;
    private final static int MSG_SEND_OPERATION = 2;
    private final static int MSG_QUERY_WEIGHTING_ADDRESS = 3;
    private final static int MSG_QUERYING_WEIGHTING = 4;
    private final static int MSG_STOP_QUERY_WEIGHTING = 5;
    private final static int MSG_QUERY_WEIGHT_WAIT_RESPONSE = 7;
    private final static int MSG_STOP_ALL_QUERY = 8;
    private final static int MSG_SEND_ZERO_CORRECTION_ORDER = 9;
    private static final int MSG_MANAGER_QUERY_MACHINE_STATE = 10;
    private static final int MSG_POST_AISLE_ADJUST_INFO = 11;
    private final static int MSG_SEND_HANDSHAKE = 12;
    private final static int MSG_SET_DEVICE_ID = 13;
    private final static int MSG_SET_DEVICE_ID_SUCCESS = 14;
    private final static int MSG_SET_DEVICE_ID_FAIL = 15;
    private final static int MSG_SAVE_DEVICE_ID = 16;
    private final static int MSG_QUERY_SERIAL_485_STATE_ONCE_FINISH = 17;
    private final static int MSG_CHECK_CHANGE_TEMPERATURE_ORDER = 18;

    /**
     * Port paths onCreate falls back to when FileUtil holds no saved port selection.
     */
    public static final String F4931_SENSOR_PORT_PATH = "/dev/ttymxc5";
    public static final String YUXIAN_SENSOR_PORT_PATH = "/dev/ttyS3";

    private static String serialPath = "";

    /**
     * The port is opened at 9600 baud, 8 data bits, no parity and one stop bit (see onCreate).
     */
    private final static int baudrate_default = 9600;
    /**
     * Milliseconds ReadThread sleeps once data becomes available, so more of a frame can arrive
     * before the read.
     */
    private final static int WAIT_DELAY_TIME = 2;

    protected MdbPort mSerialPort;
    private static Logger logger;

    private InputStream mInputStream;
    protected OutputStream mOutputStream;
    private ReadThread mReadThread;
    private QueryWeightInfoTimerTask queryWeightTimerTask;

    /**
     * Null whenever polling is stopped; startQueryWeight relies on that null check to keep a
     * single timer.
     */
    private static Timer queryWeightTimer;
    /**
     * Hex zero-calibration commands, one per sensor, sent in order with zeroCorrectionCount as the
     * index.
     */
    private List<String> zeroCorrectionOrderList;
    /**
     * Mode of the last start_query_weighting_param event (0 to 3); decides what finishing a
     * response pass reports and whether weight changes reach notifyWeightChange (modes 1 and 2
     * only).
     */
    private int weightingQueryVariety = 0;
    /**
     * Sensor addresses in database row order, rebuilt by getWeightAddress; both continuous polling
     * and response passes index it with curWeightingAddress.
     */
    private List <Integer> weightingModelAddress;
    /**
     * curWeightingAddress is shared by the timer polling and the response pass;
     * setTemperatureValue and setTemperatureAddress hold the pending setpoint and board address
     * that a temperature reply is checked against.
     */
    private int curWeightingAddress = 0, setTemperatureValue = 0, setTemperatureAddress = 0;
    /**
     * cabinetTemperatureCount indexes cabinetInfo, weightNoResponseCount counts sends to the
     * current sensor, zeroCorrectionCount indexes zeroCorrectionOrderList.
     */
    private int cabinetTemperatureCount = 0, weightNoResponseCount = 0, zeroCorrectionCount = 0;
    /**
     * temperatureOrderFlag is -1 while no temperature sequence runs;
     * setTemperatureOrderTimeoutCount counts sends of the current temperature command and is reset
     * for each new board or setpoint.
     */
    private int zeroCorrectionNoResponseCount = 0, temperatureOrderFlag = -1, setTemperatureOrderTimeoutCount = 0;
    /**
     * curHostFlag selects the backend host used by checkDeviceId and is reloaded on
     * notify_backend_host_name_change; changeTemperatureCount indexes changeTemperatureOrderList.
     */
    private int curHostFlag = -1, changeTemperatureCount = 0;

    /**
     * isAtQueryWeighting means continuous polling should run, and the timer task stops itself when
     * it is false; isSetTemperatureValue and isQueryTemperature mark which kind of temperature
     * reply is awaited.
     */
    private boolean isSetTemperatureValue = false, isAtQueryWeighting = false, isQueryTemperature = false;
    /**
     * isQueryWeightWithResponse marks a one-pass query that waits for each sensor's reply;
     * isManagerOpenDoor redirects weight changes and gates zero calibration; isQueryMachineState
     * chains the weight pass into a temperature query.
     */
    private boolean isQueryWeightWithResponse = false, isManagerOpenDoor = false, isQueryMachineState = false;
    /**
     * isTestMode forwards each raw weighing frame as an event; isChangeTemperatureProgress makes
     * temperature results advance the batch in changeTemperatureOrderList instead of being
     * reported.
     */
    private boolean isTestMode = false, isChangeTemperatureProgress = false;

    /**
     * Cabinet ids from MachineBasicInfo; cabinet id c is addressed on the bus as board 2c + 1,
     * e.g. cabinet 2 at board address 5.
     */
    private List<Long> cabinetInfo;
    /**
     * Latest known AisleStateInfo per sensor address; parseReceiveWeightInfo compares each reply
     * against it so only changed readings are written to the database.
     */
    private Map <Integer, AisleStateInfo> weightInfoMap;

    /**
     * Weight changes collected while the manager door is open; created fresh in
     * MSG_MANAGER_QUERY_MACHINE_STATE.
     */
    private List <WeightChangeInfo> managerWeightAdjustInfoList;
    /**
     * Set-temperature commands for all cabinets, sent one at a time; set to null once the batch
     * completes.
     */
    private List <String> changeTemperatureOrderList;



    /**
     * Created in onCreate on the main thread, so every message and Runnable it handles runs on the
     * main looper.
     */
    private MyHandler mHandler;

    public RS485DataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registered in onCreate for the per-minute time tick that checks GuardService, and
     * unregistered in onDestroy.
     */
    private ServiceStateReceiver sReceiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        logger = LogBackUtil.getNormalLogger();
        logger.info("RS485Service : onCreate");

        EventBus.getDefault().register(this);

        mHandler = new MyHandler();
        weightingModelAddress = new ArrayList<>();
        zeroCorrectionOrderList = new ArrayList<>();
        weightInfoMap = new HashMap<>();
        curWeightingAddress = 0;
        setTemperatureValue = 0;
        setTemperatureOrderTimeoutCount = 0;
        setTemperatureAddress = 0;
        cabinetTemperatureCount = 0;
        zeroCorrectionCount = 0;
        zeroCorrectionNoResponseCount = 0;
        temperatureOrderFlag = -1;

        isAtQueryWeighting = false;
        isSetTemperatureValue = false;
        isQueryTemperature = false;
        isManagerOpenDoor = false;
        isQueryMachineState = false;
        isTestMode = false;
        isChangeTemperatureProgress = false;

        // Cabinet ids are loaded here and afterwards only again on get_cabinet_basic_info.
        cabinetInfo = getCabinetInfo();
        curHostFlag = FileUtil.getSavedBackendHostValue(this);
        // ACTION_TIME_TICK is broadcast once a minute, so GuardService is checked at that rate.
        if(sReceiver == null) {
            IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
            sReceiver = new ServiceStateReceiver();
            registerReceiver(sReceiver, timeTickFilter);
        }
        // Port choice: a saved name wins; otherwise F4931_SENSOR_PORT_PATH when /dev/ttyXR2
        // exists, else YUXIAN_SENSOR_PORT_PATH on that control board, else /dev/ttymxc1.
        String savedSerialPortPath = FileUtil.getSensorSelectSerialName(this);
        if(TextUtils.isEmpty(savedSerialPortPath)){
            if(isF4931Device(this)){
                serialPath = F4931_SENSOR_PORT_PATH;
            } else {
                serialPath = AutoStartActivity.isYuXianControlBoard() ? YUXIAN_SENSOR_PORT_PATH : "/dev/ttymxc1";
            }
        } else {
            serialPath = savedSerialPortPath;
        }
        logger.info("cur select 485 serial name = " + serialPath);
        // If opening fails the exception is only printed: mSerialPort and both streams stay null,
        // no reader thread starts, and every sendCmds call ends in its catch and returns false.
        try {
            mSerialPort = new MdbPort(new File(serialPath),baudrate_default, MdbPort.DataBits.CS8.getDataBit(),
                    MdbPort.Paritys.None.getParity(),MdbPort.StopBits.One.getStopBit(),0);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            mReadThread = new ReadThread();
            mReadThread.start();
        } catch (SecurityException | IOException | InvalidParameterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("RS485Service : onDestroy");
        // Pending polling, response-pass and temperature work is cancelled and the timer stopped
        // before the port is closed below.
        mHandler.removeMessages(MSG_QUERYING_WEIGHTING);
        mHandler.removeCallbacks(queryWeightRunnable);
        mHandler.removeCallbacks(temperatureControlRunnable);
        stopQueryWeight();
        EventBus.getDefault().unregister(this);
        if(sReceiver != null)
            this.unregisterReceiver(sReceiver);
        if(mReadThread != null){
            // The reader loop checks isInterrupted on each pass, so the thread ends at its next
            // check.
            mReadThread.interrupt();
            mReadThread = null;
        }
        if(mSerialPort != null){
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    /**
     * Converts a hex string to bytes and writes them in one call; returns true only when the write
     * did not throw, and false without writing for empty input or a conversion yielding no bytes.
     * Called from the main thread, the Timer thread and handler callbacks alike.
     */
    public boolean sendCmds(String cmds) {
        if (TextUtils.isEmpty(cmds)) {
            return false;
        }
        logger.debug("Send 485 --> " + cmds);
        boolean result = false;
        byte[] mBuffer = StringUtil.hexStringToBytes(cmds);
        if (mBuffer != null && mBuffer.length > 0) {
            try {
                mSerialPort.write(MdbPort.Paritys.None.getParity(),mBuffer, mBuffer.length);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Scans a hex buffer one byte at a time, hands each complete frame whose checksum matches to
     * onDataReceive, and returns the bytes it could not consume so ReadThread can prepend them to
     * the next read. The first byte picks the frame kind: even and at most 0x0A is a Modbus-style
     * reply, 0x5A with an odd board address is a temperature frame, 0xA5 followed by 5A is a set
     * order, and 11 or more is a weighing frame. The retained tail is reset at every accepted
     * frame.
     */
    private String DealSerialData(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder surplusStr = new StringBuilder();
        String tempStr, funcCode, cmdStr;
        int index, cmdLength;
        /*
        * 数据接收特殊处理：奇数长度时补 0
        * */
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }
        cmdLength = str.length() / 2;        //记录传入的字符串的字节数
        for (int i = 0; i < cmdLength; i++) {   //从0开始逐字节遍历
            index = i * 2;   //当前字节在字符串中的起始位置
            tempStr = str.substring(index, index + 2);  //拆分字符串
            // Even first byte from 0x00 to 0x0A: the second byte is the function code, which fixes
            // the frame length checked below.
            if (Integer.parseInt(tempStr, 16) <= 10 && (Integer.parseInt(tempStr, 16) % 2) == 0) {
                int curStrLength = cmdLength * 2 - index;
                // curStrLength counts hex characters left from this byte; 12 (six bytes) must be
                // present before the function code and the length byte are read.
                if(curStrLength >= 12){
                    funcCode = str.substring((i + 1) * 2, (i + 1) * 2 + 2);
                    // Function 05 frames are 8 bytes; on a CRC16 match i skips 7 more bytes and
                    // the loop's i++ moves past the frame.
                    if (funcCode.equals("05")) {
                        if(curStrLength >= 16) {
                            cmdStr = str.substring(index, index + 16);//决定 拆分指令长度
                            //判断校验位
                            if (Crc16Util.checkCRC16(cmdStr)) {
                                i = i + 7;
                                surplusStr = new StringBuilder();
                                onDataReceive(cmdStr);
                                continue;
                            } else {
                                surplusStr.append(tempStr);
                            }
                        } else {
                            surplusStr.append(tempStr);
                        }

                    } else {
                        // Functions 01 and 02 carry a byte count L in the third byte and the frame
                        // is L + 5 bytes, e.g. L = 2 gives 7 bytes (14 hex characters) and i
                        // advances by 6 plus the loop's i++.
                        if (funcCode.equals("01") || funcCode.equals("02")) {
                            int length = Integer.parseInt(str.substring((i + 2) * 2, (i + 2) * 2 + 2), 16);
                            if(curStrLength >= length * 2 + 10) {
                                cmdStr = str.substring(index, length * 2 + 10 + index);

                                if (Crc16Util.checkCRC16(cmdStr)) {
                                    i = i + length + 4;
                                    surplusStr = new StringBuilder();
                                    onDataReceive(cmdStr);
                                    continue;
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else {
                                surplusStr.append(tempStr);
                            }
                        } else {
                            // Functions 10 and 0F are handled like 05: fixed 8-byte frames checked
                            // with CRC16.
                            if(funcCode.equals("10")){
                                if(curStrLength >= 16) {
                                    cmdStr = str.substring(index, index + 16);//决定 拆分指令长度
                                    //判断校验位
                                    if (Crc16Util.checkCRC16(cmdStr)) {
                                        i = i + 7;
                                        surplusStr = new StringBuilder();
                                        onDataReceive(cmdStr);
                                        continue;
                                    } else {
                                        surplusStr.append(tempStr);
                                    }
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else if(funcCode.toUpperCase().equals("0F")){
                                if(curStrLength >= 16) {
                                    cmdStr = str.substring(index, index + 16);//决定 拆分指令长度
                                    //判断校验位
                                    if (Crc16Util.checkCRC16(cmdStr)) {
                                        i = i + 7;
                                        surplusStr = new StringBuilder();
                                        onDataReceive(cmdStr);
                                        continue;
                                    } else {
                                        surplusStr.append(tempStr);
                                    }
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else {
                                surplusStr.append(tempStr);
                            }
                        }
                    }
                } else {
                    // Too few bytes to know the frame length yet; the byte is kept and scanning
                    // goes on.
                    surplusStr.append(tempStr);
                }
            } else {
                /*
                 * 判断温控帧：5A 开头，第 3 个字节为温控板地址（奇数且不大于 10），整帧 18 个字节
                 * 不符合时按称重帧处理
                 */
                if(Integer.parseInt(tempStr , 16) == 90) {     //5A 标识路拆分
                    // 90 is 0x5A. Six hex characters ensure the board address at offset 2 exists
                    // before it is parsed; a matching frame is 18 bytes and i skips 17.
                    int curStrLength = cmdLength * 2 - index;
                    if(curStrLength >= 6){
                        if(Integer.parseInt(str.substring(index + 4 , index + 6), 16) <= 10 &&
                                (Integer.parseInt(str.substring(index + 4 , index + 6), 16) % 2) == 1){
                            if(curStrLength >= 36 &&
                                    (Integer.parseInt(str.substring(index + 4 , index + 6), 16) % 2) == 1) {
                                cmdStr = str.substring(index, index + 36);
                                if (TemperatureCrcUtil.checkCrc8Value(cmdStr)) {
                                    i = i + 17;
                                    surplusStr = new StringBuilder();
                                    onDataReceive(cmdStr);
                                    continue;
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else{
                                surplusStr.append(tempStr);
                            }
                            // Once the board address test passes, this byte is never retried as a
                            // weighing frame: the continue runs whether or not the CRC matched.
                            continue;
                        }
                    }
                }
                // Weighing frames: the first byte is the sensor address (11 or more) and must not
                // begin an A5 5A set order; the second byte is the function code, which fixes the
                // length, and every length is verified by WeightingCheckUtil.checkSum.
                if (Integer.parseInt(tempStr, 16) >= 11 && !str.substring(index).toLowerCase().startsWith("a55a")) {
                    int curStrLength = cmdLength * 2 - index;
                    if(curStrLength > 4) {
                        // Function 1 frames are 12 bytes, so i skips 11.
                        if (Integer.parseInt(str.substring((i + 1) * 2, (i + 1) * 2 + 2), 16) == 1) {    //取字符段 对应功能码识别不同指令
                            if(curStrLength >= 24) {
                                cmdStr = str.substring(index, index + 24);
                                if (WeightingCheckUtil.checkSum(cmdStr)) {
                                    i = i + 11;
                                    surplusStr = new StringBuilder();
                                    onDataReceive(cmdStr);
                                    continue;
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else {
                                surplusStr.append(tempStr);
                            }
                        } else if (Integer.parseInt(str.substring((i + 1) * 2, (i + 1) * 2 + 2), 16) == 3) {
                            if(curStrLength >= 14) {
                                cmdStr = str.substring(index, index + 14);
                                if (WeightingCheckUtil.checkSum(cmdStr)) {
                                    i = i + 6;
                                    surplusStr = new StringBuilder();
                                    onDataReceive(cmdStr);
                                    continue;
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else {
                                surplusStr.append(tempStr);
                            }
                        } else if (Integer.parseInt(str.substring((i + 1) * 2, (i + 1) * 2 + 2), 16) == 5) {
                            if(curStrLength >= 6) {
                                cmdStr = str.substring(index, index + 6);
                                if (WeightingCheckUtil.checkSum(cmdStr)) {
                                    i = i + 2;
                                    surplusStr = new StringBuilder();
                                    onDataReceive(cmdStr);
                                    continue;
                                } else {
                                    surplusStr.append(tempStr);
                                }
                            } else {
                                surplusStr.append(tempStr);
                            }
                        } else {
                            surplusStr.append(tempStr);
                        }
                    } else {
                        surplusStr.append(tempStr);
                    }
                } else if(Integer.parseInt(tempStr , 16) == 165) {
                    String restStr = str.substring(index);
                    if(restStr.length() > 6){
                        int dataLength = Integer.parseInt(restStr.substring(4 , 6) , 16) * 2 + 10;
                        if(restStr.substring(0 , 4).toLowerCase().equals("a55a") && restStr.length() >= dataLength){
                            cmdStr = restStr.substring(0 , dataLength);
                            if (BasicSetCrc16Util.checkCRC16Aisle(cmdStr)) {
                                onDataReceive(cmdStr);
                                surplusStr = new StringBuilder();
                                i = i + dataLength / 2 - 1;
                            } else {
                                surplusStr.append(tempStr);
                            }
                        } else {
                            surplusStr.append(tempStr);
                        }
                    } else {
                        surplusStr.append(tempStr);
                    }
                } else {
                    surplusStr.append(tempStr);
                }
            }
        }
        // Holds every byte after the last accepted frame that did not start a complete frame
        // itself, so a frame cut off by the read boundary is handed back and retried once
        // ReadThread appends more data.
        return surplusStr.toString();
    }

    /**
     * Runs on ReadThread. Routes by leading bytes: 0x5A with an odd board address of at most 10
     * goes to the temperature parser, A5 5A (42330) goes to parseBasicSetOrder, and any other
     * first byte of 11 or more takes the weighing path. Frames whose first byte is even and at
     * most 0x0A fail the outer test and are only logged.
     */
    private void onDataReceive(final String str) {
        if(TextUtils.isEmpty(str)){
            return;
        }
        logger.debug("Receive 485 <-- " + str);
        if (Integer.parseInt(str.substring(0 , 2) , 16) > 10 || Integer.parseInt(str.substring(0 , 2) , 16) % 2 != 0) {
            if (Integer.parseInt(str.substring(0 , 2) , 16) == 90 && Integer.parseInt(str.substring(4 , 6) , 16) <= 10 &&
                    Integer.parseInt(str.substring(4 , 6) , 16) % 2 == 1) {
                parseReceiveTemperatureControlData(str);
            } else {
                if(Integer.parseInt(str.substring(0 , 4) , 16) == 42330) {
                    parseBasicSetOrder(str);
                } else {
                    if (Integer.parseInt(str.substring(0, 2), 16) >= 11) {
                        // Response-pass sequencing is posted to the main thread, where
                        // queryWeightRunnable also runs, so removeCallbacks and the counter
                        // updates are serialized with any retry; the frame itself is parsed on
                        // ReadThread right after.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isQueryWeightWithResponse && Integer.parseInt(str.substring(2, 4), 16) == 3) {
                                    mHandler.removeCallbacks(queryWeightRunnable);
                                    weightNoResponseCount = 0;
                                    curWeightingAddress++;
                                    if (curWeightingAddress < weightingModelAddress.size()) {
                                        // The next sensor is queried 40 ms after this reply;
                                        // reaching the end of the list finishes the pass instead.
                                        mHandler.postDelayed(queryWeightRunnable, 40);//强制延迟 触发下一条指令
                                    } else {
                                        // Finishing a pass: mode 3 ends the manager session
                                        // through MSG_POST_AISLE_ADJUST_INFO, other modes report
                                        // query_weight_with_response_finish with the mode number,
                                        // and a machine-state check continues with the temperature
                                        // query. queryWeightRunnable and
                                        // MSG_QUERY_WEIGHT_WAIT_RESPONSE repeat this branch, so a
                                        // change belongs in all three.
                                        isQueryWeightWithResponse = false;
                                        if (!isQueryMachineState) {
                                            if (weightingQueryVariety != 3) {
                                                EventMsg msg = new EventMsg();
                                                msg.setMsgVariety("query_weight_with_response_finish");
                                                msg.setMsgValue(Integer.toString(weightingQueryVariety));
                                                EventBus.getDefault().post(msg);
                                            } else if (weightingQueryVariety == 3) {
                                                mHandler.sendEmptyMessage(MSG_POST_AISLE_ADJUST_INFO);
                                            }
                                        } else {
                                            EventMsg msg = new EventMsg();
                                            msg.setMsgVariety("query_cabinet_temperature");
                                            msg.setMsgValue("query_temperature");
                                            EventBus.getDefault().post(msg);
                                        }
                                    }
                                }
                            }
                        });
                        parseReceiveWeightInfo(str);
                        notifyWeightInfo(str);
                    }
                }
            }
        }
    }

    /**
     * Reads every AisleStateInfo row and returns the sensor addresses in row order, rebuilding
     * weightInfoMap on the way. With no rows the map is left as it was and an empty list is
     * returned. Two rows sharing an address appear twice in the list, while the map keeps the
     * later row.
     */
    private List<Integer> getWeightAddress(){
        List<AisleStateInfo> aisleStateInfoList = new AisleStateInfoOperation(this).queryAllAisleStateInfo();
        List<Integer> addressList;
        if(aisleStateInfoList != null && aisleStateInfoList.size() > 0){
            addressList = new ArrayList<>();
            weightInfoMap = new HashMap<>();
            for (int i = 0; i < aisleStateInfoList.size(); i++){
                addressList.add(aisleStateInfoList.get(i).getWeightingAddress());
                weightInfoMap.put(aisleStateInfoList.get(i).getWeightingAddress() , aisleStateInfoList.get(i));
            }
        } else {
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    /**
     * Collects the cabinet id of each MachineBasicInfo row; both branches build a new list, so an
     * empty table yields an empty list rather than null.
     */
    private List<Long> getCabinetInfo(){
        List<MachineBasicInfo> machineBasicInfoList = new MachineBasicInfoOperation(this).queryAllMachineBasicInfo();
        List<Long> cabinetList;
        if(machineBasicInfoList != null && machineBasicInfoList.size() > 0){
            cabinetList = new ArrayList<>();
            for (int i = 0; i < machineBasicInfoList.size(); i++){
                cabinetList.add(machineBasicInfoList.get(i).getCabinetId());
            }
        } else {
            cabinetList = new ArrayList<>();
        }
        return cabinetList;
    }

    /**
     * Handles a temperature board reply on ReadThread: cancels the pending retry, stores the
     * reported state, then resolves whichever sequence is waiting. A pending setpoint succeeds
     * only when bytes 14 and 15 (little-endian, the same place onEventMsg read it from the
     * command) equal the requested value and the address byte equals the requested board. A
     * running cabinet query moves to the next cabinet after 300 ms or reports completion.
     */
    private void parseReceiveTemperatureControlData(final String str){
        if(!TextUtils.isEmpty(str)){
            mHandler.removeCallbacks(temperatureControlRunnable);

            updateReceiveTemperatureInfo(str);//保存温控板回传的状态信息

            int cabinetId = Integer.parseInt(str.substring(4, 6) , 16);

            if(isSetTemperatureValue){
                isSetTemperatureValue = false;
                // Polling was stopped when the set began; it resumes as soon as any reply arrives,
                // matching or not.
                if(isAtQueryWeighting){
                    startQueryWeight();
                }
                int temperatureValue = TemperatureOrderUtil.parseTemperatureValue(str.substring(30, 32) + str.substring(28, 30));
                if(temperatureValue == setTemperatureValue && cabinetId ==setTemperatureAddress){
                    logger.info("temp_set : success");
                    isSetTemperatureValue = false;
                    setTemperatureValue = 0;
                    setTemperatureAddress = 0;
                    setTemperatureOrderTimeoutCount = 0;
                    // Inside a batch the result is not reported; the next command from
                    // changeTemperatureOrderList is posted instead.
                    if(isChangeTemperatureProgress){
                        mHandler.sendEmptyMessage(MSG_CHECK_CHANGE_TEMPERATURE_ORDER);
                    } else {
                        EventMsg msg = new EventMsg();
                        msg.setMsgVariety("notify_temperature_set_result");
                        msg.setMsgValue("success");
                        EventBus.getDefault().post(msg);
                    }
                } else {
                    logger.info("temp_set : fail");
                    isSetTemperatureValue = false;
                    setTemperatureValue = 0;
                    setTemperatureOrderTimeoutCount = 0;
                    setTemperatureAddress = 0;
                    if(isChangeTemperatureProgress){
                        mHandler.sendEmptyMessage(MSG_CHECK_CHANGE_TEMPERATURE_ORDER);
                    } else {
                        EventMsg msg = new EventMsg();
                        msg.setMsgVariety("notify_temperature_set_result");
                        msg.setMsgValue("fail");
                        EventBus.getDefault().post(msg);
                    }
                }
            }
            // Each reply advances cabinetTemperatureCount by one; with cabinets [0, 1] the second
            // reply ends the query.
            if(isQueryTemperature) {
                cabinetTemperatureCount++;
                if (cabinetTemperatureCount < cabinetInfo.size()) {
                    setTemperatureOrderTimeoutCount = 0;
                    mHandler.postDelayed(temperatureControlRunnable,300);
                } else {
                    isQueryTemperature = false;
                    if(isQueryMachineState){
                        mHandler.sendEmptyMessage(MSG_QUERY_SERIAL_485_STATE_ONCE_FINISH);
                    } else {
                        cabinetTemperatureCount = 0;
                        EventMsg msg = new EventMsg();
                        msg.setMsgVariety("query_cabinet_temperature_finish");
                        msg.setMsgValue("finish");
                        EventBus.getDefault().post(msg);
                    }
                }
            }
        }
    }

    /**
     * Decodes an 18-byte temperature reply into the cabinet's MachineStateInfo and saves it,
     * creating the record with id cabinetId + 1 and zeroed payment codes when none exists. Board
     * address a maps back to cabinet a / 2 by integer division, e.g. 5 gives cabinet 2, the
     * inverse of parseTemperatureAddress.
     */
    private void updateReceiveTemperatureInfo(final String str){
        if(TextUtils.isEmpty(str) || str.length() != 36){
            return;
        }
        long cabinetId = Long.parseLong(str.substring(4, 6) , 16) / 2L;
        MachineStateInfoOperation machineStateInfoOperation = new MachineStateInfoOperation(this);
        float hotTemperature , condenserTemperature , evaporationTemperature;
        int exception;
        String commonStatus;
        BigDecimal cpt1 ,cpt2 ,cpt3;

        // Each temperature is a two-byte little-endian field in tenths: the bytes are swapped
        // before parsing and the result is divided by 10 to one decimal, half up, e.g. 235 becomes
        // 23.5.
        cpt1 = new BigDecimal(TemperatureOrderUtil.parseTemperatureValue(str.substring(8, 10) + str.substring(6, 8)));
        hotTemperature = cpt1.divide(new BigDecimal(10), 1, RoundingMode.HALF_UP).floatValue();

        exception = Integer.parseInt(str.substring(10, 12) , 16);

        cpt2 = new BigDecimal(TemperatureOrderUtil.parseTemperatureValue(str.substring(14, 16) + str.substring(12, 14)));
        condenserTemperature = cpt2.divide(new BigDecimal(10), 1, RoundingMode.HALF_UP).floatValue();

        cpt3 = new BigDecimal(TemperatureOrderUtil.parseTemperatureValue(str.substring(18, 20) + str.substring(16, 18)));
        evaporationTemperature = cpt3.divide(new BigDecimal(10), 1, RoundingMode.HALF_UP).floatValue();

        // The status byte becomes an 8-character binary string via StringUtil.changeCharLength;
        // each flag below is taken from one character position of it.
        commonStatus = Integer.toBinaryString(Integer.parseInt(str.substring(20, 22) , 16));
        commonStatus = StringUtil.changeCharLength(commonStatus , 8);

        MachineStateInfo machineStateInfo = machineStateInfoOperation.queryMachineStateInfoWithCabinetId(cabinetId);
        if(machineStateInfo == null){
            machineStateInfo = new MachineStateInfo();
            machineStateInfo.setId(1L + cabinetId);
            machineStateInfo.setCabinetId(cabinetId);
            machineStateInfo.setBillCode(0);
            machineStateInfo.setCashCode(0);
            machineStateInfo.setCashLessCode(0);
            machineStateInfo.setCabinetCode(0);
        }
        // The first temperature field is written both as the cold and as the hot temperature.
        machineStateInfo.setColdTemperature(hotTemperature);
        machineStateInfo.setCondenserOverTemperatureHint(Integer.parseInt(commonStatus.substring(6 , 7)));
        machineStateInfo.setCondenserTemperature(condenserTemperature);
        machineStateInfo.setCondenserSensorError(Integer.parseInt(commonStatus.substring(2 , 3)));
        machineStateInfo.setEvaporationSensorError(Integer.parseInt(commonStatus.substring(3 , 4)));
        machineStateInfo.setEvaporationTemperature(evaporationTemperature);
        machineStateInfo.setHotTemperature(hotTemperature);
        machineStateInfo.setOverTemperatureHint(Integer.parseInt(commonStatus.substring(4 , 5)));
        machineStateInfo.setOverTemperatureShowHint(Integer.parseInt(commonStatus.substring(5 , 6)));
        machineStateInfo.setTemperatureError(Integer.parseInt(commonStatus.substring(0 , 1)));
        machineStateInfoOperation.saveSingleMachineStataInfo(machineStateInfo);
    }

    /**
     * Starts continuous polling on a daemon Timer that fires at once and then every 45 ms; does
     * nothing when a timer already exists, so repeated calls keep a single timer.
     */
    private void startQueryWeight(){
        if(queryWeightTimer == null) {
            queryWeightTimer = new Timer(true);
            queryWeightTimerTask = new QueryWeightInfoTimerTask();
            queryWeightTimer.schedule(queryWeightTimerTask, 0, 45);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared for
     * startQueryWeight to create a fresh one.
     */
    private void stopQueryWeight(){
        if(queryWeightTimer != null) {
            queryWeightTimer.cancel();
            queryWeightTimerTask = null;
            queryWeightTimer = null;
        }
    }

    /**
     * Runs on ReadThread for each weighing frame. Function 3 replies update the aisle mapped to
     * the sensor address, and function 5 replies advance zero calibration. An address with no
     * aisle in weightInfoMap, or an aisle without a number, is ignored.
     */
    private void parseReceiveWeightInfo(final String str){
        if(TextUtils.isEmpty(str)){
            return;
        }
        int weightingAddress, errorCode, weightingState ;
        long weightingValue;
        if(Integer.parseInt(str.substring(2 , 4) , 16) == 3){
            weightingAddress = Integer.parseInt(str.substring(0 , 2) , 16);
            errorCode = Integer.parseInt(str.substring(4 , 6) , 16);
            // The weight is three unsigned big-endian bytes, e.g. 0003E8 reads 1000.
            weightingValue = Long.parseLong(str.substring(6 , 12),16);
            logger.warn("weightInfo : weightAddress = " + Integer.toString(weightingAddress) + "@@@@weightState = " + str.substring(4 , 6) +
                    "@@@@weightValue = " + Long.toString(weightingValue));

            AisleStateInfo weightInfoItem = weightInfoMap.get(weightingAddress);
            if(weightInfoItem != null && !TextUtils.isEmpty(weightInfoItem.getAisleNum())) {
                // Only replies with status bit 0x02 set are applied; the value is negated when bit
                // 0x01 is clear and the state becomes 0, e.g. status 02 with 0003E8 gives -1000
                // and status 03 gives 1000.
                if((errorCode & 2) != 0){
                    if((errorCode & 2) == 2) {
                        if ((errorCode & 1) == 0) {
                            weightingValue = -weightingValue;
                        }
                        weightingState = 0;
                    }else{
                        if((errorCode & 8) == 8){
                            weightingState = 2;
                        } else {
                            if((errorCode & 4) == 4){
                                weightingState = 1;
                            } else {
                                weightingState = 0;
                            }
                        }
                    }

                    // A stored state of 4 compares as 0, so an aisle in state 4 whose new reading
                    // is state 0 with the same value is neither saved nor notified.
                    if(weightingState != (weightInfoItem.getWeightingState() == 4 ? 0 : weightInfoItem.getWeightingState()) ||
                            weightingValue != weightInfoItem.getWeightingValue()){
                        // notifyWeightChange reads the old value from weightInfoItem, so it has to
                        // run before setWeightingValue below.
                        if(weightingState == 0) {
                            if(weightingQueryVariety == 1 || weightingQueryVariety == 2){

                                notifyWeightChange(weightInfoItem , weightingValue);
                            }

                        }
                        weightInfoItem.setWeightingState(weightingState != 0 || weightInfoItem.getWeightingState() != 4 ? weightingState : 0);
                        weightInfoItem.setWeightingValue(weightingValue);
                        // Map and database are updated together so the next reply is compared
                        // against this reading.
                        weightInfoMap.put(weightingAddress , weightInfoItem);
                        logger.error("save : weight info = " + JSON.toJSONString(weightInfoItem ));
                        new AisleStateInfoOperation(this).saveSingleAisleStateInfo(weightInfoItem);
                    }
                }
            }
        } else {
            // Function 5 is a zero-calibration reply: it cancels that order's timeout and either
            // sends the next order at once or, after the last one, reports success and restarts
            // polling.
            if(Integer.parseInt(str.substring(2 , 4) , 16) == 5){
               mHandler.removeCallbacks(zeroCorrectionRunnable);
               // With three orders, replies at counts 0 and 1 send orders 1 and 2, and the reply
               // at count 2 finishes.
               if(zeroCorrectionCount < zeroCorrectionOrderList.size() - 1){
                   zeroCorrectionCount++;
                   zeroCorrectionNoResponseCount = 0;
                   mHandler.sendEmptyMessage(MSG_SEND_ZERO_CORRECTION_ORDER);
               } else {
                   EventMsg msg = new EventMsg();
                   msg.setMsgVariety("notify_zero_correction_finish");
                   msg.setMsgValue("finish");
                   EventBus.getDefault().post(msg);
                   startQueryWeight();//重置完成发送完成事件

                   EventMsg msg1 = new EventMsg();
                   msg1.setMsgVariety("response_calibrate_zero");
                   msg1.setMsgValue("success");
                   EventBus.getDefault().post(msg1);
               }
            }
        }
    }

    /**
     * Marks the aisle of a sensor that never answered with weighting state 3. The row is re-read
     * by aisle number before saving, while the copy in weightInfoMap keeps its old state, so the
     * next reply from that sensor is compared against the state before the loss.
     */
    private void recordSensorLostCommunicate(int address){
        if(weightInfoMap != null && weightInfoMap.containsKey(address)){
            AisleStateInfo info = weightInfoMap.get(address);
            if(info != null && !TextUtils.isEmpty(info.getAisleNum())){
                AisleStateInfoOperation operation = new AisleStateInfoOperation(this);
                info = operation.queryAisleStateInfoWithAisleNum(info.getAisleNum());
                if(info != null) {
                    info.setWeightingState(3);
                    operation.saveSingleAisleStateInfo(info);
                }
            }
        }
    }

    /**
     * Builds a WeightChangeInfo as the absolute difference between the stored value and the new
     * reading plus a direction, e.g. 1500 to 1000 gives 500 with takeOutGoods true, and 1000 to
     * 1500 gives 500 with takeOutGoods false; equal values give 0 with takeOutGoods false.
     */
    private void notifyWeightChange(AisleStateInfo info , long afterValue){
        if(info != null){
            WeightChangeInfo weightChangeInfo = new WeightChangeInfo();
            weightChangeInfo.setAisleNum(info.getAisleNum());
            if(info.getWeightingValue() > afterValue){
                weightChangeInfo.setChangeValue(info.getWeightingValue() - afterValue);
                weightChangeInfo.setTakeOutGoods(true);
            } else {
                weightChangeInfo.setChangeValue(afterValue - info.getWeightingValue());
                weightChangeInfo.setTakeOutGoods(false);
            }
            // During a manager door session changes are only collected; otherwise each is posted
            // as weight_change_notify with the change as JSON.
            if(isManagerOpenDoor){
                //管理员开门
                managerWeightAdjustInfoList.add(weightChangeInfo);
            } else {
                //普通正常操作
                EventMsg msg = new EventMsg();
                msg.setMsgVariety("weight_change_notify");
                msg.setMsgValue(JSON.toJSONString(weightChangeInfo));
                EventBus.getDefault().post(msg);
            }
        }
    }

    /**
     * Builds one zero command per sensor: the literal all covers every aisle row, and any other
     * text is looked up as an aisle number and yields at most one command. Returns null for empty
     * input and an empty list when nothing matches.
     */
    private List<String> createWeightZeroOrder(final String aisleStr){
        if(TextUtils.isEmpty(aisleStr)){
            return null;
        }
        List<String> zeroOrderList = new ArrayList<>();
        if(aisleStr.equals("all")){
            List<AisleStateInfo> aisleStateInfoList = new AisleStateInfoOperation(this).queryAllAisleStateInfo();
            if(aisleStateInfoList != null && aisleStateInfoList.size() > 0){
                for (int i = 0; i < aisleStateInfoList.size(); i++){
                    zeroOrderList.add(WeightingOrderUtil.weightingRecordZero(aisleStateInfoList.get(i).getWeightingAddress(), 1));
                }
            }
        } else {
            AisleStateInfo info = new AisleStateInfoOperation(this).queryAisleStateInfoWithAisleNum(aisleStr);
            if(info != null){
                zeroOrderList.add(WeightingOrderUtil.weightingRecordZero(info.getWeightingAddress(), 1));
            }
        }
        return zeroOrderList;
    }

    /**
     * Only logs the current aisle rows as JSON; MSG_POST_AISLE_ADJUST_INFO calls it before ending
     * the manager session.
     */
    private void getManagerAisleAdjustInfo(){
        List<AisleStateInfo> aisleStateInfoList = new AisleStateInfoOperation(this).queryAllAisleStateInfo();
        logger.warn("post adjust ingo = " + (aisleStateInfoList != null ? JSON.toJSONString(aisleStateInfoList) : "null"));
    }

    /**
     * Acts only on set orders whose fourth byte is 6; the eighth byte then selects a handshake
     * reply (0) or a device-id change (1), and other values are ignored. The work moves to
     * mHandler because this runs on ReadThread.
     */
    private void parseBasicSetOrder(String hexOrder){
        if(TextUtils.isEmpty(hexOrder)){
            return;
        }
        int orderVariety = Integer.parseInt(hexOrder.substring(6, 8), 16);
        if(orderVariety == 6){
            int orderSignal = Integer.parseInt(hexOrder.substring(14, 16), 16);
            if(orderSignal == 0){
                Message msg = mHandler.obtainMessage();
                msg.obj = hexOrder;
                msg.what = MSG_SEND_HANDSHAKE;
                mHandler.sendMessage(msg);

            } else if(orderSignal == 1){
                Message msg = mHandler.obtainMessage();
                msg.obj = hexOrder;
                msg.what = MSG_SET_DEVICE_ID;
                mHandler.sendMessage(msg);
            }
        }
    }

    private void checkSetOrder(final String hexOrder){
        if(TextUtils.isEmpty(hexOrder)){
            return;
        }
        // The ninth byte gives the device id length N, and the next N bytes (2N hex characters)
        // are its ASCII text.
        int devNameLength = Integer.parseInt(hexOrder.substring(16, 18), 16);
        String deviceId = StringUtil.convertHexToAsciiString(hexOrder.substring(18 , 18 + devNameLength * 2));
        // An empty id sends no reply at all.
        if(!TextUtils.isEmpty(deviceId)) {
            checkDeviceId(deviceId , hexOrder);
        }
    }

    /**
     * Asks the backend whether the id is a known machine; the request carries machine_num and an
     * Md5Util signature over it. Success needs a non-HTML body whose return_code and result_code
     * are both SUCCESS and whose data echoes the same machine_num. Every other outcome, including
     * a network failure, answers the original order with a failure response, and all results go
     * through mHandler so the reply is written from the main thread.
     */
    private void checkDeviceId(final String deviceId , final String originalOrder){
        Map<String, String> map = new HashMap<>();
        map.put("machine_num", deviceId);
        map.put("sign", Md5Util.getSignWithArray(new String[]{"machine_num"}, new String[]{deviceId}));
        new OkHttpUtil().sendPostRequest(OkHttpUtil.getCurUsedMainHostName(
                curHostFlag), "machineconfiguration", map, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && !response.contains("<html")) {
                    BaseInfo baseInfo = JSON.parseObject(response, BaseInfo.class);
                    if (baseInfo != null && baseInfo.getReturn_code().equals("SUCCESS") && baseInfo.getResult_code().equals("SUCCESS")) {
                        JSONObject json_result = JSON.parseObject(baseInfo.getData());
                        if (json_result != null && !TextUtils.isEmpty(json_result.getString("machine_num")) && json_result.getString("machine_num").equals(deviceId)){
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_SAVE_DEVICE_ID;
                            msg.obj = deviceId;
                            mHandler.sendMessage(msg);
                            // The save message is queued before the success reply, and the handler
                            // runs them in that order.
                            if(mHandler != null){
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_SET_DEVICE_ID_SUCCESS;
                                message.obj = originalOrder;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if(mHandler != null){
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_SET_DEVICE_ID_FAIL;
                                message.obj = originalOrder;
                                mHandler.sendMessage(message);
                            }
                        }
                    } else {
                        if(mHandler != null){
                            Message message = mHandler.obtainMessage();
                            message.what = MSG_SET_DEVICE_ID_FAIL;
                            message.obj = originalOrder;
                            mHandler.sendMessage(message);
                        }
                    }
                } else {
                    if(mHandler != null){
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_SET_DEVICE_ID_FAIL;
                        message.obj = originalOrder;
                        mHandler.sendMessage(message);
                    }
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                logger.error("configuration_error : " + errorMessage);
                if(mHandler != null){
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SET_DEVICE_ID_FAIL;
                    message.obj = originalOrder;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Last step of query_weight_sensor_state_once, after the weight pass and the temperature
     * query: clears the flag, resumes polling during a manager session and posts
     * query_door_lock_state_once.
     */
    private void queryMachineSerial485StateFinishOperation(){
        isQueryMachineState = false;
        if(isManagerOpenDoor){
            startQueryWeight();
        }
        EventMsg msg = new EventMsg();
        msg.setMsgVariety("query_door_lock_state_once");
        msg.setMsgValue("0");
        EventBus.getDefault().post(msg);
    }

    /**
     * One step of a response pass on the main thread: sends the query to the current sensor and
     * reschedules itself 55 ms later, and a reply cancels it in onDataReceive. After four
     * unanswered sends the sensor is marked lost and the next address follows, e.g. sends at 0,
     * 55, 110 and 165 ms and a lost mark at 220 ms. Clearing isQueryWeightWithResponse turns any
     * pending run into a no-op.
     */
    private Runnable queryWeightRunnable = new Runnable() {
        @Override
        public void run() {
            if(isQueryWeightWithResponse) {
                if (weightNoResponseCount < 4) {
                    weightNoResponseCount++;
                    sendCmds(WeightingOrderUtil.weightingQueryAisleWeightInfo(weightingModelAddress.get(curWeightingAddress)));
                    mHandler.postDelayed(queryWeightRunnable, 55);
                } else {
                    recordSensorLostCommunicate(weightingModelAddress.get(curWeightingAddress));
                    weightNoResponseCount = 0;
                    curWeightingAddress++;
                    if (curWeightingAddress < weightingModelAddress.size()) {
                        mHandler.postDelayed(queryWeightRunnable, 55);
                    } else {
                        isQueryWeightWithResponse = false;
                        if (!isQueryMachineState) {
                            if (weightingQueryVariety != 3) {
                                EventMsg msg = new EventMsg();
                                msg.setMsgVariety("query_weight_with_response_finish");
                                msg.setMsgValue(Integer.toString(weightingQueryVariety));
                                EventBus.getDefault().post(msg);
                            } else if (weightingQueryVariety == 3) {
                                mHandler.sendEmptyMessage(MSG_POST_AISLE_ADJUST_INFO);
                            }
                        } else {
                            EventMsg msg = new EventMsg();
                            msg.setMsgVariety("query_cabinet_temperature");
                            msg.setMsgValue("query_temperature");
                            EventBus.getDefault().post(msg);
                        }
                    }
                }
            }
        }
    };

    /**
     * 温控指令流程：
     * temperatureOrderFlag 0 -- 写设定温度，2 -- 写入后回读该板温度，1 -- 依次查询各柜温度
     * 每条指令最多重发 4 次，超时后按失败处理
     * */
    private Runnable temperatureControlRunnable = new Runnable() {
        @Override
        public void run() {
            if(temperatureOrderFlag < 0){
                return;
            }
            // A set alternates with a read-back. Flag 0 sends the setpoint and switches to 2; a
            // second later flag 2 queries the same board and switches back to 0; another second
            // later, if no reply cancelled this Runnable, the setpoint is sent again. After four
            // unanswered cycles, about eight seconds, failure is reported.
            if(temperatureOrderFlag == 0) {
                if (setTemperatureOrderTimeoutCount < 4) {
                    // An unset address of 0 sends the set command to board 1.
                    sendCmds(TemperatureOrderUtil.setTemperatureControlValue(setTemperatureAddress == 0 ? 1 : setTemperatureAddress, setTemperatureValue));
                    setTemperatureOrderTimeoutCount++;
                    temperatureOrderFlag = 2;
                    mHandler.postDelayed(temperatureControlRunnable , 1000);
                } else {
                    isSetTemperatureValue = false;
                    setTemperatureValue = 0;
                    setTemperatureOrderTimeoutCount = 0;
                    setTemperatureAddress = 0;
                    temperatureOrderFlag = -1;
                    if(isAtQueryWeighting){
                        startQueryWeight();
                    }
                    if(isChangeTemperatureProgress){
                        mHandler.sendEmptyMessage(MSG_CHECK_CHANGE_TEMPERATURE_ORDER);
                    } else {
                        EventMsg msg = new EventMsg();
                        msg.setMsgVariety("notify_temperature_set_result");
                        msg.setMsgValue("fail");
                        EventBus.getDefault().post(msg);
                    }
                }
            } else {
                if(temperatureOrderFlag == 1) {
                    if (setTemperatureOrderTimeoutCount < 4) {
                        // Cabinet id c is queried at board address 2c + 1.
                        sendCmds(TemperatureOrderUtil.queryTemperatureInfo(parseTemperatureAddress(
                                BigDecimal.valueOf(cabinetInfo.get(cabinetTemperatureCount)).intValue())));
                        setTemperatureOrderTimeoutCount++;
                        mHandler.postDelayed(temperatureControlRunnable ,1000);
                    } else {
                        // After four unanswered queries this cabinet is skipped and the next one
                        // starts 300 ms later.
                        cabinetTemperatureCount++;
                        if (cabinetTemperatureCount < cabinetInfo.size()) {
                            setTemperatureOrderTimeoutCount = 0;
                            mHandler.postDelayed(temperatureControlRunnable , 300);
                        } else {
                            temperatureOrderFlag = -1;
                            isQueryTemperature = false;
                            if(isQueryMachineState){
                                mHandler.sendEmptyMessage(MSG_QUERY_SERIAL_485_STATE_ONCE_FINISH);
                            } else {
                                cabinetTemperatureCount = 0;
                                EventMsg msg = new EventMsg();
                                msg.setMsgVariety("query_cabinet_temperature_finish");
                                msg.setMsgValue("finish");
                                EventBus.getDefault().post(msg);
                            }
                        }
                    }
                } else if(temperatureOrderFlag == 2){
                    temperatureOrderFlag = 0;
                    sendCmds(TemperatureOrderUtil.queryTemperatureInfo(setTemperatureAddress));
                    mHandler.postDelayed(temperatureControlRunnable, 1000);
                }
            }
        }
    };

    /**
     * Fires 255 ms after a zero order when no reply cancelled it. The same order is resent up to
     * three times and the fourth timeout moves to the next order, so each order is sent at most
     * four times. Running past the last order reports finish with a fail result and restarts
     * polling, while the reply path reports success.
     */
    private Runnable zeroCorrectionRunnable = new Runnable() {
        @Override
        public void run() {
            if(zeroCorrectionNoResponseCount < 3){
                zeroCorrectionNoResponseCount++;
            } else {
                zeroCorrectionNoResponseCount = 0;
                zeroCorrectionCount++;
            }
            if (zeroCorrectionCount < zeroCorrectionOrderList.size()) {
                mHandler.sendEmptyMessage(MSG_SEND_ZERO_CORRECTION_ORDER);
            } else {
                EventMsg msg = new EventMsg();
                msg.setMsgVariety("notify_zero_correction_finish");
                msg.setMsgValue("finish");
                EventBus.getDefault().post(msg);
                startQueryWeight();//重置完成发送完成事件


                EventMsg msg1 = new EventMsg();
                msg1.setMsgVariety("response_calibrate_zero");
                msg1.setMsgValue("fail");
                EventBus.getDefault().post(msg1);
            }
        }
    };

    /**
     * Test mode only: forwards the raw hex of every weighing frame, zero-calibration replies
     * included, whether or not anything changed.
     */
    private void notifyWeightInfo(String str){
        if(!TextUtils.isEmpty(str) && isTestMode){
            EventMsg msg = new EventMsg();
            msg.setMsgVariety("notify_weight_response_info");
            msg.setMsgValue(str);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Stops both query modes; clearing isQueryWeightWithResponse makes a still-scheduled
     * queryWeightRunnable return without sending, so it needs no removeCallbacks.
     */
    private void doorOpeningTimeoutOperation(){
        isQueryWeightWithResponse = false;
        stopQueryWeight();
        curWeightingAddress = 0;
        isAtQueryWeighting = false;
    }

    /**
     * True only when MdbPortFinder lists /dev/ttyXR2; a lookup exception or an empty list gives
     * false.
     */
    private boolean isF4931Device(Context context){
        List<String> devicePathList = null;
        try {
            MdbPortFinder finder = new MdbPortFinder();
            String[] devicesPaths = finder.getAllDevicesPath();
            if(devicesPaths != null && devicesPaths.length > 0){
                devicePathList = new ArrayList<>();
                Collections.addAll(devicePathList , devicesPaths);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return !(devicePathList == null || devicePathList.size() == 0) && devicePathList.contains("/dev/ttyXR2");
    }

    /**
     * start enables test mode and continuous polling over freshly loaded addresses; with no
     * sensors it posts notify_test_mode stop, which re-enters this method and stops polling. Any
     * other value clears test mode and stops polling.
     */
    private void parseTestOperation(String testName){
        isTestMode = !TextUtils.isEmpty(testName) && testName.equals("start");
        if(!TextUtils.isEmpty(testName) && testName.equals("start")){
            weightingModelAddress = getWeightAddress();
            if(weightingModelAddress != null && weightingModelAddress.size() > 0) {
                isAtQueryWeighting = true;
                curWeightingAddress = 0;
                startQueryWeight();
            } else {
                EventMsg mg = new EventMsg();
                    mg.setMsgVariety("notify_test_mode");
                    mg.setMsgValue("stop");
                    EventBus.getDefault().post(mg);
            }
        } else {
            curWeightingAddress = 0;
            isAtQueryWeighting = false;
            stopQueryWeight();
        }
    }

    /**
     * Builds one set command per cabinet from its stored setpoint at board address 2c + 1 and
     * starts the batch by posting the first as temperature_set_value. Each result then triggers
     * checkChangeTemperatureOrderOperation, so boards are set strictly one after another. An empty
     * batch posts nothing.
     */
    private void setTemperatureChangeOperation(){
        changeTemperatureOrderList = new ArrayList<>();
        List<MachineBasicInfo> machineBasicInfoList = new MachineBasicInfoOperation(this).queryAllMachineBasicInfo();
        if(machineBasicInfoList != null && machineBasicInfoList.size() > 0){
            int address;
            for (int i = 0; i < machineBasicInfoList.size(); i++){
                MachineBasicInfo machineBasicInfo = machineBasicInfoList.get(i);
                address = new BigDecimal(machineBasicInfo.getCabinetId() * 2 + 1).intValue();
                String order = TemperatureOrderUtil.setTemperatureControlValue(address, machineBasicInfo.getSetTemperature());
                if(!TextUtils.isEmpty(order)) {
                    changeTemperatureOrderList.add(order);
                }
            }
        }
        if(changeTemperatureOrderList.size() == 0){
            return;
        }
        isChangeTemperatureProgress = true;
        changeTemperatureCount = 0;
        EventMsg msg = new EventMsg();
        msg.setMsgVariety("temperature_set_value");
        msg.setMsgValue(changeTemperatureOrderList.get(changeTemperatureCount));
        EventBus.getDefault().post(msg);
    }

    /**
     * Posts the next batch command or ends the batch; e.g. with three commands, results at indexes
     * 0 and 1 post commands 1 and 2, and the result at index 2 ends it.
     */
    private void checkChangeTemperatureOrderOperation(){
        if(changeTemperatureOrderList == null || changeTemperatureOrderList.size() == 0){
            isChangeTemperatureProgress = false;
            return;
        }
        if(changeTemperatureCount < changeTemperatureOrderList.size() - 1){
            changeTemperatureCount++;
            EventMsg msg = new EventMsg();
            msg.setMsgVariety("temperature_set_value");
            msg.setMsgValue(changeTemperatureOrderList.get(changeTemperatureCount));
            EventBus.getDefault().post(msg);
        } else {
            changeTemperatureOrderList = null;
            isChangeTemperatureProgress = false;
        }

    }

    /**
     * Entry point for all commands, run on the main thread. Events with an empty variety or value
     * are dropped, which is why internal events carry non-empty values such as queryOpenDoor that
     * the receiving branch never reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        if (msg == null)
            return;
        String variety = msg.getMsgVariety();
        String message = msg.getMsgValue();
        logger.info("eventBus485 : variety=" + variety + "@@@value=" + message);
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(variety)) {
            return;
        }
        // Raw hex commands from elsewhere are written unchanged through MSG_SEND_OPERATION.
        if (variety.equals("door_lock_operation") || variety.equals("weighing_operation")) {
            Message msg1 = mHandler.obtainMessage();
            msg1.what = MSG_SEND_OPERATION;
            msg1.obj = message;
            mHandler.sendMessage(msg1);
        } else {
            if (variety.equals("start_query_weighting_param")) {
                isQueryMachineState = false;
                // A non-numeric value throws NumberFormatException here.
                weightingQueryVariety = Integer.parseInt(message);
                // Mode 0 loads sensor addresses and runs one response pass; mode 1 starts
                // continuous polling over the current list; modes 2 and 3 run a response pass over
                // the current list, mode 3 ending the manager session when it finishes. Modes 2
                // and 3 do nothing while the list is empty.
                if(weightingQueryVariety == 0){//进入Service 开始查询称重信息
                    mHandler.sendEmptyMessage(MSG_QUERY_WEIGHTING_ADDRESS);
                } else if(weightingQueryVariety == 1){
                    mHandler.sendEmptyMessage(MSG_QUERYING_WEIGHTING);
                } else if(weightingQueryVariety == 2){
                    if(weightingModelAddress.size() > 0) {
                        EventMsg msg1 = new EventMsg();
                        msg1.setMsgVariety("query_weight_with_response");
                        msg1.setMsgValue("queryCloseDoor");
                        EventBus.getDefault().post(msg1);
                    }
                } else if(weightingQueryVariety == 3){//强制开门关门的包含称重信息查询包装
                    if(weightingModelAddress.size() > 0) {
                        EventMsg msg1 = new EventMsg();
                        msg1.setMsgVariety("query_weight_with_response");
                        msg1.setMsgValue("queryCloseDoorManager");
                        EventBus.getDefault().post(msg1);
                    }
                }
            } else if (variety.equals("stop_query_weighting_param")) {
                // With the list emptied, a still-running timer task only resets the index until
                // addresses are reloaded.
                isAtQueryWeighting = false;
                isQueryWeightWithResponse = false;
                weightingModelAddress = new ArrayList<>();
                mHandler.sendEmptyMessage(MSG_STOP_QUERY_WEIGHTING);
            } else if (variety.equals("temperature_set_value")) {
                /*
                * 温度设置：指令中含温度控制板地址
                * 收到温度回复后，需要判断是否是该板子的回复
                * */
                if(isAtQueryWeighting){
                    stopQueryWeight();
                }

                // The message is a full set command; its setpoint (bytes 14 and 15, little-endian)
                // and board address (third byte) are kept for matching the reply, and the Runnable
                // rebuilds the command from them rather than sending this text.
                setTemperatureValue = TemperatureOrderUtil.parseTemperatureValue(message.substring(30, 32) + message.substring(28, 30));
                setTemperatureAddress = Integer.parseInt(message.substring(4, 6) , 16);
                isSetTemperatureValue = true;
                setTemperatureOrderTimeoutCount = 0;
                temperatureOrderFlag = 0;
                // Removing first restarts the sequence instead of leaving two copies of the
                // Runnable scheduled.
                mHandler.removeCallbacks(temperatureControlRunnable);
                mHandler.post(temperatureControlRunnable);
            } else if (variety.equals("query_cabinet_temperature")) {
                // With no cabinets the query completes at once, still continuing the machine-state
                // chain when it is active.
                if(cabinetInfo != null && cabinetInfo.size() > 0) {
                    isQueryTemperature = true;
                    cabinetTemperatureCount = 0;
                    setTemperatureOrderTimeoutCount = 0;
                    temperatureOrderFlag = 1;
                    mHandler.removeCallbacks(temperatureControlRunnable);
                    mHandler.post(temperatureControlRunnable);
                } else {
                    isQueryTemperature = false;
                    if(isQueryMachineState){
                        mHandler.sendEmptyMessage(MSG_QUERY_SERIAL_485_STATE_ONCE_FINISH);
                    } else {
                        EventMsg msg1 = new EventMsg();
                        msg1.setMsgVariety("query_cabinet_temperature_finish");
                        msg1.setMsgValue("finish");
                        EventBus.getDefault().post(msg1);
                    }
                }
            } else if (variety.equals("get_cabinet_basic_info")) {
                cabinetInfo = getCabinetInfo();
            } else if (variety.equals("query_weight_with_response")) {
                // Starts a response pass at the first address; MSG_QUERY_WEIGHT_WAIT_RESPONSE
                // finishes it at once when the list is empty.
                weightNoResponseCount = 0;
                curWeightingAddress = 0;
                isQueryWeightWithResponse = true;
                Message msg1 = mHandler.obtainMessage();
                msg1.what = MSG_QUERY_WEIGHT_WAIT_RESPONSE;
                msg1.arg1 = curWeightingAddress;
                mHandler.sendMessage(msg1);

            } else if (variety.equals("weight_sensor_zero_correction")) {
                // Zero calibration runs only during a manager door session; polling is stopped for
                // its duration and restarted by whichever path finishes the orders.
                if(isManagerOpenDoor){
                    stopQueryWeight();
                    zeroCorrectionCount = 0;
                    zeroCorrectionNoResponseCount = 0;
                    zeroCorrectionOrderList = new ArrayList<>();
                    zeroCorrectionOrderList = createWeightZeroOrder(message);
                    // When createWeightZeroOrder finds nothing, no order is sent, no result is
                    // posted and polling stays stopped.
                    if(zeroCorrectionOrderList != null && zeroCorrectionOrderList.size() > 0) {
                        mHandler.sendEmptyMessage(MSG_SEND_ZERO_CORRECTION_ORDER);
                    }
                } else {
                    logger.error("zero : fail. Reason : not in manager.");

                    EventMsg msg1 = new EventMsg();
                    msg1.setMsgVariety("response_calibrate_zero");
                    msg1.setMsgValue("fail");
                    EventBus.getDefault().post(msg1);
                }
            } else if (variety.equals("door_lock_all_open")) {
                // Only the value managerAllLockOpen starts a manager session;
                // manager_open_door_stop ends it.
                if(message.equals("managerAllLockOpen"))
                    isManagerOpenDoor = true;
            } else if (variety.equals("stop_all_query_operation")) {
                mHandler.sendEmptyMessage(MSG_STOP_ALL_QUERY);
            }  else if (variety.equals("manager_open_door_stop")) {
                isManagerOpenDoor = false;
            } else if (variety.equals("manager_start_query_weight_sensor")) {
                mHandler.sendEmptyMessage(MSG_MANAGER_QUERY_MACHINE_STATE);
            } else if (variety.equals("manager_query_weight_sensor_with_response")) {
                EventMsg msg1 = new EventMsg();
                msg1.setMsgVariety("start_query_weighting_param");
                msg1.setMsgValue(Integer.toString(3));
                EventBus.getDefault().post(msg1);
            } else if (variety.equals("query_weight_sensor_state_once")) {
                // Machine-state check: weight pass, then cabinet temperature query, then
                // MSG_QUERY_SERIAL_485_STATE_ONCE_FINISH; with no sensors it starts directly at
                // the temperature query.
                isQueryMachineState = true;
                if(isManagerOpenDoor){
                    stopQueryWeight();
                }
                weightingModelAddress = new ArrayList<>();
                weightingModelAddress = getWeightAddress();
                if(weightingModelAddress.size() > 0) {
                    EventMsg msg1 = new EventMsg();
                    msg1.setMsgVariety("query_weight_with_response");
                    msg1.setMsgValue("queryOpenDoor");
                    EventBus.getDefault().post(msg1);
                } else {
                    EventMsg msg1 = new EventMsg();
                    msg1.setMsgVariety("query_cabinet_temperature");
                    msg1.setMsgValue("query_temperature");
                    EventBus.getDefault().post(msg1);
                }
            } else if(variety.equals("notify_opening_door_timeout")) {
                doorOpeningTimeoutOperation();
            } else if(variety.equals("notify_test_mode")){
                parseTestOperation(message);
            }  else if(variety.equals("notify_cashless_cancel_authorize")) {
                doorOpeningTimeoutOperation();
            } else if(variety.equals("notify_backend_host_name_change")){
                curHostFlag = FileUtil.getSavedBackendHostValue(this);
            } else if(variety.equals("notify_set_temperature_change")){
                setTemperatureChangeOperation();
            }
        }
    }

    /**
     * Maps cabinet id c to board address 2c + 1, e.g. 0 to 1 and 3 to 7; a negative id falls back
     * to 1.
     */
    private int parseTemperatureAddress(int cabinetId){
        if(cabinetId >= 0){
            return cabinetId * 2 + 1;
        }
        return 1;
    }

    /**
     * Runs on the Timer thread every 45 ms and sends one query per tick without waiting for
     * replies, which parseReceiveWeightInfo handles as they arrive. After the last address one
     * tick only resets the index, so n sensors take n + 1 ticks per round, e.g. three sensors
     * repeat every 180 ms.
     */
    class QueryWeightInfoTimerTask extends TimerTask {
        @Override
        public void run() {
            if(isAtQueryWeighting){
                // Local copies keep the size check and the get on the same list and index while
                // the main thread may replace them.
                List<Integer> addressList = weightingModelAddress;
                int addressIndex = curWeightingAddress;
                if(addressIndex < addressList.size()) {
                    sendCmds(WeightingOrderUtil.weightingQueryAisleWeightInfo(addressList.get(addressIndex)));
                    curWeightingAddress++;
                } else {
                    curWeightingAddress = 0;
                }
            }else{
                // With polling switched off the task asks the main thread to cancel the timer.
                mHandler.sendEmptyMessage(MSG_STOP_QUERY_WEIGHTING);
            }
        }
    }

    /**
     * Dispatches the what codes on the main looper; several cases feed back into onEventMsg
     * through EventBus posts.
     */
    class MyHandler extends Handler {
        public MyHandler() {

        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_REBOOT_GUARD:
                    // GuardService restart requested by ServiceStateReceiver.
                    startService(new Intent(getApplicationContext(), GuardService.class));
                    break;
                case MSG_SEND_OPERATION:
                    String operation = (String) msg.obj;
                    if(!TextUtils.isEmpty(operation))
                        sendCmds(operation);
                    break;
                case MSG_QUERY_WEIGHTING_ADDRESS:
                    weightingModelAddress = new ArrayList<>();
                    weightingModelAddress = getWeightAddress();
                    if(weightingModelAddress.size() > 0 ) {
                        EventMsg msg1 = new EventMsg();
                        msg1.setMsgVariety("query_weight_with_response");
                        msg1.setMsgValue("queryOpenDoor");
                        EventBus.getDefault().post(msg1);
                    }
                    break;
                case MSG_QUERYING_WEIGHTING:
                    if(weightingModelAddress != null && weightingModelAddress.size() > 0){
                        isAtQueryWeighting = true;
                        curWeightingAddress = 0;
                        startQueryWeight();
                    } else {
                        sendEmptyMessage(MSG_STOP_QUERY_WEIGHTING);
                    }
                    break;
                case MSG_STOP_QUERY_WEIGHTING:
                    curWeightingAddress = 0;
                    isAtQueryWeighting = false;
                    stopQueryWeight();
                    break;
                case MSG_QUERY_WEIGHT_WAIT_RESPONSE:
                    // arg1 is the starting index, set to 0 by its only sender in onEventMsg, so
                    // this only checks that the list is not empty.
                    if(msg.arg1 < weightingModelAddress.size()){
                        weightNoResponseCount = 0;
                        post(queryWeightRunnable);
                    } else {
                        isQueryWeightWithResponse = false;
                        if(!isQueryMachineState) {
                            if (weightingQueryVariety != 3) {
                                EventMsg msg1 = new EventMsg();
                                msg1.setMsgVariety("query_weight_with_response_finish");
                                msg1.setMsgValue(Integer.toString(weightingQueryVariety));
                                EventBus.getDefault().post(msg1);
                            } else if (weightingQueryVariety == 3) {
                                mHandler.sendEmptyMessage(MSG_POST_AISLE_ADJUST_INFO);
                            }
                        } else {
                            EventMsg msg1 = new EventMsg();
                            msg1.setMsgVariety("query_cabinet_temperature");
                            msg1.setMsgValue("query_temperature");
                            EventBus.getDefault().post(msg1);
                        }
                    }
                    break;
                case MSG_POST_AISLE_ADJUST_INFO:
                    getManagerAisleAdjustInfo();

                    EventMsg mmsg = new EventMsg();
                    mmsg.setMsgVariety("manager_open_door_stop");
                    mmsg.setMsgValue("manage finish");
                    EventBus.getDefault().post(mmsg);
                    break;
                case MSG_STOP_ALL_QUERY:
                    stopQueryWeight();
                    // The timer is already cancelled; the extra message also resets the index and
                    // the polling flag.
                    sendEmptyMessage(MSG_STOP_QUERY_WEIGHTING);
                    if(isManagerOpenDoor){
                        logger.warn("door_close : manager door close , check all aisle again.");
                    } else {
                        EventMsg msg1 = new EventMsg();
                        msg1.setMsgVariety("notify_door_close_finish");
                        msg1.setMsgValue("all_close");
                        EventBus.getDefault().post(msg1);
                    }
                    break;
                case MSG_SEND_ZERO_CORRECTION_ORDER:
                    // Sends the current zero order and arms its 255 ms timeout; reaching the end
                    // here reports finish without a calibrate result.
                    if(zeroCorrectionCount < zeroCorrectionOrderList.size()) {
                        sendCmds(zeroCorrectionOrderList.get(zeroCorrectionCount));
                        postDelayed(zeroCorrectionRunnable, 255);
                    } else {

                        EventMsg msg1 = new EventMsg();
                        msg1.setMsgVariety("notify_zero_correction_finish");
                        msg1.setMsgValue("finish");
                        EventBus.getDefault().post(msg1);
                        startQueryWeight();
                    }
                    break;
                case MSG_MANAGER_QUERY_MACHINE_STATE:
                    // Starts a manager session's continuous polling with a fresh change list; with
                    // no sensors nothing starts.
                    weightingModelAddress = new ArrayList<>();
                    weightingModelAddress = getWeightAddress();
                    managerWeightAdjustInfoList = new ArrayList<>();
                    if(weightingModelAddress.size() > 0 ) {
                        logger.info("query weight address = " + JSON.toJSONString(weightingModelAddress));
                        isAtQueryWeighting = true;
                        sendEmptyMessage(MSG_QUERYING_WEIGHTING);
                    }
                    break;
                case MSG_SEND_HANDSHAKE:
                    sendCmds(BasicSetOrderResponseUtil.createHandShakeResponse((String) msg.obj));
                    break;
                case MSG_SET_DEVICE_ID:
                    checkSetOrder((String) msg.obj);
                    break;
                case MSG_SET_DEVICE_ID_SUCCESS:
                    sendCmds(BasicSetOrderResponseUtil.createSetDeviceIdResponse((String) msg.obj , true));
                    break;
                case MSG_SET_DEVICE_ID_FAIL:
                    sendCmds(BasicSetOrderResponseUtil.createSetDeviceIdResponse((String) msg.obj , false));
                    break;
                case MSG_SAVE_DEVICE_ID:
                    // After the new machine number is saved, WebSocketService is stopped.
                    FileUtil.saveMachineNum((String) msg.obj);
                    getApplicationContext().stopService(new Intent(getApplicationContext(), WebSocketService.class));
                    break;
                case MSG_QUERY_SERIAL_485_STATE_ONCE_FINISH:
                    queryMachineSerial485StateFinishOperation();
                    break;
                case MSG_CHECK_CHANGE_TEMPERATURE_ORDER:
                    checkChangeTemperatureOrderOperation();
                    break;
            }
        }
    }

    /**
     * Once a minute scans the running services for GuardService by class name and asks mHandler to
     * start it when it is absent.
     */
    public class ServiceStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_TIME_TICK)) {
                    boolean serviceRunning = false;
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
                    for (ActivityManager.RunningServiceInfo rsi : serviceList) {
                        if (GuardService.class.getName().equals(rsi.service.getClassName())) {
                            serviceRunning = true;
                        }
                    }
                    logger.warn("serial_service check");
                    if (!serviceRunning) {
                        mHandler.sendEmptyMessage(MSG_REBOOT_GUARD);
                        logger.error("guard_service reboot");
                    }
                }
            }

        }
    }

    /**
     * Reads the port until interrupted or until an IOException ends the thread. When bytes are
     * available it sleeps WAIT_DELAY_TIME ms, reads up to 4096 bytes, prepends the tail left by
     * the previous DealSerialData call and keeps the new tail, so frames split across reads are
     * joined.
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            String originData = "";
            while (!isInterrupted()) {
                int size;
                int delayMs = WAIT_DELAY_TIME;
                try {
                    byte[] buffer = new byte[4096];
                    if (mInputStream == null) return;
                    // With nothing available the loop polls again at once rather than blocking in
                    // read.
                    if (mInputStream.available() <= 0){
                        continue;
                    }
                    Thread.sleep(delayMs);
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        String readData = originData + StringUtil.ByteArrToHex(buffer, 0
                                , size);
                        originData = DealSerialData(readData);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

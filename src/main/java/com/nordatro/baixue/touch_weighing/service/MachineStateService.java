/*
 * Keeps a machine's cabinet state in step with a backend server, from a background service driven
 * by the minute clock. A minute-tick receiver counts down a 30-tick cycle. On that cycle it posts
 * temperature queries on the EventBus and starts a state upload, and at the top of every even hour
 * it sends app version data. Any state upload that is not acknowledged is stored locally. After
 * each upload, a chain of handler messages replays stored state records and then stored
 * transaction records in batches of ten, and deletes the ones the server accepts. Signal-strength
 * callbacks feed a handler check that arms or cancels a one-hour timer, and two more receivers
 * answer guard parameter requests and relay log lines from other processes into this service's
 * logger.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.web.BaseInfo;
import com.nordatro.baixue.touch_weighing.mode.web.WebHardwareVersionInfo;
import com.nordatro.baixue.touch_weighing.mode.web.WebMachineState;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.Md5Util;
import com.nordatro.baixue.touch_weighing.util.NetStatueUtil;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.PhoneInfoUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.objectboxlib.operation.MachineStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineStateSaveInfoOperation;
import com.nordatro.objectboxlib.operation.TransOrderRecordOperation;
import com.nordatro.objectboxlib.table.MachineStateInfo;
import com.nordatro.objectboxlib.table.MachineStateSaveInfo;
import com.nordatro.objectboxlib.table.TransOrderRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

public class MachineStateService extends Service {

    /**
     * Message codes for MyHandler; the replay chain alternates QUERY_STORAGE_MACHINE_STATE and
     * SEND_STORAGE_MACHINE_STATE, then alternates QUERY_STORAGE_TRANS_INFO and
     * SEND_STORAGE_TRANS_INFO.
     */
    private final static int MSG_CHECK_NET_SIGNAL = 1;
    private final static int MSG_REBOOT_MACHINE = 2;
    private final static int MSG_SEND_MACHINE_STATE = 3;
    private final static int MSG_QUERY_STORAGE_MACHINE_STATE = 4;
    private final static int MSG_SEND_STORAGE_MACHINE_STATE = 5;
    private final static int MSG_QUERY_STORAGE_TRANS_INFO = 6;
    private final static int MSG_SEND_STORAGE_TRANS_INFO = 7;
    private final static int MSG_SYNC_HARDWARE_VERSION = 8;
    private final static int MSG_NOTIFY_GUARD_PARAM = 9;


    /**
     * Created in onCreate with the no-argument Handler constructor, so it binds to the looper of
     * the thread running onCreate, the main thread for a service; every message step runs there
     * one at a time.
     */
    private MyHandler mHandler;
    /**
     * True while a one-hour MSG_REBOOT_MACHINE is pending after a weak signal reading, so repeated
     * weak readings do not restart that timer; a good reading clears it.
     */
    private boolean isRebootDelay = false;
    private GuardControlParamBroadcastReceiver gReceiver;
    private TelephonyManager mTelephonyManager;
    private MyPhoneStateListener mPhoneStateListener;
    private TimerTickReceiver tReceiver;
    private ProcessLogRecordBroadcastReceiver plReceiver;

    /**
     * Set in onCreate and cleared by the first tick or the first temperature-finish event,
     * whichever runs first; while set, a temperature-finish event triggers a state upload.
     */
    private boolean isInit = false;
    /**
     * Minute countdown from 30 to 1 that wraps back to 30; a tick that sees 30 uploads state and
     * one that sees a multiple of 10 asks for temperatures, so starting at 30 makes the first tick
     * upload at once.
     */
    private int stateCount = 30;
    /**
     * Index into storageMachineState of the stored state record being replayed; each HTTP result
     * that advances the chain adds one.
     */
    private int storageMachineStateCount = 0;
    /**
     * Index into transOrderParamList of the stored transaction being replayed, advanced the same
     * way as the state index.
     */
    private int transOrderCount = 0;

    /**
     * Number of ten-record batches, rounded up, worked out from the stored count only while this
     * is zero; the end of the state phase resets it so the transaction phase counts its own table.
     */
    private int queryDataCount = 0;
    /**
     * Cursor handed to each batch query; set to the id of a batch's last record when that record
     * is sent, and reset to 0 at the start of each replay phase.
     */
    private long curDataId = 0L;
    private List<MachineStateSaveInfo> storageMachineState;
    private List<TransOrderRecord> transOrderParamList;

    /**
     * Backend host selector read from FileUtil at creation and again on a host-change event; every
     * request picks its host name from it.
     */
    private int curHostFlag = -1;

    /**
     * Ids of stored records the server acknowledged during the current replay phase; the end of
     * the phase deletes them, and a new list is made before each phase starts.
     */
    private List<Long> reissueIdList = null;

    private static Logger logger;


    @Override
    public void onCreate() {
        super.onCreate();

        // The logger is static and reassigned on each onCreate; the receivers, listener and HTTP
        // callbacks all log through it.
        logger = LogBackUtil.getNormalLogger();
        logger.info("stateService : onCreate");
        mHandler = new MyHandler();
        isRebootDelay = false;
        isInit = true;
        stateCount = 30;
        storageMachineState = new ArrayList<>();
        storageMachineStateCount = 0;
        queryDataCount = 0;
        // Any query uses the 0 set by MSG_SEND_MACHINE_STATE, never this -1, because that message
        // resets the cursor before the first query.
        curDataId = -1;
        curHostFlag = FileUtil.getSavedBackendHostValue(this);
        // Registration lets onEventMessage receive temperature-finish and host-change events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if(tReceiver == null){
            tReceiver = new TimerTickReceiver();
            // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in
            // code, so it has to be registered here.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
            registerReceiver(tReceiver, intentFilter);
        }

        if(gReceiver == null){
            gReceiver = new GuardControlParamBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.nordatro.touch.weight.guard_control_param");
            // Above TIRAMISU the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps do not reach it.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
                registerReceiver(gReceiver, intentFilter = new IntentFilter("com.nordatro.touch.weight.guard_control_param"), RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(gReceiver, intentFilter);
            }
        }

        if(plReceiver == null){
            plReceiver = new ProcessLogRecordBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.nordatro.touch.bluesky.other_process_log_action");
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
                registerReceiver(plReceiver, intentFilter = new IntentFilter("com.nordatro.touch.bluesky.other_process_log_action"), RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(plReceiver, intentFilter);
            }
        }

        // Signal callbacks start after listen and drive getNetWorkInfo; onDestroy stops them with
        // LISTEN_NONE.
        mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new MyPhoneStateListener();
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Sends app version data once at start; later sends come from the even-hour check in the
        // tick receiver.
        mHandler.sendEmptyMessage(MSG_SYNC_HARDWARE_VERSION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("stateService : onDestroy");
        EventBus.getDefault().unregister(this);
        if(tReceiver != null){
            unregisterReceiver(tReceiver);
            tReceiver = null;
        }

        if(gReceiver != null){
            unregisterReceiver(gReceiver);
            gReceiver = null;
        }

        if(plReceiver != null){
            unregisterReceiver(plReceiver);
            plReceiver = null;
        }
        // Stops all pending handler work, including state sends, replay steps, the reboot timer
        // and guard notifies, after the receivers and the EventBus subscription are released.
        mHandler.removeCallbacksAndMessages(null);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Runs on an EventBus background thread, so the upload is handed to mHandler and runs on the
     * handler's thread with the other steps.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(EventMsg eventMsg){
        if(eventMsg != null){
            String msgVariety = eventMsg.getMsgVariety();
            String msgVal = eventMsg.getMsgValue();
            // Events with an empty kind or an empty value are ignored.
            if(!TextUtils.isEmpty(msgVariety) && !TextUtils.isEmpty(msgVal)){
                if(msgVariety.equals("query_cabinet_temperature_finish")){
                    // Only a temperature-finish event that arrives before the first tick triggers
                    // an immediate state send; later ones wait for the tick.
                    if(isInit){
                        isInit = false;
                        mHandler.sendEmptyMessage(MSG_SEND_MACHINE_STATE);
                    }
                }else if(msgVariety.equals("notify_backend_host_name_change")){
                    // Re-reading the selector makes every later request use the new backend host.
                    curHostFlag = FileUtil.getSavedBackendHostValue(this);
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only as a started service.
        return null;
    }

    // 通知 Guard 本地控制柜参数
    public static void notifyGuardServiceControlParam(Context context, int cardReaderMode, boolean cardActive){
        // Broadcasts the card reader mode and card flag on the guard parameter action; setPackage
        // limits delivery to receivers in the calling app's package. The state extra is
        // "guard_receive", so this service's own guard receiver, which reacts only to "guard_get",
        // ignores the reply.
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.nordatro.touch.weight.guard_control_param");
        intent.setPackage(context.getPackageName());
        intent.putExtra("guard_control_param_state", "guard_receive");
        intent.putExtra("guard_control_param_ticket", cardReaderMode);
        intent.putExtra("guard_control_param_mifare", cardActive);

        context.sendBroadcast(intent);
    }

    // 根据网络类型得出信号值并交给 handler 检查
    private void getNetWorkInfo(int value){
        // Turns a signal reading into one score for MSG_CHECK_NET_SIGNAL: mobile uses the given
        // level, Wi-Fi uses RSSI plus 95 (-70 dBm gives 25), Ethernet a fixed 20, and no
        // connection 0. The passed level comes from the telephony listener but is used only on a
        // mobile network.
        String netWorkStr = "";
        int info = 0;
        if(NetStatueUtil.isConnected(this)){
            if(NetStatueUtil.isMobile(this)){
                netWorkStr = "SIM";
                info = value;
            }else if(NetStatueUtil.isWifi(this)){
                netWorkStr = "WIFI";
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                info = wifiInfo.getRssi()+95;
            }else if(NetStatueUtil.isEthernet(this)){
                info = 20;
                netWorkStr = "ETHERNET";
            }
        }
        logger.warn("net state : net variety = " + netWorkStr + "@@@value = " + info);
        Message message = mHandler.obtainMessage();
        message.what = MSG_CHECK_NET_SIGNAL;
        message.arg1 = info;
        mHandler.sendMessage(message);
    }

    // 同步本地控制柜状态信息
    private void syncMachineState(){
        // Uploads the current cabinet rows as one signed "machinestate" request. Whenever it is
        // not acknowledged, the same payload is stored as a MachineStateSaveInfo so the replay
        // chain can resend it. Nothing is sent when the table is empty.
        MachineStateInfoOperation stateOperation = new MachineStateInfoOperation(this);
        List<MachineStateInfo> machineStateInfoList = stateOperation.queryAllMachineStateInfo();
        if(machineStateInfoList != null && machineStateInfoList.size() > 0){
            String machineCode = getMachineCode(machineStateInfoList);
            String curTime = DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS);
            String machineNum = FileUtil.getMachineNum();
            String data = JSON.toJSONString(dealWebMachineStateInfo(machineStateInfoList));
            // The sign covers the four fields in the listed key order; the replay path rebuilds it
            // from the stored values with the same keys, so a saved record is re-signed with
            // identical input.
            String sign = Md5Util.getSignWithArray(new String[]{"data", "machine_code", "machine_num", "time"}, new String[]{data, machineCode, machineNum, curTime});
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("machine_num", machineNum);
            paramMap.put("machine_code", machineCode);
            paramMap.put("data", data);
            paramMap.put("time", curTime);
            paramMap.put("sign", sign);
            OkHttpUtil httpsUtil = new OkHttpUtil();
            // The callback captures data, machineCode, machineNum and curTime, so the saved copy
            // matches what was sent.
            httpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "machinestate", paramMap, new OkHttpUtil.CallBack() {
                @Override
                public void onSuccess(String response) {
                    logger.error("syncState : success = " + (!TextUtils.isEmpty(response) ? response : "null"));
                    // A reply counts as acknowledged only if it is non-empty, is not an HTML page,
                    // parses as BaseInfo, and has SUCCESS in both return_code and result_code; any
                    // other reply stores the record.
                    if(!TextUtils.isEmpty(response) && !response.contains("<html") && parseBaseInfo(response) != null){
                        BaseInfo baseInfo = parseBaseInfo(response);
                        if(!"SUCCESS".equals(baseInfo.getReturn_code()) || !"SUCCESS".equals(baseInfo.getResult_code())){
                            MachineStateSaveInfo info = new MachineStateSaveInfo();
                            info.setData(data);
                            info.setMachineCode(machineCode);
                            info.setMachineNum(machineNum);
                            info.setTime(curTime);

                            MachineStateSaveInfoOperation saveInfoOperation = new MachineStateSaveInfoOperation(MachineStateService.this);
                            saveInfoOperation.saveMachineStateSaveInfo(info);
                        }
                    }else{
                        MachineStateSaveInfo info = new MachineStateSaveInfo();
                        info.setData(data);
                        info.setMachineCode(machineCode);
                        info.setMachineNum(machineNum);
                        info.setTime(curTime);

                        MachineStateSaveInfoOperation saveInfoOperation = new MachineStateSaveInfoOperation(MachineStateService.this);
                        saveInfoOperation.saveMachineStateSaveInfo(info);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A transport failure also stores the record for replay.
                    logger.error("syncState : fail = " + (TextUtils.isEmpty(msg) ? "null" : msg));
                    MachineStateSaveInfo info = new MachineStateSaveInfo();
                    info.setData(data);
                    info.setMachineCode(machineCode);
                    info.setMachineNum(machineNum);
                    info.setTime(curTime);

                    MachineStateSaveInfoOperation saveInfoOperation = new MachineStateSaveInfoOperation(MachineStateService.this);
                    saveInfoOperation.saveMachineStateSaveInfo(info);
                }
            });

        }
    }

    /**
     * Returns null instead of throwing when the reply is not valid JSON, so callers can test the
     * parse inside a condition.
     */
    private static BaseInfo parseBaseInfo(String response){
        try{
            return JSON.parseObject(response, BaseInfo.class);
        }catch (RuntimeException e){
            return null;
        }
    }

    // 同步传感器 状态
    @Deprecated
    private void syncSensorControlState(){
    }

    /**
     * Picks the cabinet code of the first row whose code is not zero and passes it through
     * StringUtil.changeCharLength with length 2; if every row is zero the code stays "00". With
     * codes [0, 3], "3" is chosen before padding.
     */
    private String getMachineCode(List<MachineStateInfo> infoList){
        String machineCode = "00";
        if(infoList != null && infoList.size() > 0){
            for(int i = 0; i < infoList.size(); i ++){
                if(infoList.get(i).getCabinetCode() != 0 && infoList.get(i).getCabinetCode() != Integer.parseInt("00")){
                    machineCode = Integer.toString(infoList.get(i).getCabinetCode());
                    break;
                }
            }
            machineCode = StringUtil.changeCharLength(machineCode, 2);
        }
        return machineCode;
    }

    /**
     * Maps each row to the upload format: bill and coin codes in hex, cabinet code in decimal, row
     * id in hex as the cabinet number, note counts fixed at "0", and temperatures rounded half up
     * to two places, so 4.125 becomes "4.13". Null or empty input gives an empty list.
     */
    private List<WebMachineState> dealWebMachineStateInfo(List<MachineStateInfo> stateInfos){
        List<WebMachineState> states = new ArrayList<>();
        if(stateInfos == null || stateInfos.size() == 0){
            return states;
        }
        for(int i = 0; i < stateInfos.size(); i ++){
            MachineStateInfo info = stateInfos.get(i);
            WebMachineState webMachineState = new WebMachineState();
            webMachineState.setBill_code(StringUtil.changeCharLength(Integer.toHexString(info.getBillCode()), 2));
            webMachineState.setBill_num("0");
            webMachineState.setCabinet_code(StringUtil.changeCharLength(Integer.toString(info.getCabinetCode()), 2));
            webMachineState.setCabinet_num(Long.toHexString(info.getId()));
            webMachineState.setCoin_code(StringUtil.changeCharLength(Integer.toHexString(info.getCashCode()), 2));
            webMachineState.setFive_num("0");
            webMachineState.setOne_num("0");
            webMachineState.setCold_temperature(String.valueOf(BigDecimal.valueOf(info.getColdTemperature()).setScale(2, BigDecimal.ROUND_HALF_UP)));
            webMachineState.setHot_temperature(String.valueOf(BigDecimal.valueOf(info.getHotTemperature()).setScale(2, BigDecimal.ROUND_HALF_UP)));
            states.add(webMachineState);
        }

        return states;
    }

    // 上报 历史 状态记录
    private void sendStorageMachineStateInfo(MachineStateSaveInfo saveInfo){
        // Resends one stored record with a signature rebuilt from its saved fields. Only
        // return_code is checked here, and an acknowledged id is kept for deletion when the phase
        // ends.
        if(saveInfo == null){
            return;
        }
        final long id = saveInfo.getId();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("machine_num", saveInfo.getMachineNum());
        paramMap.put("machine_code", saveInfo.getMachineCode());
        paramMap.put("data", saveInfo.getData());
        paramMap.put("time", saveInfo.getTime());
        String sign = Md5Util.getSignWithArray(new String[]{"data","machine_code","machine_num","time"}, new String[]{saveInfo.getData(), saveInfo.getMachineCode(), saveInfo.getMachineNum(), saveInfo.getTime()});
        paramMap.put("sign", sign);
        logger.info("reissue machine state param = " + JSON.toJSONString(paramMap));
        OkHttpUtil httpsUtil = new OkHttpUtil();
        httpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "machinestate", paramMap, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response) && !response.contains("<html")){
                    BaseInfo baseInfo = JSON.parseObject(response, BaseInfo.class);
                    if(baseInfo != null && "SUCCESS".equals(baseInfo.getReturn_code())){
                        if(reissueIdList == null){
                            reissueIdList = new ArrayList<>();
                        }
                        reissueIdList.add(id);
                    }
                }

                // Any reply, acknowledged or not, moves the index on and queues the next step 100
                // ms later; a pending step is removed first, so only one is ever queued.
                storageMachineStateCount++;
                mHandler.removeMessages(MSG_SEND_STORAGE_MACHINE_STATE);
                mHandler.sendEmptyMessageDelayed(MSG_SEND_STORAGE_MACHINE_STATE, 100L);
            }

            @Override
            public void onFailure(String msg) {
                // A failure whose message is empty or contains "Failed to connect to" neither
                // advances nor reschedules, so the chain stops and the records stay stored until
                // the next state upload restarts the replay.
                if(!TextUtils.isEmpty(msg) && !msg.contains("Failed to connect to")){
                    storageMachineStateCount++;
                    mHandler.removeMessages(MSG_SEND_STORAGE_MACHINE_STATE);
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_STORAGE_MACHINE_STATE, 100L);
                }
            }
        });
    }

    // 上报 异常事件
    private void postMachineStateError(String tile, String summary, String content, String level){
        if(TextUtils.isEmpty(FileUtil.getMachineNum())){
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("title", tile);
        paramMap.put("content", content + " " + summary);
        paramMap.put("level", level);
        paramMap.put("date", DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
        logger.warn("report exception param = " + JSON.toJSONString(paramMap));
        OkHttpUtil httpsUtil = new OkHttpUtil();
        httpsUtil.sendPostRequest(OkHttpUtil.getCurUsedWeightHostName(curHostFlag), OkHttpUtil.dealSpecialWeightUrl(curHostFlag, "api/report_exception/") + FileUtil.getMachineNum(), paramMap, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                logger.error("report exception : success = " + response);
            }

            @Override
            public void onFailure(String msg) {
                logger.error("report exception : fail = " + msg);
            }
        });
    }

    // 获取sim卡iccid
    private void checkSimState(){
        PhoneInfoUtil phoneInfoUtil = new PhoneInfoUtil(this);
        String iccidStr = phoneInfoUtil.getIccid();
        if(TextUtils.isEmpty(iccidStr)){
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgVariety("no_sim_open_door_operation");
            eventMsg.setMsgValue("short open door");
            EventBus.getDefault().post(eventMsg);
        }
    }

    // 获取 历史 state 数据
    private List<MachineStateSaveInfo> getSaveMachineStorageInfo(){
        // Returns up to 10 stored state records for the cursor curDataId. The batch count is
        // worked out only while queryDataCount is zero, dividing by 10 and rounding up, so 23
        // stored records give 3.
        MachineStateSaveInfoOperation stateSaveInfoOperation = new MachineStateSaveInfoOperation(this);
        if(queryDataCount == 0){
            long count = stateSaveInfoOperation.queryAllMachineStateSaveInfoCount();
            queryDataCount = BigDecimal.valueOf(count).divide(new BigDecimal(10), 0, RoundingMode.UP).intValue();
        }
        return stateSaveInfoOperation.queryMachineStateInfoWithMaxNum(curDataId, 10);
    }

    // 获取 历史 订单 记录
    private List<TransOrderRecord> getSaveTranOrderInfo(){
        // Returns up to 10 stored transactions for the cursor. It shares queryDataCount with the
        // state phase, which resets it to zero before this phase begins.
        TransOrderRecordOperation transOrderRecordOperation = new TransOrderRecordOperation(this);
        if(queryDataCount == 0){
            long count = transOrderRecordOperation.queryAllTransOrderRecordInfoCount();
            queryDataCount = BigDecimal.valueOf(count).divide(new BigDecimal(10), 0, RoundingMode.UP).intValue();
        }
        return transOrderRecordOperation.queryTransOrderRecordWithMaxNum(curDataId, 10);
    }

    // 上报 订单
    private void postTransOrder(final TransOrderRecord order){
        // Resends one stored transaction as a signed "polymeric_order" request; the sign keys are
        // in alphabetical order with their values in the same order. An acknowledged id joins
        // reissueIdList, and the chain advances or stops under the same rules as the state replay.
        if(order == null){
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("machine_num", order.getMachineNum());
        paramMap.put("transaction_num", order.getTransNum());
        paramMap.put("order", order.getOrderDetailInfo());
        paramMap.put("trade_money", order.getTranMoney());
        paramMap.put("real_money", order.getRealMoney());
        paramMap.put("change_money", order.getChangeMoney());
        paramMap.put("transaction_time", order.getCreateTime());
        paramMap.put("pay_style", order.getPayment());
        String sign = Md5Util.getSignWithArray(new String[]{"change_money","machine_num","order","pay_style","real_money","trade_money","transaction_num","transaction_time"}, new String[]{order.getChangeMoney(), order.getMachineNum(), order.getOrderDetailInfo(), order.getPayment(), order.getRealMoney(), order.getTranMoney(), order.getTransNum(), order.getCreateTime()});
        paramMap.put("sign", sign);
        logger.info("reissue trans record param = " + JSON.toJSONString(paramMap));
        OkHttpUtil httpsUtil = new OkHttpUtil();
        httpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "polymeric_order", paramMap, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                logger.warn("polymeric order response = " + (!TextUtils.isEmpty(response) ? response : "null"));
                if(!TextUtils.isEmpty(response) && !response.contains("<html")){
                    BaseInfo baseInfo = JSON.parseObject(response, BaseInfo.class);
                    if(baseInfo != null){
                        if(baseInfo.getReturn_code() != null && baseInfo.getReturn_code().equals("SUCCESS")){
                            if(reissueIdList == null){
                                reissueIdList = new ArrayList<>();
                            }
                            reissueIdList.add(order.getId());
                        }
                    }
                }
                transOrderCount++;
                mHandler.removeMessages(MSG_SEND_STORAGE_TRANS_INFO);
                mHandler.sendEmptyMessageDelayed(MSG_SEND_STORAGE_TRANS_INFO, 100L);
            }

            @Override
            public void onFailure(String msg) {
                if(!TextUtils.isEmpty(msg) && !msg.contains("Failed to connect to")){
                    transOrderCount++;
                    mHandler.removeMessages(MSG_SEND_STORAGE_TRANS_INFO);
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_STORAGE_TRANS_INFO, 100L);
                }
            }
        });
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_CHECK_NET_SIGNAL:
                    // A score of 5 or less, or 99 (the value Android reports for an unknown GSM
                    // strength), arms the one-hour MSG_REBOOT_MACHINE once; a better score disarms
                    // it, so the timer fires only after an hour with no good reading.
                    if(msg.arg1 <= 5 || msg.arg1 == 99){
                        logger.error("reboot : net error");
                        if(!isRebootDelay){
                            isRebootDelay = true;
                            removeMessages(MSG_REBOOT_MACHINE);
                            sendEmptyMessageDelayed(MSG_REBOOT_MACHINE, 3600000L);
                        }
                    }else{
                        isRebootDelay = false;
                        removeMessages(MSG_REBOOT_MACHINE);
                    }
                    break;
                case MSG_REBOOT_MACHINE:
                    // When the timer fires, this case only logs it.
                    logger.error("reboot : result is net error.");
                    break;
                case MSG_SEND_MACHINE_STATE:
                    syncMachineState();
                    syncSensorControlState();

                    // Each state upload also restarts the replay from cursor 0 with a fresh
                    // acknowledgement list.
                    curDataId = 0;
                    reissueIdList = new ArrayList<>();
                    sendEmptyMessage(MSG_QUERY_STORAGE_MACHINE_STATE);
                    break;
                case MSG_QUERY_STORAGE_MACHINE_STATE:
                    storageMachineState = getSaveMachineStorageInfo();
                    // An empty batch ends the state phase: acknowledged state ids are deleted, the
                    // cursor, batch count and list are reset, and the transaction phase begins.
                    if(storageMachineState != null && storageMachineState.size() > 0){
                        storageMachineStateCount = 0;
                        sendEmptyMessage(MSG_SEND_STORAGE_MACHINE_STATE);
                    }else{
                        deleteReissueMachineStateSaveInfo();
                        curDataId = 0L;
                        queryDataCount = 0;
                        reissueIdList = new ArrayList<>();
                        sendEmptyMessage(MSG_QUERY_STORAGE_TRANS_INFO);
                    }
                    break;
                case MSG_SEND_STORAGE_MACHINE_STATE:
                    // Once the index reaches the batch size, the next query fetches the following
                    // batch. The last record's id is stored in curDataId before that record is
                    // sent, so that query receives it.
                    if(storageMachineState != null && storageMachineState.size() > 0 && storageMachineStateCount < storageMachineState.size()){
                        if(storageMachineStateCount == storageMachineState.size() - 1){
                            curDataId = storageMachineState.get(storageMachineStateCount).getId();
                        }
                        MachineStateSaveInfo info = storageMachineState.get(storageMachineStateCount);
                        sendStorageMachineStateInfo(info);
                    }else{
                        sendEmptyMessage(MSG_QUERY_STORAGE_MACHINE_STATE);
                    }
                    break;
                case MSG_QUERY_STORAGE_TRANS_INFO:
                    transOrderParamList = getSaveTranOrderInfo();
                    // An empty batch ends the whole chain after deleting acknowledged transaction
                    // ids; no further step is queued until the next state upload.
                    if(transOrderParamList != null && transOrderParamList.size() > 0){
                        transOrderCount = 0;
                        sendEmptyMessage(MSG_SEND_STORAGE_TRANS_INFO);
                    }else{
                        deleteReissueTransRecordSaveInfo();
                    }
                    break;
                case MSG_SEND_STORAGE_TRANS_INFO:
                    // Follows the same pattern as the state send step: send the record at the
                    // index, or query again once the batch is used up.
                    if(transOrderParamList != null && transOrderParamList.size() > 0 && transOrderCount < transOrderParamList.size()){
                        if(transOrderCount == transOrderParamList.size() - 1){
                            curDataId = transOrderParamList.get(transOrderCount).getId();
                        }
                        postTransOrder(transOrderParamList.get(transOrderCount));
                    }else{
                        sendEmptyMessage(MSG_QUERY_STORAGE_TRANS_INFO);
                    }
                    break;
                case MSG_SYNC_HARDWARE_VERSION:
                    syncHardwareVersion();
                    break;
                case MSG_NOTIFY_GUARD_PARAM:
                    // Runs 2 seconds after a "guard_get" request and tells EventBus subscribers to
                    // update the guard control parameters.
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgVariety("notify_updata_guard_control_param");
                    eventMsg.setMsgValue("guard");
                    EventBus.getDefault().post(eventMsg);
                    break;
            }
        }
    }

    class TimerTickReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs once a minute. timeValue is the clock as HHmm, so 14:00 becomes 1400, and it is
            // a multiple of 200 only at minute 00 of an even hour (13:00 gives 1300, remainder
            // 100); version data therefore goes out every two hours.
            logger.warn("timer tick");
            String timeStr = DateUtil.DateToString(new Date(), DateUtil.DateStyle.HH_MM);
            int timeValue = new BigDecimal(timeStr.replace(":","")).intValue();
            if(timeValue % 200 == 0 ){
                mHandler.sendEmptyMessage(MSG_SYNC_HARDWARE_VERSION);
            }
            // With stateCount counting 30 down to 1, a state upload runs every 30 ticks and a
            // temperature query runs every 10 ticks, at counts 30, 20 and 10.
            if(stateCount == 30){
                isInit = false;
                mHandler.sendEmptyMessage(MSG_SEND_MACHINE_STATE);
            }
            if(stateCount % 10 == 0){
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgVariety("query_cabinet_temperature");
                eventMsg.setMsgValue("query_temperature");
                EventBus.getDefault().post(eventMsg);
            }

            // Wrapping from 1 back to 30 keeps the count in 1..30, so the next tick sees 30 and
            // uploads.
            if(stateCount == 1){
                stateCount = 30;
            }else{
                stateCount --;
            }
        }
    }

    class GuardControlParamBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Answers a "guard_get" request on the guard action with the saved card reader mode
            // and a false card flag, then posts the EventBus notify 2 s later. Removing a pending
            // notify first means a burst of requests yields one notify.
            if(intent == null){
                return;
            }
            String action = intent.getAction();
            if(action != null && action.equals("com.nordatro.touch.weight.guard_control_param")){
                String state = intent.getStringExtra("guard_control_param_state");
                if(!TextUtils.isEmpty(state) && state.equals("guard_get")){
                    notifyGuardServiceControlParam(MachineStateService.this, FileUtil.getSavedCardReaderModeValue(MachineStateService.this), false);
                    mHandler.removeMessages(MSG_NOTIFY_GUARD_PARAM);
                    mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_GUARD_PARAM, 2000);
                }
            }
        }
    }

    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Without READ_PHONE_STATE the reading is dropped and no check message is sent.
            if (ActivityCompat.checkSelfPermission(MachineStateService.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
            String str = signalStrength.toString();
            String[] name = str.split(" ");
            int level = 0;
            if (mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                try{
                    level = Integer.parseInt(name[1]);
                }catch (NumberFormatException e){
                    level = signalStrength.getGsmSignalStrength();
                }
            } else if ((mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA)
                            || (TelephonyManager.NETWORK_TYPE_HSPA == mTelephonyManager.getNetworkType())
                            || (TelephonyManager.NETWORK_TYPE_HSUPA == mTelephonyManager.getNetworkType())
                            || (TelephonyManager.NETWORK_TYPE_UMTS == mTelephonyManager.getNetworkType())) {
                try{
                    Method method = signalStrength.getClass().getMethod("getAsuLevel");
                    //调用方法获取Asu等级
                    level = (int)method.invoke(signalStrength);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }else{
                level = signalStrength.getGsmSignalStrength();
            }
            getNetWorkInfo(level);
        }
    }

    // 获取版本信息
    private void syncHardwareVersion(){
        // Sends a signed "machinehardwareinfo" request with the app version and a fixed hardware
        // list; the result is only logged, with no storage or retry. A null or empty version name
        // is sent as "Unknow".
        String androidVersionStr = getAndroidVersion();
        if(TextUtils.isEmpty(androidVersionStr)){
            androidVersionStr = "Unknow";
        }
        String data = getHardwareVersionInfo();
        String curTime = DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS);
        String sign = Md5Util.getSignWithArray(new String[]{"android_version", "data","machine_num", "time"}, new String[]{androidVersionStr, data, FileUtil.getMachineNum(), curTime});

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("machine_num", FileUtil.getMachineNum());
        paramMap.put("data", data);
        paramMap.put("android_version", androidVersionStr);
        paramMap.put("time", curTime);
        paramMap.put("sign", sign);
        logger.warn("hardware version info = " + JSON.toJSONString(paramMap));
        OkHttpUtil httpsUtil = new OkHttpUtil();
        httpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "machinehardwareinfo", paramMap, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                logger.warn("hardware version info success response = " + (TextUtils.isEmpty(response) ? "null" : response));
            }

            @Override
            public void onFailure(String msg) {
                logger.warn("hardware version info fail msg = " + (TextUtils.isEmpty(msg) ? "null" : msg));
            }
        });
    }

    /**
     * Returns this app's own versionName from the package manager, or an empty string if the
     * package lookup fails.
     */
    private String getAndroidVersion(){
        String versionName = "";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("get android version");
        }
        return versionName;
    }

    /**
     * Builds a one-element JSON list for cabinet 0 with every name field set to an empty string.
     */
    private String getHardwareVersionInfo(){
        List<WebHardwareVersionInfo> infoList = new ArrayList<>();
        WebHardwareVersionInfo info = new WebHardwareVersionInfo();
        info.setCabinet_num(Long.toString(0L));
        info.setBill_name("");
        info.setCoin_name("");
        info.setControl_name("");
        info.setDuctdrive_name("");
        info.setGuad_name("");
        info.setRefrigeration_name("");
        infoList.add(info);

        return JSON.toJSONString(infoList);
    }

    /**
     * Deletes the stored state records whose ids the server acknowledged, copying them into a
     * primitive long array for the delete call; with no ids it does nothing.
     */
    private void deleteReissueMachineStateSaveInfo(){
        if(reissueIdList == null || reissueIdList.size() == 0){
            return;
        }
        long[] ids = new long[reissueIdList.size()];
        for(int i = 0; i < reissueIdList.size(); i ++){
            ids[i] = reissueIdList.get(i);
        }
        MachineStateSaveInfoOperation machineStateSaveInfoOperation = new MachineStateSaveInfoOperation(this);
        machineStateSaveInfoOperation.deleteMachineStateSaveInfoWithId(ids);
    }

    /**
     * Deletes the acknowledged stored transactions in the same way; with no ids it does nothing.
     */
    private void deleteReissueTransRecordSaveInfo(){
        if(reissueIdList == null || reissueIdList.size() == 0){
            return;
        }
        long[] ids = new long[reissueIdList.size()];
        for(int i = 0; i < reissueIdList.size(); i ++){
            ids[i] = reissueIdList.get(i);
        }
        TransOrderRecordOperation transOrderRecordOperation = new TransOrderRecordOperation(this);
        transOrderRecordOperation.deleteTransOrderRecordInfoWithId(ids);
    }

    class ProcessLogRecordBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            String logTag = intent.getStringExtra("log_tag");
            String logLevel = intent.getStringExtra("log_level");
            String logData = intent.getStringExtra("log_data");

            if(logTag == null || logLevel == null || logData == null){
                return;
            }
            if(logLevel.equals("log_level_debug")){
                logger.debug(logTag + " - " + logData);
            }else if(logLevel.equals("log_level_info")){
                logger.info(logTag + " - " + logData);
            }else if(logLevel.equals("log_level_warn")){
                logger.warn(logTag + " - " + logData);
            }else if(logLevel.equals("log_level_error")){
                logger.error(logTag + " - " + logData);
            }
        }
    }
}

/*
 * Runs as an Android service that keeps this machine's WebSocket link to the back end, turns
 * incoming commands into local work, and sends results back over the same socket. Socket text
 * arrives as EventBus events in onMessageEvent, where it is decrypted and posted to MyHandler; the
 * handler's switch sends each command to a sync, report, log, upgrade or maintenance method.
 * Multi-step jobs are chained as handler messages, with fields such as noExistAdInfo,
 * adDownloadParamList, downloadFileMd5 and downloadAdCount carrying state between steps. Replies
 * are WebSocketMsgDTO objects with mode "ack", serialized by fastjson and AES-encrypted with
 * curHostFlag. A 30-minute heartbeat timer stops the service when no "HT" arrives in time.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.CatchExceptionApplication;
import com.nordatro.baixue.touch_weighing.MainActivity;
import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.client.MyWebSocketClient;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.mode.CabinetTemperatureInfo;
import com.nordatro.baixue.touch_weighing.mode.DownloadParam;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.GoodsWeightParam;
import com.nordatro.baixue.touch_weighing.mode.WebSocketMsgDTO;
import com.nordatro.baixue.touch_weighing.mode.web.AdvertisementInfo;
import com.nordatro.baixue.touch_weighing.mode.web.BaseInfo;
import com.nordatro.baixue.touch_weighing.mode.web.TacticsInfo;
import com.nordatro.baixue.touch_weighing.mode.web.UploadLogParam;
import com.nordatro.baixue.touch_weighing.mode.yx.YxRequestParam;
import com.nordatro.baixue.touch_weighing.util.AesUtils;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.util.FilePostUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.Md5Util;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.baixue.touch_weighing.util.UpgradeUtil;
import com.nordatro.baixue.touch_weighing.util.ZipUtils;
import com.nordatro.objectboxlib.operation.AdBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AdTacticsInfoOperation;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.operation.MachineStateInfoOperation;
import com.nordatro.objectboxlib.table.AdBasicInfo;
import com.nordatro.objectboxlib.table.AdTacticsInfo;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo;
import com.nordatro.objectboxlib.table.MachineStateInfo;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.enums.ReadyState;
import org.slf4j.Logger;

/**
 * 命令管理中心。client端
 * 接收服务端下达的命令，并根据命令进行不同的操作
 */
public class WebSocketService extends Service {

    /**
     * Assigned in onCreate; the methods and callbacks below log through it, so they assume
     * onCreate has already run.
     */
    private static Logger logger;

    //接收到来自服务端的消息
    private static final int MSG_RECEIVE_MESSAGE = 0x01;
    //心跳丢失
    private static final int MSG_HEART_LOST = 0x02;
    //同步机器信息
    private static final int MSG_SYNC_MACHINE_CONFIG = 0x03;
    //同步广告数据
    private static final int MSG_SYNC_AD = 0x04;
    //广告文件下载准备
    private static final int MSG_DOWNLOAD_FILE_PREPARE = 0x05;
    //广告文件下载
    private static final int MSG_DOWNLOAD_FILE = 0x06;
    //检测文件md5值
    private static final int MSG_CHECK_MD5 = 0x07;
    //清理无效广告文件
    private static final int MSG_CLEAR_FAIL_AD = 0x08;
    //检测本地文件是否可用
    private static final int MSG_CHECK_LOCAL_AD_FILE = 0x09;
    //通过网络获取文件的md5值
    private static final int MSG_GET_AD_MD5_BY_NET = 0x0A;
    //推送日志文件
    private static final int MSG_POST_LOG_FILE = 0x0B;
    //检测是否需要升级
    private static final int MSG_UPGRADE_APK = 0x0C;
    //下载apk文件
    private static final int MSG_DOWNLOAD_APK_FILE = 0x0D;
    //安装应用
    private static final int MSG_INSTALL_APP = 0x0E;
    //解析弧度校准零点指令
    private static final int MSG_PARSE_CALIBRATE_ZERO_ORDER = 0x0F;
    //处理当前库存信息
    private static final int MSG_DEAL_CURRENT_STOCK_INFO = 0x10;
    //处理传感器状态信息
    private static final int MSG_DEAL_SENSOR_STATE_INFO = 0x11;
    //广告文件操作
    private static final int MSG_DEAL_AD_INFO = 0x12;
    //复制文件并上传
    private static final int MSG_UPLOAD_LOG_FILE = 0x13;
    //删除复制的日志文件夹
    private static final int MSG_DELETE_LOG_DIR = 0x14;

    //消息处理
    private MyHandler mHandler;

    /**
     * Set in onCreate and set again in exitApk; exitApk uses it to close all activities and end
     * the process.
     */
    private CatchExceptionApplication application;

    //记录下载回调监听是否需要移除
    private boolean isNeedRemoveDownloadListener = false;

    //当次任务是否需要下载的文件条目。Map<文件名称,文件对应md5值>
    private Map<String,String> downloadFileMd5;

    //当前使用中的广告文件列表
    private List<String> usingAdFile;

    //本地不存在的广告文件列表
    private List<AdBasicInfo> noExistAdInfo;

    //当前次任务需要下载的文件列表参数
    private List<DownloadParam> adDownloadParamList;

    private List<String> uploadLogPathList;

    private int uploadFileCount = 0;

    /**
     * Stays -1 until onCreate reads the saved back-end choice. Every HTTP request passes it to
     * OkHttpUtil.getCurUsedMainHostName, and every AES encrypt or decrypt call takes it as its
     * first argument. A notify_backend_host_name_change event reloads it.
     */
    private int curHostFlag = -1;

    /**
     * Order matters here: the logger must exist before anything logs, and mHandler must exist
     * before EventBus registration, because onMessageEvent may fire as soon as the service is
     * registered and posts straight to mHandler.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        logger = LogBackUtil.getNormalLogger();
        logger.info("WebSocket : onCreate");

        mHandler = new MyHandler();
        // From here on, onMessageEvent receives posted EventMsg objects; onDestroy unregisters,
        // and must always be paired with this call.
        EventBus.getDefault().register(this);

        application = (CatchExceptionApplication) getApplication();

        //获取保存的后台服务器参数
        curHostFlag = FileUtil.getSavedBackendHostValue(this);

        // Commands are filtered by target_id against the machine number, and every request signs
        // it. Without a number the service does nothing useful, so it stops itself; onDestroy
        // still runs and unregisters from EventBus.
        if(!TextUtils.isEmpty(FileUtil.getMachineNum())) {
            //初始化webSocket
            initWebSocket();
        } else {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so no binder is returned.
        return null;
    }

    /**
     * Tears down in this order: ask the socket client to stop, detach the download listener if a
     * download registered it, then leave EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("WebSocket : onDestroy");
        stopWebSocketClient();

        // isNeedRemoveDownloadListener holds the result of the last download call. The listener is
        // removed only when that call reported that it was attached.
        if(isNeedRemoveDownloadListener) {
            FileDownloadUtil.fetchRemoveListener(downloadListener);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * MyWebSocketClient is taken through getInstance, so a re-created service sees the same
     * client. connect is called only in NOT_YET_CONNECTED, because a Java-WebSocket client can be
     * connected only once; in any other state the existing connection is left alone.
     */
    private void initWebSocket() {
        MyWebSocketClient client = MyWebSocketClient.getInstance(this);
        ReadyState readyState = client.getReadyState();
        logger.info("WebSocket : getReadyState() = "+readyState);
        if(readyState.equals(ReadyState.NOT_YET_CONNECTED)) {
            logger.info("WebSocket : " + "---初始化WebSocket客户端---");
            client.connect();
        }
    }

    /**
     * stop webSocketClient
     */
    private void stopWebSocketClient() {
        // Stopping is requested through an EventBus event rather than a direct call on the client;
        // whichever component handles "web_socket_stop_client" does the actual close.
        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgVariety("web_socket_stop_client");
        eventMsg.setMsgValue("stop");
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * Receives decrypted text from MyHandler and routes it first on mode ("test", "run",
     * "maintain") and then on fn. Many fn branches are empty and do nothing. Work that touches the
     * database or the network is posted back to mHandler, not run inline.
     */
    private void dealReceiveMessage(String msgValue) {
        if (TextUtils.isEmpty(msgValue)) {
            return;
        }

        // Only text with a '{' is treated as JSON; anything else is ignored.
        if (msgValue.contains("{")) {
            // fastjson maps the JSON onto WebSocketMsgDTO; a null result ends processing.
            WebSocketMsgDTO mWebSocketMsgDTO = JSON.parseObject(msgValue,WebSocketMsgDTO.class);
            if (mWebSocketMsgDTO == null) {
                return;
            }

            //首先判断是否是当前机器可执行的任务
            if (!mWebSocketMsgDTO.getTarget_id().equals(FileUtil.getMachineNum())) {
                // A command whose target_id differs from this machine's number is dropped without
                // a reply.
                return;
            }

            //------ 用于用户测试 -------
            if (!TextUtils.isEmpty(mWebSocketMsgDTO.getMode()) && mWebSocketMsgDTO.getMode().equals("test")) {
                //暂不处理
                if(!TextUtils.isEmpty(mWebSocketMsgDTO.getFn())&&mWebSocketMsgDTO.getFn().equals("single")) {
                } else if(!TextUtils.isEmpty(mWebSocketMsgDTO.getFn())&&mWebSocketMsgDTO.getFn().equals("all_aisle")) {
                }

                //---------- 用于用户操作 -----------
            } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getMode()) && mWebSocketMsgDTO.getMode().equals("run")) {

                //////////将server端配置信息同步到本地////////////
                if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("sync_machine_config")) {
                    //下发机器信息配置
                    mHandler.sendEmptyMessage(MSG_SYNC_MACHINE_CONFIG);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("sync_aisle_config")) {
                    //下发货道信息配置
                    notifyUpdateParam("updata_aisle_config");
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("sync_ad")) {
                    //下发广告信息配置
                    mHandler.sendEmptyMessage(MSG_SYNC_AD);
                }

                //-------------- 其他 ---------------------------------------------------------------------
                else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("sync_stock")) {

                }
                else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("show_temp")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("show_stock")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("ship_goods")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("upload_dex")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("set_pay_type")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("time_config")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("sync_activity")) {

                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("counter_config")) {

                }

                //-------待定------
                else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("open_lock")) {
                    //开锁
                    EventMsg eventMsg = new EventMsg();
                    // The lock result comes back later as a "response_open_lock" event, and
                    // onMessageEvent turns it into an "open_lock" ack with SUCCESS or FAIL.
                    eventMsg.setMsgVariety("manager_open_lock");
                    eventMsg.setMsgValue("open_lock");
                    EventBus.getDefault().post(eventMsg);
                }
                //下发弧度校准零点并返回结果
                else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("calibrate_zero")) {
                    // The msg payload, a three-character sensor selector, travels as message.obj.
                    // MyHandler turns it into a zero-correction event, and the later
                    // "response_calibrate_zero" event produces the ack.
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_PARSE_CALIBRATE_ZERO_ORDER;
                    message.obj = mWebSocketMsgDTO.getMsg();
                    mHandler.sendMessage(message);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("check_stock")) {
                    // The stock count is computed on the handler thread by parseStockInfo, which
                    // sends the "check_stock" ack itself.
                    mHandler.sendEmptyMessage(MSG_DEAL_CURRENT_STOCK_INFO);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("check_sensor")) {
                    // No reply is built here. The handler posts a query event, and the reply is
                    // sent only when a "query_door_lock_state_once_result" event reaches
                    // onMessageEvent, which calls parseSensorStateInfo.
                    mHandler.sendEmptyMessage(MSG_DEAL_SENSOR_STATE_INFO);
                }
            }

            //------ 用于后台管理人员维护 -------
            else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getMode()) && mWebSocketMsgDTO.getMode().equals("maintain")) {
                // Maintenance commands such as log upload, crash upload, log cleaning, upgrade,
                // exit and reboot.
                if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("screen_shot")) {
                    //截屏指令，暂不处理
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("record_log")) {
                    //日志记录
                    boolean withMaster = (!TextUtils.isEmpty(mWebSocketMsgDTO.getMsg()))&&mWebSocketMsgDTO.getMsg().trim().equals("with_master");
                    // withMaster is true only when msg, trimmed, equals "with_master"; an empty or
                    // different msg gives false.
                    startLogRecord(withMaster);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("upload_log")) {
                    //上传日志文件
                    stopLogRecord();
                    // url stays empty unless msg contains "http". The empty value is still passed
                    // on through copyLogRecord to the upload call.
                    String url = "";
                    if(!TextUtils.isEmpty(mWebSocketMsgDTO.getMsg())&&mWebSocketMsgDTO.getMsg().trim().contains("http")) {
                        url = mWebSocketMsgDTO.getMsg().trim();
                    }
                    // The copy and zip start two seconds after the command, on the handler,
                    // through MSG_POST_LOG_FILE.
                    Message msg =mHandler.obtainMessage();
                    msg.what = MSG_POST_LOG_FILE;
                    msg.obj = url;
                    mHandler.sendMessageDelayed(msg,1000*2);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("upload_crash")) {
                    //上传crash log
                    String crashUrl = "";
                    // Same rule as for upload_log: the trimmed msg is used as the target only when
                    // it contains "http".
                    if(!TextUtils.isEmpty(mWebSocketMsgDTO.getMsg())&&mWebSocketMsgDTO.getMsg().trim().contains("http")) {
                        crashUrl = mWebSocketMsgDTO.getMsg().trim();
                    }
                    sendCrashLog(crashUrl);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("upload_log_advanced")) {
                    //增强版的日志文件上传，暂不处理
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("clean_log")) {
                    //清空日志文件
                    cleanLog();
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("upgrade_apk")) {
                    //升级软件
                    mHandler.sendEmptyMessage(MSG_UPGRADE_APK);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("show_version")) {
                    //显示当前版本

                } else if(!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("exit_app")) {
                    //退出应用
                    exitApk(this);
                } else if (!TextUtils.isEmpty(mWebSocketMsgDTO.getFn()) && mWebSocketMsgDTO.getFn().equals("reboot")) {
                    // The reboot is not done here. notifyUpdateParam stores "reboot_apk" and posts
                    // event_param_update; when "event_param_update_operation" returns with
                    // "reboot_apk", onMessageEvent posts "machine_reboot_order".
                    logger.error("reboot : order from webSocket");
                    //下发指令，执行重启
                    notifyUpdateParam("reboot_apk");
                } else if(!TextUtils.isEmpty(mWebSocketMsgDTO.getFn())&&mWebSocketMsgDTO.getFn().equals("query_order")) {
                    //查询是否还有未执行完的命令
                }
            }
        }
    }

    /**
     * 机器基本信息同步
     */
    private void syncMachineBasicInfo() {
        // The request body carries only machine_num plus a sign computed over it.
        final Map<String, String> request = new HashMap<>();
        request.put("machine_num", FileUtil.getMachineNum());
        // Md5Util.getSignWithArray takes parallel key and value arrays, so both arrays must list
        // entries in the same order.
        request.put("sign", Md5Util.getSignWithArray(new String[]{"machine_num"},new String[]{FileUtil.getMachineNum()}));
        OkHttpUtil okHttpUtil = new OkHttpUtil();
        // Results arrive in the callback; the save and the update event happen there, not on the
        // calling handler thread.
        okHttpUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "machineconfiguration", request, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                // A response containing "<html" is treated as an error page and ignored, as is an
                // empty one.
                if(!TextUtils.isEmpty(response) && !response.contains("<html")) {
                    BaseInfo baseInfo = JSON.parseObject(response,BaseInfo.class);
                    // The data is saved only when both return_code and result_code are "SUCCESS".
                    if(baseInfo != null && baseInfo.getReturn_code().equals("SUCCESS") && baseInfo.getResult_code().equals("SUCCESS")) {
                        String data = baseInfo.getData();
                        // Saving comes before the event, so listeners of
                        // "event_machine_config_update" read the new rows.
                        saveMachineBasicInfo(data);

                        //通知机器配置参数更新
                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgVariety("event_machine_config_update");
                        eventMsg.setMsgValue("machine_config_update");
                        EventBus.getDefault().post(eventMsg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Builds one MachineBasicInfo row per valid cabinet in the "temperature" array. Light,
     * energy-saving, no-disturb and reboot settings are machine-wide and are copied into every
     * row; temperature settings come from each cabinet's own entry.
     */
    private void saveMachineBasicInfo(String data) {
        if(!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            if(jsonObject != null) {
                String lightCode = jsonObject.getString("light_code");
                String lightTimeStart = jsonObject.getString("light_begin");
                String lightTimeStop = jsonObject.getString("light_close");
                String energyMode = jsonObject.getString("power_code");
                String energyTimeStart = jsonObject.getString("power_begin");
                String energyTimeStop = jsonObject.getString("power_end");
                String disturbCode = jsonObject.getString("nodisturb_code");
                String disturbTimeStart = jsonObject.getString("nodisturb_begin");
                String disturbTimeStop = jsonObject.getString("nodisturb_end");
                String rebootTime = jsonObject.getString("reboot_time");

                String temperatureConfig = jsonObject.getString("temperature");
                // "temperature" holds a JSON array of CabinetTemperatureInfo. A null or empty
                // array skips the whole save, so existing rows stay as they are.
                List<CabinetTemperatureInfo> infoList = JSON.parseArray(temperatureConfig,CabinetTemperatureInfo.class);
                if(infoList != null && infoList.size() > 0) {
                    List<MachineBasicInfo> machineBasicInfoList = new ArrayList<>();
                    for (int i = 0; i < infoList.size(); i++) {
                        // The cabinet number is normalized by
                        // StringUtil.checkTemperatureCabinetNum; a negative result marks an
                        // invalid cabinet, which is skipped.
                        long temp = Long.parseLong(StringUtil.checkTemperatureCabinetNum(infoList.get(i).getCabinet_num()));
                        //无效的柜号直接跳过
                        if(temp < 0) {
                            continue;
                        }
                        MachineBasicInfo machineBasicInfo = new MachineBasicInfo();
                        // The row id is the cabinet number plus one, which ties each row to its
                        // cabinet: cabinet 0 is stored as id 1, cabinet 2 as id 3.
                        machineBasicInfo.setId((temp+1));
                        machineBasicInfo.setCabinetId(temp);
                        // Sale mode is not taken from the server; the locally saved mode for this
                        // cabinet is carried over, so a sync never changes it.
                        machineBasicInfo.setCabinetSaleMode(MainActivity.getSaveCabinetSaleMode(this,temp));
                        // BigDecimal accepts codes written as "1" or "1.0", and intValue drops any
                        // fraction, so "2.7" becomes 2.
                        machineBasicInfo.setEnergySavingMode((new BigDecimal(energyMode).intValue()));
                        machineBasicInfo.setEnergySavingStartTime(energyTimeStart);
                        machineBasicInfo.setEnergySavingStopTime(energyTimeStop);
                        machineBasicInfo.setLightMode(new BigDecimal(lightCode).intValue());
                        machineBasicInfo.setLightStartTime(lightTimeStart);
                        machineBasicInfo.setLightStopTime(lightTimeStop);
                        machineBasicInfo.setNoDisturbMode((new BigDecimal(disturbCode).intValue()));
                        machineBasicInfo.setNoDisturbStartTime(disturbTimeStart);
                        machineBasicInfo.setNoDisturbStopTime(disturbTimeStop);
                        machineBasicInfo.setRebootTime(rebootTime);
                        machineBasicInfo.setSetTemperature((new BigDecimal(infoList.get(i).getTemperature_config()).intValue()));
                        machineBasicInfo.setTemperatureLowerLimit(new BigDecimal(infoList.get(i).getTemperature_down()).intValue());
                        machineBasicInfo.setTemperatureMode(new BigDecimal(infoList.get(i).getTemperature_code()).intValue());
                        machineBasicInfo.setTemperatureUpperLimit(new BigDecimal(infoList.get(i).getTemperature_up()).intValue());

                        machineBasicInfoList.add(machineBasicInfo);
                    }

                    MachineBasicInfoOperation mOperation = new MachineBasicInfoOperation(this);
                    // Replace-all: the table is emptied and then refilled with the new list, so
                    // cabinets missing from the response lose their rows.
                    mOperation.emptyAllMachineBasicInfo();
                    mOperation.saveAllMachineBasicInfo(machineBasicInfoList);
                }
            }
        }
    }

    /**
     * 同步广告信息
     */
    private void syncAdFile() {
        // The current time is sent and signed together with the machine number.
        String curTime = DateUtil.DateToString(new Date(),DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS);
        final Map<String,String> request = new HashMap<>();
        request.put("machine_num", FileUtil.getMachineNum());
        request.put("time", curTime);
        // The keys are given in the same order as their values, here alphabetical, as in
        // checkUpdateInfo.
        request.put("sign", Md5Util.getSignWithArray(new String[]{"machine_num", "time"},
                new String[]{FileUtil.getMachineNum(), curTime}));

        OkHttpUtil okHttpUtil = new OkHttpUtil();
        okHttpUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "sync_ad_config", request, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                logger.info("get ad config success response = "+(TextUtils.isEmpty(response)?"null":response));
                if(!TextUtils.isEmpty(response) && !response.contains("<html")) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if(jsonObject != null) {
                        String return_code = jsonObject.getString("return_code");
                        String result_code = jsonObject.getString("result_code");
                        if(!TextUtils.isEmpty(return_code) && return_code.equals("SUCCESS") &&
                                !TextUtils.isEmpty(result_code) && result_code.equals("SUCCESS")) {
                            // "tactics" and "media" are JSON array strings, each parsed by its own
                            // save method.
                            String tactics = jsonObject.getString("tactics");
                            String media = jsonObject.getString("media");

                            //广告策略信息保存
                            saveAdTacticsInfo(tactics);

                            //广告信息保存
                            saveAdMediaInfo(media);
                        }
                    }
                }

                // Queued after any successful HTTP response, even when the codes were not SUCCESS.
                // The file check then runs against whatever ad rows the database already holds.
                // onFailure does not queue it.
                mHandler.sendEmptyMessage(MSG_DEAL_AD_INFO);
            }

            @Override
            public void onFailure(String msg) {
                logger.info("get ad config fail msg = "+(TextUtils.isEmpty(msg)?"null":msg));
            }
        });
    }

    /**
     * An empty string leaves the table untouched. Any non-empty string first empties the table, so
     * a string that parses to no items leaves it empty.
     */
    private void saveAdTacticsInfo(String tactics) {
        if(TextUtils.isEmpty(tactics)) return;

        AdTacticsInfoOperation adTacticsInfoOperation = new AdTacticsInfoOperation(this);
        adTacticsInfoOperation.emptyAllAdTacticsInfo();
        List<TacticsInfo> tacticsInfoList = JSON.parseArray(tactics, TacticsInfo.class);
        if(tacticsInfoList != null && tacticsInfoList.size() > 0) {
            List<AdTacticsInfo> saveInfo = new ArrayList<>();
            for (int i = 0; i < tacticsInfoList.size(); i++) {
                AdTacticsInfo info = new AdTacticsInfo();
                // Each server field is copied one-to-one onto the stored row;
                // advertisement_locatin is the server's field as the getter names it.
                info.setAdIndex(tacticsInfoList.get(i).getAdvertisement_index());
                info.setTacticsId(tacticsInfoList.get(i).getTactics_id());
                info.setAdLib(tacticsInfoList.get(i).getAdvertisement_lib());
                info.setAdLocation(tacticsInfoList.get(i).getAdvertisement_locatin());
                info.setStartTime(tacticsInfoList.get(i).getStart_time());
                info.setStopTime(tacticsInfoList.get(i).getEnd_time());

                saveInfo.add(info);
            }
            adTacticsInfoOperation.saveAllAdTacticsInfo(saveInfo);
        }
    }

    /**
     * Same replace-all rule as saveAdTacticsInfo: empty media keeps the old rows, and non-empty
     * media clears them before saving.
     */
    private void saveAdMediaInfo(String media) {
        if(TextUtils.isEmpty(media)) return;

        AdBasicInfoOperation adBasicInfoOperation = new AdBasicInfoOperation(this);
        adBasicInfoOperation.emptyAllAdBasicInfo();
        List<AdvertisementInfo> advertisementInfoList = JSON.parseArray(media,AdvertisementInfo.class);
        if(advertisementInfoList != null && advertisementInfoList.size() > 0) {
            List<AdBasicInfo> saveInfo = new ArrayList<>();
            for (int i = 0; i < advertisementInfoList.size(); i++) {
                AdBasicInfo info = new AdBasicInfo();
                info.setAdCode(advertisementInfoList.get(i).getAdvertisement_code());
                info.setAdDescribe(advertisementInfoList.get(i).getAdvertisement_description());
                info.setAdMd5Value(advertisementInfoList.get(i).getMd5_val());
                info.setAdName(advertisementInfoList.get(i).getAdvertisement_name());
                // The network address is kept whole. Later steps use its last path segment as the
                // local file name and download URL.
                info.setAdNetAddress(advertisementInfoList.get(i).getAdvertisement_add());

                saveInfo.add(info);
            }

            adBasicInfoOperation.saveAllAdBasicInfo(saveInfo);
        }
    }

    //指令：更新广告文件。
    //1. 数据库操作完成后，检查文件是否存在（若是不存在，则需要下载，而且在下载文件时，还要 校验MD5），若是存在，直接解析
    //2. 通过mHandler解析
    private void dealAdFileInfo() {
        // The lists are rebuilt only when the table has rows. With no ad rows nothing is checked
        // or downloaded, and no update event is posted.
        AdBasicInfoOperation adBasicInfoOperation = new AdBasicInfoOperation(this);
        List<AdBasicInfo> advertisementInfoList = adBasicInfoOperation.queryAllAdBasicInfo();
        if(advertisementInfoList != null && advertisementInfoList.size() > 0) {
            //将正在使用中的广告文件记录到另一个容器中，便于后续对比是否需要下载
            usingAdFile = new ArrayList<>();
            //本地还不存在的广告文件集合
            noExistAdInfo = new ArrayList<>();
            // usingAdFile collects every current file name, and noExistAdInfo collects the rows
            // whose file is missing.
            checkAllAdFile(advertisementInfoList);
        }
    }

    /**
     * For each row, takes the file name from the address, marks it in use, and checks whether it
     * exists locally. The next step is chosen from whether anything is missing.
     */
    private void checkAllAdFile(List<AdBasicInfo> needCheckAdInfo) {
        if(needCheckAdInfo == null || needCheckAdInfo.size() == 0) return;
        for (int i = 0; i < needCheckAdInfo.size(); i++) {
            AdBasicInfo curInfo = needCheckAdInfo.get(i);
            String filePath = curInfo.getAdNetAddress();
            // Takes the text after the last '/': ".../ad/a1.mp4" gives "a1.mp4". An address with
            // no '/' gives lastIndexOf -1, so the whole string is used.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            usingAdFile.add(fileName);
            boolean isFileExist = FileDownloadUtil.checkFileExistState(fileName);
            if(!isFileExist) {
                noExistAdInfo.add(curInfo);
            }
        }

        // With missing files, downloading is prepared and the update event waits until the
        // downloads are counted. With every file present, "ad_update" is posted at once.
        if(noExistAdInfo.size() > 0) {
            //文件不完整，需要根据noExistAdInfo对比缺失的文件
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FILE_PREPARE);
        } else {
            //文件完整，此处可直接解析
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgVariety("event_ad_info_update");
            eventMsg.setMsgValue("ad_update");
            EventBus.getDefault().post(eventMsg);
        }
        // Cleanup runs in both cases. The handler is FIFO, so the download preparation runs first,
        // and the cleanup runs before the MSG_DOWNLOAD_FILE that the preparation queues.
        mHandler.sendEmptyMessage(MSG_CHECK_LOCAL_AD_FILE);
    }

    /**
     * Builds a map from file name to expected MD5 and, as a side effect, appends one DownloadParam
     * per row to adDownloadParamList. That list must already exist, which is why
     * MSG_DOWNLOAD_FILE_PREPARE creates it first. Returns null for a null or empty list.
     */
    private Map<String,String> getCurFileMd5Value(List<AdBasicInfo> infoList) {
        if(infoList == null || infoList.size() == 0) return null;

        Map<String,String> param = new HashMap<>();
        for (int i = 0; i < infoList.size(); i++) {
            String getFileFullPath = infoList.get(i).getAdNetAddress();
            String getFileName = getFileFullPath.substring(getFileFullPath.lastIndexOf("/")+1);
            String downloadUrl = infoList.get(i).getAdNetAddress();
            String md5Value = infoList.get(i).getAdMd5Value();
            // A missing MD5 becomes "", which can never equal a computed hash, so such a file
            // always goes to the network MD5 lookup.
            if(TextUtils.isEmpty(md5Value)) md5Value = "";
            // Stored upper-case because checkFileMd5 upper-cases the computed hash before
            // comparing.
            md5Value = md5Value.toUpperCase();//统一转换成大写
            // When two rows share a file name, the later MD5 overwrites the earlier one, but both
            // still get a DownloadParam.
            param.put(getFileName,md5Value);

            DownloadParam downloadParam = new DownloadParam();
            downloadParam.setUrl(downloadUrl);
            // The local path is the folder FileDownloadUtil.getAdFileDir picks for the name, plus
            // the name itself.
            downloadParam.setPath(FileDownloadUtil.getAdFileDir(getFileName)+ File.separator+getFileName);
            adDownloadParamList.add(downloadParam);
        }
        return param;
    }

    /**
     * Starts all ad downloads with the shared downloadListener; completions and errors come back
     * through its callbacks.
     */
    private void downloadFile(List<DownloadParam> downloadParam) {
        if(downloadParam == null || downloadParam.isEmpty()) return;
        //保证下载时，回调避免重复调用
        FileDownloadUtil.fetchRemoveListener(downloadListener);
        // Records whether the listener was attached, so onDestroy knows whether to remove it.
        isNeedRemoveDownloadListener = FileDownloadUtil.multitaskingDownload(downloadParam, downloadListener);
    }

    //已处理完成的广告文件数目
    private volatile int downloadAdCount = 0;

    /**
     * Called from the MD5 worker threads, the network callback and the handler thread.
     * synchronized keeps the read-increment-write of ++ from losing counts when two calls overlap.
     */
    private synchronized void increaseDownloadAdCount() {
        downloadAdCount++;
    }

    /**
     * Hashes a finished download on a new thread, so reading the file stays off the handler
     * thread. Its result is either counted as done or sent to the network lookup.
     */
    private void checkFileMd5(final String path) {
        if(path == null || path.isEmpty()) return;
        md5Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File downloadFile = new File(path);
                if(downloadFile.exists()) {
                    // The file name is the key into downloadFileMd5, matching how
                    // getCurFileMd5Value filled it.
                    String filename = path.substring(path.lastIndexOf("/")+1);
                    String calcMd5Value = Md5Util.getFileMd5(path).toUpperCase();//计算出来的md5值
                    logger.warn("calc file md5 = "+calcMd5Value+"@@@get file md5 = "+downloadFileMd5.get(filename));
                    // A missing or different expected hash sends the file to the network lookup
                    // and is not counted yet; only a match is counted here.
                    if(TextUtils.isEmpty(downloadFileMd5.get(filename)) || !calcMd5Value.equals(downloadFileMd5.get(filename))) {
                        //两个md5值比对不符合，需要重新通过在线接口获取正确的md5数据
                        //通过在线接口获取正确的md5数据
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_GET_AD_MD5_BY_NET;
                        // Path and hash travel as one string joined by "@@@", for example
                        // "/ad/a1.mp4@@@<hash>", which getAdFileMd5ByNet splits apart again.
                        msg.obj = path+"@@@"+calcMd5Value;
                        mHandler.sendMessage(msg);
                    } else {
                        logger.info("download file success. filePath = "+path);
                        increaseDownloadAdCount();
                    }
                }
                // The update event is posted when the handled count reaches the number of queued
                // downloads. The count includes files deleted after failing, because
                // MSG_CLEAR_FAIL_AD with arg1 = 1 also counts.
                if(downloadAdCount == adDownloadParamList.size()) {
                    //所有广告数据下载完毕
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgVariety("event_ad_info_update");
                    eventMsg.setMsgValue("ad_update");
                    EventBus.getDefault().post(eventMsg);
                }

                Thread.currentThread().interrupt();
            }
        });

        md5Thread.start();
    }

    /**
     * Asks a file service for the authoritative MD5 of a file whose local hash did not match the
     * synced value. A match counts the file as done; a mismatch sends it for deletion, where it is
     * also counted.
     */
    private void getAdFileMd5ByNet(String msg) {
        if(TextUtils.isEmpty(msg) || !msg.contains("@@@")) return;

        // Splits on the first "@@@": "/ad/a1.mp4@@@ABC" gives path "/ad/a1.mp4", hash "ABC" and
        // name "a1.mp4".
        final String filePath = msg.substring(0,msg.indexOf("@@@"));//路径
        final String calcMD5Value = msg.substring(msg.indexOf("@@@")+3).toUpperCase();//计算出来的md5
        final String fileName = filePath.substring(filePath.lastIndexOf("/")+1);//文件名称

        OkHttpUtil okHttpUtil = new OkHttpUtil();
        // The file name is sent as the sys_file_name query parameter with no signed body.
        okHttpUtil.sendPostRequest("http://global.files.example/api/file/get_md5", "?sys_file_name="+fileName, null, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                logger.warn("md5 file response = "+(TextUtils.isEmpty(response)?"":response));
                if(!TextUtils.isEmpty(response) && !response.contains("<html")) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String msg = jsonObject.getString("msg");
                    // The lookup counts only when the response's "msg" is "SUCCESS"; the hash
                    // itself is in "data".
                    if(msg != null && msg.equals("SUCCESS")) {
                        String md5Value = jsonObject.getString("data");
                        // Comparison is case-insensitive on the server side too, because both
                        // values are upper-cased.
                        if(!md5Value.toUpperCase().equals(calcMD5Value)) {
                            //md5值仍不一致，删除该文件
                            Message tempMsg = mHandler.obtainMessage();
                            tempMsg.what = MSG_CLEAR_FAIL_AD;
                            // arg1 = 1 tells MSG_CLEAR_FAIL_AD to count the deletion toward
                            // downloadAdCount, so a bad file does not block the final update
                            // event.
                            tempMsg.arg1 = 1;
                            tempMsg.obj = filePath;
                            mHandler.sendMessage(tempMsg);
                        } else {
                            logger.info("download file success. filePath = "+filePath);
                            increaseDownloadAdCount();
                            if(downloadAdCount == adDownloadParamList.size()) {
                                //所有广告数据下载完毕
                                EventMsg eventMsg = new EventMsg();
                                eventMsg.setMsgVariety("event_ad_info_update");
                                eventMsg.setMsgValue("ad_update");
                                EventBus.getDefault().post(eventMsg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure nothing is counted, so the update event for this batch cannot reach
                // the total through this file.
                logger.warn("md5 fail msg = "+(TextUtils.isEmpty(msg)?"":msg));
            }
        });
    }

    /**
     * Holds only the most recently started hashing thread; each checkFileMd5 call replaces it.
     */
    private Thread md5Thread;

    //注：只清理视频广告文件
    private void checkAllLocalAdFile() {
        // Limits the video ad folder to 20 files: downloads still pending count against the limit,
        // and only files no longer in use are deleted.
        if(usingAdFile == null || usingAdFile.size() == 0) return;

        //判定文件number
        int fileNumber = 0;//本地尚不存在、需要下载的视频广告数目
        // Starts from the number of missing ads whose folder, as chosen by
        // FileDownloadUtil.getAdFileDir from the ad name, is the video folder.
        if(noExistAdInfo != null && noExistAdInfo.size() > 0) {
            //本地正在下载的广告文件。部分广告文件需要重新下载覆盖
            fileNumber = 0;

            for (int i = 0; i < noExistAdInfo.size(); i++) {
                String curFolderName = FileDownloadUtil.getAdFileDir(noExistAdInfo.get(i).getAdName());
                if(curFolderName.equals(FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH)) {
                    fileNumber++;
                }
            }
        }
        logger.error("localAd check : start@@@total local ad file number = "+fileNumber);
        // Files are visited in the order FileUtil.getFileListByTime returns them, and deletion
        // follows that order. A null list ends the check.
        List<File> fileList = FileUtil.getFileListByTime(FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH);
        if(fileList == null) return;
        fileNumber += fileList.size();
        // Example: 3 pending videos plus 19 on disk make 22, so noUsedAd is 2. The first two
        // listed files not named in usingAdFile are deleted, and files still in use are skipped.
        if(fileNumber > 20) {
            //超出20个文件，则删除已经下载而且不用的广告
            int noUsedAd = fileNumber - 20;
            for (int i = 0; noUsedAd > 0 && i < fileList.size(); i++) { //需要根据时间清除本地多余文件
                logger.error("localAd check : current ad count = "+noUsedAd);
                if(!usingAdFile.contains(fileList.get(i).getName())) {
                    //文件不是使用中的文件，可以删除
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CLEAR_FAIL_AD;
                    // arg1 = 0 deletes the file without counting it as a finished download.
                    msg.arg1 = 0;
                    msg.obj = FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH + File.separator + fileList.get(i).getName();
                    mHandler.sendMessage(msg);
                    noUsedAd--;
                }
            }
        }
    }

    /**
     * Created in onCreate with the no-argument constructor, so it runs on the thread that created
     * the service, the main looper. Every case therefore runs one at a time, and the fields it
     * touches are changed only in that order.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECEIVE_MESSAGE:
                    String receiveMsg = (String)msg.obj;//此处的字符串检测AES解密之后的值
                    // Heartbeat text "HT" and text without '{', such as short success replies, are
                    // dropped here before parsing.
                    if(!TextUtils.isEmpty(receiveMsg) && !receiveMsg.toUpperCase().equals("HT") && receiveMsg.contains("{")) {
                        dealReceiveMessage(receiveMsg);
                    }
                    break;
                case MSG_HEART_LOST:
                    // Also triggered when the back-end host changes. stopSelf leads to onDestroy,
                    // which asks the socket client to stop.
                    stopSelf();
                    break;
                case MSG_SYNC_MACHINE_CONFIG:
                    //机器基本信息的同步
                    syncMachineBasicInfo();
                    break;
                case MSG_SYNC_AD:
                    syncAdFile();
                    break;
                case MSG_DOWNLOAD_FILE_PREPARE:
                    if(noExistAdInfo != null && !noExistAdInfo.isEmpty()) {
                        // The list has to exist before getCurFileMd5Value appends to it, and the
                        // count is reset so that the new batch starts from zero.
                        adDownloadParamList = new ArrayList<>();
                        //获取需要下载文件当前对应的md5列表
                        downloadFileMd5 = getCurFileMd5Value(noExistAdInfo);
                        downloadAdCount = 0;
                        // The downloads themselves are started by the next message, after anything
                        // already queued, such as MSG_CHECK_LOCAL_AD_FILE.
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FILE);
                    }
                    break;
                case MSG_DOWNLOAD_FILE:
                    downloadFile(adDownloadParamList);
                    break;
                case MSG_CHECK_MD5:
                    String downloadPath = (String)msg.obj;
                    checkFileMd5(downloadPath);
                    break;
                case MSG_CLEAR_FAIL_AD:
                    String path = (String)msg.obj;
                    // Deletes the file when present. Only arg1 == 1 counts it as handled; cleanup
                    // deletions (arg1 = 0) and failed apk downloads do not count.
                    if(!TextUtils.isEmpty(path)) {
                        File tempFile = new File(path);
                        if(tempFile.exists()) {
                            tempFile.delete();
                        }
                        if(msg.arg1 == 1) {
                            increaseDownloadAdCount();
                            // Uses >= where the other completion checks use ==, so the event also
                            // fires when the count has already gone past the total.
                            if(downloadAdCount >= adDownloadParamList.size()) {
                                //所有广告数据下载完毕
                                EventMsg eventMsg = new EventMsg();
                                eventMsg.setMsgVariety("event_ad_info_update");
                                eventMsg.setMsgValue("ad_update");
                                EventBus.getDefault().post(eventMsg);
                            }
                        }

                    }
                    break;
                case MSG_CHECK_LOCAL_AD_FILE:
                    checkAllLocalAdFile();
                    break;
                case MSG_GET_AD_MD5_BY_NET:
                    String pathAndMd5 = (String)msg.obj;
                    getAdFileMd5ByNet(pathAndMd5);
                    break;
                case MSG_POST_LOG_FILE:
                    String logUrl = (String)msg.obj;
                    copyLogRecord(logUrl);
                    break;
                case MSG_UPLOAD_LOG_FILE:
                    UploadLogParam uploadLogParam = (UploadLogParam)msg.obj;
                    uploadLogFile(uploadLogParam);
                    break;
                case MSG_DELETE_LOG_DIR:
                    deleteUploadLogDirOperation();
                    break;
                case MSG_UPGRADE_APK:
                    checkVersionInfo();
                    break;
                case MSG_DOWNLOAD_APK_FILE:
                    String downloadApkUrl = (String)msg.obj;
                    if(!TextUtils.isEmpty(downloadApkUrl)) {
                        // Any old package at LOCAL_APP_PATH is deleted before the new download
                        // writes to the same path.
                        checkLocalApk();
                        downloadApkFile(downloadApkUrl,UpgradeUtil.LOCAL_APP_PATH);
                    }
                    break;
                case MSG_INSTALL_APP:
                    apkInstallOperation();
                    break;
                case MSG_PARSE_CALIBRATE_ZERO_ORDER:
                    String zeroParam = (String)msg.obj;
                    //参数为一个有3位的字符串，通过此字符串传输实现校零操作
                    if(!TextUtils.isEmpty(zeroParam)) {
                        // "000" selects every sensor and is sent as "all"; any other non-empty
                        // string is forwarded unchanged as the selector.
                        if(zeroParam.equals("000")) {
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setMsgVariety("weight_sensor_zero_correction");
                            eventMsg.setMsgValue("all");
                            EventBus.getDefault().post(eventMsg);
                        } else {
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setMsgVariety("weight_sensor_zero_correction");
                            eventMsg.setMsgValue(zeroParam);
                            EventBus.getDefault().post(eventMsg);
                        }
                    }
                    break;
                case MSG_DEAL_CURRENT_STOCK_INFO:
                    parseStockInfo();
                    break;
                case MSG_DEAL_SENSOR_STATE_INFO:
                    //查询机器状态，结果通过事件返回后再上报
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgVariety("query_weight_sensor_state_once");
                    eventMsg.setMsgValue("query_machine_info_state");
                    EventBus.getDefault().post(eventMsg);
                    break;
                case MSG_DEAL_AD_INFO:
                    dealAdFileInfo();
                    break;
            }
        }
    }

    /**
     * 停止本服务，并关闭应用
     */
    private void exitApk(Context context) {
        if(context == null) return;
        application = (CatchExceptionApplication)getApplication();
        if(application != null) {
            // The saved reader mode decides which reader service is stopped; a mode matching none
            // of the three constants stops none.
            int readerMode = FileUtil.getSavedCardReaderModeValue(this);
            Intent intent = new Intent("com.nordatro.touch.weight.reboot_state");
            intent.putExtra("reboot_web_socket_state","stop_self");
            context.sendBroadcast(intent);
            context.stopService(new Intent(context, MachineStateService.class));
            context.stopService(new Intent(context, RebootService.class));
            context.stopService(new Intent(context, RelayService.class));
            context.stopService(new Intent(context, RS485DataService.class));
            if(readerMode == Keys.CARD_READER_MODE_VTK) {
                context.stopService(new Intent(context, VtkReaderService.class));
            } else if(readerMode == Keys.CARD_READER_MODE_MARSHALL) {
                context.stopService(new Intent(context, MarshallService.class));
            } else if(readerMode == Keys.CARD_READER_MODE_MDB) {
                context.stopService(new Intent(context, MdbService.class));
            }

            // On the board type detected by AutoStartActivity.isYuXianControlBoard, its control
            // service is closed through EventBus. Otherwise the terminal is disabled and the
            // navigation-bar hide state is set to false.
            if (AutoStartActivity.isYuXianControlBoard()) {
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgVariety("notify_close_yx_control_service");
                eventMsg.setMsgValue("close");
                EventBus.getDefault().post(eventMsg);
            } else {
                CatchExceptionApplication.disableTerminal(context);
                CatchExceptionApplication.setHideNavigationBarState(context,false);
            }

            // Activities are finished before the process is ended; stopSelf comes last.
            application.finishAllActivity();//关闭所有Activity
            application.finishProgram();//关闭进程
            stopSelf();
        }
    }

    /**
     * log文件夹目录
     */
    private void cleanLog() {
        // Deletes the log files in the directory that LogBackUtil publishes; the directory stays.
        String logFile = System.getProperty("LOG_DIR_EXTERNAL", "");
        // An unset property gives "", and new File("").exists() is false, so nothing is deleted.
        File oldLogFile = new File(logFile);
        if(oldLogFile.exists()) {
            FileUtil.delFile(oldLogFile,false);
        }
    }

    //复制当天的日志文件，压缩后上传到服务器
    private void copyLogRecord(final String personUrl) {
        // Collects the log files named for the current date into the upload folder, zips them, and
        // then queues the upload on the handler; file work stays on this thread.
        Thread copyLogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String logPath = System.getProperty("LOG_DIR_EXTERNAL");
                // Without a log directory property there is nothing to collect, and no upload is
                // queued.
                if(logPath == null || logPath.isEmpty()) {
                    Thread.currentThread().interrupt();
                    return;
                }
                String curDate = DateUtil.DateToString(new Date(),DateUtil.DateStyle.YYYMMDD);
                List<String> copyFileArray = new ArrayList<>();
                File logFileParent = new File(logPath);
                if(logFileParent.exists() && logFileParent.isDirectory()) {
                    File[] files = logFileParent.listFiles();
                    if(files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            File curFile = files[i];
                            String curName = "";
                            if(curFile != null && !TextUtils.isEmpty((curName = curFile.getName()))) {
                                int start = curName.indexOf("_");
                                // A file matches when the characters from start+1 up to start+8
                                // after its first '_' equal curDate; for example "Log_" + curDate
                                // + "_0.log" matches. Names with no '_' are skipped.
                                if(start>= 0 && curName.substring(start+1,start+9).equals(curDate)) {
                                    //需要在这里添加文件名称判断，防止将其他信息复制到压缩包中
                                    copyFileArray.add(curFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                }

                logger.warn("copy log file - start.");
                if(!copyFileArray.isEmpty()) {
                    for (int i = 0; i < copyFileArray.size(); i++) {
                        // Each copy keeps its original file name inside UPLOAD_LOG_DIR_PATH.
                        String copyPath = FileUtil.UPLOAD_LOG_DIR_PATH+File.separator+copyFileArray.get(i).substring(copyFileArray.get(i).lastIndexOf("/")+1);
                        FileUtil.copyFile(copyFileArray.get(i),copyPath);
                    }
                }
                logger.warn("copy log file - stop.");

                File logDir = new File(FileUtil.UPLOAD_LOG_DIR_PATH);
                // The zip lives in the same folder and is named after the date. An existing zip
                // from an earlier run the same day is deleted first, so the new archive does not
                // include the old one.
                File zipFile = new File(FileUtil.UPLOAD_LOG_DIR_PATH+File.separator+"Zip_Log_"+curDate+".zip");
                if(logDir.exists()) {
                    if(zipFile.exists()) {
                        zipFile.delete();
                    }

                    Collection<File> files = new ArrayList<>();
                    for (int i = 0; i < copyFileArray.size(); i++) {
                        // This list rebuilds the copied paths from the same names, so the zip
                        // holds exactly the files copied above.
                        files.add(new File(FileUtil.UPLOAD_LOG_DIR_PATH+File.separator+copyFileArray.get(i).substring(copyFileArray.get(i).lastIndexOf("/")+1)));
                    }
                    try {
                        ZipUtils.zipFiles(files,zipFile);
                    } catch (IOException e) {
                        logger.warn("zip operation fail. reason = "+e.getMessage());
                        e.printStackTrace();
                    }

                    //上传日志文件的操作
                    UploadLogParam uploadLogParam = new UploadLogParam();
                    uploadLogParam.setUrl(personUrl);
                    uploadLogParam.setFilePath(zipFile.getAbsolutePath());
                    // Handing the work back to the handler keeps the upload start on the main
                    // looper.
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_UPLOAD_LOG_FILE;
                    msg.obj = uploadLogParam;
                    mHandler.sendMessage(msg);
                }


                Thread.currentThread().interrupt();
            }
        });
        copyLogThread.start();
    }

    /**
     * 上传日志文件.删除文件夹
     * @param uploadLogParam
     */
    private void uploadLogFile(UploadLogParam uploadLogParam) {
        // With no zip on disk nothing is sent and the copy folder is left in place.
        if(uploadLogParam == null) return;

        File zipFile = new File(uploadLogParam.getFilePath());
        if(!zipFile.exists()) return;

        FilePostUtil.postFileWithForm(uploadLogParam.getUrl(), uploadLogParam.getFilePath(), new FilePostUtil.CallBack() {
            @Override
            public void onSuccess(String msg) {
                logger.error("log file send_success : "+msg);

                if(mHandler != null) {
                    // The copy folder is deleted after success and after failure alike, so a
                    // failed upload is not retried from these copies.
                    mHandler.sendEmptyMessage(MSG_DELETE_LOG_DIR);
                }
            }

            @Override
            public void onFailure(String msg) {
                logger.error("log file send_fail : "+msg);

                if(mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_DELETE_LOG_DIR);
                }
            }
        });
    }

    /**
     * 删除所有需要上传的日志文件夹文件夹
     */
    private void deleteUploadLogDirOperation() {
        // Deletes the whole upload folder on its own thread; the true flag differs from cleanLog's
        // false.
        Thread deleteLogFileThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File uploadLogFileDir = new File(FileUtil.UPLOAD_LOG_DIR_PATH);
                FileUtil.delFile(uploadLogFileDir,true);
                Thread.currentThread().interrupt();
            }
        });
        deleteLogFileThread.start();
    }

    private void startLogRecord(boolean withAll) {
    }

    private void stopLogRecord() {
    }

    /**
     * 上传最新的本地crash日志文件
     */
    private void sendCrashLog(String url) {
        // Crash files are read from "<external storage>/<package name>/crash".
        String crashDir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+getPackageName()+"/crash";
        File crashFileDir = new File(crashDir);
        // Nothing is sent unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File[] files = crashFileDir.listFiles();
            if(files != null && files.length > 0) {
                File latestFile = null;
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Keeps the newest regular file by lastModified; with equal times the first
                    // one listed wins, and subfolders are ignored.
                    if(!file.isDirectory()) {
                        if (latestFile == null) {
                            latestFile = file;
                        } else if (latestFile != null && file.lastModified() > latestFile.lastModified()) {
                            latestFile = file;
                        }
                    }
                }
                // A folder holding only subfolders leaves latestFile null, and nothing is sent.
                if(latestFile == null) return;
                String filePath = crashDir+File.separator+latestFile.getName();

                FilePostUtil.postFileWithForm(url, filePath, new FilePostUtil.CallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        logger.error("send_success : "+msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        logger.error("send_fail : "+msg);
                    }
                });
            }
        }
    }

    /**
     * Reads the installed versionCode. If the lookup fails the value stays -1 and no update check
     * is made.
     */
    private void checkVersionInfo() {
        int version = -1;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(version > 0) {
            checkUpdateInfo(version);
        }

    }

    private void checkUpdateInfo(final int versionCode) {
        String curTime = DateUtil.DateToString(new Date(),DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS);
        final Map<String, String> request = new HashMap<>();
        request.put("machine_num", FileUtil.getMachineNum());
        request.put("android_version", Integer.toString(versionCode));
        request.put("time", curTime);
        // Signed over android_version, machine_num and time, with the values in the same order as
        // the keys.
        request.put("sign", Md5Util.getSignWithArray(new String[]{"android_version", "machine_num", "time"},
                new String[]{Integer.toString(versionCode), FileUtil.getMachineNum(), curTime}));

        OkHttpUtil okHttpUtil = new OkHttpUtil();
        okHttpUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "android_update", request, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response) && !response.contains("<html")) {
                    BaseInfo baseInfo = JSON.parseObject(response,BaseInfo.class);
                    if(baseInfo != null && baseInfo.getReturn_code().equals("SUCCESS") && baseInfo.getResult_code().equals("SUCCESS")) {
                        String data = baseInfo.getData();
                        // "data" is itself JSON, holding the package URL in apk_add and the
                        // version in new_version; a missing new_version reads as 0.
                        String filePath = JSON.parseObject(data).getString("apk_add");
                        int newVersionCode = JSON.parseObject(data).getIntValue("new_version");
                        logger.error("android_update : apk file path = "+filePath+"@@@@version code = "+newVersionCode);
                        // Downloads only for a strictly newer version: installed 12 with server 12
                        // does nothing, while server 13 queues the download.
                        if(filePath != null && !"".equals(filePath) && (versionCode < newVersionCode)) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_DOWNLOAD_APK_FILE;
                            msg.obj = filePath;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Deletes any earlier package at the fixed install path, so the download and the later install
     * see only the new file.
     */
    private void checkLocalApk() {
        File apkFile = new File(UpgradeUtil.LOCAL_APP_PATH);
        if(apkFile.exists()) {
            apkFile.delete();
        }
    }

    /**
     * Same listener handling as downloadFile: detach first, then record whether the new download
     * attached it.
     */
    private void downloadApkFile(String apkUrl, String savePath) {
        if(TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(savePath)) return;
        //保证下载时，回调避免重复调用
        FileDownloadUtil.fetchRemoveListener(downloadListener);
        isNeedRemoveDownloadListener = FileDownloadUtil.downloadFile(apkUrl, savePath, downloadListener);
    }

    /**
     * Shared by ad and package downloads. FileDownloadUtil.isApkOrUpgradeFile tells them apart: a
     * negative result means an ad file, and 0 means the app package.
     */
    private FetchListener downloadListener = new AbstractFetchListener() {
        @Override
        public void onAdded(Download download) {
            super.onAdded(download);
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            super.onQueued(download, waitingOnNetwork);
        }

        @Override
        public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
            super.onStarted(download, downloadBlocks, totalBlocks);
            logger.info("download - start - "+download.getUrl());
        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            super.onProgress(download, etaInMilliSeconds,downloadedBytesPerSecond);
        }

        @Override
        public void onCompleted(Download download) {
            super.onCompleted(download);
            logger.info("download - complete - "+download.getFile());
            String downloadFile = download.getFile();
            int result = FileDownloadUtil.isApkOrUpgradeFile(downloadFile);
            // For an ad file, a COMPLETED status starts the MD5 check after 100 ms, and a FAILED
            // status deletes the file and counts it (arg1 = 1) so the batch can still finish.
            if(result < 0) {
                if(download.getStatus() == com.tonyodev.fetch2.Status.COMPLETED) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CHECK_MD5;
                    msg.obj = downloadFile;
                    mHandler.sendMessageDelayed(msg,100);
                } else if(download.getStatus() == com.tonyodev.fetch2.Status.FAILED) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CLEAR_FAIL_AD;
                    msg.obj = downloadFile;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }
            } else {
                // Only a completed package (result 0) starts the upgrade: "updata_apk" is stored
                // and announced, the "event_param_update_operation" reply queues MSG_INSTALL_APP,
                // and that checks the signature before installing.
                if(result == 0 && download.getStatus() == com.tonyodev.fetch2.Status.COMPLETED) {
                    //软件更新操作
                    notifyUpdateParam("updata_apk");
                }
            }
        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            super.onError(download, error,throwable);
            logger.info("download - error - file name = "+download.getFile());
            // On error the file is deleted. A package (result 0) gets arg1 = 0 and is not counted;
            // any other file gets arg1 = 1 and counts toward the ad total.
            int result = FileDownloadUtil.isApkOrUpgradeFile(download.getFile());
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CLEAR_FAIL_AD;
            msg.obj = download.getFile();
            msg.arg1 = result==0?0:1;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onRemoved(Download download) {
            super.onRemoved(download);
        }
    };

    /**
     * 解析商品信息,并向服务器进行上报
     */
    private void parseStockInfo() {
        // Reports the current stock per aisle over the socket: a piece count in piece mode, a raw
        // weight otherwise.
        AisleStateInfoOperation stateInfoOperation = new AisleStateInfoOperation(this);
        AisleBasicInfoOperation basicInfoOperation = new AisleBasicInfoOperation(this);
        //true是件产模式。false为称重模式。默认为true
        boolean saleModePiece = getSaleMode();
        List<AisleStateInfo> stateInfoList = stateInfoOperation.queryAllAisleStateInfo();
        //预定义结构：<货道号,GoodsWeightParam>
        Map<String, GoodsWeightParam> aisleWeightParamsArray = getAllAisleGoodsWeightParam(basicInfoOperation.queryAllAisleBasicInfo());
        if(stateInfoList != null&&aisleWeightParamsArray != null && stateInfoList.size() > 0 && aisleWeightParamsArray.size() > 0) {
            Map<String, String> stockInfoMap = new HashMap<>();
            for (int i = 0; i < stateInfoList.size(); i++) {
                AisleStateInfo curStateInfo = stateInfoList.get(i);
                if(curStateInfo == null) continue;
                long curWeight = curStateInfo.getWeightingValue();
                if(saleModePiece) {
                    GoodsWeightParam weightParam = aisleWeightParamsArray.get(curStateInfo.getAisleNum());
                    // Aisles without basic data are left out of the report.
                    if (weightParam == null) continue;
                    // Example: item weight 250, tolerance 20, weight 980. 980 / 250 = 3 remainder
                    // 230, and |230 - 250| = 20 <= 20, so the report says 4 pieces. A remainder of
                    // 200 misses by 50 and stays at 3.
                    long getStockInfo = curWeight / weightParam.getGoodsItemWeight();
                    //剩余误差重量和指定误差重量误差在范围内，则进行+1处理
                    if (Math.abs(curWeight % weightParam.getGoodsItemWeight() - weightParam.getGoodsItemWeight())
                            <= weightParam.getGoodsItemTolerance()) {
                        getStockInfo++;
                    }
                    stockInfoMap.put(curStateInfo.getAisleNum(), Long.toString(getStockInfo));
                } else {
                    //称重直接显示变化之后的重量(剩余重量)
                    stockInfoMap.put(curStateInfo.getAisleNum(), Long.toString(curWeight));
                }
            }

            if(stockInfoMap.size() > 0) {
                WebSocketMsgDTO curWebSocketMsgDTO = new WebSocketMsgDTO();
                curWebSocketMsgDTO.setFn("check_stock");
                curWebSocketMsgDTO.setMode("ack");
                curWebSocketMsgDTO.setTarget_id(FileUtil.getMachineNum());
                // The aisle map is serialized as the msg string inside the DTO, which is
                // serialized again before encryption.
                curWebSocketMsgDTO.setMsg(JSON.toJSONString(stockInfoMap));

                logger.warn("check stock response = "+JSON.toJSONString(curWebSocketMsgDTO));

                try {
                    // The reply is encrypted with the current host flag. If encryption fails, the
                    // error is logged and nothing is sent.
                    MyWebSocketClient.getInstance(WebSocketService.this).send(AesUtils.encrypt(curHostFlag,JSON.toJSONString(curWebSocketMsgDTO)));
                } catch (Exception e) {
                    logger.error("aes_encrypt_error :  reason = " + e.getMessage());
                }
            }
        }
    }

    /**
     * Maps aisle number to goods code, item weight and tolerance; a repeated aisle number keeps
     * the last row. Returns null for a null or empty list so that the caller skips the report.
     */
    private Map<String,GoodsWeightParam> getAllAisleGoodsWeightParam(List<AisleBasicInfo> info) {
        if(info == null || info.size() <= 0) return null;
        Map<String,GoodsWeightParam> aisleWeightParamMap = new HashMap<>();
        for (int i = 0; i < info.size(); i++) {
            GoodsWeightParam weightParam = new GoodsWeightParam();
            weightParam.setGoodsCode(info.get(i).getGoodsCode());
            weightParam.setGoodsItemWeight(info.get(i).getGoodsItemWeight());
            weightParam.setGoodsItemTolerance(info.get(i).getGoodsItemWeightError());
            aisleWeightParamMap.put(info.get(i).getAisleNum(),weightParam);
        }
        return aisleWeightParamMap;
    }

    /**
     * @return true 代表件产模式，false代表计重模式，默认是件产模式
     */
    private boolean getSaleMode() {
        // Only cabinet 0's row is consulted.
        MachineBasicInfoOperation basicOperation = new MachineBasicInfoOperation(WebSocketService.this);
        MachineBasicInfo basicInfo = basicOperation.queryMachineBasicInfoWithCabinetId(0);
        //默认件产模式
        if(basicInfo == null || TextUtils.isEmpty(basicInfo.getCabinetSaleMode()) || basicInfo.getCabinetSaleMode().equals("piece mode")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析传感器状态信息
     */
    private void parseSensorStateInfo(String hexValue) {
        // Builds the check_sensor report from cabinet 0's state row, the hex door-lock result and
        // every aisle's weighing state, then sends it encrypted. Without a state row, fixed
        // default values are reported for the machine keys.
        MachineStateInfoOperation stateInfoOperation = new MachineStateInfoOperation(this);
        MachineStateInfo stateInfo = stateInfoOperation.queryMachineStateInfoWithCabinetId(0);
        Map<String, String> sensorStateInfoMap = new HashMap<>();
        if(stateInfo!= null) {
            // Door state 1 reports only "door":"error"; doorA and doorB are left out.
            if(stateInfo.getDoorState() == 1) {
                sensorStateInfoMap.put("door","error");
            } else {
                int curDoorState = 0;
                if(!TextUtils.isEmpty(hexValue) && !hexValue.equals("null")) {
                    // Hex characters 6-7 give the lock byte: "0000000A" gives 0x0A. An empty value
                    // or "null" keeps 0, which reports both doors as "error".
                    curDoorState = Integer.parseInt(hexValue.substring(6,8),16);
                }
                //查询msb的第0,1位
                int doorALock = curDoorState & 0x03;
                // Bits 0-1 code door A: 01 means close, 10 means open, anything else error. For
                // 0x0A, 0x0A & 0x03 = 0x02, so door A is open.
                if (doorALock == 0x01) {
                    sensorStateInfoMap.put("doorA", "close");
                } else if (doorALock == 0x02) {
                    sensorStateInfoMap.put("doorA", "open");
                } else {
                    sensorStateInfoMap.put("doorA", "error");
                }


                // Bits 2-3 code door B the same way: for 0x0A, 0x0A & 0x0C = 0x08, so door B is
                // open.
                doorALock = curDoorState & 0x0C;
                if (doorALock == 0x04) {
                    sensorStateInfoMap.put("doorB", "close");
                } else if (doorALock == 0x08) {
                    sensorStateInfoMap.put("doorB", "open");
                } else {
                    sensorStateInfoMap.put("doorB", "error");
                }
            }
            sensorStateInfoMap.put("cardReader", stateInfo.getCashLessCode() == 0 ? "ok" : "error");
            // Rounded half-up to two places: 3.456 is sent as "3.46".
            sensorStateInfoMap.put("temperature",BigDecimal.valueOf(stateInfo.getColdTemperature()).setScale(2, RoundingMode.HALF_UP).toString());
            sensorStateInfoMap.put("evaporationTemperature", BigDecimal.valueOf(stateInfo.getEvaporationTemperature()).setScale(2, RoundingMode.HALF_UP).toString());
            sensorStateInfoMap.put("temperatureSensor", stateInfo.getTemperatureError() == 0 ? "ok" : "error");
            // Both sensor entries come from getTemperatureError, so they always report the same
            // value.
            sensorStateInfoMap.put("evaporationTemperatureSensor", stateInfo.getTemperatureError() == 0 ? "ok" : "error");

            List<AisleStateInfo> aisleStateInfoList = new AisleStateInfoOperation(this).queryAllAisleStateInfo();
            logger.info("cur sensor state = "+(aisleStateInfoList == null?"null":JSON.toJSONString(aisleStateInfoList)));
            if(aisleStateInfoList != null && aisleStateInfoList.size() > 0) {
                for (int i = 0; i < aisleStateInfoList.size(); i++) {
                    AisleStateInfo aisleStateInfo = aisleStateInfoList.get(i);
                    if(aisleStateInfo != null) {
                        // Aisle numbers are used directly as keys in the same map as the fixed
                        // entries; a nonzero weighing state reports "error".
                        sensorStateInfoMap.put(aisleStateInfo.getAisleNum(),aisleStateInfo.getWeightingState()!=0?"error":"ok");
                    }
                }
            }
        } else {
            //空闲时默认设置为正常状态
            sensorStateInfoMap.put("door","close");
            sensorStateInfoMap.put("cardReader","ok");
            sensorStateInfoMap.put("temperature", "-127");
            sensorStateInfoMap.put("evaporationTemperature", "-127");
            sensorStateInfoMap.put("temperatureSensor","ok");
            sensorStateInfoMap.put("evaporationTemperatureSensor","ok");

            List<AisleStateInfo> aisleStateInfoList = new AisleStateInfoOperation(this).queryAllAisleStateInfo();
            if(aisleStateInfoList != null && aisleStateInfoList.size() > 0) {
                for (int i = 0; i < aisleStateInfoList.size(); i++) {
                    AisleStateInfo aisleStateInfo = aisleStateInfoList.get(i);
                    if(aisleStateInfo != null) {
                        sensorStateInfoMap.put(aisleStateInfo.getAisleNum(),aisleStateInfo.getWeightingState()!=0?"error":"ok");
                    }
                }
            }
        }

        WebSocketMsgDTO curWebSocketMsgDTO = new WebSocketMsgDTO();
        curWebSocketMsgDTO.setFn("check_sensor");
        curWebSocketMsgDTO.setMode("ack");
        curWebSocketMsgDTO.setTarget_id(FileUtil.getMachineNum());
        curWebSocketMsgDTO.setMsg(JSON.toJSONString(sensorStateInfoMap));

        logger.error("sensor response = "+JSON.toJSONString(curWebSocketMsgDTO));

        try {
            // Sent directly from the calling thread, the EventBus background thread, not through
            // the handler.
            MyWebSocketClient.getInstance(WebSocketService.this).send(AesUtils.encrypt(curHostFlag,JSON.toJSONString(curWebSocketMsgDTO)));
        } catch (Exception e) {
            logger.error("aes_encrypt_error :  reason = " + e.getMessage());
        }
    }

    /**
     * The order string is stored through FileUtil.addUpdateOrderInfo; the event itself carries
     * only "update". The order name comes back later in an "event_param_update_operation" event.
     */
    private void notifyUpdateParam(String order) {
        //记录更新指令
        FileUtil.addUpdateOrderInfo(this,order);
        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgVariety("event_param_update");
        eventMsg.setMsgValue("update");
        EventBus.getDefault().post(eventMsg);
    }

    private List<String> getAllNeedUploadLogFilePath(String logPath,String totalUrl) {
        List<String> resultArray = new ArrayList<>();
        if(!TextUtils.isEmpty(totalUrl)) {
            resultArray.add(totalUrl);
        }

        if(!TextUtils.isEmpty(logPath)) {
            File logFile = new File(logPath);
            if(logFile.isDirectory()) {
                File[] files = logFile.listFiles();
                if(files != null && files.length > 0) {
                    String curTime = DateUtil.DateToString(new Date(),"yyyyMMdd");
                    //需要上传的Log文件前缀
                    String fileNamePrefix = "Log_"+curTime+"_";
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getName();
                        if(!TextUtils.isEmpty(fileName) && fileName.contains(fileNamePrefix)) {
                            resultArray.add(logPath+File.separator+fileName);
                        }
                    }

                }
            }
        }
        return resultArray;
    }

    /**
     * Installs the downloaded package only when it exists as a file and matches this app's package
     * name and signature. One path hands the install to the control board over EventBus; the other
     * uses the silent-install helper in UpgradeUtil.
     */
    private void apkInstallOperation() {
        File apkFile = new File(UpgradeUtil.LOCAL_APP_PATH);
        if(apkFile.exists() && apkFile.isFile()) {
            // A package with another name or signature is logged and left on disk uninstalled.
            if(!isSignedAsInstalledApp(UpgradeUtil.LOCAL_APP_PATH)) {
                logger.error("apk install : package name or signature does not match the installed app");
                return;
            }
            if(AutoStartActivity.isYuXianControlBoard()) {
                // The board install request is a YxRequestParam serialized to JSON and carried as
                // the event value.
                YxRequestParam param = new YxRequestParam();
                param.setVariety("silent_install_apk");
                param.setParam(UpgradeUtil.LOCAL_APP_PATH);
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgVariety("notify_yx_board_control_param");
                eventMsg.setMsgValue(JSON.toJSONString(param));
                EventBus.getDefault().post(eventMsg);
            } else {
                //静默安装
                UpgradeUtil.quietInstallApkWithFourthFaith(this,UpgradeUtil.LOCAL_APP_PATH);
            }
        }
    }

    /**
     * 校验安装包的包名及签名是否与当前已安装的应用一致
     */
    private boolean isSignedAsInstalledApp(String apkPath) {
        // Reads the package's signatures without installing it. A missing archive info, a
        // different package name or an empty signature array returns false.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if(archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order, so both
            // must list the same signatures in the same order.
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on an EventBus background thread. Work that touches the service's state is posted to
     * mHandler; ack replies are encrypted and sent right here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventMsg msg) {
        if(msg != null) {
            String varietyMsg = msg.getMsgVariety();
            String valueMsg = msg.getMsgValue();
            if(!TextUtils.isEmpty(varietyMsg) && !TextUtils.isEmpty(valueMsg)) {
                if(varietyMsg.equals("web_socket_receive_message")) {
                    //出错时使用的值：解密失败时置空，心跳处理失败时保留原值
                    String failValue = "";
                    try {
                        // A short reply containing "success" (under 50 characters) is forwarded
                        // unchanged, and MyHandler then drops it because it has no '{'.
                        if(valueMsg.toLowerCase().contains("success") && valueMsg.length() < 50) {
                            //服务器接收到消息后返回的success信息
                        } else if(valueMsg.toUpperCase().equals("HT")) {
                            //心跳信息，重置心跳丢失计时
                            failValue = valueMsg;
                            // Each heartbeat cancels the pending timeout and schedules a new one
                            // 1000*60*30 = 1,800,000 ms (30 minutes) ahead. The "HT" text itself
                            // is forwarded and dropped in MyHandler.
                            mHandler.removeMessages(MSG_HEART_LOST);//如果有心跳信息，则需要更新
                            mHandler.sendEmptyMessageDelayed(MSG_HEART_LOST, 1000 * 60 * 30);
                        } else {
                            // Any other text is decrypted with the current host flag before it
                            // reaches the handler.
                            valueMsg = AesUtils.decrypt(curHostFlag,valueMsg);
                        }
                    } catch (Exception e) {
                        logger.error("AES_decrypt : error reason = "+e.getMessage());
                        // After a failed decryption valueMsg becomes empty and is dropped with a
                        // log line; a failure on the heartbeat path keeps "HT".
                        valueMsg = failValue;
                    }

                    if(!TextUtils.isEmpty(valueMsg)) {
                        logger.error("WebSocket_decrypt : "+valueMsg);
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_RECEIVE_MESSAGE;
                        message.obj = valueMsg;
                        mHandler.sendMessage(message);
                    } else {
                        logger.error("AES_decrypt : the value of decrypt is empty");
                    }
                } else if(varietyMsg.equals("response_open_lock")) {
                    WebSocketMsgDTO curWebSocketMsgDTO = new WebSocketMsgDTO();
                    curWebSocketMsgDTO.setFn("open_lock");
                    curWebSocketMsgDTO.setMode("ack");
                    curWebSocketMsgDTO.setTarget_id(FileUtil.getMachineNum());
                    // Only the exact value "success" gives a SUCCESS ack; anything else gives
                    // FAIL.
                    if(valueMsg.equals("success")) {
                        curWebSocketMsgDTO.setMsg("SUCCESS");
                    } else {
                        curWebSocketMsgDTO.setMsg("FAIL");
                    }
                    logger.warn("open door response = "+JSON.toJSONString(curWebSocketMsgDTO));
                    try {
                        MyWebSocketClient.getInstance(WebSocketService.this).send(AesUtils.encrypt(curHostFlag,JSON.toJSONString(curWebSocketMsgDTO)));
                    } catch (Exception e) {
                        logger.error("aes_encrypt_error :  reason = " + e.getMessage());
                    }
                } else if(varietyMsg.equals("response_calibrate_zero")) {
                    WebSocketMsgDTO curWebSocketMsgDTO = new WebSocketMsgDTO();
                    curWebSocketMsgDTO.setFn("calibrate_zero");
                    curWebSocketMsgDTO.setMode("ack");
                    curWebSocketMsgDTO.setTarget_id(FileUtil.getMachineNum());
                    if(valueMsg.equals("success")) {
                        curWebSocketMsgDTO.setMsg("SUCCESS");
                    } else {
                        curWebSocketMsgDTO.setMsg("FAIL");
                    }
                    try {
                        MyWebSocketClient.getInstance(WebSocketService.this).send(AesUtils.encrypt(curHostFlag,JSON.toJSONString(curWebSocketMsgDTO)));
                    } catch (Exception e) {
                        logger.error("aes_encrypt_error :  reason = " + e.getMessage());
                    }
                } else if(varietyMsg.equals("query_door_lock_state_once_result")) {
                    // The hex door-lock value is passed straight in, and parseSensorStateInfo
                    // sends the check_sensor reply.
                    parseSensorStateInfo(valueMsg);
                } else if(varietyMsg.equals("event_param_update_operation")) {
                    // This closes the round trip begun by notifyUpdateParam: "updata_apk" queues
                    // the install, and "reboot_apk" posts the reboot order.
                    if(valueMsg.equals("updata_apk")) {
                        mHandler.sendEmptyMessage(MSG_INSTALL_APP);
                    } else if(valueMsg.equals("reboot_apk")) {
                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgVariety("machine_reboot_order");
                        eventMsg.setMsgValue("reboot");
                        EventBus.getDefault().post(eventMsg);
                    }
                } else if(varietyMsg.equals("notify_backend_host_name_change")) {
                    //通知后台切换服务器
                    curHostFlag = FileUtil.getSavedBackendHostValue(WebSocketService.this);
                    mHandler.sendEmptyMessage(MSG_HEART_LOST);
                }
            }
        }
    }
}

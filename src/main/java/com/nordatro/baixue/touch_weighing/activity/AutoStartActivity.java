/*
 * Drives the startup screen from launch to MainActivity as a chain of messages on one main-thread
 * handler. onStart schedules a config check three seconds later. A worker thread then loads
 * param_config.xml (the local copy first, the bundled asset otherwise), stores its settings, and
 * hands off to a machine-number check that reopens a setting dialog until a number exists. An
 * upgrade query to the backend then either downloads a newer APK, verifies its signature and
 * installs it, or falls through to starting the services and MainActivity and finishing this
 * screen. The handler, curHostFlag, mDialog and the download-listener flag are the state these
 * steps share.
 */
package com.nordatro.baixue.touch_weighing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.CatchExceptionApplication;
import com.nordatro.baixue.touch_weighing.MainActivity;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.web.BaseInfo;
import com.nordatro.baixue.touch_weighing.mode.xml.ConfigParamXml;
import com.nordatro.baixue.touch_weighing.mode.yx.YxRequestParam;
import com.nordatro.baixue.touch_weighing.service.GuardService;
import com.nordatro.baixue.touch_weighing.service.MachineStateService;
import com.nordatro.baixue.touch_weighing.service.MarshallService;
import com.nordatro.baixue.touch_weighing.service.MdbService;
import com.nordatro.baixue.touch_weighing.service.RS485DataService;
import com.nordatro.baixue.touch_weighing.service.RebootService;
import com.nordatro.baixue.touch_weighing.service.RelayService;
import com.nordatro.baixue.touch_weighing.service.VtkReaderService;
import com.nordatro.baixue.touch_weighing.service.WebSocketService;
import com.nordatro.baixue.touch_weighing.service.YxControlService;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.Dom4jXmlUtil;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LanguageUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.Md5Util;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.UpgradeUtil;
import com.nordatro.baixue.touch_weighing.view.MachineNumSettingDialog;
import com.nordatro.mdbportndk.MdbPortFinder;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class AutoStartActivity extends AppCompatActivity {

    /**
     * Registered with the application once in onCreate, then unregistered and cleared in
     * onDestroy.
     */
    private CatchExceptionApplication application = null;

    /**
     * Static and assigned in onCreate, so every lifecycle method, the network callback and the
     * download listener rely on onCreate having run first.
     */
    private static Logger logger = null;

    /**
     * Built in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's Looper. Results from the worker thread, the HTTP callback and the download listener
     * are all posted here, so UI work and the next step run on the main thread.
     */
    private MyHandler mHandler;

    /**
     * Normal order of the chain: CHECK_XML_CONFIG, then CHECK_MACHINE_NUM, then
     * CHECK_UPGRADE_INFO, then either DOWNLOAD_APK_FILE followed by INSTALL_APP, or START_MAIN.
     * START_MAIN in turn posts START_VICE_SCREEN to finish.
     */
    private static final int MESSAGE_START_MAIN = 1;    //启动主屏幕
    private static final int MESSAGE_START_VICE_SCREEN = 2;    //关闭欢迎界面
    private static final int MESSAGE_CHECK_UPGRADE_INFO = 3;    //从服务器获取apk安装包信息
    private static final int MESSAGE_DOWNLOAD_APK_FILE = 4;   //下载apk安装包
    private static final int MESSAGE_INSTALL_APP = 5;    //安装最新的apk
    private static final int MESSAGE_CHECK_MACHINE_NUM = 6; //查看机器编号
    private static final int MESSAGE_CHECK_XML_CONFIG = 7; //查询xml配置文件

    private TextView hint;

    /**
     * Non-null only while the machine-number dialog is open. The null check in the handler keeps a
     * repeated CHECK_MACHINE_NUM from stacking a second dialog, and the dismiss listener resets
     * it.
     */
    private MachineNumSettingDialog mDialog = null;

    /**
     * Backend host selector, -1 until onStart reads the saved value. It picks the upgrade server
     * host and is compared with the dialog's result to decide whether the host changed.
     */
    private int curHostFlag = -1;

    /**
     * On Android N and later the base context is replaced by one carrying the saved language,
     * wrapped in the full-screen theme.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //绑定语言
            Context context = LanguageUtil.attachBaseContext(newBase);
            //用绑定语言后的配置覆盖传入的配置
            final Configuration override = context.getResources().getConfiguration();
            // The anonymous wrapper makes any configuration later applied as an override adopt the
            // language-bound configuration captured above, so applying an override does not put
            // back the system locale.
            super.attachBaseContext(new ContextThemeWrapper(context, R.style.NoActionBarFullScreen) {
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null){
                        // setTo copies every field of the captured configuration into the incoming
                        // object, replacing what the caller asked for.
                        overrideConfiguration.setTo(override);
                    }
                    super.applyOverrideConfiguration(overrideConfiguration);
                }
            });
        }else{
            // Older versions keep the incoming context untouched, so no language binding is
            // applied there.
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);

        logger = LogBackUtil.getNormalLogger();

        logger.info("autoActivity : onCreate");

        // The request is asynchronous and its result is never awaited; the startup chain proceeds
        // whether or not anything is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 授权
            requestSimPermission(AutoStartActivity.this);
        }

        // The null check keeps this instance from being added to the application's list twice.
        if(application == null){
            application = (CatchExceptionApplication) getApplication();
            application.addActivity(this);
        }

        // Must exist before onStart posts the first message.
        mHandler = new MyHandler();
        hint = findViewById(R.id.auto_hint);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.info("autoActivity : onStart");

        // Loaded before the chain starts so the upgrade query has a host even if the config step
        // never stores one.
        curHostFlag = FileUtil.getSavedBackendHostValue(this);

        //检查param_config.xml配置文件
        mHandler.removeMessages(MESSAGE_CHECK_XML_CONFIG);
        // Removing first keeps a repeated onStart, such as one after onStop, from queueing two
        // config checks. The check starts three seconds after the screen is shown.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_XML_CONFIG, 3000);

        if(hint != null){
            hint.setText(getString(R.string.auto_start_hint));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        logger.info("autoActivity : onStop");

        // Cancels pending config, machine-number and finish messages, so the next onStart restarts
        // the chain from the config step. Upgrade, download, install and start-main messages are
        // not removed here and can still run.
        if(mHandler != null){
            mHandler.removeMessages(MESSAGE_CHECK_XML_CONFIG);
            mHandler.removeMessages(MESSAGE_CHECK_MACHINE_NUM);
            mHandler.removeMessages(MESSAGE_START_VICE_SCREEN);
        }

        // The open machine-number dialog is discarded here only when a download listener is
        // registered.
        if(isNeedRemoveDownloadListener){
            if(mDialog != null){
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        logger.info("autoActivity : onDestroy");

        // Unregistering stops the download library from calling into this destroyed activity's
        // handler. The flag is reset so a second call does nothing.
        if(isNeedRemoveDownloadListener){
            FileDownloadUtil.fetchRemoveListener(downloadListener);
            isNeedRemoveDownloadListener = false;
        }

        if(application != null){
            application.removeActivity(this);
            application = null;
        }
    }

    /**
     * 申请存储、电话、位置和短信权限
     *
     * @param mActivity 上下文
     */
    private void requestSimPermission(Activity mActivity) {
        // Builds the runtime permission list. Android O and later also asks for
        // READ_PHONE_NUMBERS, which exists only from that API level. All permissions are requested
        // together under request code 1.
        String[] mPermissionList;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_SMS,Manifest.permission.READ_PHONE_NUMBERS};
        } else {
            mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_SMS};
        }

        ActivityCompat.requestPermissions(mActivity, mPermissionList, 1);
    }

    /**
     * Starts the long-running services MainActivity depends on. startService on an already running
     * service delivers another start command instead of creating a second instance, so repeating
     * this, or having started YxControlService earlier, does not duplicate services. A reader mode
     * matching none of the three constants starts no card-reader service.
     */
    private void startUsedService(){

        startService(new Intent(this, MachineStateService.class));

        startService(new Intent(this, RS485DataService.class));

        startService(new Intent(this, RelayService.class));

        startService(new Intent(this, RebootService.class));

        startService(new Intent(this, WebSocketService.class));

        //启动读卡器服务
        int readerMode = FileUtil.getSavedCardReaderModeValue(this);
        // Mode 1 starts MarshallService, mode 2 VtkReaderService and mode 3 MdbService.
        if(readerMode == Keys.CARD_READER_MODE_MARSHALL){
            startService(new Intent(this, MarshallService.class));
        }else if(readerMode == Keys.CARD_READER_MODE_VTK){
            startService(new Intent(this, VtkReaderService.class));
        }else if(readerMode == Keys.CARD_READER_MODE_MDB){
            startService(new Intent(this, MdbService.class));
        }

        if(isYuXianControlBoard()){
            startService(new Intent(this, YxControlService.class));
        }

        startService(new Intent(this, GuardService.class));
    }

    /**
     * 获取本地apk版本信息
     */
    private void getApkVersion() {
        // Without a machine number the signed upgrade request cannot be built, so the upgrade is
        // skipped and startup goes straight to MainActivity.
        if(TextUtils.isEmpty(FileUtil.getMachineNum())){
            mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
            return;
        }
        PackageManager packageManager = getPackageManager();
        // Stays 0 if the package lookup fails, which routes to START_MAIN below instead of asking
        // the server.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.
                    getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logger.warn("get version error");
        }

        //请求升级版本信息
        if (versionCode > 0) {
            syncUpgradeInfo(versionCode);
        } else {
            //错误的版本信息
            mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
        }
    }

    /**
     * Posts machine_num, android_version and time plus a sign field to the android_update endpoint
     * of the host chosen by curHostFlag. Every handled outcome posts a message: a download when
     * the server offers a newer version, otherwise START_MAIN.
     */
    private void syncUpgradeInfo(final int curVersionCode) {
        String time = DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS);
        Map<String, String> map = new HashMap<>();
        map.put("machine_num", FileUtil.getMachineNum());
        map.put("android_version", Integer.toString(curVersionCode));
        map.put("time", time);
        // Keys are listed alphabetically and signValueArray holds their values at the same
        // indexes; for example, with curVersionCode 12, index 0 pairs android_version with "12". A
        // new signed field must go into both arrays at the same position.
        String[] signKeyArray = new String[]{"android_version", "machine_num", "time"};
        String[] signValueArray = new String[]{Integer.toString(curVersionCode), FileUtil.getMachineNum(), time};
        String sign = Md5Util.getSignWithArray(signKeyArray, signValueArray);
        map.put("sign", sign);

        OkHttpUtil okHttpsUtil = new OkHttpUtil();
        okHttpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "android_update", map,
                new OkHttpUtil.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // A response containing "<html" is treated as a page rather than the
                        // expected JSON, and startup proceeds with the installed version.
                        logger.warn("upgrade response = " + (!TextUtils.isEmpty(response) ? response : "null"));
                        //解析服务器返回的信息
                        if (!TextUtils.isEmpty(response) && !response.contains("<html")) {
                            BaseInfo baseInfo = JSON.parseObject(response, BaseInfo.class);
                            if (baseInfo != null && baseInfo.getReturn_code().equals("SUCCESS")
                                    && baseInfo.getResult_code().equals("SUCCESS")) {
                                // data is itself a JSON string and is parsed twice, once per
                                // field. getIntValue yields 0 when new_version is absent, so a
                                // missing version never counts as newer.
                                String apkPath = JSON.parseObject(baseInfo.getData()).getString("apk_add");
                                int versionCode = JSON.parseObject(baseInfo.getData()).getIntValue("new_version");

                                logger.warn("android_update : apk file path = " + apkPath + "@@@@version code = " + versionCode);
                                // Worked case: with installed version 12, a new_version of 13 and
                                // a non-empty apk_add sends the URL to the download step. A
                                // new_version of 12, 11 or 0, or an empty apk_add, goes to
                                // START_MAIN.
                                if (apkPath != null && !"".equals(apkPath) && curVersionCode < versionCode) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MESSAGE_DOWNLOAD_APK_FILE;
                                    message.obj = apkPath;
                                    mHandler.sendMessage(message);
                                } else {
                                    mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
                                }
                            } else {
                                mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
                            }
                        } else {
                            mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // A failed request does not block startup; the device keeps running the
                        // installed version.
                        mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
                    }
                });
    }

    /**
     * Deletes any APK left at LOCAL_APP_PATH by an earlier attempt, so the download and the later
     * signature check see only the fresh file.
     */
    private void checkLocalApk() {
        File file = new File(UpgradeUtil.LOCAL_APP_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Holds what FileDownloadUtil.downloadFile returned and is read as "listener is registered".
     * onDestroy and onStop consult it.
     */
    private boolean isNeedRemoveDownloadListener = false;
    private void downloadApkFile(String downloadFileUrl, String localFileUrl) {
        if (!TextUtils.isEmpty(downloadFileUrl) && !TextUtils.isEmpty(localFileUrl)) {
            // Detaching first keeps the same listener from being attached twice if a download
            // message arrives again.
            FileDownloadUtil.fetchRemoveListener(downloadListener);
            isNeedRemoveDownloadListener = FileDownloadUtil.downloadFile(downloadFileUrl, localFileUrl, downloadListener);
        }
    }

    /**
     * Only onCompleted and onError move the startup chain forward; the other overrides just log or
     * defer to the base class.
     */
    private FetchListener downloadListener = new AbstractFetchListener() {
        @Override
        public void onAdded(@NotNull Download download) {
            super.onAdded(download);
        }

        @Override
        public void onQueued(@NotNull Download download, boolean b) {
            super.onQueued(download, b);
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            super.onCompleted(download);
            logger.info("download - complete - " + download.getFile());
            // Installs only when the reported status is COMPLETED. The install step runs 200 ms
            // later on the handler.
            if (download.getStatus() == Status.COMPLETED) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_INSTALL_APP, 200);
                }
            }
        }

        @Override
        public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            super.onError(download, error, throwable);
            logger.info("download - error - file name = " + download.getFile());
            // A failed download abandons the upgrade and starts MainActivity with the installed
            // version.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
            }
        }

        @Override
        public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> list, int i) {
            super.onStarted(download, list, i);
            logger.info("download - start - " + download.getUrl());
        }

        @Override
        public void onProgress(@NotNull Download download, long l, long l1) {
            super.onProgress(download, l, l1);
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            super.onRemoved(download);
        }
    };

    /**
     * Runs on a worker thread started by the CHECK_XML_CONFIG message. A param_config.xml in the
     * app's files directory takes precedence; without one, the bundled asset is parsed and written
     * out through dom4jXMLCreate. Parsed values are copied into saved settings. CHECK_MACHINE_NUM
     * is posted whether or not parsing succeeded, so a bad or missing config does not halt
     * startup.
     */
    private void checkParamConfigFile() {
        InputStream inStream = null;
        ConfigParamXml configParamXmlResolve = null;

        String path = getFilesDir().getAbsolutePath();
        File xmlFile = new File(path + File.separator + "param_config.xml");
        if (xmlFile.exists()) {
            try {
                // If the read throws or the file is empty, inStream stays null, and that null is
                // still handed to the parser below.
                String xmlContent = FileUtil.readFile(path + File.separator + "param_config.xml", false);
                if (!TextUtils.isEmpty(xmlContent)) {
                    inStream = new ByteArrayInputStream(xmlContent.getBytes(Charset.forName("UTF-8")));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 调用(解析xml)
            configParamXmlResolve = Dom4jXmlUtil.dom4jXMLResolve(this, inStream);
        } else {
            AssetManager assetManager = getAssets();
            try {
                inStream = assetManager.open("param_config.xml");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the asset cannot be opened, nothing is parsed and the config stays null.
            if (inStream != null) {
                // 解析assets中的默认配置并生成本地配置文件
                configParamXmlResolve = Dom4jXmlUtil.dom4jXMLResolve(this, inStream);
                Dom4jXmlUtil.dom4jXMLCreate(this, configParamXmlResolve);
            }
        }

        //存储最新的参数配置
        if (configParamXmlResolve == null) {
            // With no parsed config, the previously saved settings are kept and the chain
            // continues.
            mHandler.sendEmptyMessage(MESSAGE_CHECK_MACHINE_NUM);
            return;
        }
        LanguageUtil.saveLocalSetLanguage(this, configParamXmlResolve.getLanguage());
        FileUtil.saveBackendHostValue(this, configParamXmlResolve.getHostFlag());
        // Re-read right after saving, so the upgrade request made later in the chain targets the
        // host named in the config.
        curHostFlag = FileUtil.getSavedBackendHostValue(this);
        FileUtil.saveCurrencyCode(this, configParamXmlResolve.getCurrencyCode());
        FileUtil.saveCardReaderModeValue(this, configParamXmlResolve.getCardReaderMode());
        FileUtil.saveSelectSerialName(this,
                configParamXmlResolve.getWeightSensorSerialName(),
                configParamXmlResolve.getRelaySerialName(),
                configParamXmlResolve.getCardReaderSerialName());
        FileUtil.saveMarshallPayModeValue(this, configParamXmlResolve.getMarshallPayMode());
        FileUtil.saveDoorOvertimePayModeValue(this, configParamXmlResolve.getOpenDoorTimeoutPayMode());
        FileUtil.saveDoorOpeningTimeoutControlParam(this,
                configParamXmlResolve.getOpenDoorControlMode(),
                configParamXmlResolve.getOpenDoorDelayTime());
        // Posting to mHandler moves the rest of the chain, including any dialog, back to the main
        // thread.
        mHandler.sendEmptyMessage(MESSAGE_CHECK_MACHINE_NUM);
    }

    /**
     * True only when the MDB port finder lists "/dev/ttyXR2" among its device paths. A null or
     * empty list, or any exception while listing, gives false.
     */
    private boolean isF4931Device(Context context){
        List<String> deviceList = null;
        try {
            MdbPortFinder mdbPortFinder = new MdbPortFinder();
            String[] devices = mdbPortFinder.getAllDevicesPath();
            if(devices != null && devices.length > 0){
                deviceList = new ArrayList<>();
                Collections.addAll(deviceList, devices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != deviceList && 0 != deviceList.size()) {
            return deviceList.contains("/dev/ttyXR2");
        }

        return false;
    }

    /**
     * Applies a host chosen in the machine-number dialog. It updates the field and the saved
     * setting at once, rewrites the XML on a background thread, and posts a
     * notify_backend_host_name_change event to EventBus subscribers.
     */
    private void changeCurHostFlag(int hostFlag){
        curHostFlag = hostFlag;
        FileUtil.saveBackendHostValue(this, curHostFlag);
        //异步更新param_config.xml中的hostFlag
        changeCurXmlFileByHostFlag();
        //通知后台地址变更
        EventMsg msg = new EventMsg();
        msg.setMsgVariety("notify_backend_host_name_change");
        msg.setMsgValue("change");
        EventBus.getDefault().post(msg);
    }

    /**
     * Exact, case-sensitive match of Build.MANUFACTURER against the literal below. Any other
     * value, including one with different casing, returns false.
     */
    public static boolean isYuXianControlBoard(){
        String name = Build.MANUFACTURER;
        return name != null && name.equals("yuxian");
    }

    /**
     * Rebuilds the config from the bundled asset, not the local file, with only the host flag
     * replaced by the saved value. It runs on its own thread so XML parsing and writing stay off
     * the caller's thread.
     */
    private void changeCurXmlFileByHostFlag(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = getAssets();
                InputStream inStream = null;
                try {
                    inStream = assetManager.open("param_config.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(inStream != null){
                    ConfigParamXml configParamXmlResolve = Dom4jXmlUtil.dom4jXMLResolve(AutoStartActivity.this, inStream);
                    if(configParamXmlResolve != null){
                        configParamXmlResolve.setHostFlag(FileUtil.getSavedBackendHostValue(AutoStartActivity.this));
                        Dom4jXmlUtil.dom4jXMLCreate(AutoStartActivity.this, configParamXmlResolve);
                    }
                }
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * True only when the archive parses, has at least one signature, declares this app's package
     * name, and its signature set equals the installed app's. Comparing sets ignores signature
     * order, and Signature.equals compares the raw signature bytes. Any lookup failure returns
     * false, which the caller treats as a mismatch.
     */
    private boolean isApkSignedLikeSelf(String apkPath){
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)){
            return false;
        }
        try {
            PackageInfo selfInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if(selfInfo.signatures == null || selfInfo.signatures.length == 0){
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(selfInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing if no file exists at LOCAL_APP_PATH. A package that fails the signature check
     * is deleted, and startup continues with the installed version. A matching package either goes
     * to the board's control service through an EventBus message carrying a JSON YxRequestParam,
     * or is installed via UpgradeUtil on other devices. Neither install path posts START_MAIN
     * here.
     */
    private void apkInstallOperation(){
        File file = new File(UpgradeUtil.LOCAL_APP_PATH);
        if(file.exists() && file.isFile()){
            if(!isApkSignedLikeSelf(UpgradeUtil.LOCAL_APP_PATH)){
                logger.warn("downloaded apk package or signature does not match, install skipped");
                file.delete();
                if(mHandler != null){
                    mHandler.sendEmptyMessage(MESSAGE_START_MAIN);
                }
                return;
            }
            if(isYuXianControlBoard()){
                YxRequestParam yxRequestParam = new YxRequestParam();
                yxRequestParam.setVariety("silent_install_apk");
                yxRequestParam.setParam(UpgradeUtil.LOCAL_APP_PATH);
                EventMsg msg = new EventMsg();
                msg.setMsgVariety("notify_yx_board_control_param");
                msg.setMsgValue(JSON.toJSONString(yxRequestParam));
                EventBus.getDefault().post(msg);
            }else{
                UpgradeUtil.quietInstallApkWithFourthFaith(this, UpgradeUtil.LOCAL_APP_PATH);
            }
        }
    }

    /**
     * Swallows the back key so the startup screen cannot be left by hand; all other keys keep
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-static inner class, so each message is handled with access to this activity's fields and
     * methods. It has one branch per message constant.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if(msg.what == MESSAGE_CHECK_UPGRADE_INFO){
                // The yuxian board installs the upgrade through YxControlService, so it runs first.
                if(isYuXianControlBoard()){
                    startService(new Intent(AutoStartActivity.this, YxControlService.class));
                }
                getApkVersion();
            }else if(msg.what == MESSAGE_START_MAIN){
                //先启主控服务
                startUsedService();

                //通知重启WebSocket
                Intent intent = new Intent("com.nordatro.touch.weight.reboot_state");
                intent.putExtra("reboot_web_socket_state","reboot");
                sendBroadcast(intent);

                // Terminal setup and hiding the navigation bar apply only on devices not matched
                // by isYuXianControlBoard.
                if(!isYuXianControlBoard()){
                    CatchExceptionApplication.setTerminal(AutoStartActivity.this);
                    CatchExceptionApplication.setHideNavigationBarState(AutoStartActivity.this, true);
                }

                logger.warn("mainActivity : start");
                Intent mainIntent = new Intent(AutoStartActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Services were started and the broadcast sent before this launch. Finishing is
                // then posted as a message rather than called directly, so it runs on a later loop
                // pass after startActivity returns.
                startActivity(mainIntent);
                //关闭自身
                this.sendEmptyMessage(MESSAGE_START_VICE_SCREEN);
            }else if(msg.what == MESSAGE_START_VICE_SCREEN){
                //删除欢迎界面
                finish();
            }else if(msg.what == MESSAGE_DOWNLOAD_APK_FILE){
                //开始下载apk
                String downloadFileUrl = (String) msg.obj;
                if (!TextUtils.isEmpty(downloadFileUrl)) {
                    // The hint switches to the upgrade message and any stale APK is removed before
                    // the download is queued.
                    hint.setText(getString(R.string.upgrade_hint));
                    checkLocalApk();
                    downloadApkFile(downloadFileUrl, UpgradeUtil.LOCAL_APP_PATH);
                }
            }else if(msg.what == MESSAGE_INSTALL_APP){
                //安装最新的apk
                apkInstallOperation();
            }else if(msg.what == MESSAGE_CHECK_MACHINE_NUM){
                // With a machine number present, the chain goes on to the upgrade check. Otherwise
                // a dialog asks for one, and each time it closes the check repeats after one
                // second. The dialog therefore returns until FileUtil.getMachineNum gives a
                // non-empty value.
                if(!TextUtils.isEmpty(FileUtil.getMachineNum())){
                    this.sendEmptyMessage(MESSAGE_CHECK_UPGRADE_INFO);
                }else{
                    if(mDialog == null){
                        mDialog = new MachineNumSettingDialog(AutoStartActivity.this, R.style.CardDialog, -1);    //创建Dialog并设置样式主题
                        mDialog.show();
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Cleared before re-posting, so the next check is free to open a
                                // fresh dialog.
                                mDialog = null;
                                mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_MACHINE_NUM, 1000);
                            }
                        });
                        mDialog.setOnQueryResultListener(new MachineNumSettingDialog.OnQueryResultListener() {
                            @Override
                            public void onResult(int hostFlag) {
                                // A host flag equal to the current one changes nothing. A
                                // different one is saved and announced by changeCurHostFlag.
                                if(curHostFlag != hostFlag){
                                    changeCurHostFlag(hostFlag);
                                }
                            }
                        });
                    }
                }
            }else if(msg.what == MESSAGE_CHECK_XML_CONFIG){
                //在子线程中检查param_config.xml配置文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and file I/O run off the main thread; checkParamConfigFile posts
                        // back to mHandler when done.
                        checkParamConfigFile();
                        Thread.currentThread().interrupt();
                    }
                }).start();
            }
        }
    }

}

/*
 * Hosts the maintenance screens of the weighing machine as six fragments inside one frame and
 * moves between them, while also applying update orders from the backend. All six fragments are
 * added once in onCreate, and later switches only hide the current one and show the next, by tag,
 * through a short delayed handler message. After each switch the shown fragment is refreshed with
 * the shared backend host flag, and the aisle editor also gets the selected aisle position. The
 * static update path reads pending orders, and for an aisle configuration order it fetches the
 * sale configuration over HTTP and rewrites the local aisle and aisle state tables. EventBus and a
 * machine state receiver are registered in onStart and released in onStop, so events are handled
 * only while the screen is started.
 */
package com.nordatro.baixue.touch_weighing.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.CatchExceptionApplication;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.fragment.FragmentAisleCheck;
import com.nordatro.baixue.touch_weighing.fragment.FragmentAisleSet;
import com.nordatro.baixue.touch_weighing.fragment.FragmentCashless;
import com.nordatro.baixue.touch_weighing.fragment.FragmentGoodsLib;
import com.nordatro.baixue.touch_weighing.fragment.FragmentMenu;
import com.nordatro.baixue.touch_weighing.fragment.FragmentParam;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.web.WebGoodsInfo;
import com.nordatro.baixue.touch_weighing.receiver.MachineStateReceiver;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LanguageUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.baixue.touch_weighing.util.SortUtil;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.GoodsLibParam;
import com.nordatro.objectboxlib.table.MachineBasicInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

public class ManagerActivity extends FragmentActivity{
    /**
     * Set once in onCreate, where this activity is added to the application's activity list;
     * cleared in onDestroy after it is removed again.
     */
    private CatchExceptionApplication application = null;

    /**
     * Static so the static update and HTTP callback methods below can log without an activity
     * instance.
     */
    private static Logger logger = LogBackUtil.getNormalLogger();

    private int width;
    private int height;

    /**
     * Read once in onCreate and handed to the cashless fragment each time it is shown.
     */
    private boolean isYxControlBoard = false;

    private FrameLayout frameLayout;

    private FragmentManager fManager;
    private FragmentMenu fMenu;
    private FragmentParam fParam;
    private FragmentAisleCheck fAisleCheck;
    private FragmentCashless fCashless;
    private FragmentAisleSet fAisleSet;
    private FragmentGoodsLib fGoodsLib;

    /**
     * The fragment shown now; switchToNextFragment compares against it to skip a switch to the
     * screen already visible.
     */
    private Fragment currFragment;
    private Fragment preFragment;

    private MyHandler mHandler;
    /**
     * The only message code MyHandler acts on; its obj carries the fragment to show.
     */
    private static final int MSG_SHOW_NEXT_FRAGMENT = 0x01;

    /**
     * Backend host choice read from saved settings; -1 until onCreate runs, then re-read when the
     * host change event arrives.
     */
    private int curHostFlag = -1;

    /**
     * Index of the aisle whose goods are being chosen in the goods library, or -1 when none;
     * selectGoodsBasicInfo acts only when it is 0 or more.
     */
    private int curSelectAislePosition = -1;

    private MachineStateReceiver mReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        // From API 24 the localized context must be set here, before any resources are loaded,
        // rather than by changing the locale later.
        if(Build.VERSION.SDK_INT>=24) {
            base = LanguageUtil.attachBaseContext(base);
            final Configuration configuration = base.getResources().getConfiguration();
            // The wrapper applies the full screen theme and keeps the localized configuration from
            // being replaced when an override configuration is applied.
            super.attachBaseContext(new ContextThemeWrapper(base, R.style.NoActionBarFullScreen) {
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        // Copies the localized settings onto the override, so the language chosen
                        // by LanguageUtil survives it.
                        overrideConfiguration.setTo(configuration);
                    }
                    super.applyOverrideConfiguration(overrideConfiguration);
                }

            });
        }else{
            super.attachBaseContext(base);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage);//加载设置布局文件

        logger.info("ManagerActivity onCreate");

        if(application==null){
            application = (CatchExceptionApplication) getApplication();
            application.addActivity(this);
        }

        // Built on the main thread, so fragment switches queued through it run on that thread too.
        mHandler = new MyHandler();

        ScreenUtil screenUtil = new ScreenUtil(this);
        width = screenUtil.getWidth();
        height = screenUtil.getHeight();

        // The host flag must be known before the fragments are built, since every refresh after a
        // switch passes it along.
        curHostFlag = FileUtil.getSavedBackendHostValue(this);
        isYxControlBoard = AutoStartActivity.isYuXianControlBoard();
        initView();
        initFragmentDate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.info("ManagerActivity onStart");

        // Paired with the unregister in onStop; onEventMsg receives events only between these two
        // calls.
        EventBus.getDefault().register(this);

        // The null check stops a second registration if onStart runs again before onStop has
        // cleared the field.
        if(mReceiver == null){
            mReceiver = new MachineStateReceiver(this);
            // Above API 33 a receiver for a custom action must state whether other apps may send
            // to it; this one is kept private to the app.
            if (Build.VERSION.SDK_INT > 33) {
                registerReceiver(mReceiver, new IntentFilter("com.nordatro.touch.weight.machine_state"), Context.RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(mReceiver, new IntentFilter("com.nordatro.touch.weight.machine_state"));
            }
        }

        // Each return to this screen starts with no aisle selected.
        curSelectAislePosition = -1;

        if(fMenu != null){
            fMenu.updataMenuInfo(curHostFlag);
        }

        //停止读卡
        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgVariety("notify_vtk_reader_work_mode");
        eventMsg.setMsgValue(String.valueOf(false));
        EventBus.getDefault().post(eventMsg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.info("ManagerActivity onPause");
        // Queues a return to the menu, so the menu is the screen shown when the activity comes
        // back.
        switchToNextFragment("menu");
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.info("ManagerActivity onStop");
        // Must match the register in onStart, or EventBus would keep a reference to a stopped
        // activity.
        EventBus.getDefault().unregister(this);

        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.info("ManagerActivity onDestroy");

        if(application!=null){
            application.removeActivity(this);
            application = null;
        }
    }

    private void initView(){
        frameLayout = findViewById(R.id.manage_frame_layout);
        // The cast holds only while the frame's parent in activity_manage is a RelativeLayout; the
        // frame is then stretched to fill it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Builds all six fragments once and adds them under the tags that switchToNextFragment looks
     * up, with the menu left as the visible screen.
     */
    private void initFragmentDate(){
        fMenu = new FragmentMenu();
        fParam = new FragmentParam();
        fAisleCheck = new FragmentAisleCheck();
        fCashless = new FragmentCashless();
        fAisleSet = new FragmentAisleSet();
        fGoodsLib = new FragmentGoodsLib();

        fManager = getSupportFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();
        ft.add(R.id.manage_frame_layout,fMenu,"menu");
        ft.add(R.id.manage_frame_layout,fParam,"param");
        ft.add(R.id.manage_frame_layout,fAisleCheck,"aisle_check");
        ft.add(R.id.manage_frame_layout,fCashless,"cashless");
        ft.add(R.id.manage_frame_layout,fAisleSet,"aisle_set");
        ft.add(R.id.manage_frame_layout,fGoodsLib,"goods_lib");
        ft.commitAllowingStateLoss();
        ft.hide(fParam);
        ft.hide(fAisleCheck);
        ft.hide(fCashless);
        ft.hide(fAisleSet);
        ft.hide(fGoodsLib);

        // The menu is the starting screen; every later switch hides currFragment and shows the
        // next.
        currFragment = fMenu;
    }

    /**
     * Looks up the target by tag; an unknown tag or the screen already shown does nothing. Any
     * switch still waiting is dropped first, so when calls come within 10 ms only the last one is
     * carried out.
     */
    public void switchToNextFragment(String switchToName){
        Fragment nextFragment = fManager.findFragmentByTag(switchToName);
        if(nextFragment == null || currFragment == nextFragment){
            return;
        }

        mHandler.removeMessages(MSG_SHOW_NEXT_FRAGMENT);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_NEXT_FRAGMENT;
        msg.obj = nextFragment;
        mHandler.sendMessageDelayed(msg, 10);
    }


    /**
     * 返回按钮操作
     */
    public void resolveBackOperation(){
        if(currFragment == fGoodsLib){
            curSelectAislePosition = -1;
            switchToNextFragment("aisle_set");
        }else{
            switchToNextFragment("menu");
        }
    }

    /**
     * 切换语言
     */
    public void changeLanguage(){
        if(Build.VERSION.SDK_INT>=24){
            switchToNextFragment("menu");
            // Dropping a queued rebuild first means quick repeated calls recreate the activity
            // only once.
            mHandler.removeCallbacks(languageRunnable);
            mHandler.postDelayed(languageRunnable,50);
        }else{
            LanguageUtil.updateApplicationLocale(this, LanguageUtil.getLocalSetLanguage(this));

            if(fMenu != null){
                fMenu.syncLanguage();
            }
            if(fParam != null){
                fParam.syncLanguage();
            }
            if(fAisleCheck != null){
                fAisleCheck.syncLanguage();
            }
            if(fCashless != null){
                fCashless.syncLanguage();
            }
            if(fAisleSet != null){
                fAisleSet.syncLanguage();
            }
            if(fGoodsLib != null){
                fGoodsLib.syncLanguage();
            }

            // After the text refresh, leaves the current screen the way the back button would.
            resolveBackOperation();
        }
    }
    /**
     * Removes all six fragments before recreate(), so the rebuilt activity starts with only the
     * fragments that onCreate adds again.
     */
    private Runnable languageRunnable=new Runnable() {
        @Override
        public void run() {
            // Guard for a rebuild that runs before onCreate has set up the fragment manager.
            if(fManager==null){
                return;
            }
            FragmentTransaction transaction=fManager.beginTransaction();
            transaction.remove(fMenu);
            transaction.remove(fAisleCheck);
            transaction.remove(fAisleSet);
            transaction.remove(fCashless);
            transaction.remove(fGoodsLib);
            transaction.remove(fParam);
            transaction.commitAllowingStateLoss();
            recreate();
        }
    };

    /**
     * Remembers which aisle the chosen goods will go to, then opens the goods library.
     */
    public void resetAisleGoods(int aislePosition){
        curSelectAislePosition = aislePosition;
        switchToNextFragment("goods_lib");
    }

    public void selectGoodsBasicInfo(GoodsLibParam goodsBasicInfo){
        // A choice with no aisle selected, for example after a restart or a back press, is ignored
        // and the screen does not change.
        if(goodsBasicInfo != null && curSelectAislePosition >= 0){
            if(fAisleSet != null){
                fAisleSet.updataGoods(curSelectAislePosition, goodsBasicInfo);
            }
            switchToNextFragment("aisle_set");
        }
    }

    /**
     * Clears the selected aisle, so a later goods choice is ignored until resetAisleGoods is
     * called again.
     */
    public void refreshAisleSetPosition(){
        curSelectAislePosition = -1;
    }

    /**
     * Inner, non-static handler bound to the main looper; it turns queued switch messages into
     * calls to handleSwitchToNextFragment.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_SHOW_NEXT_FRAGMENT:
                    Fragment fragment = (Fragment)msg.obj;
                    handleSwitchToNextFragment(fragment);
                    break;
            }
        }
    }

    private void toNextFragment(Fragment fragment){
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // State loss is allowed, so a switch that runs after the activity state has been saved, as
        // the one queued from onPause can, does not throw.
        fTransaction.hide(currFragment).show(fragment).commitAllowingStateLoss();
    }

    /**
     * Swaps the visible fragment first and then refreshes only the one now shown, each with the
     * data it needs: the host flag, the selected aisle or the control board kind.
     */
    private void handleSwitchToNextFragment(Fragment nextFragment){
        toNextFragment(nextFragment);
        preFragment = currFragment;
        currFragment = nextFragment;

        if(currFragment == fMenu){
            fMenu.updataMenuInfo(curHostFlag);
        }else if(currFragment == fParam){
            fParam.updateParamSet(curHostFlag);
        }else if(currFragment == fAisleCheck){
            fAisleCheck.updateAisleInfo();
        }else if(currFragment == fCashless){
            fCashless.updateCashlessParam(isYxControlBoard);
        }else if(currFragment == fAisleSet){
            fAisleSet.updataAisleList(curSelectAislePosition, curHostFlag);
        }else if(currFragment == fGoodsLib){
            fGoodsLib.updataGoodsLib(curHostFlag);
        }
    }

    public CatchExceptionApplication getCurApplication(){
        return application;
    }

    /**
     * Carries out the backend's pending update orders; the manager screen and the sale screen
     * call it.
     */
    public static void checkUpdateParamOperation(Context context, int curHostFlag){
        List<String> updateList = FileUtil.getAllUpdateParamInfo(context);
        if(updateList == null || updateList.size() == 0){
            return;
        }

        if(updateList.contains("updata_apk")){
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgVariety("event_param_update_operation");
            eventMsg.setMsgValue("updata_apk");
            EventBus.getDefault().post(eventMsg);
            //移除指定项
            FileUtil.removeUpdateOrderInfo(context, "updata_apk");
        } else{
            for (int i = 0; i < updateList.size(); i++) {
                if(updateList.get(i).equals("reboot_apk")){
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgVariety("event_param_update_operation");
                    eventMsg.setMsgValue("reboot_apk");
                    EventBus.getDefault().post(eventMsg);
                } else if (updateList.get(i).equals("updata_aisle_config")) {
                    // Starts an asynchronous fetch, so the order is removed before the aisle
                    // tables have been rewritten.
                    getChannelInfo(context, curHostFlag);
                }

                //移除指定项
                FileUtil.removeUpdateOrderInfo(context, updateList.get(i));
            }
        }
    }

    /**
     * Posts to the chosen backend with the machine number appended to the sale configuration path;
     * with no machine number nothing is sent. A good reply replaces the whole aisle table and then
     * rebuilds the aisle state table from it.
     */
    private static void getChannelInfo(final Context context, int curHostFlag){
        String machineNum = FileUtil.getMachineNum();
        if(TextUtils.isEmpty(machineNum)){
            return;
        }

        String curUsedWeightHostName = OkHttpUtil.getCurUsedWeightHostName(curHostFlag);
        String curUsedWeightHostOrder = OkHttpUtil.dealSpecialWeightUrl(curHostFlag, "api/query_sale_config/");

        OkHttpUtil okHttpsUtil = new OkHttpUtil();
        okHttpsUtil.sendPostRequest(curUsedWeightHostName, curUsedWeightHostOrder + machineNum, null, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String content) {
                logger.info("get aisle info : success = " + (TextUtils.isEmpty(content) ? "null" : content));
                // An empty body or an HTML page, such as an error page, is dropped before any JSON
                // parsing.
                if(TextUtils.isEmpty(content) || content.contains("<html")){
                    return;
                }

                JSONObject jsonResult = JSON.parseObject(content);
                String jsonMsg = jsonResult.getString("msg");
                int jsonStatus = jsonResult.getIntValue("status");
                // Only msg "SUCCESS" together with status 1000 counts as success; any other reply
                // leaves the local tables unchanged.
                if(!TextUtils.isEmpty(jsonMsg) && jsonMsg.equals("SUCCESS") && jsonStatus == 1000){
                    JSONObject jsonData = JSON.parseObject(jsonResult.getString("data"));
                    if(jsonData != null){
                        String checkType = jsonData.getString("checkType");
                        // The sale mode is saved before the aisle list is read, so it is stored
                        // even when the list is empty.
                        saveCabinetSaleMode(context, checkType);

                        String configListJson = jsonData.getString("configList");
                        if(!TextUtils.isEmpty(configListJson)){
                            List<WebGoodsInfo> webGoodsInfoList = SortUtil.sortByChannelName(
                                    JSON.parseArray(configListJson, WebGoodsInfo.class));
                            if(webGoodsInfoList != null && webGoodsInfoList.size() > 0){
                                List<AisleBasicInfo> aisleBasicInfoList = new ArrayList<>();
                                for (int i = 0; i < webGoodsInfoList.size(); i++) {
                                    AisleBasicInfo aisleBasicInfo = new AisleBasicInfo();

                                    // Aisle numbers are read as hex, so "1A" gives id 26; a value
                                    // of 0 is raised to 1, so the id is never below 1.
                                    long aisleId = Long.parseLong(webGoodsInfoList.get(i).getAisleNum(), 16);
                                    if(aisleId < 1){
                                        aisleId = 1;
                                    }
                                    aisleBasicInfo.setId(aisleId);
                                    // The first hex digit is taken as the cabinet, so "2B" belongs
                                    // to cabinet 2.
                                    aisleBasicInfo.setCabinetId(Long.parseLong(webGoodsInfoList.get(i).getAisleNum().substring(0, 1), 16));
                                    // Capacity, stock and threshold are not in the reply and get
                                    // the fixed values "10", "0" and "1".
                                    aisleBasicInfo.setAisleCapacity("10");
                                    aisleBasicInfo.setAisleIsForbid(Integer.toString(webGoodsInfoList.get(i).getIsValid()));
                                    aisleBasicInfo.setAisleNum(webGoodsInfoList.get(i).getAisleNum());
                                    // Price kept as text with two decimals, rounded half up: a
                                    // price of 3.456 becomes "3.46".
                                    aisleBasicInfo.setAislePrice(BigDecimal.valueOf(webGoodsInfoList.get(i).getPrice()).setScale(2, RoundingMode.HALF_UP).toString());
                                    aisleBasicInfo.setAisleRepertory("0");
                                    aisleBasicInfo.setAisleThreshold("1");
                                    aisleBasicInfo.setGoodsCode(webGoodsInfoList.get(i).getGoodsNum());
                                    aisleBasicInfo.setGoodsDescribe("");
                                    aisleBasicInfo.setGoodsImageNetPath(webGoodsInfoList.get(i).getGoodsImg());
                                    aisleBasicInfo.setGoodsName(webGoodsInfoList.get(i).getGoodsName());
                                    aisleBasicInfo.setGoodsPriority("");
                                    aisleBasicInfo.setGoodsSpecification(webGoodsInfoList.get(i).getSpec());
                                    aisleBasicInfo.setGoodsVariety("");
                                    aisleBasicInfo.setGoodsItemWeight(webGoodsInfoList.get(i).getWeight());
                                    aisleBasicInfo.setGoodsItemWeightError(webGoodsInfoList.get(i).getTolerance());
                                    String expiryDate = webGoodsInfoList.get(i).getExpiryDate();
                                    if(TextUtils.isEmpty(expiryDate)){
                                        expiryDate = "";
                                    }
                                    aisleBasicInfo.setExpiryDate(expiryDate);
                                    aisleBasicInfo.setGoodsLoadingTime("");
                                    aisleBasicInfo.setGoodsShelfLife(0);
                                    aisleBasicInfoList.add(aisleBasicInfo);
                                }

                                AisleBasicInfoOperation aisleBasicInfoOperation = new AisleBasicInfoOperation(context);
                                // The table is emptied before saving, so aisles missing from the
                                // reply are deleted, not kept.
                                aisleBasicInfoOperation.emptyAllAisleBasicInfo();
                                aisleBasicInfoOperation.saveAllAisleBasicInfo(aisleBasicInfoList);

                                saveChannelBasicInfo(context, aisleBasicInfoList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                logger.info("get aisle info : fail = " + content);
            }
        });
    }

    /**
     * 保存出售模式到本地数据表
     */
    private static void saveCabinetSaleMode(Context context, String saleMode){
        if(TextUtils.isEmpty(saleMode)){
            return;
        }

        MachineBasicInfoOperation machineBasicInfoOperation = new MachineBasicInfoOperation(context);
        List<MachineBasicInfo> machineBasicInfoList = machineBasicInfoOperation.queryAllMachineBasicInfo();
        if(machineBasicInfoList != null && machineBasicInfoList.size() > 0){
            for (int i = 0; i < machineBasicInfoList.size(); i++) {
                MachineBasicInfo machineBasicInfo = machineBasicInfoList.get(i);
                machineBasicInfo.setCabinetSaleMode(saleMode);
                machineBasicInfoList.set(i, machineBasicInfo);
            }

            machineBasicInfoOperation.saveAllMachineBasicInfo(machineBasicInfoList);
        }
    }

    /**
     * 保存货道配置数据到本地数据表
     */
    private static void saveChannelBasicInfo(Context context, List<AisleBasicInfo> aisleBasicInfoList) {
        if(context == null || aisleBasicInfoList == null || aisleBasicInfoList.size() <= 0){
            return;
        }

        AisleStateInfoOperation aisleStateInfoOperation = new AisleStateInfoOperation(context);
        List<AisleStateInfo> aisleStateInfoList = aisleStateInfoOperation.queryAllAisleStateInfo();

        List<AisleStateInfo> newAisleStateInfoList = new ArrayList<>();

        // Starts at 0, so the first aisle of every cabinet from 1 upward also resets the position
        // counter to 1.
        long lastAisleCabinetId = 0;
        int weightingPosition = 1;
        for (int i = 0; i < aisleBasicInfoList.size(); i++) {
            // The counter restarts whenever the cabinet differs from the one before, so it relies
            // on the list order; if a cabinet appears again later, its numbering restarts from 1.
            if(lastAisleCabinetId != aisleBasicInfoList.get(i).getCabinetId()){
                lastAisleCabinetId = aisleBasicInfoList.get(i).getCabinetId();
                weightingPosition = 1;
            }

            AisleStateInfo aisleState = new AisleStateInfo();
            aisleState.setId(aisleBasicInfoList.get(i).getId());
            aisleState.setAisleNum(aisleBasicInfoList.get(i).getAisleNum());
            // Address is 10 + cabinet × 50 + position: in cabinet 1 the first aisle gets 61 and
            // the second 62, and in cabinet 2 the first gets 111.
            aisleState.setWeightingAddress(new BigDecimal(10 + lastAisleCabinetId * 50 + weightingPosition).intValue());

            if(aisleStateInfoList != null && aisleStateInfoList.size() > 0){
                for (int j = 0; j < aisleStateInfoList.size(); j++) {
                    // Ids are compared as values here, so this assumes getId returns a primitive.
                    // Once a match is found the loop breaks with the old values; the else branch
                    // only puts 0 back while the search goes on.
                    if(aisleState.getId() == aisleStateInfoList.get(j).getId()){
                        aisleState.setWeightingState(aisleStateInfoList.get(j).getWeightingState());
                        aisleState.setWeightingValue(aisleStateInfoList.get(j).getWeightingValue());
                        break;
                    }else{
                        aisleState.setWeightingState(0);
                        aisleState.setWeightingValue(0L);
                    }
                }
            } else{
                aisleState.setWeightingState(0);
                aisleState.setWeightingValue(0L);
            }

            newAisleStateInfoList.add(aisleState);
            weightingPosition++;
        }

        logger.info("cur aisle info = " + JSON.toJSONString(newAisleStateInfoList));
        // Emptying first drops state rows for aisles the backend no longer lists.
        aisleStateInfoOperation.emptyAllAisleStateInfo();
        aisleStateInfoOperation.saveAllAisleStateInfo(newAisleStateInfoList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg){
        if(msg != null){
            String msgVariety = msg.getMsgVariety();
            String msgValue = msg.getMsgValue();
            if(!TextUtils.isEmpty(msgVariety) && !TextUtils.isEmpty(msgValue)){
                if(msgVariety.equals("event_param_update")){
                    checkUpdateParamOperation(this, curHostFlag);
                }else if(msgVariety.equals("manager_open_lock")){
                    // The unlock request is passed on as an open-all-doors event only while the
                    // menu is the shown screen.
                    if(currFragment != null && currFragment == fMenu){
                        EventMsg newEventMsg = new EventMsg();
                        newEventMsg.setMsgVariety("door_lock_all_open");
                        newEventMsg.setMsgValue("managerAllLockOpen");
                        EventBus.getDefault().post(newEventMsg);
                    }
                }else if(msgVariety.equals("notify_backend_host_name_change")){
                    // Re-reads the saved host, so the next fragment refresh and update call use
                    // the new backend.
                    curHostFlag = FileUtil.getSavedBackendHostValue(this);
                }
            }
        }
    }

    // 禁用物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen; leaving goes through
        // resolveBackOperation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用物理返回键，不执行返回操作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Runs the vend cycle of a weighing cabinet as a state machine kept in saleStep. Commands go out
 * as EventMsg pairs on the default EventBus, and the replies come back into onEventMsg, where each
 * case acts only in the step it expects. Authorisation requests weighing "0", then the locks open.
 * A door opening starts weighing "1" and a timeout. Each weight change rebuilds one cart row. A
 * door closing requests weighing "2", whose reply settles the order. Delayed work goes through
 * MyHandler on the main thread: the result reset, the door timeout, the click window, ad steps and
 * closing the error dialog. Ads cycle images, then videos.
 */
package com.nordatro.baixue.touch_weighing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.adapter.SelectGoodsAdapter;
import com.nordatro.baixue.touch_weighing.constant.Bean;
import com.nordatro.baixue.touch_weighing.constant.BroadcastReceiverAction;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.mode.CashRecord;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.OrderChangeDetailInfo;
import com.nordatro.baixue.touch_weighing.mode.VendRequestParam;
import com.nordatro.baixue.touch_weighing.mode.web.WeightChangeInfo;
import com.nordatro.baixue.touch_weighing.receiver.MachineStateReceiver;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.EqualUtil;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LanguageUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.baixue.touch_weighing.view.ErrorHintDialog;
import com.nordatro.baixue.touch_weighing.view.InputValueDialog;
import com.nordatro.baixue.touch_weighing.view.VolumePlayerDialog;
import com.nordatro.objectboxlib.operation.AdBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AdTacticsInfoOperation;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.operation.TransOrderRecordOperation;
import com.nordatro.objectboxlib.table.AdBasicInfo;
import com.nordatro.objectboxlib.table.AdTacticsInfo;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.MachineBasicInfo;
import com.nordatro.objectboxlib.table.TransOrderRecord;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

/**
 * The sale screen. A card authorisation starts a session: the shelves are weighed, the doors are
 * unlocked, weight changes while a door is open become cart rows, and once the doors are closed
 * and weighed again the total is charged through the card reader and the order is stored for
 * MachineStateService to send. The left half plays the main ads.
 */
public class MainActivity extends Activity {
    /**
     * Set once in onCreate; onDestroy removes this activity from it and nulls the field.
     */
    private CatchExceptionApplication application = null;

    private Logger logger;

    /**
     * Screen size from ScreenUtil; dialogs and adapter cells are sized as fractions of it, e.g. a
     * third of the width for the PIN dialog.
     */
    private int width;
    private int height;

    private TextView hintView;
    private TextView totalView;
    private RecyclerView goodsListView;
    private SelectGoodsAdapter goodsAdapter;
    private ImageView adImageView;
    private PlayerView adVideoView;
    /**
     * Created in initView and released in onDestroy; a listener on it hands control back to the
     * image ads when the video playlist ends.
     */
    private ExoPlayer adPlayer;

    private InputValueDialog iDialog;
    private VolumePlayerDialog vDialog;
    private ErrorHintDialog eDialog;

    /**
     * Created in onCreate, so it is bound to the main thread; every delayed step of the sale and
     * the ad loop runs through it.
     */
    private MyHandler mHandler;
    private static final int MSG_RESET_SALE = 0x01;
    private static final int MSG_DOOR_OPEN_TIMEOUT = 0x02;
    private static final int MSG_RESET_CLICK_COUNT = 0x03;
    private static final int MSG_SHOW_NEXT_AD = 0x04;
    private static final int MSG_DISMISS_ERROR_HINT = 0x05;
    /**
     * How long the pay or cancel hint stays before MSG_RESET_SALE clears the cart and returns to
     * waiting for a card.
     */
    private static final long SALE_RESULT_SHOW_TIME = 5000;//(毫秒) 交易结果显示时间

    // 售卖流程的步骤
    private static final int STEP_IDLE = 0;//等待刷卡
    private static final int STEP_AUTHORIZED = 1;//已授权，查询开门前重量
    private static final int STEP_OPEN_LOCK = 2;//开锁，等待开门
    private static final int STEP_DOOR_OPENED = 3;//门已打开，取货中
    private static final int STEP_DOOR_CLOSED = 4;//门已关闭，查询关门后重量
    private static final int STEP_PAYING = 5;//扣款中
    /**
     * Each EventBus case checks this value, so a late or repeated event from another step is
     * ignored instead of moving the sale.
     */
    private int saleStep = STEP_IDLE;

    /**
     * Parsed from the authorisation event; used as the whole charge when the door timed out and
     * the timeout pay mode asks for the authorised amount.
     */
    private BigDecimal authorizeMoney = BigDecimal.ZERO;
    /**
     * Set by settleOrder and written into the saved order as both the transaction and the real
     * amount.
     */
    private BigDecimal payMoney = BigDecimal.ZERO;
    /**
     * Set only by doorOpeningTimeoutOperation and cleared by startSale; settleOrder reads it.
     */
    private boolean isDoorOpeningTimeout = false;
    // 按货道号记录：取出的净重量（克）、购物车条目、扣款参数
    private Map<String, Long> takeOutWeightMap = new HashMap<>();
    /**
     * Holds only the aisles with goods taken out, in first-taken order; putting back an existing
     * key keeps its place. vendParamMap has the same keys, since updateOrder puts and removes on
     * both maps together.
     */
    private Map<String, OrderChangeDetailInfo> orderInfoMap = new LinkedHashMap<>();
    private Map<String, VendRequestParam> vendParamMap = new LinkedHashMap<>();

    /**
     * Counts taps on the hidden corner; MSG_RESET_CLICK_COUNT zeroes it when the window ends.
     */
    private int clickCount = 0;

    /**
     * Snapshot of the main ad tactics from the last load; isMainAdChanged compares fresh tactics
     * against it.
     */
    private List<AdTacticsInfo> mainAdTactics;
    private List<String> adImageList = new ArrayList<>();
    private List<String> adVideoList = new ArrayList<>();
    /**
     * Next image to show; set back to 0 when videos start or the image list wraps.
     */
    private int adImageIndex = 0;

    private MachineStateReceiver mReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        // On API 24 and above, the context is localized by LanguageUtil and wrapped in the
        // full-screen theme.
        if(Build.VERSION.SDK_INT>=24) {
            base = LanguageUtil.attachBaseContext(base);
            final Configuration configuration = base.getResources().getConfiguration();
            // Same as ManagerActivity: the localized configuration is copied over any override
            // configuration, so the theme wrapper does not reset the chosen language.
            super.attachBaseContext(new ContextThemeWrapper(base, R.style.NoActionBarFullScreen) {
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        // Without this copy, an override configuration passed to the wrapper would
                        // replace the locale set by LanguageUtil.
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

        setContentView(R.layout.activity_main);//加载售卖布局文件

        logger = LogBackUtil.getNormalLogger();
        logger.info("MainActivity onCreate");

        if(application==null){
            application = (CatchExceptionApplication) getApplication();
            application.addActivity(this);
        }

        // Must exist before initView and loadMainAd, which post messages to it and remove messages
        // from it.
        mHandler = new MyHandler();

        // Read before initView, because clearOrder sizes the adapter cells from width and height.
        ScreenUtil screenUtil = new ScreenUtil(this);
        width = screenUtil.getWidth();
        height = screenUtil.getHeight();

        initView();
        // Runs after initView because it uses adPlayer and the ad views created there.
        loadMainAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.info("MainActivity onStart");

        // Paired with the unregister in onStop, so bus events are not delivered to this screen
        // while it is stopped.
        EventBus.getDefault().register(this);

        // The null check keeps the receiver from being registered twice; onStop unregisters it and
        // nulls the field.
        if(mReceiver == null){
            mReceiver = new MachineStateReceiver(this);
            // Above API 33 the export flag must be given; NOT_EXPORTED keeps the receiver to this
            // app's own broadcasts.
            if (Build.VERSION.SDK_INT > 33) {
                ApiModelHelper.registerReceiver(this, mReceiver, new IntentFilter(BroadcastReceiverAction.MACHINE_STATE_ACTION), Context.RECEIVER_NOT_EXPORTED);
            }else{
                registerReceiver(mReceiver, new IntentFilter(BroadcastReceiverAction.MACHINE_STATE_ACTION));
            }
        }

        //开启读卡
        postEvent("notify_vtk_reader_work_mode", String.valueOf(true));
        // Posted after registering, so both reader messages also reach onEventMsg. It has no case
        // for any variety this class posts.
        postEvent("notify_mdb_reader_work_mode", String.valueOf(true));
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.info("MainActivity onStop");
        EventBus.getDefault().unregister(this);

        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.info("MainActivity onDestroy");
        // Drops pending resets, timeouts and ad steps so that none of them runs against a
        // destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        adPlayer.release();

        if(application!=null){
            application.removeActivity(this);
            application = null;
        }
    }

    private void initView(){
        hintView = findViewById(R.id.operation_hint);
        totalView = findViewById(R.id.order_price_value);

        goodsListView = findViewById(R.id.operation_goods_list);
        // Cart rows are shown three to a line.
        goodsListView.setLayoutManager(new GridLayoutManager(this, 3));
        // Installs the first adapter and blanks the total before any sale.
        clearOrder();

        // 连续点击右上角，输入密码后进入管理界面
        findViewById(R.id.view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap opens a window of CLICK_BUTTON_DELAY_TIME; if too few taps arrive
                // in it, the count is reset.
                if(clickCount == 0){
                    mHandler.sendEmptyMessageDelayed(MSG_RESET_CLICK_COUNT, Bean.CLICK_BUTTON_DELAY_TIME);
                }
                clickCount++;
                // Enough taps cancel the pending reset, so the next tap starts a new window.
                if(clickCount >= Bean.CLICK_BUTTON_COUNT){
                    clickCount = 0;
                    mHandler.removeMessages(MSG_RESET_CLICK_COUNT);
                    showManagerPinDialog();
                }
            }
        });

        adImageView = findViewById(R.id.main_ad_image);
        adVideoView = findViewById(R.id.main_ad_video);
        adPlayer = new ExoPlayer.Builder(this).build();
        adVideoView.setPlayer(adPlayer);
        // 视频列表播完后回到图片广告
        adPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // STATE_ENDED comes once the whole playlist has played; showNextAd then starts
                // again from image 0, since the index was reset when the videos began.
                if(playbackState == Player.STATE_ENDED){
                    mHandler.sendEmptyMessage(MSG_SHOW_NEXT_AD);
                }
            }
        });

        hintView.setText(R.string.obtain_authorization);
    }

    /**
     * 返回保存的柜子销售模式（"piece mode"/"weight mode"），未保存时返回 null
     */
    public static String getSaveCabinetSaleMode(Context context, long cabinetId){
        // Reads the database on each call; updateOrder calls it for every weight change, so a mode
        // stored during a session applies to the next change.
        MachineBasicInfo machineBasicInfo = new MachineBasicInfoOperation(context).queryMachineBasicInfoWithCabinetId(cabinetId);
        return machineBasicInfo != null ? machineBasicInfo.getCabinetSaleMode() : null;
    }

    private void postEvent(String variety, String value){
        // Every command to the other parts of the app goes out as a variety/value string pair on
        // the default bus.
        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgVariety(variety);
        eventMsg.setMsgValue(value);
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * 刷卡授权成功：清空购物车，查询开门前的重量
     */
    private void startSale(String authorizeValue){
        // A second authorisation during a running session is only logged; the running session is
        // not affected.
        if(saleStep != STEP_IDLE){
            logger.warn("sale : authorization ignored, step = " + saleStep);
            return;
        }
        // Cancels a reset still pending from the last result, so that reset does not run during
        // the new session.
        mHandler.removeMessages(MSG_RESET_SALE);
        // The value must be a decimal string; onEventMsg has already dropped empty values.
        authorizeMoney = new BigDecimal(authorizeValue);
        isDoorOpeningTimeout = false;
        clearOrder();
        saleStep = STEP_AUTHORIZED;
        hintView.setText(R.string.wait_open_door);
        // The argument selects the weighing phase: "0" before opening, "1" while open, "2" after
        // closing. The "0" and "2" replies are matched in onEventMsg.
        postEvent("start_query_weighting_param", "0");
    }

    private void clearOrder(){
        // All three maps are cleared together so that they keep the same keys.
        takeOutWeightMap.clear();
        orderInfoMap.clear();
        vendParamMap.clear();
        // A new adapter also picks up a sale mode stored since the last session.
        goodsAdapter = new SelectGoodsAdapter(this, width / 6, height / 5, null);
        goodsListView.setAdapter(goodsAdapter);
        totalView.setText("");
    }

    /**
     * 重量变化转为购物车条目：计件模式按商品自重和容差计数，称重模式按克计价（单价对应商品自重）
     */
    private void updateOrder(WeightChangeInfo changeInfo){
        // Recomputes the whole row of one aisle from the running net weight, so events arriving in
        // any order give the same row for the same total.
        String aisleNum = changeInfo.getAisleNum();
        AisleBasicInfo aisleInfo = new AisleBasicInfoOperation(this).queryAisleBasicInfoWithAisleNum(aisleNum);
        // A change on an unknown aisle is dropped and its weight is not counted.
        if(aisleInfo == null){
            return;
        }
        Long lastWeight = takeOutWeightMap.get(aisleNum);
        // Taking out adds and putting back subtracts: taking 500 g and returning 200 g leaves 300
        // g. The result can drop below zero.
        long takeOutWeight = (lastWeight == null ? 0 : lastWeight) + (changeInfo.isTakeOutGoods() ? changeInfo.getChangeValue() : -changeInfo.getChangeValue());
        takeOutWeightMap.put(aisleNum, takeOutWeight);

        BigDecimal price = new BigDecimal(aisleInfo.getAislePrice());
        // An item weight of zero or less is replaced by 1, which keeps the divisions below from
        // dividing by zero.
        long itemWeight = aisleInfo.getGoodsItemWeight() > 0 ? aisleInfo.getGoodsItemWeight() : 1;
        VendRequestParam vendParam = new VendRequestParam();
        vendParam.setGoodsCode(aisleInfo.getId().intValue());
        int goodsNumber;
        if("weight mode".equals(getSaveCabinetSaleMode(this, aisleInfo.getCabinetId()))){
            // One cart line once the net weight reaches EFFECTIVE_WEIGHT_CHANGE_VALUE; lighter
            // takings count as nothing.
            goodsNumber = takeOutWeight >= Bean.EFFECTIVE_WEIGHT_CHANGE_VALUE ? 1 : 0;
            // The price is per item weight. For example, price 12.00, item weight 500 and 250 g
            // taken give 12.00 × 250 / 500 = 6.00, rounded half up to two places.
            vendParam.setGoodsPrice(price.multiply(BigDecimal.valueOf(takeOutWeight)).divide(BigDecimal.valueOf(itemWeight), 2, RoundingMode.HALF_UP).doubleValue());
            vendParam.setQuantity(1);
        }else{
            // 余重与一件自重的差在容差内时多计一件，同 check_stock 的计数
            long count = takeOutWeight / itemWeight;
            // With item weight 100 and tolerance 5, taking 297 g gives count 2 and remainder 97;
            // |97 − 100| = 3 ≤ 5, so the count becomes 3. Taking 203 g gives remainder 3; 97 > 5,
            // so the count stays 2.
            if(Math.abs(takeOutWeight % itemWeight - itemWeight) <= aisleInfo.getGoodsItemWeightError()){
                count++;
            }
            goodsNumber = (int) count;
            vendParam.setGoodsPrice(price.doubleValue());
            vendParam.setQuantity(goodsNumber);
        }

        // A row is built even for zero or negative weight, so the adapter also shows goods that
        // were put back.
        OrderChangeDetailInfo orderInfo = new OrderChangeDetailInfo();
        orderInfo.setChannelNumber(aisleNum);
        orderInfo.setGoodsName(aisleInfo.getGoodsName());
        orderInfo.setGoodsCode(aisleInfo.getGoodsCode());
        orderInfo.setGoodsPrice(price);
        orderInfo.setGoodsNumber(goodsNumber);
        orderInfo.setChangeWeight(takeOutWeight);
        orderInfo.setTakeOut(takeOutWeight > 0);
        orderInfo.setCurDate(new Date());
        goodsAdapter.updateOrderInfo(orderInfo);

        // Only rows with a positive weight and count go into the maps that are charged and saved.
        if(orderInfo.isTakeOut() && goodsNumber > 0){
            orderInfoMap.put(aisleNum, orderInfo);
            vendParamMap.put(aisleNum, vendParam);
        }else{
            orderInfoMap.remove(aisleNum);
            vendParamMap.remove(aisleNum);
        }
        // The total is recomputed from every charged aisle after each change.
        totalView.setText(calcTotalMoney(new ArrayList<>(vendParamMap.values())).toString());
    }

    /**
     * Rounds each line's price × quantity half up to two places, then sums the lines: 2.50 × 3
     * gives 7.50. An empty list gives 0.00.
     */
    private BigDecimal calcTotalMoney(List<VendRequestParam> vendParamList){
        BigDecimal totalMoney = BigDecimal.ZERO.setScale(2);
        for (VendRequestParam vendParam : vendParamList) {
            totalMoney = totalMoney.add(BigDecimal.valueOf(vendParam.getGoodsPrice()).multiply(new BigDecimal(vendParam.getQuantity())).setScale(2, RoundingMode.HALF_UP));
        }
        return totalMoney;
    }

    /**
     * 关门称重完成后结算：有商品则通过读卡器扣款，否则退还授权
     */
    private void settleOrder(){
        List<VendRequestParam> vendParamList = new ArrayList<>(vendParamMap.values());
        // 开门超时且按授权金额计费时，扣除全部授权金额
        if(isDoorOpeningTimeout && Keys.DOOR_OVERTIME_PAY_AUTHORIZE_AMOUNT.equals(FileUtil.getSavedDoorOvertimePayModeValue(this))){
            VendRequestParam vendParam = new VendRequestParam();
            vendParam.setGoodsPrice(authorizeMoney.doubleValue());
            vendParam.setQuantity(1);
            vendParamList = new ArrayList<>();
            vendParamList.add(vendParam);
        }
        payMoney = calcTotalMoney(vendParamList);
        // A total of zero or less, such as when nothing was taken, refunds the authorisation and
        // skips payment.
        if(payMoney.signum() <= 0){
            postEvent("event_cashless_refund_authorize_money", "refund");
            showSaleResult(R.string.accredit_cancel_hint);
            return;
        }
        saleStep = STEP_PAYING;
        hintView.setText(R.string.pay_progress_wait);
        // The reply comes back as event_cashless_vend_finish, or event_cashless_cancel_sale, while
        // in STEP_PAYING.
        postEvent("event_cashless_vend_result", JSON.toJSONString(vendParamList));
    }

    /**
     * 保存订单，由 MachineStateService 上报
     */
    private void saveOrderRecord(){
        // Called only after a successful vend. The line items come from the cart maps, and the
        // money fields from payMoney.
        Date curDate = new Date();
        String machineNum = FileUtil.getMachineNum();
        // Machine number followed by the time to the second, e.g. the machine number +
        // "20240101120000" for that moment.
        String transNum = machineNum + DateUtil.DateToString(curDate, "yyyyMMddHHmmss");
        List<CashRecord> cashRecordList = new ArrayList<>();
        for (Map.Entry<String, OrderChangeDetailInfo> entry : orderInfoMap.entrySet()) {
            VendRequestParam vendParam = vendParamMap.get(entry.getKey());
            CashRecord cashRecord = new CashRecord();
            cashRecord.setDuct_num(entry.getKey());
            cashRecord.setGoods_code(entry.getValue().getGoodsCode());
            // 金额单位：分
            cashRecord.setGoods_price(BigDecimal.valueOf(vendParam.getGoodsPrice()).multiply(new BigDecimal(vendParam.getQuantity())).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).toString());
            cashRecord.setShipment_result("success");
            cashRecord.setItem_num(transNum);
            cashRecordList.add(cashRecord);
        }
        TransOrderRecord orderRecord = new TransOrderRecord();
        orderRecord.setMachineNum(machineNum);
        orderRecord.setTransNum(transNum);
        orderRecord.setOrderDetailInfo(JSON.toJSONString(cashRecordList));
        orderRecord.setPayment("cashless");
        orderRecord.setCreateTime(DateUtil.DateToString(curDate, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
        orderRecord.setTranMoney(payMoney.toString());
        orderRecord.setRealMoney(payMoney.toString());
        orderRecord.setChangeMoney("0.00");
        new TransOrderRecordOperation(this).saveTransOrderRecordInfo(orderRecord);
        logger.info("sale : save order = " + JSON.toJSONString(orderRecord));
    }

    /**
     * 结束本次交易并显示结果，稍后回到等待刷卡
     */
    private void showSaleResult(int hintId){
        // Returning to STEP_IDLE at once makes later sale events ignored; the cart stays visible
        // until MSG_RESET_SALE clears it.
        saleStep = STEP_IDLE;
        mHandler.removeMessages(MSG_DOOR_OPEN_TIMEOUT);
        if(vDialog != null){
            vDialog.dismiss();
            vDialog = null;
        }
        hintView.setText(hintId);
        mHandler.removeMessages(MSG_RESET_SALE);
        // Any earlier pending reset is removed first, so the full display time counts from this
        // result.
        mHandler.sendEmptyMessageDelayed(MSG_RESET_SALE, SALE_RESULT_SHOW_TIME);
    }

    /**
     * 开门超时：0 自动关锁，1 报警直到门关闭；关门后按超时计费方式结算
     */
    private void doorOpeningTimeoutOperation(){
        isDoorOpeningTimeout = true;
        // The flag makes settleOrder apply the timeout pay mode once the door has closed.
        postEvent("notify_opening_door_timeout", "door_opening_timeout");
        hintView.setText(R.string.close_door_hint);
        if(FileUtil.getSavedDoorOpeningTimeoutControlValue(this) == Keys.DOOR_OPENING_TIMEOUT_CONTROL_OPEN){
            postEvent("notify_cashless_cancel_authorize", "door_auto_close");
        }else if(vDialog == null){
            vDialog = new VolumePlayerDialog(this, R.style.CardDialog, width / 3, height / 3);
            vDialog.show();
        }
    }

    private void showManagerPinDialog(){
        // Only one PIN dialog at a time; the field is cleared in its dismiss listener.
        if(iDialog != null){
            return;
        }
        iDialog = new InputValueDialog(this, R.style.CardDialog, width / 3, height / 10 * 3,
                getString(R.string.input_pin_number), getString(R.string.pin), InputValueDialog.ENTER_MANAGER);
        iDialog.show();
        iDialog.SetOnDialogButtonClickerListener(new InputValueDialog.OnDialogButtonClickerListener() {
            @Override
            public void onButtonClick(View v, String content, String flag) {
                iDialog.dismiss();
                // 密码错误时留在售卖界面
                if(Bean.MANAGE_PASSWORD.equals(content) && InputValueDialog.ENTER_MANAGER.equals(flag)){
                    // Entry goes through a broadcast with FLAG_MANAGE on the action that mReceiver
                    // listens for.
                    Intent intent = new Intent(BroadcastReceiverAction.MACHINE_STATE_ACTION);
                    intent.putExtra(Keys.MACHINE_STATE_FLAG, Keys.FLAG_MANAGE);
                    sendBroadcast(intent);
                }
            }
        });
        iDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iDialog = null;
            }
        });
    }

    /**
     * 不能售卖（开锁失败）时播放故障广告
     */
    private void showErrorHintDialog(){
        // Repeated failures reuse the open dialog, but the dismiss timer starts again each time.
        if(eDialog == null){
            eDialog = new ErrorHintDialog(this, R.style.CardDialog, width, height, queryAdFilePath(queryAdTactics(Bean.ERROR_AD_TACTICS_CODE)));
            eDialog.show();
        }
        mHandler.removeMessages(MSG_DISMISS_ERROR_HINT);
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_ERROR_HINT, Bean.OPEN_DOOR_LOCK_FAIL_DELAY_TIME);
    }

    private List<AdTacticsInfo> queryAdTactics(String adLocation){
        // Tactics of one ad location, in database order; the list is empty when none match or the
        // query returns null.
        List<AdTacticsInfo> tacticsList = new ArrayList<>();
        List<AdTacticsInfo> allTactics = new AdTacticsInfoOperation(this).queryAllAdTacticsInfo();
        if(allTactics != null){
            for (AdTacticsInfo tactics : allTactics) {
                if(adLocation.equals(tactics.getAdLocation())){
                    tacticsList.add(tactics);
                }
            }
        }
        return tacticsList;
    }

    /**
     * 策略广告库（以逗号分隔的广告编码）中已下载的广告文件路径，按广告库顺序
     */
    private List<String> queryAdFilePath(List<AdTacticsInfo> tacticsList){
        // An ad code listed twice gives its path twice. Ads without an address or without a
        // downloaded file are skipped. The file name is the text after the last "/".
        List<String> pathList = new ArrayList<>();
        List<AdBasicInfo> adList = new AdBasicInfoOperation(this).queryAllAdBasicInfo();
        if(adList == null){
            return pathList;
        }
        for (AdTacticsInfo tactics : tacticsList) {
            if(TextUtils.isEmpty(tactics.getAdLib())){
                continue;
            }
            for (String adCode : tactics.getAdLib().split(",")) {
                for (AdBasicInfo adInfo : adList) {
                    if(adCode.trim().equals(adInfo.getAdCode()) && !TextUtils.isEmpty(adInfo.getAdNetAddress())){
                        String fileName = adInfo.getAdNetAddress().substring(adInfo.getAdNetAddress().lastIndexOf("/") + 1);
                        if(FileDownloadUtil.checkFileExistState(fileName)){
                            pathList.add(FileDownloadUtil.getAdFileDir(fileName) + File.separator + fileName);
                        }
                    }
                }
            }
        }
        return pathList;
    }

    private void loadMainAd(){
        mainAdTactics = queryAdTactics(Bean.MAIN_AD_TACTICS_CODE);
        // Each path is sorted by comparing its directory with ADVERTISEMENT_VIDEO_PATH; any other
        // directory counts as an image.
        adImageList = new ArrayList<>();
        adVideoList = new ArrayList<>();
        for (String path : queryAdFilePath(mainAdTactics)) {
            if(FileDownloadUtil.getAdFileDir(path).equals(FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH)){
                adVideoList.add(path);
            }else{
                adImageList.add(path);
            }
        }
        logger.info("main ad : images = " + adImageList + "@@@videos = " + adVideoList);
        // Resets the image index, drops a pending ad step and stops playback, so the new lists
        // start cleanly.
        adImageIndex = 0;
        mHandler.removeMessages(MSG_SHOW_NEXT_AD);
        adPlayer.stop();
        showNextAd();
    }

    private boolean isMainAdChanged(){
        List<AdTacticsInfo> tacticsList = queryAdTactics(Bean.MAIN_AD_TACTICS_CODE);
        // Tactics are compared position by position, so a change of order alone also counts as a
        // change.
        if(mainAdTactics == null || tacticsList.size() != mainAdTactics.size()){
            return true;
        }
        for (int i = 0; i < tacticsList.size(); i++) {
            if(!EqualUtil.checkAdTacticsEqual(tacticsList.get(i), mainAdTactics.get(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * 依次显示图片广告（每张 IMAGE_AD_SHOW_TIME），然后播放视频广告，循环
     */
    private void showNextAd(){
        // With two images and one video, the order is image 0, image 1, the video, then image 0
        // again through the player listener. With no files at all, nothing is shown and the loop
        // stops.
        if(adImageIndex < adImageList.size()){
            adVideoView.setVisibility(View.GONE);
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setImageBitmap(BitmapFactory.decodeFile(adImageList.get(adImageIndex)));
            adImageIndex++;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT_AD, Bean.IMAGE_AD_SHOW_TIME);
        }else if(adVideoList.size() > 0){
            adImageIndex = 0;
            adImageView.setVisibility(View.GONE);
            adVideoView.setVisibility(View.VISIBLE);
            List<MediaItem> mediaItemList = new ArrayList<>();
            for (String path : adVideoList) {
                mediaItemList.add(MediaItem.fromUri(path));
            }
            adPlayer.setMediaItems(mediaItemList);
            adPlayer.prepare();
            adPlayer.play();
        }else if(adImageList.size() > 0){
            adImageIndex = 0;
            showNextAd();
        }
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_RESET_SALE:
                    // Skipped when a new session has started in the meantime, so its cart is not
                    // cleared.
                    if(saleStep == STEP_IDLE){
                        clearOrder();
                        hintView.setText(R.string.obtain_authorization);
                        //交易结束，执行等待中的后台更新指令
                        ManagerActivity.checkUpdateParamOperation(MainActivity.this, FileUtil.getSavedBackendHostValue(MainActivity.this));
                    }
                    break;
                case MSG_DOOR_OPEN_TIMEOUT:
                    // Fires only if the door is still open; closing removes this message, but the
                    // step check also covers a late message.
                    if(saleStep == STEP_DOOR_OPENED){
                        doorOpeningTimeoutOperation();
                    }
                    break;
                case MSG_RESET_CLICK_COUNT:
                    clickCount = 0;
                    break;
                case MSG_SHOW_NEXT_AD:
                    showNextAd();
                    break;
                case MSG_DISMISS_ERROR_HINT:
                    if(eDialog != null){
                        eDialog.dismiss();
                        eDialog = null;
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg){
        // Messages with an empty variety or value are dropped before the switch.
        if(msg == null || TextUtils.isEmpty(msg.getMsgVariety()) || TextUtils.isEmpty(msg.getMsgValue())){
            return;
        }
        String msgVariety = msg.getMsgVariety();
        String msgValue = msg.getMsgValue();
        switch (msgVariety){
            case "get_credit_card_authorization":
                logger.info("sale : authorize money = " + msgValue);
                startSale(msgValue);
                break;
            case "query_weight_with_response_finish":
                if(msgValue.equals("0") && saleStep == STEP_AUTHORIZED){
                    //开门前重量已记录，开锁
                    saleStep = STEP_OPEN_LOCK;
                    postEvent("door_lock_all_open", "saleAllLockOpen");
                }else if(msgValue.equals("2") && saleStep == STEP_DOOR_CLOSED){
                    settleOrder();
                }
                break;
            case "notify_door_lock_open_success":
                if(saleStep == STEP_OPEN_LOCK){
                    postEvent("start_query_door_state", "start");
                    hintView.setText(R.string.open_door_hint);
                }
                break;
            case "door_have_been_opened":
                // Only a door opened after unlocking starts the session; the timeout is the saved
                // number of seconds × 1000.
                if(saleStep == STEP_OPEN_LOCK){
                    saleStep = STEP_DOOR_OPENED;
                    postEvent("start_query_weighting_param", "1");
                    hintView.setText(R.string.take_out_goods_hint);
                    mHandler.sendEmptyMessageDelayed(MSG_DOOR_OPEN_TIMEOUT, FileUtil.getSavedDoorOpeningTimeoutTime(this) * 1000L);
                }
                break;
            case "weight_change_notify":
                // Changes are still taken while the after-close weighing runs, so its results
                // reach the cart before settleOrder.
                if(saleStep == STEP_DOOR_OPENED || saleStep == STEP_DOOR_CLOSED){
                    updateOrder(JSON.parseObject(msgValue, WeightChangeInfo.class));
                }
                break;
            case "notify_door_close_finish":
            case "notify_door_closed_in_timeout_mode":
                // A door never opened is closed again by RelayService, which also ends here.
                if(saleStep == STEP_OPEN_LOCK || saleStep == STEP_DOOR_OPENED){
                    // The pending timeout and the alarm dialog end here, before the after-close
                    // weighing is requested.
                    saleStep = STEP_DOOR_CLOSED;
                    mHandler.removeMessages(MSG_DOOR_OPEN_TIMEOUT);
                    if(vDialog != null){
                        vDialog.dismiss();
                        vDialog = null;
                    }
                    hintView.setText(R.string.pay_progress_wait);
                    postEvent("start_query_weighting_param", "2");
                }
                break;
            case "event_cashless_vend_finish":
                if(saleStep == STEP_PAYING){
                    // The order is saved only on success; both results end the session.
                    if(Boolean.parseBoolean(msgValue)){
                        saveOrderRecord();
                        showSaleResult(R.string.pay_success);
                    }else{
                        showSaleResult(R.string.pay_fail);
                    }
                }
                break;
            case "event_cashless_cancel_sale":
                // During payment a cancel is shown as a failed payment; in earlier steps the locks
                // are told to close first.
                if(saleStep == STEP_PAYING){
                    showSaleResult(R.string.pay_fail);
                }else if(saleStep != STEP_IDLE){
                    //读卡器取消交易，关锁并停止查询
                    postEvent("notify_cashless_cancel_authorize", "cancel_sale");
                    showSaleResult(R.string.payment_cancel);
                }
                break;
            case "sale_mode_open_door_fail":
                // An unlock failure refunds the authorisation, ends the session and shows the
                // fault ad for OPEN_DOOR_LOCK_FAIL_DELAY_TIME.
                if(saleStep == STEP_OPEN_LOCK){
                    postEvent("event_cashless_refund_authorize_money", "refund");
                    showSaleResult(R.string.operation_fail);
                    showErrorHintDialog();
                }
                break;
            case "notify_query_mdb_reader_work_mode":
                // Answers the reader's query with the same mode that onStart posts.
                postEvent("notify_mdb_reader_work_mode", String.valueOf(true));
                break;
            case "event_machine_config_update":
                //柜子信息更新，通知串口服务重新读取
                postEvent("get_cabinet_basic_info", "update");
                break;
            case "event_param_update":
                //交易中的更新指令等到交易结束再执行
                if(saleStep == STEP_IDLE){
                    ManagerActivity.checkUpdateParamOperation(this, FileUtil.getSavedBackendHostValue(this));
                }
                break;
            case "event_ad_info_update":
                // The ads are reloaded only when the main tactics changed, so the loop is not
                // restarted for an unrelated ad update.
                if(isMainAdChanged()){
                    loadMainAd();
                }
                break;
        }
    }

}

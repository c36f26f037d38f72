/*
 * Shows a six-column grid of aisle weighing cells and, while monitoring, updates each cell from
 * weight responses that arrive over EventBus. The host calls updateAisleInfo, which loads the
 * aisle records from the database and maps each weighing address to its list position. A handler
 * message then builds the grid on the main thread. Pressing start registers for events and posts a
 * start test-mode message. Each hex weight response is parsed, sent to its cell by address, and
 * counted against responses from position 0, so cells that stop answering are flagged. Stop, or
 * hiding the fragment, unregisters and posts a stop message.
 */
package com.nordatro.baixue.touch_weighing.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.adapter.AisleCheckAdapter;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.table.AisleStateInfo;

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
 * The host must be a ManagerActivity because onAttach casts to it; clicks on the back, start and
 * stop views all go to onClick.
 */
public class FragmentAisleCheck extends Fragment implements View.OnClickListener{

    /**
     * Handler message that builds the aisle grid on the main thread.
     */
    private static final int MSG_SHOW_AISLE_INFO = 0x01;
    /**
     * Handler message sent one second after stop to clear isInMonitorMode; until it runs, start is
     * refused.
     */
    private static final int MSG_INTO_STOP_MONITOR_MODE = 0x02;

    private static Logger logger;
    /**
     * Static, so one lock timer is shared by every instance of this class; non-null means the
     * periodic task is scheduled.
     */
    private static Timer lockTimer;

    private View mRootView;
    private ManagerActivity mActivity;
    /**
     * Screen size in pixels, read in onViewCreated; every size set in initViewSize is a fraction
     * of these.
     */
    private int width,height;
    private MyHandler mHandler;
    private LockControlTimerTask lockTimerTask;

    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView backContent;

    private TextView startMonitor;
    private TextView stopMonitor;

    private RecyclerView aisleView;

    /**
     * Aisle records in database order; a record's position is the index used by the adapter and by
     * both maps.
     */
    private List<AisleStateInfo> aisleList;
    /**
     * Maps a weighing address to its position in aisleList; rebuilt on each updateAisleInfo.
     */
    private Map<Integer,Integer> weightAddressMap;
    private AisleCheckAdapter aAdapter;

    /**
     * Blocks a second start press; set on start, cleared by the delayed stop message or by
     * updateAisleInfo.
     */
    private boolean isInMonitorMode = false;
    /**
     * Counts responses from the aisle at position 0 since the last start, and so acts as a round
     * counter.
     */
    private long responseCount = 0;
    /**
     * Maps a position to the round counter value when that aisle last answered; created on start,
     * which is also when events begin to arrive, so dealWeightResponseInfo finds it set.
     */
    private Map<Integer,Long> weightResponseCountMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_aisle_check_layout,container,false);

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that is not a ManagerActivity throws ClassCastException here; the reference is
        // kept for back navigation.
        mActivity = (ManagerActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logger = LogBackUtil.getNormalLogger();

        ScreenUtil sUtil = new ScreenUtil(getActivity());
        width = sUtil.getWidth();
        height = sUtil.getHeight();

        // Created on the main thread, so its messages run on the main looper, where views may be
        // touched.
        mHandler = new MyHandler();
        // initView must run first because initViewSize reads the layout params of the views it
        // finds.
        initView(mRootView);
        initViewSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding ends monitoring: it unregisters, clears the grid, stops the lock timer, tells
        // listeners to stop test mode and drops any pending clear of the flag; updateAisleInfo
        // resets that flag on the next load.
        if(hidden){
            EventBus.getDefault().unregister(this);

            if(null != aAdapter){
                aAdapter.emptyItem();
            }
            if(null != aisleView){
                aisleView.removeAllViews();
            }
            stopLockControl();
            EventMsg msg = new EventMsg();
            msg.setMsgVariety("notify_test_mode");
            msg.setMsgValue("stop");
            EventBus.getDefault().post(msg);

            if(null != mHandler){
                mHandler.removeMessages(MSG_INTO_STOP_MONITOR_MODE);
            }
        }
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void initView(View mRoot){
        backLayout = mRoot.findViewById(R.id.aisle_check_back_layout);
        backLayout.setOnClickListener(this);
        backImage = mRoot.findViewById(R.id.aisle_check_back_image);
        backContent = mRoot.findViewById(R.id.aisle_check_back_content);

        startMonitor = mRoot.findViewById(R.id.aisle_check_start_monitor);
        startMonitor.setOnClickListener(this);
        stopMonitor = mRoot.findViewById(R.id.aisle_check_stop_monitor);
        stopMonitor.setOnClickListener(this);

        aisleView = mRoot.findViewById(R.id.aisle_check_check_view);
    }

    private void initViewSize(){
        LinearLayout.LayoutParams backImageParams = (LinearLayout.LayoutParams) backImage.getLayoutParams();
        // The back icon is a square of width/24, e.g. 80 px on a 1920-wide screen; text size
        // height/32 is in sp, e.g. 33.75 for height 1080.
        backImageParams.width = width/24;
        backImageParams.height = width/24;
        backImage.setLayoutParams(backImageParams);

        LinearLayout.LayoutParams backContentParams = (LinearLayout.LayoutParams) backContent.getLayoutParams();
        backContentParams.width = width/10;
        backContentParams.height = height/14;
        backContent.setLayoutParams(backContentParams);
        backContent.setTextSize(height/32f);

        LinearLayout.LayoutParams backLayoutParams = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        backLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        backLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        backLayoutParams.setMargins(0,0,0,15);
        backLayout.setLayoutParams(backLayoutParams);

        RelativeLayout.LayoutParams startMonitorParams = (RelativeLayout.LayoutParams) startMonitor.getLayoutParams();
        startMonitorParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        startMonitorParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        startMonitorParams.setMargins(10,10,0,10);
        startMonitor.setLayoutParams(startMonitorParams);
        startMonitor.setPadding(15,10,15,10);
        startMonitor.setTextSize(height/32f);

        RelativeLayout.LayoutParams stopMonitorParams = (RelativeLayout.LayoutParams) stopMonitor.getLayoutParams();
        stopMonitorParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        stopMonitorParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stopMonitorParams.setMargins(10,10,0,10);
        stopMonitor.setLayoutParams(stopMonitorParams);
        stopMonitor.setPadding(15,10,15,10);
        stopMonitor.setTextSize(height/32f);

        LinearLayout.LayoutParams aisleViewParams = (LinearLayout.LayoutParams) aisleView.getLayoutParams();
        // Six grid columns of width/7 cells fill this width: for width 1920, 274 px cells times 6
        // gives 1644 px.
        aisleViewParams.width =  (width/7) * 6;
        aisleViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        aisleViewParams.setMargins(0,20,0,0);
        aisleView.setLayoutParams(aisleViewParams);
    }

    public void updateAisleInfo() {
        // Resetting the flag lets a fresh start through after a reload.
        isInMonitorMode = false;
        // Stays an empty map when no rows exist, so addresses from an earlier load are no longer
        // matched.
        weightAddressMap = new HashMap<>();
        AisleStateInfoOperation aOperation = new AisleStateInfoOperation(getActivity());
        aisleList = aOperation.queryAllAisleStateInfo();
        if(null != aisleList && aisleList.size() > 0){
            logger.info("aisle state info = "+ JSON.toJSONString(aisleList));
            weightAddressMap = createWeightAddressMap(aisleList);
            // The grid is built through the handler, so it is drawn on the main thread after this
            // call returns.
            mHandler.sendEmptyMessage(MSG_SHOW_AISLE_INFO);
        }
    }

    public void syncLanguage(){
        backContent.setText(getString(R.string.back));
        startMonitor.setText(getString(R.string.aisle_check_start_monitor_hint));
        stopMonitor.setText(getString(R.string.aisle_check_stop_monitor_hint));
    }

    /**
     * Returns null for a null or empty list; if two records share an address, the later position
     * wins.
     */
    private Map<Integer,Integer> createWeightAddressMap(List<AisleStateInfo> aList){
        Map<Integer,Integer> value = null;
        if(null != aList && aList.size() != 0){
            value = new HashMap<>();
            for(int index = 0;index < aList.size();index++){
                AisleStateInfo temp = aList.get(index);
                value.put(temp.getWeightingAddress(),index);
            }
        }
        return value;
    }

    /**
     * A new adapter is made on each call, so earlier weight updates are discarded.
     */
    private void showAisleListInfo(){
        if(null != aisleList && aisleList.size() != 0){
            if(null != aisleView){
                aisleView.removeAllViews();
            }

            // Six cells per row, filled from top to bottom.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),6);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            aisleView.setLayoutManager(gridLayoutManager);

            // Each cell is a seventh of the screen wide and a seventh high.
            aAdapter = new AisleCheckAdapter(getActivity(),width/7,height/7,aisleList);
            aisleView.setAdapter(aAdapter);
        }
    }

    // 解析重量信息
    private void dealWeightResponseInfo(String weightInfo){
        // Expects at least 12 hex digits: address in 0-2, frame type in 2-4, status in 4-6 and a
        // 24-bit weight size in 6-12. A shorter string makes substring throw, and non-hex digits
        // make parsing throw. For example, 0A0301000064 gives address 10, type 3, status 1 and
        // weight 100.
        if(!TextUtils.isEmpty(weightInfo)){
            String type = weightInfo.substring(2,4);
            int typeValue = Integer.parseInt(type,16);
            // Only type 3 frames carry a weight; others are ignored.
            if(typeValue == 0x03){
                String addressCode = weightInfo.substring(0,2);
                int address = Integer.parseInt(addressCode,16);

                // Responses are dropped until updateAisleInfo has loaded aisles, and those from
                // addresses not in the list are dropped too.
                if(null == weightAddressMap || weightAddressMap.size() == 0){
                    return;
                }

                Integer weightIndex = weightAddressMap.get(address);
                if(null == weightIndex){
                    return;
                }

                String weightValue = weightInfo.substring(6,12);
                long weight = Long.parseLong(weightValue,16);

                String weightStatusStr = weightInfo.substring(4,6);
                int weightStatus = Integer.parseInt(weightStatusStr,16);
                // Bit 0 of the status is the sign, and 0 makes the weight negative: status 0x00
                // with size 100 gives -100.
                int sign = weightStatus & 0x01;
                if(sign == 0){
                    weight = -weight;
                }

                if(null != aAdapter){
                    // The full status byte is passed on for the cell to show.
                    aAdapter.updateAisleWeightInfo(weightIndex,weight,weightStatus);
                }

                // A response from position 0 starts a new round: the counter goes up, and each
                // other aisle's last-seen round is checked before position 0 records its own.
                if(weightIndex == 0x00){
                    responseCount++;
                }

                if(weightIndex == 0x00){
                    if(weightResponseCountMap.size() != 0){
                        checkWeightResponseCount(weightResponseCountMap);
                    }
                }
                // Records the round in which this position last answered; aisles that answer
                // before the first position-0 response store 0.
                weightResponseCountMap.put(weightIndex,responseCount);
            }
        }
    }

    // 检测重量结果
    private void checkWeightResponseCount(Map<Integer,Long> dataMap){
        if(null != dataMap && dataMap.size() != 0){
            for(Map.Entry<Integer,Long> item:dataMap.entrySet()){
                if(null != item){
                    Integer key = item.getKey();
                    Long value = item.getValue();
                    if(null != value){
                        // An aisle more than three rounds behind is set to weight 0 and status
                        // 0x12. With counter 5, last seen 1 gives -4 and flags it, while last seen
                        // 2 gives -3 and does not. It is flagged again each round until it
                        // answers.
                        if(value - responseCount < -3){
                            if(null != aAdapter){
                                aAdapter.updateAisleWeightInfo(key,0L,0x12);
                            }
                        }
                    }
                }
            }
        }
    }

    //开始锁控
    private void startLockControl(){
        // The null check means repeated starts schedule only one task; the timer thread is a
        // daemon, so it does not keep the process alive.
        if(lockTimer == null) {
            lockTimer = new Timer(true);
            lockTimerTask = new LockControlTimerTask();
            // The task runs at once and then every 25 seconds.
            lockTimer.schedule(lockTimerTask, 0, 25000L);
        }
    }

    //关闭锁控
    private void stopLockControl(){
        if(null != lockTimer){
            // cancel stops all future runs; a run already in progress is allowed to finish.
            lockTimer.cancel();
            lockTimerTask = null;
            lockTimer = null;
        }
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_SHOW_AISLE_INFO:
                    showAisleListInfo();
                    break;

                case MSG_INTO_STOP_MONITOR_MODE:
                    isInMonitorMode = false;
                    break;
            }
        }
    }

    /**
     * MAIN thread mode keeps adapter updates on the UI thread whatever thread posted; only weight
     * response events with a non-empty value are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg){
        if(null != msg){
            String msgVariety = msg.getMsgVariety();
            String msgValue = msg.getMsgValue();
            if(!TextUtils.isEmpty(msgVariety) && !TextUtils.isEmpty(msgValue)){
                if(msgVariety.equals("notify_weight_response_info")){
                    dealWeightResponseInfo(msgValue);
                }
            }
        }
    }

    /**
     * run executes on the timer thread, so the event is posted from a background thread; MAIN-mode
     * subscribers still receive it on the main thread.
     */
    class LockControlTimerTask extends TimerTask {
        @Override
        public void run() {
            EventMsg msg = new EventMsg();
            msg.setMsgVariety("no_sim_open_door_operation");
            msg.setMsgValue("value");
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.aisle_check_back_layout){
            mActivity.resolveBackOperation();
        }

        if(id == R.id.aisle_check_start_monitor){
            // Ignores start while monitoring or within a second of stop; EventBus throws if the
            // same subscriber registers twice.
            if(isInMonitorMode){
                return;
            }
            isInMonitorMode = true;

            EventBus.getDefault().register(this);

            // The counters restart, so the behind-check compares only responses from this session.
            responseCount = 0;
            weightResponseCountMap = new HashMap<>();

            EventMsg msg = new EventMsg();
            msg.setMsgVariety("notify_test_mode");
            msg.setMsgValue("start");
            EventBus.getDefault().post(msg);
        }

        if(id == R.id.aisle_check_stop_monitor){
            // Unregistering first stops weight updates before the stop message goes out.
            EventBus.getDefault().unregister(this);
            EventMsg msg = new EventMsg();
            msg.setMsgVariety("notify_test_mode");
            msg.setMsgValue("stop");
            EventBus.getDefault().post(msg);

            if(null != mHandler){
                // Removing the pending message first keeps a single clear when stop is tapped
                // repeatedly, so the one-second delay counts from the latest tap.
                mHandler.removeMessages(MSG_INTO_STOP_MONITOR_MODE);
                mHandler.sendEmptyMessageDelayed(MSG_INTO_STOP_MONITOR_MODE,1*1000);
            }
        }
    }
}

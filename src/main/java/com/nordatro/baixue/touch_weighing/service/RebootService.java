/*
 * Reboots the device once a day at a stored time, or on demand when a "machine_reboot_order" event
 * arrives. The minute-tick receiver and the EventBus subscriber only enqueue
 * MSG_START_REBOOT_OPERATION on MyHandler. That step announces the reboot, stops WebSocketService
 * and schedules MSG_REBOOT_MACHINE, which calls reboot(). reboot() either posts a "reboot_now"
 * request for YxControlService over EventBus or sends a reboot broadcast, depending on
 * AutoStartActivity.isYuXianControlBoard().
 */
package com.nordatro.baixue.touch_weighing.service;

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
import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.yx.YxRequestParam;
import com.nordatro.baixue.touch_weighing.util.DateUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.table.MachineBasicInfo;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

public class RebootService extends Service {

	private TimeTickBroadcastReceiver tReceiver = null;
	/**
	 * Compared as a plain string with the current time in DateUtil's HH_MM style, so the stored
	 * value must use exactly that format. It is read only in onCreate, so a changed stored time
	 * takes effect only when the service is created again.
	 */
	private String rebootTime = "";
	private final static int MSG_START_REBOOT_OPERATION = 1;
	private final static int MSG_REBOOT_MACHINE = 2;

	private MyHandler mHandler = null;
	
	private static Logger logger = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Created on the thread running onCreate, so the tick receiver and the background EventBus
		// subscriber both hand their work to that thread's queue.
		mHandler = new MyHandler();

		logger = LogBackUtil.getNormalLogger();
		
		EventBus.getDefault().register(this);

		rebootTime = getRebootTime();

		if (tReceiver == null) {
			tReceiver = new TimeTickBroadcastReceiver();
			// ACTION_TIME_TICK is delivered once per minute only to receivers registered at run
			// time, which is why it is registered here and unregistered in onDestroy.
			registerReceiver(tReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (tReceiver != null) {
			unregisterReceiver(tReceiver);
			tReceiver = null;
		}
	}

	/**
	 * 获取重启时间
	 */
	private String getRebootTime() {
		MachineBasicInfoOperation operation = new MachineBasicInfoOperation(this);
		List<MachineBasicInfo> list = operation.queryAllMachineBasicInfo();
		// Only the first stored row is used. With no rows, the default "00:00" makes the tick at
		// 00:00 trigger a reboot. A row whose time is empty or null turns the daily trigger off,
		// because the receiver skips empty values.
		if (list != null && list.size() > 0) {
			return list.get(0).getRebootTime();
		} else {
			return "00:00";
		}
	}

	/**
	 * 重启设备
	 */
	private void reboot() {
		// On this board the reboot goes through YxControlService, which parses this JSON when it
		// handles "notify_yx_board_control_param" and calls rebootNow() for the "reboot_now"
		// variety.
		if (AutoStartActivity.isYuXianControlBoard()) {
			YxRequestParam requestParam = new YxRequestParam();
			requestParam.setVariety("reboot_now");

			EventMsg eventMsg = new EventMsg();
			eventMsg.setMsgVariety("notify_yx_board_control_param");
			eventMsg.setMsgValue(JSON.toJSONString(requestParam));
			EventBus.getDefault().post(eventMsg);
		} else {
			Intent intent = new Intent("com.fourfaith.reboot");
			sendBroadcast(intent);
		}
	}

	/**
	 * 时间广播
	 */
	class TimeTickBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_TIME_TICK)) {
					String timeStr = DateUtil.DateToString(new Date(), DateUtil.DateStyle.HH_MM);
					if (!TextUtils.isEmpty(rebootTime) && timeStr.equals(rebootTime)) {
						mHandler.sendEmptyMessage(MSG_START_REBOOT_OPERATION);
					}
				}
			}
		}
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case MSG_START_REBOOT_OPERATION:

					Intent stateIntent = new Intent("com.nordatro.touch.weight.reboot_state");
					stateIntent.putExtra("reboot_web_socket_state", "noReboot");
					sendBroadcast(stateIntent);

					getApplicationContext().stopService(new Intent(getApplicationContext(), WebSocketService.class));

					logger.error("reboot : reboot start delay.");

					// Clearing any pending reboot first means a second trigger inside the delay
					// restarts the wait instead of rebooting twice. For example, the 00:00 tick
					// followed by a remote order 30 s later gives one reboot 90 s after the order.
					removeMessages(MSG_REBOOT_MACHINE);
					// 1 * 90 * 1000 = 90,000 ms, so the reboot command follows 90 seconds after
					// WebSocketService is told to stop.
					sendEmptyMessageDelayed(MSG_REBOOT_MACHINE, 1 * 90 * 1000);

					break;

				case MSG_REBOOT_MACHINE:

					logger.error("reboot : send reboot order");

					reboot();

					break;

				default:
					break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onMessageEvent(EventMsg event) {
		if (event != null) {

			String variety = event.getMsgVariety();
			String msgValue = event.getMsgValue();

			// The value must be non-empty even though it is never read, so an order sent with an
			// empty value is ignored.
			if (!TextUtils.isEmpty(variety) && !TextUtils.isEmpty(msgValue)) {
				if (variety.equals("machine_reboot_order")) {
					logger.error("rebootOrder : receive");

					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_START_REBOOT_OPERATION);
					}
				}
			}
		}
	}
}

/*
 * On the boot-completed broadcast, waits eight seconds through a Handler and then opens this app's
 * launch activity in a new task. It skips that launch when the YuXian board check returns true.
 */
package com.nordatro.baixue.touch_weighing.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;

import org.slf4j.Logger;

public class AutoStartReceiver extends BroadcastReceiver {

	public static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	private Context mContext;
	private static Logger logger;
	private static final int MESSAGE_SHOW_APK_DELAY = 1;


	@Override
	public void onReceive(Context context, Intent intent) {
		@SuppressLint ("HandlerLeak") 
		MyHandler myHandler = new MyHandler();
		logger = LogBackUtil.getNormalLogger();
		try {
			mContext = context;
			// Any other action posts nothing; a null action throws inside the try and is only
			// printed.
			if(intent.getAction().equals(ACTION)) {
				logger.warn("get boot completed action : action name = "+ACTION);
				if(!AutoStartActivity.isYuXianControlBoard()){
					// 8000 ms after this call, MyHandler starts the app using the context kept in
					// mContext.
					myHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_APK_DELAY,8000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_SHOW_APK_DELAY) {
				Intent bootStartIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
				// A broadcast receiver's context is not an Activity, so Android needs
				// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
				bootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(bootStartIntent);
			}
		}
	}

}

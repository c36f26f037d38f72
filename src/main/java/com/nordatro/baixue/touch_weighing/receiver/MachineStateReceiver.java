/*
 * Switches the screen of the given activity when a machine_state broadcast carries flag_sale or
 * flag_manage. It starts MainActivity or ManagerActivity and finishes the current activity.
 */
package com.nordatro.baixue.touch_weighing.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nordatro.baixue.touch_weighing.MainActivity;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;

public class MachineStateReceiver extends BroadcastReceiver {

	private Activity mActivity;
	
	public MachineStateReceiver(Activity activity) {
		super();
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null context or intent, an empty action or flag, or any other flag value leaves the
		// screen unchanged.
		if(context == null || intent == null){
			return;
		}
		
		String action = intent.getAction();
		String stateFlag = intent.getStringExtra("machine_state_flag");
		if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(stateFlag) && action.equals("com.nordatro.touch.weight.machine_state")){
			if(stateFlag.equals("flag_sale")){
				//销售界面
				if(!(mActivity instanceof MainActivity)){
					Intent mainIntent = new Intent(mActivity, MainActivity.class);
					mActivity.startActivity(mainIntent);
					// Finishing after the start closes the old screen. When the activity already
					// is the target class, nothing is started.
					mActivity.finish();
				}
			}else if(stateFlag.equals("flag_manage")){
				//管理界面
				if(!(mActivity instanceof ManagerActivity)){
					Intent managerIntent = new Intent(mActivity, ManagerActivity.class);
					mActivity.startActivity(managerIntent);
					mActivity.finish();
				}
			}
		}
	}
}

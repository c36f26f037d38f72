/*
 * Builds the manager menu as rows of tappable tiles sized from the screen dimensions, and sends
 * each tap either to ManagerActivity.switchToNextFragment or through an internal Handler. The exit
 * tile posts a message that opens a PIN dialog, and a matching entry posts a follow-up message
 * that stops the app's services and closes its activities. The back-sale tile broadcasts a
 * machine-state flag instead. The click listeners, dismiss listeners and onHiddenChanged share the
 * three dialog fields. Each field is null whenever its dialog is closed, so at most one dialog of
 * each kind exists at a time.
 */
package com.nordatro.baixue.touch_weighing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatro.baixue.touch_weighing.CatchExceptionApplication;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.activity.AutoStartActivity;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.constant.MenuTag;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.service.MachineStateService;
import com.nordatro.baixue.touch_weighing.service.MarshallService;
import com.nordatro.baixue.touch_weighing.service.MdbService;
import com.nordatro.baixue.touch_weighing.service.RS485DataService;
import com.nordatro.baixue.touch_weighing.service.RebootService;
import com.nordatro.baixue.touch_weighing.service.RelayService;
import com.nordatro.baixue.touch_weighing.service.VtkReaderService;
import com.nordatro.baixue.touch_weighing.service.WebSocketService;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.baixue.touch_weighing.view.InputValueDialog;
import com.nordatro.baixue.touch_weighing.view.MachineNumSettingDialog;
import com.nordatro.baixue.touch_weighing.view.ToastDialog;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;

public class FragmentMenu extends Fragment implements View.OnClickListener {
	/**
	 * Static, so all instances share it. It is assigned in onViewCreated before any tile exists,
	 * so onClick can log without a null check.
	 */
	private static Logger logger;

	private View mRootView;
	private ManagerActivity mActivity;
	/**
	 * Created in onViewCreated on the main thread, so work posted from onClick runs there one loop
	 * pass after the tap.
	 */
	private MyHandler mHandler;

	/**
	 * Screen size in pixels from ScreenUtil. Every tile size, margin, text size and dialog size
	 * below is an integer fraction of these two values.
	 */
	private int width;
	private int height;

	private LinearLayout menuLayout;

	private static final int MSG_SHOW_INPUT_DIALOG = 1;
	private static final int MSG_SHOW_CHANGE_MACHINE_ID_DIALOG = 2;
	private static final int MSG_RECONNECT_WEB_SOCKET = 3;
	private static final int MSG_EXIT_APK = 4;
	private static final int MSG_BACK_SALE_MODE = 5;

	/**
	 * Each field is non-null only while its dialog is open, and the null checks before creation
	 * stop a second tap from stacking another dialog.
	 */
	private InputValueDialog iDialog = null;
	private MachineNumSettingDialog mDialog = null;
	private ToastDialog tDialog = null;

	/**
	 * Passed to MachineNumSettingDialog, and stays -1 until updataMenuInfo is called.
	 */
	private int curHostFlag = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_menu_layout, container, false);
		return mRootView;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast means only a ManagerActivity can host this fragment; any other host throws
		// ClassCastException here.
		mActivity = (ManagerActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		logger = LogBackUtil.getNormalLogger();
		ScreenUtil mUtil = new ScreenUtil(getActivity());
		width = mUtil.getWidth();
		height = mUtil.getHeight();

		// The handler must exist before initView builds tiles, because onClick posts to mHandler.
		mHandler = new MyHandler();
		initView(mRootView);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On hide, any open dialog is dismissed and its field cleared, so showing the menu again
		// starts with no stale dialog.
		if (hidden) {
			if (iDialog != null) {
				if (iDialog.isShowing()) {
					iDialog.dismiss();
				}
				iDialog = null;
			}

			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = null;
			}

			dismissToastDialog();
		}
	}

	private void initView(View view) {
		menuLayout = view.findViewById(R.id.manage_menu_layout);
		// The cast requires the layout's parent to be a LinearLayout. Integer division gives four
		// fifths of each side, e.g. 1920 by 1080 becomes 384*4 = 1536 by 216*4 = 864 pixels.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
		params.width = width / 5 * 4;
		params.height = height / 5 * 4;
		menuLayout.setLayoutParams(params);
		initMenu();
	}

	/**
	 * Three rows of two tiles each; the index decides which pair of tiles addItemMenu puts in a
	 * row.
	 */
	private void initMenu(){
		addItemMenu(1, 2);
		addItemMenu(2, 2);
		addItemMenu(3, 2);
	}

	/**
	 * Only stores the flag without rebuilding the menu. The value takes effect the next time the
	 * machine-number dialog is created.
	 */
	public void updataMenuInfo(int hostFlag) {
		this.curHostFlag = hostFlag;
	}

	/**
	 * Rebuilding re-reads every label through getString, so the labels follow the current locale.
	 * menuLayout is used before any null check, so call this only after onViewCreated.
	 */
	public void syncLanguage() {
		menuLayout.removeAllViews();
		initMenu();
	}

	private void addItemMenu(int index, int count) {
		// Adds nothing before the view exists or after the fragment is detached.
		if (null == menuLayout || null == getActivity()) {
			return;
		}
		LinearLayout.LayoutParams params, cellParams, cellImageParams, cellTextParams;
		LinearLayout mainLayout, subLayout;
		TextView zoneTv;
		ImageView zoneIv;
		// count 1 builds one full-width tile. Only index 1 gets a label, icon, id and listener;
		// any other index leaves a blank tile that ignores taps.
		if (count == 1) {
			// A row is a fifth of the height tall with a top gap of height/40, e.g. 216 pixels
			// tall with a 27-pixel gap at a height of 1080.
			params = new LinearLayout.LayoutParams(width / 5 * 4, height / 5);
			params.setMargins(0, height / 40, 0, 0);
			mainLayout = new LinearLayout(getActivity());
			mainLayout.setLayoutParams(params);
			mainLayout.setGravity(Gravity.CENTER);
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			cellParams = new LinearLayout.LayoutParams(width / 5 * 4, height / 5);
			cellParams.setMargins(height / 40, 0, height / 40, 0);
			subLayout = new LinearLayout(getActivity());
			subLayout.setLayoutParams(cellParams);
			subLayout.setGravity(Gravity.CENTER);
			subLayout.setOrientation(LinearLayout.VERTICAL);

			// The icon takes two fifteenths of the height and the label one fifteenth below it,
			// 144 and 72 pixels at 1080. The one-argument setTextSize reads height/45 as sp, 24 at
			// 1080.
			cellImageParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height /15 * 2);
			zoneIv = new ImageView(getActivity());
			zoneIv.setLayoutParams(cellImageParams);
			zoneIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

			cellTextParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height / 15);
			zoneTv = new TextView(getActivity());
			zoneTv.setLayoutParams(cellTextParams);
			zoneTv.setTextColor(getResources().getColor(R.color.white));
			zoneTv.setTextSize(height / 45.0F);
			subLayout.addView(zoneIv);
			subLayout.addView(zoneTv);

			if (index == 1) {
				zoneTv.setText(getString(R.string.aisle_check));
				zoneIv.setImageResource(R.mipmap.aisle_check_icon);
				subLayout.setBackgroundResource(R.drawable.aisle_check_bg);
				subLayout.setId(MenuTag.AISLE_CHECK);
				subLayout.setOnClickListener(this);
			}
			mainLayout.addView(subLayout);
			menuLayout.addView(mainLayout);
		} else if (count == 2) {
			LinearLayout cellImageLayout;
			TextView cellTv;
			ImageView cellIv;
			params = new LinearLayout.LayoutParams(width / 5 * 4, height / 5);
			params.setMargins(0, height / 40, 0, 0);
			mainLayout = new LinearLayout(getActivity());
			mainLayout.setLayoutParams(params);
			mainLayout.setGravity(Gravity.CENTER);
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			cellParams = new LinearLayout.LayoutParams(width / 5 * 2, height / 5);
			cellParams.setMargins(height / 40, 0, height / 40, 0);
			subLayout = new LinearLayout(getActivity());
			subLayout.setLayoutParams(cellParams);
			subLayout.setGravity(Gravity.CENTER);
			subLayout.setOrientation(LinearLayout.VERTICAL);

			cellImageParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height / 15 * 2);
			zoneIv = new ImageView(getActivity());
			zoneIv.setLayoutParams(cellImageParams);
			zoneIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

			cellTextParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height / 15);
			zoneTv = new TextView(getActivity());
			zoneTv.setLayoutParams(cellTextParams);
			zoneTv.setTextColor(getResources().getColor(R.color.white));
			zoneTv.setTextSize(height / 45.0F);
			subLayout.addView(zoneIv);
			subLayout.addView(zoneTv);


			// cellImageParams is reused here for the second tile's container and reassigned below
			// for that tile's icon. The container's setLayoutParams must therefore come before the
			// reassignment.
			cellImageParams = new LinearLayout.LayoutParams(width / 5 * 2, height / 5);
			cellImageParams.setMargins(height / 40, 0, height / 40, 0);
			cellImageLayout = new LinearLayout(getActivity());
			cellImageLayout.setLayoutParams(cellImageParams);
			cellImageLayout.setGravity(Gravity.CENTER);
			cellImageLayout.setOrientation(LinearLayout.VERTICAL);

			cellImageParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height / 15 * 2);
			cellIv = new ImageView(getActivity());
			cellIv.setLayoutParams(cellImageParams);
			cellIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

			cellTextParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, height / 15);
			cellTv = new TextView(getActivity());
			cellTv.setLayoutParams(cellTextParams);
			cellTv.setTextColor(getResources().getColor(R.color.white));
			cellTv.setTextSize(height / 45.0F);
			cellImageLayout.addView(cellIv);
			cellImageLayout.addView(cellTv);

			// Each tile's view id is the MenuTag value that onClick switches on, so the two must
			// match. An index outside 1 to 3 leaves both tiles blank with no listener.
			switch (index) {
				case 1:
					zoneTv.setText(getString(R.string.aisle_set));
					zoneIv.setImageResource(R.mipmap.aisle_set_icon);
					subLayout.setBackgroundResource(R.drawable.aisle_set_bg);
					subLayout.setId(MenuTag.AISLE_SET);
					subLayout.setOnClickListener(this);

					cellTv.setText(getString(R.string.aisle_check));
					cellIv.setImageResource(R.mipmap.aisle_check_icon);
					cellImageLayout.setBackgroundResource(R.drawable.aisle_check_bg);
					cellImageLayout.setId(MenuTag.AISLE_CHECK);
					cellImageLayout.setOnClickListener(this);
					break;
				case 2:
					zoneTv.setText(getString(R.string.cashless_param));
					zoneIv.setImageResource(R.mipmap.cashless_param_icon);
					subLayout.setBackgroundResource(R.drawable.cashless_param_bg);
					subLayout.setId(MenuTag.CASHLESS_PARAM);
					subLayout.setOnClickListener(this);

					cellTv.setText(getString(R.string.param_set));
					cellIv.setImageResource(R.mipmap.param_set_icon);
					cellImageLayout.setBackgroundResource(R.drawable.param_set_bg);
					cellImageLayout.setId(MenuTag.PARAM_SET);
					cellImageLayout.setOnClickListener(this);
					break;
				case 3:
					zoneTv.setText(getString(R.string.back_sale_mode));
					zoneIv.setImageResource(R.mipmap.back_sale_icon);
					subLayout.setBackgroundResource(R.drawable.back_sale_set_bg);
					subLayout.setId(MenuTag.BACK_SALE_MODE);
					subLayout.setOnClickListener(this);

					cellTv.setText(getString(R.string.exit_apk));
					cellIv.setImageResource(R.mipmap.exit_apk_icon);
					cellImageLayout.setBackgroundResource(R.drawable.exit_set_bg);
					cellImageLayout.setId(MenuTag.EXIT_APK);
					cellImageLayout.setOnClickListener(this);
					break;
			}
			mainLayout.addView(subLayout);
			mainLayout.addView(cellImageLayout);
			menuLayout.addView(mainLayout);
		}
	}

	/**
	 * With no context or no application object, it returns before stopping any service.
	 */
	private void exitApk(Context context) {
		if (context == null) {
			return;
		}
		CatchExceptionApplication mApplication = mActivity.getCurApplication();
		if (mApplication == null) {
			return;
		}

		// Read before any service is stopped, because it decides which reader service to stop
		// below.
		int cardReaderMode = FileUtil.getSavedCardReaderModeValue(context);
		Intent intent = new Intent("com.nordatro.touch.weight.reboot_state");
		intent.putExtra("reboot_web_socket_state", "stop_self");
		context.sendBroadcast(intent);

		Intent socketIntent = new Intent(context, WebSocketService.class);
		context.stopService(socketIntent);

		Intent machineStateIntent =  new Intent(context, MachineStateService.class);
		context.stopService(machineStateIntent);

		Intent mIntent = new Intent(context, RebootService.class);
		context.stopService(mIntent);

		Intent relayIntent = new Intent(context, RelayService.class);
		context.stopService(relayIntent);

		Intent rs485Intent = new Intent(context, RS485DataService.class);
		context.stopService(rs485Intent);

		// Card reader mode: 2 = VTK, 1 = Marshall, 3 = MDB
		if (cardReaderMode == Keys.CARD_READER_MODE_VTK) {
			Intent vtkIntent = new Intent(context, VtkReaderService.class);
			context.stopService(vtkIntent);
		} else if (cardReaderMode == Keys.CARD_READER_MODE_MARSHALL) {
			Intent marshallIntent =  new Intent(context, MarshallService.class);
			context.stopService(marshallIntent);
		} else if (cardReaderMode == Keys.CARD_READER_MODE_MDB) {
			Intent mdbIntent = new Intent(context, MdbService.class);
			context.stopService(mdbIntent);
		}

		// A reader mode matching none of the three constants stops no reader service. When
		// isYuXianControlBoard() is true, teardown is requested by an EventBus message instead of
		// the direct application calls.
		if (AutoStartActivity.isYuXianControlBoard()) {
			EventMsg msg = new EventMsg();
			msg.setMsgVariety("notify_close_yx_control_service");
			msg.setMsgValue("close");
			EventBus.getDefault().post(msg);
		} else {
			CatchExceptionApplication.disableTerminal(context);
			CatchExceptionApplication.setHideNavigationBarState(context, false);
		}
		// Activities are finished only after the services and terminal state are shut down;
		// finishProgram is the last step.
		mApplication.finishAllActivity();
		mApplication.finishProgram();
	}

	private void sendMachineState(Context context, String flag) {
		// A null context or an empty flag sends nothing. Otherwise the flag goes out as the
		// machine_state_flag extra of the machine_state broadcast.
		if (context == null || TextUtils.isEmpty(flag)) {
			return;
		}
		Intent intent = new Intent("com.nordatro.touch.weight.machine_state");
		intent.putExtra("machine_state_flag", flag);
		context.sendBroadcast(intent);
	}

	private void showToastDialog(Context context, String hint) {
		// A call while a toast is open is ignored, including its hint. The dismiss listener clears
		// the field so the next call can show a new toast.
		if (null == tDialog) {
			tDialog = new ToastDialog(context, R.style.CardDialogTransparent, hint);
			tDialog.show();
			tDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissToastDialog();
				}
			});
		}
	}

	/**
	 * Works even when no toast exists. The isShowing check skips dismissing a dialog that is
	 * already closed, and the field is cleared either way.
	 */
	private void dismissToastDialog() {
		if (null != tDialog) {
			if (tDialog.isShowing()) {
				tDialog.dismiss();
			}
			tDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Navigation tiles switch fragments by name. Back-sale and exit go through mHandler, and
		// exit first needs the PIN dialog with type exit.
		switch (v.getId()) {
			case MenuTag.AISLE_CHECK:
				logger.info("manage_menu : click aisle check");
				mActivity.switchToNextFragment("aisle_check");
				break;
			case MenuTag.BACK_SALE_MODE:
				logger.info("manage_menu : click back sale mode");
				mHandler.sendEmptyMessage(MSG_BACK_SALE_MODE);
				break;
			case MenuTag.EXIT_APK:
				logger.info("manage_menu : click exit apk");
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_SHOW_INPUT_DIALOG;
				msg.obj = "exit";
				mHandler.sendMessage(msg);
				break;
			case MenuTag.PARAM_SET:
				logger.info("manage_menu : click param set");
				mActivity.switchToNextFragment("param");
				break;
			case MenuTag.CASHLESS_PARAM:
				logger.info("manage_menu : click cashless param");
				mActivity.switchToNextFragment("cashless");
				break;
			case MenuTag.AISLE_SET:
				logger.info("manage_menu : click aisle set");
				mActivity.switchToNextFragment("aisle_set");
				break;
			case MenuTag.CHANGE_DEVICE_ID:
				logger.info("manage_menu : click change device id");
				break;
			default:
				break;
		}

	}

	/**
	 * A non-static inner class, so it reads the fragment's dialog fields, screen size and
	 * curHostFlag directly.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SHOW_INPUT_DIALOG:
					String type = (String) msg.obj;
					// Ignored when the fragment is detached or no dialog type was given.
					if (getActivity() == null || TextUtils.isEmpty(type)) {
						return;
					}

					// The dialog is width/3 by three tenths of the height, 640 by 324 at 1920 by
					// 1080. The type passed here comes back in onButtonClick.
					if (iDialog == null) {
						iDialog = new InputValueDialog(getActivity(), R.style.CardDialog, width / 3, height / 10 * 3,
								getString(R.string.input_pin_number), getString(R.string.pin), type);
						iDialog.show();
						iDialog.SetOnDialogButtonClickerListener(new InputValueDialog.OnDialogButtonClickerListener() {
							@Override
							public void onButtonClick(View view, String value, String type) {
								// The dialog closes on any button press before the entry is
								// checked, so a wrong or empty entry just closes it.
								if (iDialog != null) {
									if (iDialog.isShowing()) {
										iDialog.dismiss();
									}
									iDialog = null;
								}

								if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(type)) {
									// The value must equal the expected PIN; type then picks the
									// next step. device_id opens the machine-number dialog and
									// exit starts shutdown, each posted as a new message rather
									// than run inside this listener.
									if (value.equals("1234") && type.equals("device_id")) {
										mHandler.sendEmptyMessage(MSG_SHOW_CHANGE_MACHINE_ID_DIALOG);
									} else if (value.equals("1234") && type.equals("exit")) {
										mHandler.sendEmptyMessage(MSG_EXIT_APK);
									}
								}
							}
						});

						iDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Clears the field for dismissals that do not go through the
								// button listener, so a later tap can open a new dialog.
								iDialog = null;
							}
						});
					}
					break;
				case MSG_SHOW_CHANGE_MACHINE_ID_DIALOG:
					if (getActivity() == null) {
						return;
					}

					// However this dialog closes, its dismiss listener clears the field and posts
					// MSG_RECONNECT_WEB_SOCKET.
					if (mDialog == null) {
						mDialog = new MachineNumSettingDialog(getActivity(), R.style.CardDialog, curHostFlag);
						mDialog.show();
						mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mDialog = null;
								mHandler.sendEmptyMessage(MSG_RECONNECT_WEB_SOCKET);
							}
						});
					}
					break;
				case MSG_RECONNECT_WEB_SOCKET:
					// Only stops WebSocketService through the application context; nothing here
					// starts it again.
					if (getActivity() != null) {
						Context mContext = getActivity().getApplicationContext();
						Intent mIntent = new Intent(mContext, WebSocketService.class);
						mContext.stopService(mIntent);
					}
					break;
				case MSG_EXIT_APK:
					// After detach getActivity() is null, and exitApk then returns without
					// stopping anything.
					exitApk(getActivity());
					break;
				case MSG_BACK_SALE_MODE:
					sendMachineState(getActivity(), "flag_sale");
					break;
				default:
					break;
			}
		}
	}
}

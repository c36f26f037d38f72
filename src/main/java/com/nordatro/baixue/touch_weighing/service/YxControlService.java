/*
 * Executes device-level commands through YxDeviceManager and reports query results back over the
 * default EventBus. Requests arrive in onEventMsg as EventMsg objects of variety
 * "notify_yx_board_control_param", whose value is a JSON YxRequestParam.
 * dealYXControlParamOperation parses that JSON and picks one device call by the request's variety
 * string. Replies are wrapped in a YxResponseParam and posted as "notify_response_yx_board_param"
 * by notifyYXBoardResponseDataInfo. The static device manager is obtained in onCreate and cleared
 * in onDestroy, and the silent-install path stops the app's other services and ends the program.
 */
package com.nordatro.baixue.touch_weighing.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.yx.YxDeviceManager;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.CatchExceptionApplication;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.yx.ApnParam;
import com.nordatro.baixue.touch_weighing.mode.yx.PowerOnOffParam;
import com.nordatro.baixue.touch_weighing.mode.yx.StaticEthIpParam;
import com.nordatro.baixue.touch_weighing.mode.yx.WifiParam;
import com.nordatro.baixue.touch_weighing.mode.yx.YxRequestParam;
import com.nordatro.baixue.touch_weighing.mode.yx.YxResponseParam;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

public class YxControlService extends Service {
	private static Logger logger;

	/**
	 * Static, so it is shared by every instance of the service. It is set in onCreate and nulled
	 * in onDestroy, and the dispatch method returns early while it is null.
	 */
	private static YxDeviceManager deviceManager;
	/**
	 * Kept so that silentInstallApkOperation can finish all activities and the program after
	 * starting the install.
	 */
	private CatchExceptionApplication application = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		logger = LogBackUtil.getNormalLogger();
		logger.info("YxControlService onCreate.");

		EventBus.getDefault().register(this);

		if (application == null) {
			application = (CatchExceptionApplication) getApplication();
		}

		if (deviceManager == null) {
			deviceManager = YxDeviceManager.getInstance(this);
		}

		// Runs once at creation, after the device manager has been obtained, so the startup nav
		// bar adjustment always has a manager to call.
		checkCurNavBarState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		logger.info("YxControlService onDestroy.");

		EventBus.getDefault().unregister(this);

		if (deviceManager != null) {
			deviceManager = null;
		}

		if (application != null) {
			application = null;
		}
	}

	/**
	 * 处理雨先控制板操作
	 * @param requestJson 请求参数
	 */
	private void dealYXControlParamOperation(String requestJson) {
		// Empty requests are dropped without any reply. So are requests that arrive before
		// onCreate or after onDestroy, when no device manager is set.
		if (requestJson == null || requestJson.isEmpty()) {
			return;
		}

		if (deviceManager == null) {
			return;
		}

		// Parses JSON built by senders such as RebootService.reboot(). The variety string picks
		// one branch below; an unknown variety matches none of them and has no effect.
		YxRequestParam param = JSON.parseObject(requestJson, YxRequestParam.class);

		if (param == null) {
			return;
		}

		String controlVariety = param.getVariety();

		// Getter branches reply through notifyYXBoardResponseDataInfo and echo the request
		// variety, so the receiver can match each reply to its request.
		if (controlVariety.equals("get_android_model")) {
			String model = deviceManager.getAndroidModle();
			notifyYXBoardResponseDataInfo(controlVariety, model);
		} else if (controlVariety.equals("get_android_version")) {
			String androidVersion = deviceManager.getAndroidVersion();
			notifyYXBoardResponseDataInfo(controlVariety, androidVersion);
		} else if (controlVariety.equals("get_running_memory")) {
			String runningMemory = deviceManager.getRunningMemory();
			notifyYXBoardResponseDataInfo(controlVariety, runningMemory);
		} else if (controlVariety.equals("get_internal_storage_memory")) {
			String storageMemory = deviceManager.getInternalStorageMemory();
			notifyYXBoardResponseDataInfo(controlVariety, storageMemory);
		} else if (controlVariety.equals("get_kernel_version")) {
			String kernelVersion = deviceManager.getKernelVersion();
			notifyYXBoardResponseDataInfo(controlVariety, kernelVersion);
		} else if (controlVariety.equals("get_android_display")) {
			String display = deviceManager.getAndroidDisplay();
			notifyYXBoardResponseDataInfo(controlVariety, display);
		} else if (controlVariety.equals("get_cpu_type")) {
			String cpuType = deviceManager.getCPUType();
			notifyYXBoardResponseDataInfo(controlVariety, cpuType);
		} else if (controlVariety.equals("get_firmware_date")) {
			String firmwareDate = deviceManager.getFirmwareDate();
			notifyYXBoardResponseDataInfo(controlVariety, firmwareDate);
		} else if (controlVariety.equals("get_api_version")) {
			String apiVersion = deviceManager.getApiVersion();
			notifyYXBoardResponseDataInfo(controlVariety, apiVersion);
		} else if (controlVariety.equals("get_sim_serial_number")) {
			String simSerialNO = deviceManager.getSimSerialNumber();
			notifyYXBoardResponseDataInfo(controlVariety, simSerialNO);
		} else if (controlVariety.equals("get_serial_no")) {
			String serialNO = deviceManager.getSerialno();
			notifyYXBoardResponseDataInfo(controlVariety, serialNO);
		} else if (controlVariety.equals("get_device_custom")) {
			// Passes the request's data value to the getter. The set_device_custom branch below
			// passes the same data value together with the request's param string.
			String deviceCustom = deviceManager.getDeviceCustom(param.getData());
			notifyYXBoardResponseDataInfo(controlVariety, deviceCustom);
		} else if (controlVariety.equals("set_device_serial_no")) {
			// Setter results follow one rule: 0 maps to "success" and any other code maps to
			// "fail", and that word becomes the reply value.
			int result = deviceManager.setDeviceSerialno(param.getParam());
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, responseResult);
		} else if (controlVariety.equals("set_device_custom")) {
			int result = deviceManager.setDeviceCustom(param.getData(), param.getParam());
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, responseResult);
		} else if (controlVariety.equals("shut_down_now")) {
			// Shutdown and reboot only log their outcome, and no reply is posted for either.
			int result = deviceManager.shutDownNow();
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			logger.info("yx control shut down. state = " + responseResult);
		} else if (controlVariety.equals("reboot_now")) {
			int result = deviceManager.rebootNow();
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			logger.info("yx control reboot. state = " + responseResult);
		} else if (controlVariety.equals("set_nav_bar_new")) {
			logger.info("yx control set nav bar state = " + param.isFlag());
			int result = deviceManager.setNavBarNew(param.isFlag());
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, responseResult);
		} else if (controlVariety.equals("get_nav_bar_hide_state")) {
			boolean navBarState = deviceManager.getNavBarHideState();
			notifyYXBoardResponseDataInfo(controlVariety, String.valueOf(navBarState));
		} else if (controlVariety.equals("set_slide_show_nav_bar")) {
			// Setters that return nothing, like this one, send no reply.
			deviceManager.setSlideShowNavBar(param.isFlag());
		} else if (controlVariety.equals("get_slide_show_nav_bar_state")) {
			boolean state = deviceManager.isSlideShowNavBarOpen();
			notifyYXBoardResponseDataInfo(controlVariety, String.valueOf(state));
		} else if (controlVariety.equals("set_slide_show_notification_state")) {
			deviceManager.setSlideShowNotificationBar(param.isFlag());
		} else if (controlVariety.equals("get_slide_show_notification_state")) {
			boolean state = deviceManager.isSlideShowNotificationBarOpen();
			notifyYXBoardResponseDataInfo(controlVariety, String.valueOf(state));
		} else if (controlVariety.equals("set_status_bar_new")) {
			int result = deviceManager.setStaBarNew(param.isFlag());
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, responseResult);
		} else if (controlVariety.equals("get_status_bar_hide_state")) {
			boolean status = deviceManager.getStatusBar();
			notifyYXBoardResponseDataInfo(controlVariety, String.valueOf(status));
		} else if (controlVariety.equals("turn_off_hdmi")) {
			deviceManager.turnOffHDMI();
		} else if (controlVariety.equals("turn_on_hdmi")) {
			deviceManager.turnOnHDMI();
		} else if (controlVariety.equals("get_system_dpi")) {
			String dpi = deviceManager.getDpi();
			notifyYXBoardResponseDataInfo(controlVariety, dpi);
		} else if (controlVariety.equals("get_screen_display_width")) {
			// The service itself is passed as the Context for the width and height queries.
			Context context = this;
			int displayWidth = deviceManager.getDisplayWidth(context);
			notifyYXBoardResponseDataInfo(controlVariety, Integer.toString(displayWidth));
		} else if (controlVariety.equals("get_screen_display_height")) {
			Context context = this;
			int displayHeight = deviceManager.getDisplayHeight(context);
			notifyYXBoardResponseDataInfo(controlVariety, Integer.toString(displayHeight));
		} else if (controlVariety.equals("set_screen_rotation")) {
			// An immediate reboot follows only when the rotation setter returns 0. Neither outcome
			// is reported back.
			int ret = deviceManager.setScreenRotation(param.getData());

			if (ret == 0) {
				deviceManager.rebootNow();
			}
		} else if (controlVariety.equals("get_screen_rotation")) {
			int rotation = deviceManager.getScreenRotation();
			notifyYXBoardResponseDataInfo(controlVariety, Integer.toString(rotation));
		} else if (controlVariety.equals("silent_install_apk")) {
			// Hands the APK path to the helper, which stops the app's services before installing.
			silentInstallApkOperation(this, param.getParam());
		} else if (controlVariety.equals("uninstall_apk")) {
			deviceManager.unInstallApk(param.getParam());
		} else if (controlVariety.equals("upgrade_system")) {
			deviceManager.upgradeSystem(param.getParam());
		} else if (controlVariety.equals("upgrade_system_with_dialog")) {
			// Always passes true; the request's flag is not read in this branch.
			deviceManager.setUpdateSystemWithDialog(true);
		} else if (controlVariety.equals("set_device_mac_address")) {
			int result = deviceManager.setDeviceMacaddress(param.getParam());
			String responseResult = "success";
			if (result != 0) {
				responseResult = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, responseResult);
		} else if (controlVariety.equals("get_device_mac_address")) {
			String deviceMacaddress = deviceManager.getDeviceMacaddress();
			notifyYXBoardResponseDataInfo(controlVariety, deviceMacaddress);
		} else if (controlVariety.equals("get_eth_mode")) {
			String mode = deviceManager.getEthMode();
			notifyYXBoardResponseDataInfo(controlVariety, mode);
		} else if (controlVariety.equals("get_eth_status")) {
			boolean status = deviceManager.getEthStatus();
			notifyYXBoardResponseDataInfo(controlVariety, String.valueOf(status));
		} else if (controlVariety.equals("get_net_mask")) {
			String mask = deviceManager.getNetMask();
			notifyYXBoardResponseDataInfo(controlVariety, mask);
		} else if (controlVariety.equals("get_gateway")) {
			String gateway = deviceManager.getGateway();
			notifyYXBoardResponseDataInfo(controlVariety, gateway);
		} else if (controlVariety.equals("get_eth_dns_1")) {
			String result = deviceManager.getEthDns1();
			notifyYXBoardResponseDataInfo(controlVariety, result);
		} else if (controlVariety.equals("get_eth_dns_2")) {
			String result = deviceManager.getEthDns2();
			notifyYXBoardResponseDataInfo(controlVariety, result);
		} else if (controlVariety.equals("get_ip_address")) {
			String ipAddress = deviceManager.getIpAddress();
			notifyYXBoardResponseDataInfo(controlVariety, ipAddress);
		} else if (controlVariety.equals("set_eth_enable")) {
			deviceManager.ethEnabled(param.isFlag());
		} else if (controlVariety.equals("set_static_eth_ip_address")) {
			// The detail is a second JSON string inside the request; its fields go in the order
			// address, gateway, mask, first DNS, second DNS; the call takes the mask before the gateway.
			StaticEthIpParam ethIpParam = JSON.parseObject(param.getDetailParam(), StaticEthIpParam.class);

			if (ethIpParam != null) {
				// Skipped when the detail JSON parses to null, so no device call and no reply
				// happen in that case.
				deviceManager.setStaticEthIPAddress(ethIpParam.getIpAddress(),
						ethIpParam.getMask(), ethIpParam.getGateWay(), ethIpParam.getDsn1(),
						ethIpParam.getDsn2());
			}
		} else if (controlVariety.equals("set_ethernet_to_dhcp")) {
			deviceManager.setEthernetDhcp();
		} else if (controlVariety.equals("update_wifi_config_store")) {
			WifiParam wifiParam = null;

			// The detail string is checked for null or empty before parsing here. The static-IP
			// and power branches parse it without that check.
			if (param.getDetailParam() != null && !param.getDetailParam().isEmpty()) {
				wifiParam = JSON.parseObject(param.getDetailParam(), WifiParam.class);
			}

			if (wifiParam != null) {
				deviceManager.updateWifiConfigStore(wifiParam.getSsid(), wifiParam.getPassword());
			}
		} else if (controlVariety.equals("set_wifi_static_ip")) {
			/**
			 * 未使用
			 */
		} else if (controlVariety.equals("change_mobile_carrier_apn")) {

			if (param.getDetailParam() != null && !param.getDetailParam().isEmpty()) {
				// The parsed settings go to changeMobileCarrierApnOperation, which also requires a
				// non-empty apn value.
				changeMobileCarrierApnOperation(JSON.parseObject(param.getDetailParam(), ApnParam.class));
			}
		} else if (controlVariety.equals("set_power_off_with_weekly")) {//多天的定时
			// The weekly form passes weekday, power-on and power-off arrays, while
			// set_power_on_off below passes only the two time arrays.
			PowerOnOffParam powerOnOffParam = JSON.parseObject(param.getDetailParam(), PowerOnOffParam.class);
			if (powerOnOffParam != null) {
				deviceManager.setPowerOnOffWithWeekly(powerOnOffParam.getPowerOnTimeArr(),
						powerOnOffParam.getPowerOffTimeArr(), powerOnOffParam.getWeekdayArr());
			}
		} else if (controlVariety.equals("set_power_on_off")) {
			PowerOnOffParam powerOnOffParam = JSON.parseObject(param.getDetailParam(), PowerOnOffParam.class);
			if (powerOnOffParam != null) {
				deviceManager.setPowerOnOff(powerOnOffParam.getPowerOnTimeArr(), powerOnOffParam.getPowerOffTimeArr());
			}
		} else if (controlVariety.equals("get_power_on_mode")) {
			String value = deviceManager.getPowerOnMode();
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("get_power_on_time")) {
			String value = deviceManager.getPowerOnTime();
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("get_power_off_time")) {
			String value = deviceManager.getPowerOffTime();
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("get_lastest_power_on_time")) {
			String value = deviceManager.getLastestPowerOnTime();
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("get_lastest_power_off_time")) {
			String value = deviceManager.getLastestPowerOffTime();
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("clear_power_on_off_time")) {
			deviceManager.clearPowerOnOffTime();
		} else if (controlVariety.equals("get_power_on_time_state")) {
			boolean state = deviceManager.isSetPowerOnTime();
			notifyYXBoardResponseDataInfo(controlVariety, String.valueOf(state));
		} else if (controlVariety.equals("set_system_time")) {
			// Hands the request's time value straight to the device manager, with no reply.
			deviceManager.setSystemTime(param.getTime());
		} else if (controlVariety.equals("enable_watch_dog")) {
			// no operation
		} else if (controlVariety.equals("disable_watch_dog")) {
			// Only logs; no device call is made for this variety.
			logger.info("yx control disable watch dog");
		} else if (controlVariety.equals("get_otg_mode")) {
			String value = deviceManager.getOtgMode();
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("set_otg_mode")) {
			// OTG and carrier setters use the same rule: 0 means "success", anything else means
			// "fail".
			int ret = deviceManager.setOtgMode(param.isFlag());
			String value = "success";
			if (ret != 0) {
				value = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("change_mobile_carrier")) {
			int ret = deviceManager.changeMobileCarrier(param.getData());
			String value = "success";
			if (ret != 0) {
				value = "fail";
			}
			notifyYXBoardResponseDataInfo(controlVariety, value);
		} else if (controlVariety.equals("daemon")) {
			deviceManager.daemon(param.getParam(), param.getData());
		} else if (controlVariety.equals("self_start")) {
			// self_start and daemon pass the request's fields straight through, and neither posts
			// a reply.
			deviceManager.selfStart(param.getParam());
		}
	}

	/**
	 * 通知雨先控制板
	 * @param variety 请求参数
	 */
	private void notifyYXBoardResponseDataInfo(String variety, String value) {

		// Replies with a null or empty value are dropped. For example, if getDpi() returns "", no
		// response event is posted at all.
		if (variety == null || variety.isEmpty()) {
			return;
		}

		if (value == null || value.isEmpty()) {
			return;
		}

		YxResponseParam responseParam = new YxResponseParam();
		responseParam.setVariety(variety);
		responseParam.setValue(value);


		// Posted on the default EventBus with a JSON body of variety and value. For a successful
		// set_otg_mode, that body carries the variety "set_otg_mode" and the value "success".
		EventMsg eventMsg = new EventMsg();
		eventMsg.setMsgVariety("notify_response_yx_board_param");
		eventMsg.setMsgValue(JSON.toJSONString(responseParam));
		EventBus.getDefault().post(eventMsg);
	}

	/**
	 * 查看当前虚拟键盘状态
	 * 显示 - > 隐藏
	 */
	private void checkCurNavBarState() {
		if (deviceManager == null) {
			return;
		}

		if (deviceManager.getNavBarHideState()) {
			deviceManager.setNavBarNew(false);
		}
	}

	/**
	 * 更改移动运营商Apn
	 * @param apnParam apn参数
	 */
	private void changeMobileCarrierApnOperation(ApnParam apnParam) {
		if (apnParam == null || apnParam.getApn() == null || apnParam.getApn().isEmpty()) {
			return;
		}

		// The name, apn, mcc and mnc travel as extras of an "android.intent.action.DELETE_APN"
		// broadcast. This service does nothing further with them.
		Intent intent = new Intent("android.intent.action.DELETE_APN");
		intent.putExtra("name", apnParam.getName());
		intent.putExtra("apn", apnParam.getApn());
		intent.putExtra("mcc", apnParam.getMcc());
		intent.putExtra("mnc", apnParam.getMnc());
		sendBroadcast(intent);
	}

	/**
	 * 静默安装
	 * @param context
	 * @param path apk路径
	 */
	private void silentInstallApkOperation(Context context, String path) {
		if (context == null || path == null || path.isEmpty()) {
			return;
		}

		// Uses the same action and extra key that RebootService uses with "noReboot", but with the
		// value "stop_self".
		Intent rebootStateIntent = new Intent("com.nordatro.touch.weight.reboot_state");
		rebootStateIntent.putExtra("reboot_web_socket_state", "stop_self");
		sendBroadcast(rebootStateIntent);

		// Stops the app's background services before the install, RebootService included, whose
		// time-tick receiver is unregistered in its onDestroy.
		stopService(new Intent(context, WebSocketService.class));
		stopService(new Intent(context, MachineStateService.class));
		stopService(new Intent(context, RebootService.class));
		stopService(new Intent(context, RelayService.class));
		stopService(new Intent(context, RS485DataService.class));
		// Only the card reader service that matches the saved mode is stopped. A mode that matches
		// none of the three constants stops none of them.
		int cardReaderMode = FileUtil.getSavedCardReaderModeValue(context);
		if (cardReaderMode == Keys.CARD_READER_MODE_MARSHALL) {
			stopService(new Intent(context, MarshallService.class));
		} else if (cardReaderMode == Keys.CARD_READER_MODE_VTK) {
			stopService(new Intent(context, VtkReaderService.class));
		} else if (cardReaderMode == Keys.CARD_READER_MODE_MDB) {
			stopService(new Intent(context, MdbService.class));
		}

		// The device manager is not checked again here. The only caller is the dispatch method,
		// which has already returned early if it was null.
		deviceManager.silentInstallApk(path, true);

		// After the install call, every activity and the program are finished through the
		// application object, and then this service stops itself.
		if (application != null) {
			application.finishAllActivity();
			application.finishProgram();
		}

		stopSelf();
	}

	/**
	 * BACKGROUND mode delivers events off the main thread, on the posting thread when it is
	 * already a background one. So every device manager call in the dispatch runs off the UI
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventMsg(EventMsg msg) {
		if (msg == null) {
			return;
		}

		String msgVariety = msg.getMsgVariety();
		String msgValue = msg.getMsgValue();

		if (msgVariety == null || msgVariety.isEmpty()) {
			return;
		}

		// A non-empty value is required even for "notify_close_yx_control_service", whose value is
		// never read.
		if (msgValue == null || msgValue.isEmpty()) {
			return;
		}

		if (msgVariety.equals("notify_yx_board_control_param")) {
			dealYXControlParamOperation(msgValue);
		} else if (msgVariety.equals("notify_close_yx_control_service")) {
			// Calls setNavBarNew(true) before stopping, the opposite of the setNavBarNew(false)
			// that checkCurNavBarState may make at creation.
			deviceManager.setNavBarNew(true);
			stopSelf();
		}
	}
}

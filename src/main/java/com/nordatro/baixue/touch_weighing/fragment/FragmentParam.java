/*
 * A settings screen for a weighing vending machine, shown inside a ManagerActivity. It loads saved
 * serial ports, the door-open timeout, the language, currency, pay modes, backend host, cabinet
 * temperature and card-reader mode into spinners and text fields, and writes them back when the
 * user applies. onViewCreated builds the views and spinner data, and updateParamSet then loads the
 * stored values and records init baselines. Spinner listeners write the user's choices into select
 * fields. On apply, a confirm dialog runs saveParamSet, which persists everything, restarts
 * services or posts EventBus messages only for values that differ from their baselines, and writes
 * an XML config on a background thread. Most UI actions travel as MyHandler messages, and hiding
 * the fragment closes every dialog.
 */
package com.nordatro.baixue.touch_weighing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.awesomedialog.AwesomeDialog;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.constant.LanguageConstant;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.mode.xml.ConfigParamXml;
import com.nordatro.baixue.touch_weighing.service.MachineStateService;
import com.nordatro.baixue.touch_weighing.service.MarshallService;
import com.nordatro.baixue.touch_weighing.service.MdbService;
import com.nordatro.baixue.touch_weighing.service.RS485DataService;
import com.nordatro.baixue.touch_weighing.service.RelayService;
import com.nordatro.baixue.touch_weighing.service.VtkReaderService;
import com.nordatro.baixue.touch_weighing.service.WebSocketService;
import com.nordatro.baixue.touch_weighing.util.Dom4jXmlUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LanguageUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.baixue.touch_weighing.util.USBDiskUtil;
import com.nordatro.baixue.touch_weighing.util.UpgradeUtil;
import com.nordatro.baixue.touch_weighing.view.InputValueDialog;
import com.nordatro.baixue.touch_weighing.view.MachineNumSettingDialog;
import com.nordatro.baixue.touch_weighing.view.NiceSpinner;
import com.nordatro.baixue.touch_weighing.view.NumberKeyboardDialog;
import com.nordatro.baixue.touch_weighing.view.ToastDialog;
import com.nordatro.mdbportndk.MdbPortFinder;
import com.nordatro.objectboxlib.operation.MachineBasicInfoOperation;
import com.nordatro.objectboxlib.table.MachineBasicInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;

/**
 * The fragment is its own click and toggle listener, and onClick and onCheckedChanged dispatch by
 * view id. It must be attached to a ManagerActivity, because onAttach casts the host to that type
 * and later calls back into it for back navigation and language changes.
 */
public class FragmentParam extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * What-codes for MyHandler. Each one maps to one case in handleMessage, so a new action needs
     * both a constant here and a case there. The values only have to be distinct.
     */
    private final static int MSG_UPGRADE_APK = 0X01;
    private final static int MSG_APPLY_OPERATION = 0X02;
    private final static int MSG_SAVE_FINISH = 0X03;
    private final static int MSG_SHOW_INPUT_NUMBER = 0X04;
    private final static int MSG_USING_NEW_LANGUAGE = 0X05;
    private final static int MSG_SHOW_PIN_DIALOG = 0X06;
    private final static int MSG_SHOW_CHANGE_MACHINE_ID_DIALOG = 0X07;
    /**
     * Posted when the machine-number dialog closes. Despite the name, its handler case only stops
     * WebSocketService.
     */
    private final static int MSG_RECONNECT_WEB_SOCKET = 0X08;

    private View mRootView;

    /**
     * Created in onViewCreated, so messages posted from spinner listeners and dialog callbacks are
     * handled on the UI thread.
     */
    private MyHandler mHandler;
    /**
     * Dialog fields follow one rule: a show method creates a dialog only while its field is null,
     * and dismiss listeners or onHiddenChanged set the field back to null. This keeps at most one
     * dialog of each kind open.
     */
    private NumberKeyboardDialog nDialog;
    private InputValueDialog iDialog;
    /**
     * Shared by applyOperation, operationFinish and dialogRunnable. The same dialog object first
     * asks for confirmation and is then switched to the success view.
     */
    private AwesomeDialog aDialog;
    private ManagerActivity mActivity;
    private ToastDialog tDialog;
    private MachineNumSettingDialog mDialog;

    /**
     * Used only in currency labels. When a stored code equals RUSSIAN_CURRENCY, its label shows
     * the capitalised form instead, as "<name>(Руб)", while the stored code keeps the lower-case
     * form.
     */
    public final static String RUSSIAN_CURRENCY_UPPER_CASE = "Руб";
    public final static String RUSSIAN_CURRENCY = "руб";
    // ------------------------------Main layout attribution---------------------------------------
    private NestedScrollView paramScroll;
    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView backContent;
    private TextView apply;
    // ------------------------------Upgrade attribution-------------------------------------------
    private RelativeLayout upgradeLayout;
    private TextView upgradeHint;
    // ------------------------------Serial attribution--------------------------------------------
    private TextView sensorSerialHint;
    private NiceSpinner sensorSerialSpinner;
    private TextView relaySerialHint;
    private NiceSpinner relaySerialSpinner;
    private TextView cardReaderSerialHint;
    private NiceSpinner cardReaderSerialSpinner;
    /**
     * Device paths offered by all three serial spinners. The field is set to null when the port
     * lookup throws, and in that case the serial spinners stay empty and initSerialName does
     * nothing.
     */
    private List<String> serialNameList;
    /**
     * Each select field holds the current spinner choice, and each init field holds the value
     * loaded by initSerialName. saveParamSet restarts the sensor or relay service, or the reader
     * service, only when the matching pair differs.
     */
    private String selectSensorSerialName = "";
    private String selectRelaySerialName = "";
    private String selectCardReaderSerialName = "";
    private String initSensorSerialName = "";
    private String initRelaySerialName = "";
    private String initCardReaderSerialName = "";
    // ------------------------------Screen width and height attribution---------------------------
    private int width;
    private int height;
    // --------------------------Door opening timeout control parameter attribution----------------
    private TextView doorOpenTimeoutControlHint;
    private TextView doorOpenTimeoutControlSelectValue;
    private ToggleButton doorOpenTimeoutControlToggle;
    // -----------------------Door opening timeout parameter attribution---------------------------
    private LinearLayout doorOpenTimeoutParamLayout;
    private RelativeLayout doorOpenTimeoutValueLayout;
    private TextView doorOpenTimeoutValueHint;
    private TextView doorOpenTimeoutValueContent;
    private TextView doorOpenTimeoutValueUnit;
    // -------------------------------Language select attribution----------------------------------
    private TextView languageSelectHint;
    private NiceSpinner languageSpinner;
    /**
     * Language keys from LanguageUtil.supportAllLanguages, kept in the same order as the spinner
     * labels, so one spinner position indexes both.
     */
    private List<String> languageList;
    private String selectLanguage = "";
    // -------------------------------Currency code select attribution-----------------------------
    private TextView currencySelectHint;
    private NiceSpinner currencySpinner;
    /**
     * Currency codes filled by getShowCurrencyNameList, index-aligned with the currency spinner
     * labels.
     */
    private List<String> currencyCodeList;
    private String selectCurrencyCode = "";
    // -------------------------------Change machine id attribution--------------------------------
    private RelativeLayout changeDeviceIdLayout;
    private TextView changeDeviceIdHint;
    // -------------------------------Open Door overtime pay mode attribute------------------------
    private TextView openDoorOvertimePayModeHint;
    private NiceSpinner openDoorOvertimePayModeSpinner;
    /**
     * Stored keys for the overtime pay mode, in the same order as the two localized labels in the
     * spinner.
     */
    private List<String> overtimePayModeList;
    private String selectOvertimePayMode = "";
    // -----------------------------Marshall pay mode-----------------------------------------------
    private TextView marshallPayModeHint;
    private NiceSpinner marshallPayModeSpinner;
    /**
     * Baseline set by initMarshallPayModeParam. On save, a selection that differs from it posts a
     * pay-mode change event.
     */
    private String initMarshallPayMode = "";
    private String selectMarshallPayMode = "";
    private List<String> marshallPayModeList;
    // -----------------------------Backend host attribution----------------------------------------
    private TextView backendHostHint;
    private NiceSpinner backendHostSpinner;
    /**
     * Host flags 1, 2 and 3, paired by index with the three host labels. The flag, not the label,
     * is what gets saved and written to the XML config.
     */
    private List<Integer> backendHostList;
    /**
     * Flag passed in through updateParamSet and handed to MachineNumSettingDialog. It is separate
     * from the host picked in the spinner.
     */
    private int curHostFlag = -1;
    private int initBackendHost = -1;
    private int selectBackendHost = -1;
    // --------------------------Refrigeration temperature attribution------------------------------
    private RelativeLayout temperatureSetValueLayout;
    private TextView temperatureSetValueHint;
    private TextView temperatureSetValueContent;
    private TextView temperatureSetValueUnit;
    // --------------------------Card reader mode attribution---------------------------------------
    private TextView cardReaderModeHint;
    private NiceSpinner cardReaderModeSpinner;
    /**
     * Card reader mode constants from Keys, paired by index with the three reader labels.
     * initCardReaderMode keeps the loaded mode so saveParamSet knows which service to stop before
     * starting the new one.
     */
    private List<Integer> cardReaderModeList;
    private int initCardReaderMode = -1;
    private int selectCardReaderMode = -1;

    /**
     * Static, and assigned in onViewCreated before initSpinnerView runs. Every spinner listener
     * logs through it.
     */
    private static Logger logger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself. mRootView is
        // kept so onViewCreated can look up the child views.
        mRootView = inflater.inflate(R.layout.fragment_param_set_layout, container, false);
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host activity is not a ManagerActivity. mActivity is
        // used for back navigation and language switching.
        mActivity = (ManagerActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the logger, screen size and handler must exist before initView,
        // initViewSize and initSpinnerView use them. Saved values are not loaded here;
        // updateParamSet does that.
        logger = LogBackUtil.getNormalLogger();
        ScreenUtil utils = new ScreenUtil(getActivity());
        width = utils.getWidth();
        height = utils.getHeight();
        mHandler = new MyHandler();
        initView(mRootView);
        initViewSize();
        initSpinnerView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cleanup runs only on the transition to hidden. Nulling each dialog field lets the next
        // show create a fresh dialog, since the show methods skip creation while a field is
        // non-null.
        if (hidden) {
            dismissToastDialog();
            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    aDialog.dismiss();
                }
                aDialog = null;
            }

            if (nDialog != null) {
                if (nDialog.isShowing()) {
                    nDialog.dismiss();
                }
                nDialog = null;
            }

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

            if (mHandler != null) {
                // Cancels any auto-dismiss still pending from operationFinish, so it cannot fire
                // after the screen is hidden.
                mHandler.removeCallbacks(dialogRunnable);
            }
        }
    }

    /**
     * Looks up every widget once. Listeners go only to the back row, apply button, upgrade row,
     * timeout-value row, device-id row, temperature row and the timeout toggle. Spinner listeners
     * are set in initSpinnerView.
     */
    private void initView(View rootView) {
        backLayout = rootView.findViewById(R.id.param_back_layout);
        backLayout.setOnClickListener(this);
        backImage = rootView.findViewById(R.id.param_back_image);
        backContent = rootView.findViewById(R.id.param_back_content);
        apply = rootView.findViewById(R.id.param_apply);
        apply.setOnClickListener(this);
        paramScroll = rootView.findViewById(R.id.param_scroll);
        upgradeLayout = rootView.findViewById(R.id.upgrade_version_layout);
        upgradeLayout.setOnClickListener(this);
        upgradeHint = rootView.findViewById(R.id.upgrade_version_hint);
        sensorSerialHint = rootView.findViewById(R.id.sensor_serial_select_hint);
        sensorSerialSpinner = rootView.findViewById(R.id.sensor_serial_select_content);
        relaySerialHint = rootView.findViewById(R.id.relay_serial_select_hint);
        relaySerialSpinner = rootView.findViewById(R.id.relay_serial_select_content);
        cardReaderSerialHint = rootView.findViewById(R.id.card_reader_serial_select_hint);
        cardReaderSerialSpinner = rootView.findViewById(R.id.card_reader_serial_select_content);
        doorOpenTimeoutControlHint = rootView.findViewById(R.id.door_opening_timeout_control_hint);
        doorOpenTimeoutControlSelectValue = rootView.findViewById(R.id.door_opening_timeout_control_select_value);
        doorOpenTimeoutControlToggle = rootView.findViewById(R.id.door_opening_timeout_control_button);
        doorOpenTimeoutControlToggle.setOnCheckedChangeListener(this);
        doorOpenTimeoutParamLayout = rootView.findViewById(R.id.door_opening_timeout_param_layout);
        doorOpenTimeoutValueLayout = rootView.findViewById(R.id.door_opening_timeout_value_layout);
        doorOpenTimeoutValueLayout.setOnClickListener(this);
        doorOpenTimeoutValueHint = rootView.findViewById(R.id.door_opening_timeout_value_hint);
        doorOpenTimeoutValueContent = rootView.findViewById(R.id.door_opening_timeout_value_content);
        doorOpenTimeoutValueUnit = rootView.findViewById(R.id.door_opening_timeout_value_unit);
        languageSelectHint = rootView.findViewById(R.id.language_select_hint);
        languageSpinner = rootView.findViewById(R.id.language_select_content);
        currencySelectHint = rootView.findViewById(R.id.currency_select_hint);
        currencySpinner = rootView.findViewById(R.id.currency_select_content);
        changeDeviceIdLayout = rootView.findViewById(R.id.change_device_id_layout);
        changeDeviceIdLayout.setOnClickListener(this);
        changeDeviceIdHint = rootView.findViewById(R.id.change_device_id_hint);
        openDoorOvertimePayModeHint = rootView.findViewById(R.id.open_door_timeout_pay_hint);
        openDoorOvertimePayModeSpinner = rootView.findViewById(R.id.open_door_timeout_pay_content);
        marshallPayModeHint = rootView.findViewById(R.id.marshall_pay_mode_hint);
        marshallPayModeSpinner = rootView.findViewById(R.id.marshall_pay_mode_content);
        backendHostHint = rootView.findViewById(R.id.backend_host_select_hint);
        backendHostSpinner = rootView.findViewById(R.id.backend_host_select_content);
        temperatureSetValueLayout = rootView.findViewById(R.id.refrigeration_temperature_layout);
        temperatureSetValueLayout.setOnClickListener(this);
        temperatureSetValueHint = rootView.findViewById(R.id.refrigeration_temperature_set_value_hint);
        temperatureSetValueContent = rootView.findViewById(R.id.refrigeration_temperature_set_value_content);
        temperatureSetValueUnit = rootView.findViewById(R.id.refrigeration_temperature_set_value_unit);
        cardReaderModeHint = rootView.findViewById(R.id.card_reader_mode_hint);
        cardReaderModeSpinner = rootView.findViewById(R.id.card_reader_mode_content);
    }

    /**
     * Sizes views as fractions of the screen width and height so the layout scales across panels.
     * Text sizes go through setTextSize(float), which takes sp units.
     */
    private void initViewSize() {
        // main layout for content view set
        LinearLayout.LayoutParams backLayoutParam = (LinearLayout.LayoutParams)
                backImage.getLayoutParams();
        // The back icon is a square of width / 24; for example, a 1920 px wide screen gives 80 x
        // 80.
        backLayoutParam.width = width / 24;
        backLayoutParam.height = width / 24;
        backImage.setLayoutParams(backLayoutParam);

        backLayoutParam = (LinearLayout.LayoutParams) backContent.getLayoutParams();
        backLayoutParam.width = width / 10;
        backLayoutParam.height = height / 14;
        backContent.setLayoutParams(backLayoutParam);
        // Header text is height / 32, e.g. 33.75 for a 1080 px tall screen. The rows below use
        // height / 35, about 30.9 at the same height.
        backContent.setTextSize(((float) height / 32));

        backLayoutParam = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        backLayoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        backLayoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        backLayoutParam.setMargins(0, 0, 0, 15);
        backLayout.setLayoutParams(backLayoutParam);

        RelativeLayout.LayoutParams applyParam = (RelativeLayout.LayoutParams)
                apply.getLayoutParams();
        applyParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        applyParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        applyParam.setMargins(10, 10, 0, 10);
        apply.setLayoutParams(applyParam);
        apply.setPadding(15, 10, 15, 10);
        apply.setTextSize(((float) height / 32));

        backLayoutParam = (LinearLayout.LayoutParams)
                paramScroll.getLayoutParams();
        // The integer division happens first: width 1000 gives 166 * 5 = 830, not 833.
        backLayoutParam.width = width / 6 * 5;
        backLayoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        paramScroll.setLayoutParams(backLayoutParam);
        // upgrade for content view set
        RelativeLayout.LayoutParams upgradeContentParam = (RelativeLayout.LayoutParams)
                upgradeHint.getLayoutParams();
        upgradeContentParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        upgradeContentParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        upgradeHint.setLayoutParams(upgradeContentParam);
        upgradeHint.setTextSize(((float) height / 35));
        // sensor serial for content view set
        RelativeLayout.LayoutParams sensorSerialParam = (RelativeLayout.LayoutParams)
                sensorSerialHint.getLayoutParams();
        // Each row label takes a quarter of the width, and its value widget uses MATCH_PARENT to
        // fill what is left.
        sensorSerialParam.width = width / 4;
        sensorSerialParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sensorSerialHint.setLayoutParams(sensorSerialParam);
        sensorSerialHint.setTextSize(((float) height / 35));

        RelativeLayout.LayoutParams sensorSerialContentParam = (RelativeLayout.LayoutParams)
                sensorSerialSpinner.getLayoutParams();
        sensorSerialContentParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        sensorSerialContentParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sensorSerialSpinner.setLayoutParams(sensorSerialContentParam);
        sensorSerialSpinner.setTextSize((float) height / 35);
        // relay serial for content view set
        sensorSerialParam = (RelativeLayout.LayoutParams)
                relaySerialHint.getLayoutParams();
        sensorSerialParam.width = width / 4;
        sensorSerialParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        relaySerialHint.setLayoutParams(sensorSerialParam);
        relaySerialHint.setTextSize(((float) height / 35));

        sensorSerialContentParam = (RelativeLayout.LayoutParams)
                relaySerialSpinner.getLayoutParams();
        sensorSerialContentParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        sensorSerialContentParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        relaySerialSpinner.setLayoutParams(sensorSerialContentParam);
        relaySerialSpinner.setTextSize((float) height / 35);
        // card reader serial for content view set
        sensorSerialParam = (RelativeLayout.LayoutParams)
                cardReaderSerialHint.getLayoutParams();
        sensorSerialParam.width = width / 4;
        sensorSerialParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        cardReaderSerialHint.setLayoutParams(sensorSerialParam);
        cardReaderSerialHint.setTextSize(((float) height / 35));

        sensorSerialContentParam = (RelativeLayout.LayoutParams)
                cardReaderSerialSpinner.getLayoutParams();
        sensorSerialContentParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        sensorSerialContentParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        cardReaderSerialSpinner.setLayoutParams(sensorSerialContentParam);
        cardReaderSerialSpinner.setTextSize((float) height / 35);
        // door opening timeout control for content view set
        RelativeLayout.LayoutParams doorOpenTimeoutParam = (RelativeLayout.LayoutParams)
                doorOpenTimeoutControlHint.getLayoutParams();
        doorOpenTimeoutParam.width = width / 4;
        doorOpenTimeoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutControlHint.setLayoutParams(doorOpenTimeoutParam);
        doorOpenTimeoutControlHint.setTextSize(((float) height / 35));

        doorOpenTimeoutParam = (RelativeLayout.LayoutParams)
                doorOpenTimeoutControlSelectValue.getLayoutParams();
        doorOpenTimeoutParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutControlSelectValue.setLayoutParams(doorOpenTimeoutParam);
        doorOpenTimeoutControlSelectValue.setTextSize(((float) height / 35));

        doorOpenTimeoutParam = (RelativeLayout.LayoutParams)
                doorOpenTimeoutControlToggle.getLayoutParams();
        // The toggle width is height * 13 / 80, rounded half up. For example, height 600 gives
        // 7800 / 80 = 97.5, stored as 98, and height 800 gives 130.
        int toggleBtnWidth = new BigDecimal(height).multiply(BigDecimal.valueOf(13))
                .divide(BigDecimal.valueOf(80), 0, RoundingMode.HALF_UP).intValue();
        doorOpenTimeoutParam.width = toggleBtnWidth;
        // Integer math: a 1080 px tall screen gives 1080 * 3 / 40 = 81.
        doorOpenTimeoutParam.height = height * 3 / 40;
        doorOpenTimeoutParam.setMargins(30, 0, 0, 0);
        doorOpenTimeoutControlToggle.setLayoutParams(doorOpenTimeoutParam);
        // door opening timeout value for content view set
        doorOpenTimeoutParam = (RelativeLayout.LayoutParams)
                doorOpenTimeoutValueHint.getLayoutParams();
        doorOpenTimeoutParam.width = width / 4;
        doorOpenTimeoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutValueHint.setLayoutParams(doorOpenTimeoutParam);
        doorOpenTimeoutValueHint.setTextSize(((float) height / 35));

        doorOpenTimeoutParam = (RelativeLayout.LayoutParams)
                doorOpenTimeoutValueContent.getLayoutParams();
        doorOpenTimeoutParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        doorOpenTimeoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutValueContent.setLayoutParams(doorOpenTimeoutParam);
        doorOpenTimeoutValueContent.setTextSize(((float) height / 35));

        doorOpenTimeoutParam = (RelativeLayout.LayoutParams)
                doorOpenTimeoutValueUnit.getLayoutParams();
        doorOpenTimeoutParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        doorOpenTimeoutValueUnit.setLayoutParams(doorOpenTimeoutParam);
        doorOpenTimeoutValueUnit.setTextSize(((float) height / 35));
        // language select for content view set
        RelativeLayout.LayoutParams languageSelectParam = (RelativeLayout.LayoutParams)
                languageSelectHint.getLayoutParams();
        languageSelectParam.width = width / 4;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        languageSelectHint.setLayoutParams(languageSelectParam);
        languageSelectHint.setTextSize(((float) height / 35));
        languageSelectParam = (RelativeLayout.LayoutParams)
                languageSpinner.getLayoutParams();
        languageSelectParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        languageSpinner.setLayoutParams(languageSelectParam);
        languageSpinner.setTextSize(((float) height / 35));
        // currency code select for content view set
        languageSelectParam = (RelativeLayout.LayoutParams)
                currencySelectHint.getLayoutParams();
        languageSelectParam.width = width / 4;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        currencySelectHint.setLayoutParams(languageSelectParam);
        currencySelectHint.setTextSize(((float) height / 35));
        languageSelectParam = (RelativeLayout.LayoutParams)
                currencySpinner.getLayoutParams();
        languageSelectParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        currencySpinner.setLayoutParams(languageSelectParam);
        currencySpinner.setTextSize(((float) height / 35));
        // change machine number for content view set
        languageSelectParam = (RelativeLayout.LayoutParams)
                changeDeviceIdHint.getLayoutParams();
        languageSelectParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        changeDeviceIdHint.setLayoutParams(languageSelectParam);
        changeDeviceIdHint.setTextSize(((float) height / 35));
        // overtime pay mode select for content view set
        languageSelectParam = (RelativeLayout.LayoutParams)
                openDoorOvertimePayModeHint.getLayoutParams();
        languageSelectParam.width = width / 4;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        openDoorOvertimePayModeHint.setLayoutParams(languageSelectParam);
        openDoorOvertimePayModeHint.setTextSize(((float) height / 35));
        languageSelectParam = (RelativeLayout.LayoutParams)
                openDoorOvertimePayModeSpinner.getLayoutParams();
        languageSelectParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        openDoorOvertimePayModeSpinner.setLayoutParams(languageSelectParam);
        openDoorOvertimePayModeSpinner.setTextSize(((float) height / 35));
        // marshall pay mode select for content view set
        languageSelectParam = (RelativeLayout.LayoutParams)
                marshallPayModeHint.getLayoutParams();
        languageSelectParam.width = width / 4;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        marshallPayModeHint.setLayoutParams(languageSelectParam);
        marshallPayModeHint.setTextSize(((float) height / 35));
        languageSelectParam = (RelativeLayout.LayoutParams)
                marshallPayModeSpinner.getLayoutParams();
        languageSelectParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        marshallPayModeSpinner.setLayoutParams(languageSelectParam);
        marshallPayModeSpinner.setTextSize(((float) height / 35));
        // backend host select for content view set
        languageSelectParam = (RelativeLayout.LayoutParams)
                backendHostHint.getLayoutParams();
        languageSelectParam.width = width / 4;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        backendHostHint.setLayoutParams(languageSelectParam);
        backendHostHint.setTextSize(((float) height / 35));
        languageSelectParam = (RelativeLayout.LayoutParams)
                backendHostSpinner.getLayoutParams();
        languageSelectParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        languageSelectParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        backendHostSpinner.setLayoutParams(languageSelectParam);
        backendHostSpinner.setTextSize(((float) height / 35));
        // temperature set value for content view set
        RelativeLayout.LayoutParams temperatureSetParam = (RelativeLayout.LayoutParams)
                temperatureSetValueHint.getLayoutParams();
        temperatureSetParam.width = width / 4;
        temperatureSetParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        temperatureSetValueHint.setLayoutParams(temperatureSetParam);
        temperatureSetValueHint.setTextSize(((float) height / 35));

        temperatureSetParam = (RelativeLayout.LayoutParams)
                temperatureSetValueContent.getLayoutParams();
        temperatureSetParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        temperatureSetParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        temperatureSetValueContent.setLayoutParams(temperatureSetParam);
        temperatureSetValueContent.setTextSize(((float) height / 35));

        temperatureSetParam = (RelativeLayout.LayoutParams)
                temperatureSetValueUnit.getLayoutParams();
        temperatureSetParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        temperatureSetParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        temperatureSetValueUnit.setLayoutParams(temperatureSetParam);
        temperatureSetValueUnit.setTextSize(((float) height / 35));
        // card reader mode select for content view set
        RelativeLayout.LayoutParams cardReaderModeParam = (RelativeLayout.LayoutParams)
                cardReaderModeHint.getLayoutParams();
        cardReaderModeParam.width = width / 4;
        cardReaderModeParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        cardReaderModeHint.setLayoutParams(cardReaderModeParam);
        cardReaderModeHint.setTextSize(((float) height / 35));

        cardReaderModeParam = (RelativeLayout.LayoutParams)
                cardReaderModeSpinner.getLayoutParams();
        cardReaderModeParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        cardReaderModeParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        cardReaderModeSpinner.setLayoutParams(cardReaderModeParam);
        cardReaderModeSpinner.setTextSize(((float) height / 35));
    }

    /**
     * Builds the data and listeners for all seven spinners. syncLanguage runs it again, so the
     * localized labels are rebuilt from the current resources. Every listener only records the
     * choice into a select field, except the language listener, which acts at once.
     */
    private void initSpinnerView() {
        try {
            String deviceName = Build.DISPLAY;
            // A Build.DISPLAY containing "IHv" picks four fixed paths instead of scanning.
            // Otherwise MdbPortFinder lists the device nodes. If the scan returns null or an empty
            // array, serialNameList keeps whatever it held before.
            if (!TextUtils.isEmpty(deviceName) && deviceName.contains("IHv")) {
                serialNameList = new ArrayList<>();
                serialNameList.add("/dev/ttyO2");
                serialNameList.add("/dev/ttyO3");
                serialNameList.add("/dev/ttyO4");
                serialNameList.add("/dev/ttyO5");
            } else {
                String[] deviceList = new MdbPortFinder().getAllDevicesPath();
                if (deviceList != null && deviceList.length > 0) {
                    serialNameList = new ArrayList<>();
                    Collections.addAll(serialNameList, deviceList);
                }
            }
        } catch (Exception e) {
            logger.info("get serial name fail. reason = " + e.getMessage());
            serialNameList = null;
        }

        // All three serial spinners share the one list, so the same path can be chosen for more
        // than one device. Nothing here checks for duplicates.
        if (serialNameList != null && serialNameList.size() > 0) {
            // Sensor serial spinner view set
            sensorSerialSpinner.setTextColor(getResources()
                    .getColor(R.color.material_blue_grey_95));
            sensorSerialSpinner.attachDataSource(serialNameList);
            // Each listener maps the position back through serialNameList, which holds the same
            // entries the spinner was given.
            sensorSerialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    logger.info("select sensor serial name = " + serialNameList.get(position));
                    selectSensorSerialName = serialNameList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Relay serial spinner view set
            relaySerialSpinner.setTextColor(getResources()
                    .getColor(R.color.material_blue_grey_95));
            relaySerialSpinner.attachDataSource(serialNameList);
            relaySerialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    logger.info("select relay serial name = " + serialNameList.get(position));
                    selectRelaySerialName = serialNameList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Card reader serial spinner view set
            cardReaderSerialSpinner.setTextColor(getResources()
                    .getColor(R.color.material_blue_grey_95));
            cardReaderSerialSpinner.attachDataSource(serialNameList);
            cardReaderSerialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    logger.info("select card reader serial name = " + serialNameList.get(position));
                    selectCardReaderSerialName = serialNameList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Language spinner view set
        Map<String, ?> languageMap = LanguageUtil.supportAllLanguages;
        languageList = new ArrayList<>();
        if (languageMap != null && languageMap.size() > 0) {
            for (Map.Entry<String, ?> languageItem : languageMap.entrySet()) {
                // Null entries are skipped, so a skipped entry does not shift the positions that
                // languageList and showList share.
                if (languageItem == null) {
                    continue;
                }
                languageList.add(languageItem.getKey());
            }
        }

        if (languageList.size() > 0) {
            // Labels come from getShowLanguage in the same order as languageList, keeping the two
            // lists index-aligned.
            List<String> showList = new ArrayList<>();
            for (int i = 0; i < languageList.size(); i++) {
                showList.add(getShowLanguage(languageList.get(i)));
            }
            languageSpinner.setTextColor(getResources()
                    .getColor(R.color.material_blue_grey_95));
            languageSpinner.attachDataSource(showList);
            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    logger.warn("select language = " + languageList.get(position));
                    // Choosing the language already held returns here. Any other choice is stored
                    // and posted as MSG_USING_NEW_LANGUAGE, whose handling saves it, updates the
                    // XML config and asks the activity to switch.
                    if (selectLanguage.equals(languageList.get(position))) {
                        return;
                    }
                    selectLanguage = languageList.get(position);
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_USING_NEW_LANGUAGE;
                    message.obj = selectLanguage;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Currency code spinner view set
        List<String> currencyList = getShowCurrencyNameList();
        if (currencyList != null && currencyList.size() > 0) {
            currencySpinner.setTextColor(getResources()
                    .getColor(R.color.material_blue_grey_95));
            currencySpinner.attachDataSource(currencyList);
            currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    logger.warn("select currency = " + currencyCodeList.get(position));
                    selectCurrencyCode = currencyCodeList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Overtime Pay mode init
        overtimePayModeList = new ArrayList<>();
        overtimePayModeList.add("take_out_amount");
        overtimePayModeList.add("authorize_amount");

        List<String> payModeList = new ArrayList<>();
        payModeList.add(getString(R.string.overtime_pay_take_out_amount));
        payModeList.add(getString(R.string.overtime_pay_authorize_amount));
        openDoorOvertimePayModeSpinner.setTextColor(getResources().getColor(
                R.color.material_blue_grey_95));
        openDoorOvertimePayModeSpinner.attachDataSource(payModeList);
        openDoorOvertimePayModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logger.warn("select overtime pay mode = " + overtimePayModeList.get(position));
                selectOvertimePayMode = overtimePayModeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // marshall Pay mode init
        marshallPayModeList = new ArrayList<>();
        // These keys are what FileUtil saves and what initMarshallPayModeParam matches against.
        marshallPayModeList.add("normal_sale");
        marshallPayModeList.add("multi_sale");

        List<String> showMarshallPayModeList = new ArrayList<>();
        showMarshallPayModeList.add(getString(R.string.marshall_pay_normal_sale));
        showMarshallPayModeList.add(getString(R.string.marshall_pay_multi_sale));
        marshallPayModeSpinner.setTextColor(getResources().getColor(R.color.material_blue_grey_95));
        marshallPayModeSpinner.attachDataSource(showMarshallPayModeList);
        marshallPayModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logger.warn("select marshall pay mode = " + marshallPayModeList.get(position));
                selectMarshallPayMode = marshallPayModeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // backend host spinner init
        backendHostList = new ArrayList<>();
        backendHostList.add(1);
        backendHostList.add(2);
        backendHostList.add(3);

        List<String> showBackendHostList = new ArrayList<>();
        showBackendHostList.add(getString(R.string.singapore_host));
        showBackendHostList.add(getString(R.string.russian_host));
        showBackendHostList.add(getString(R.string.huadong_host));
        backendHostSpinner.setTextColor(getResources().getColor(R.color.material_blue_grey_95));
        backendHostSpinner.attachDataSource(showBackendHostList);
        backendHostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logger.warn("select backend host  = " + backendHostList.get(position));
                selectBackendHost = backendHostList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // card reader mode spinner init
        cardReaderModeList = new ArrayList<>();
        cardReaderModeList.add(Keys.CARD_READER_MODE_MARSHALL);
        cardReaderModeList.add(Keys.CARD_READER_MODE_VTK);
        cardReaderModeList.add(Keys.CARD_READER_MODE_MDB);

        List<String> showCardReaderModeList = new ArrayList<>();
        showCardReaderModeList.add(getString(R.string.nayax_marshall));
        showCardReaderModeList.add(getString(R.string.vpos_vrk));
        showCardReaderModeList.add(getString(R.string.mdb_reader));
        cardReaderModeSpinner.setTextColor(getResources().getColor(R.color.material_blue_grey_95));
        cardReaderModeSpinner.attachDataSource(showCardReaderModeList);
        cardReaderModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logger.warn("select card reader mode = " + cardReaderModeList.get(position));
                selectCardReaderMode = cardReaderModeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads every saved setting into its widget and resets the init baselines that saveParamSet
     * compares against. It needs the lists built by initSpinnerView, so it must run after
     * onViewCreated. The backend-host, overtime-pay and card-reader steps read their lists without
     * null checks.
     */
    public void updateParamSet(int hostFlag) {
        curHostFlag = hostFlag;
        initSerialName();
        initDoorOpeningTimeoutParam();
        initSelectLanguage();
        initCurrencyCode();
        initMarshallPayModeParam();
        initDoorOvertimePaymentParam();
        initBackendHostValue();
        initRefrigerationTemperatureValue();
        initCardReaderModeParam();
    }

    /**
     * After a language change, re-reads each label below from resources, rebuilds the spinners
     * with the new strings, and then puts the language spinner back on the held language.
     */
    public void syncLanguage() {
        backContent.setText(getString(R.string.back));
        apply.setText(getString(R.string.apply));
        upgradeHint.setText(getString(R.string.upgrade_apk));
        languageSelectHint.setText(getString(R.string.language_select_hint));
        currencySelectHint.setText(getString(R.string.currency_code_hint));
        sensorSerialHint.setText(getString(R.string.sensor_serial_port_hint));
        relaySerialHint.setText(getString(R.string.relay_serial_port_hint));
        cardReaderSerialHint.setText(getString(R.string.card_reader_serial_port_hint));
        doorOpenTimeoutControlHint.setText(getString(R.string.door_opening_timeout_control));
        if (doorOpenTimeoutControlToggle.isChecked()) {
            doorOpenTimeoutControlSelectValue.setText(getString(R.string.open));
        } else {
            doorOpenTimeoutControlSelectValue.setText(getString(R.string.close));
        }

        doorOpenTimeoutValueHint.setText(getString(R.string.door_opening_timeout_value));
        doorOpenTimeoutValueUnit.setText(getString(R.string.second));
        marshallPayModeHint.setText(getString(R.string.marshall_pay_mode_hint));
        backendHostHint.setText(getString(R.string.backend_host_select_hint));
        temperatureSetValueHint.setText(getString(R.string.temperature_set_value_hint));
        cardReaderModeHint.setText(getString(R.string.card_reader_mode_hint));

        initSpinnerView();
        // With a language held, its position is looked up, falling back to 0 when it is absent.
        // With none held, the saved language is read through initSelectLanguage instead.
        if (!TextUtils.isEmpty(selectLanguage)) {
            int selectPosition = 0;
            for (int i = 0; i < languageList.size(); i++) {
                if (languageList.get(i).equals(selectLanguage)) {
                    selectPosition = i;
                    break;
                }
            }
            languageSpinner.setSelectedIndex(selectPosition);
        } else {
            initSelectLanguage();
        }
    }

    /**
     * Handles each of the three ports the same way: read the saved name from SharedPreferences,
     * use a default when it is empty, look up its position, then set both the init and select
     * fields to that path so an unchanged port causes no restart. Example: on an IHv panel with no
     * saved sensor port, the default /dev/ttymxc1 is not among /dev/ttyO2 to /dev/ttyO5, so index
     * 0 selects /dev/ttyO2.
     */
    private void initSerialName() {
        if (getActivity() == null) {
            return;
        }

        if (serialNameList == null || serialNameList.isEmpty()) {
            return;
        }

        // Picks between two sets of default paths: ttymxc5, ttyXR2 and ttyXR3 when /dev/ttyXR2
        // exists, otherwise ttymxc1, ttymxc2 and ttymxc3.
        boolean isNewDevice = checkIsF4931Device(getActivity());

        SharedPreferences sp = getActivity().getSharedPreferences(
                "sp_select_serial_name", Context.MODE_PRIVATE);
        String savedSensorName = sp.getString("keys_sensor_select_serial_name", "");
        String savedRelayName = sp.getString("keys_relay_select_serial_name", "");
        String savedCardReaderName = sp.getString(
                "keys_card_reader_select_serial_name", "");

        if (TextUtils.isEmpty(savedSensorName)) {
            if (isNewDevice) {
                savedSensorName = "/dev/ttymxc5";
            } else {
                savedSensorName = "/dev/ttymxc1";
            }
        }
        int selectPosition = getInitSerialNamePosition(serialNameList, savedSensorName);
        // getInitSerialNamePosition already maps a miss to 0. It returns -1 only for empty inputs,
        // and here the list is non-empty and the name always has a default.
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        initSensorSerialName = serialNameList.get(selectPosition);
        selectSensorSerialName = initSensorSerialName;
        sensorSerialSpinner.setSelectedIndex(selectPosition);

        if (TextUtils.isEmpty(savedRelayName)) {
            if (isNewDevice) {
                savedRelayName = "/dev/ttyXR2";
            } else {
                savedRelayName = "/dev/ttymxc2";
            }
        }
        selectPosition = getInitSerialNamePosition(serialNameList, savedRelayName);
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        initRelaySerialName = serialNameList.get(selectPosition);
        selectRelaySerialName = initRelaySerialName;
        relaySerialSpinner.setSelectedIndex(selectPosition);

        if (TextUtils.isEmpty(savedCardReaderName)) {
            if (isNewDevice) {
                savedCardReaderName = "/dev/ttyXR3";
            } else {
                savedCardReaderName = "/dev/ttymxc3";
            }
        }
        selectPosition = getInitSerialNamePosition(serialNameList, savedCardReaderName);
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        initCardReaderSerialName = serialNameList.get(selectPosition);
        selectCardReaderSerialName = initCardReaderSerialName;
        cardReaderSerialSpinner.setSelectedIndex(selectPosition);
    }

    private void initDoorOpeningTimeoutParam() {
        int controlValue = FileUtil.getSavedDoorOpeningTimeoutControlValue(getActivity());
        // 0 means the timeout control is switched on
        if (controlValue == 0) {
            doorOpenTimeoutControlSelectValue.setText(getString(R.string.open));
            doorOpenTimeoutControlToggle.setChecked(true);
            doorOpenTimeoutParamLayout.setVisibility(View.VISIBLE);
        } else {
            doorOpenTimeoutControlSelectValue.setText(getString(R.string.close));
            doorOpenTimeoutControlToggle.setChecked(false);
            doorOpenTimeoutParamLayout.setVisibility(View.GONE);
        }

        // A negative stored time shows as 60. The text field itself carries the value on to
        // saveParamSet and saveXmlConfig.
        int savedDoorOpeningTimeoutTime = FileUtil.getSavedDoorOpeningTimeoutTime(getActivity());
        if (savedDoorOpeningTimeoutTime < 0) {
            savedDoorOpeningTimeoutTime = 60;
        }
        doorOpenTimeoutValueContent.setText(Integer.toString(savedDoorOpeningTimeoutTime));
    }

    /**
     * Falls back to English only when detached. The position is set only when the saved key is in
     * languageList; otherwise selectLanguage keeps its previous value.
     */
    private void initSelectLanguage() {
        String savedLanguage = LanguageConstant.ENGLISH;
        if (getActivity() != null) {
            savedLanguage = LanguageUtil.getLocalSetLanguage(getActivity());
        }
        if (languageList == null || languageList.size() <= 0) {
            return;
        }
        int selectPosition = -1;
        for (int i = 0; i < languageList.size(); i++) {
            if (savedLanguage.equals(languageList.get(i))) {
                selectPosition = i;
                break;
            }
        }
        if (selectPosition >= 0) {
            selectLanguage = languageList.get(selectPosition);
            languageSpinner.setSelectedIndex(selectPosition);
        }
    }

    /**
     * An empty saved code falls back to the currency_sign resource, and a code not in the list
     * selects index 0. selectCurrencyCode takes the chosen entry, so applying without changes
     * writes that same code back.
     */
    private void initCurrencyCode() {
        String savedCurrencyCode = FileUtil.getSaveCurrencyCode(getActivity());
        if (TextUtils.isEmpty(savedCurrencyCode)) {
            savedCurrencyCode = getString(R.string.currency_sign);
        }
        if (currencyCodeList == null || currencyCodeList.size() <= 0) {
            return;
        }
        int selectPosition = 0;
        for (int i = 0; i < currencyCodeList.size(); i++) {
            if (currencyCodeList.get(i).equals(savedCurrencyCode)) {
                selectPosition = i;
                break;
            }
        }
        if (selectPosition >= 0) {
            selectCurrencyCode = currencyCodeList.get(selectPosition);
            currencySpinner.setSelectedIndex(selectPosition);
        }
    }

    /**
     * An empty saved mode defaults to multi_sale, and an unmatched mode selects normal_sale at
     * index 0. Both the baseline and the selection take the result, so loading alone never
     * triggers a change event.
     */
    private void initMarshallPayModeParam() {
        String savedPayMode = FileUtil.getSavedMarshallPayModeValue(getActivity());
        if (TextUtils.isEmpty(savedPayMode)) {
            savedPayMode = "multi_sale";
        }
        if (marshallPayModeList == null || marshallPayModeList.size() <= 0) {
            return;
        }
        int selectPosition = 0;
        for (int i = 0; i < marshallPayModeList.size(); i++) {
            if (marshallPayModeList.get(i).equals(savedPayMode)) {
                selectPosition = i;
                break;
            }
        }

        if (selectPosition >= 0) {
            initMarshallPayMode = marshallPayModeList.get(selectPosition);
            selectMarshallPayMode = marshallPayModeList.get(selectPosition);
            marshallPayModeSpinner.setSelectedIndex(selectPosition);
        }
    }

    private void initBackendHostValue() {
        int savedHostFlag = FileUtil.getSavedBackendHostValue(getActivity());

        int selectBackendPosition = -1;
        for (int i = 0; i < backendHostList.size(); i++) {
            // The Integer from the list is unboxed, so this compares values, not references.
            if (backendHostList.get(i) == savedHostFlag) {
                selectBackendPosition = i;
                break;
            }
        }

        // A saved flag outside 1 to 3 falls back to index 0, flag 1. Since the baseline matches
        // the selection, no host-change event is posted until the user picks a different host.
        if (selectBackendPosition < 0) {
            selectBackendPosition = 0;
        }

        initBackendHost = backendHostList.get(selectBackendPosition);
        selectBackendHost = backendHostList.get(selectBackendPosition);
        backendHostSpinner.setSelectedIndex(selectBackendPosition);
    }

    /**
     * An empty saved value defaults to take_out_amount. No baseline is kept because saveParamSet
     * writes this value on every apply.
     */
    private void initDoorOvertimePaymentParam() {
        String savedPayMode = FileUtil.getSavedDoorOvertimePayModeValue(getActivity());
        if (TextUtils.isEmpty(savedPayMode)) {
            savedPayMode = "take_out_amount";
        }

        int selectPosition = -1;
        for (int i = 0; i < overtimePayModeList.size(); i++) {
            if (overtimePayModeList.get(i).equals(savedPayMode)) {
                selectPosition = i;
                break;
            }
        }

        if (selectPosition < 0) {
            selectPosition = 0;
        }
        openDoorOvertimePayModeSpinner.setSelectedIndex(selectPosition);
        selectOvertimePayMode = overtimePayModeList.get(selectPosition);
    }

    /**
     * Shows the set temperature from the record for cabinet id 0. With no such record, or when
     * detached, the field keeps its current text.
     */
    private void initRefrigerationTemperatureValue() {
        if (getActivity() == null) {
            return;
        }
        MachineBasicInfoOperation operation = new MachineBasicInfoOperation(getActivity());
        MachineBasicInfo machineBasicInfo = operation.queryMachineBasicInfoWithCabinetId(0L);
        if (machineBasicInfo == null) {
            return;
        }
        temperatureSetValueContent.setText
                (Integer.toString(machineBasicInfo.getSetTemperature()));
    }

    private void initCardReaderModeParam() {
        int savedCardReaderMode = FileUtil.getSavedCardReaderModeValue(getActivity());

        int selectPosition = -1;
        for (int i = 0; i < cardReaderModeList.size(); i++) {
            // Unboxed value comparison, as in initBackendHostValue.
            if (cardReaderModeList.get(i) == savedCardReaderMode) {
                selectPosition = i;
                break;
            }
        }

        // An unknown stored mode selects index 0. Because the baseline takes the same value, the
        // reader service is swapped only after the user changes the mode or the port.
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        cardReaderModeSpinner.setSelectedIndex(selectPosition);
        initCardReaderMode = cardReaderModeList.get(selectPosition);
        selectCardReaderMode = cardReaderModeList.get(selectPosition);
    }

    /**
     * Returns true only when the port scan lists /dev/ttyXR2. A scan that throws or finds nothing
     * gives false, so those panels get the ttymxc defaults in initSerialName.
     */
    private boolean checkIsF4931Device(Context context) {
        List<String> yuantuLineList = null;
        try {
            MdbPortFinder finder = new MdbPortFinder();
            String[] list = finder.getAllDevicesPath();
            if (list != null && list.length > 0) {
                yuantuLineList = new ArrayList<>();
                Collections.addAll(yuantuLineList, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            yuantuLineList = null;
        }

        if (yuantuLineList == null || yuantuLineList.size() == 0) {
            return false;
        }
        return yuantuLineList.contains("/dev/ttyXR2");
    }

    /**
     * Returns the first index equal to targetName, 0 when nothing matches, and -1 only for a null
     * or empty list or name. Example: with [/dev/a, /dev/b], "/dev/b" gives 1 and "/dev/c" gives
     * 0.
     */
    private int getInitSerialNamePosition(List<String> originList, String targetName) {
        if (originList == null || originList.isEmpty()
                || targetName == null || targetName.isEmpty()) {
            return -1;
        }
        int position = -1;
        for (int i = 0; i < originList.size(); i++) {
            if (originList.get(i).equals(targetName)) {
                position = i;
                break;
            }
        }
        return Math.max(position, 0);
    }

    /**
     * Opens the save confirmation only when none is already open, so repeated taps do not stack
     * dialogs. Confirm runs saveParamSet on the UI thread and then posts MSG_SAVE_FINISH; cancel
     * just dismisses.
     */
    private void applyOperation() {
        if (getActivity() == null) {
            return;
        }

        if (aDialog == null) {
            aDialog = new AwesomeDialog(getActivity(), 3);
            aDialog.setTitleText(getString(R.string.save_param_title));
            aDialog.setCanceledOnTouchOutside(false);
            aDialog.setCancelText(getString(R.string.cancel));
            aDialog.setCancelable(true);
            aDialog.show();
            // Fires on any dismissal, including the auto-dismiss. Clearing the field lets the next
            // apply build a new dialog.
            aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    aDialog = null;
                }
            });

            aDialog.setConfirmClickListener(new AwesomeDialog.OnAwesomeClickListener() {
                @Override
                public void onClick(AwesomeDialog dialog) {
                    saveParamSet();
                    // saveParamSet has returned before this message is sent, so the success view
                    // appears after the settings are stored and the services restarted. The XML
                    // write may still be running on its own thread.
                    mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
                }
            });

            aDialog.setCancelClickListener(new AwesomeDialog.OnAwesomeClickListener() {
                @Override
                public void onClick(AwesomeDialog dialog) {
                    aDialog.dismiss();
                }
            });
        }
    }

    /**
     * Persists every setting, then acts only on what changed against the init baselines: changed
     * serial ports restart their services, pay-mode and host changes post EventBus messages, and a
     * reader change swaps the reader service. It ends by starting the XML config write.
     */
    private void saveParamSet() {
        if (getActivity() == null) {
            return;
        }
        // Save select serial name
        FileUtil.saveSelectSerialName(getActivity(), selectSensorSerialName,
                selectRelaySerialName, selectCardReaderSerialName);

        // Save door opening timeout control parameter (0 = on, 1 = off)
        int controlState = 1;
        if (doorOpenTimeoutControlToggle.isChecked()) {
            controlState = 0;
        }

        // Parses the field text with half-up rounding, so "12.5" becomes 13. Text that BigDecimal
        // cannot parse throws NumberFormatException, and none of the later steps run.
        BigDecimal timeoutValue = new BigDecimal(doorOpenTimeoutValueContent
                .getText().toString().trim());
        timeoutValue = timeoutValue.setScale(0, RoundingMode.HALF_UP);
        FileUtil.saveDoorOpeningTimeoutControlParam(getActivity(),
                controlState, timeoutValue.intValue());

        // Save currency code
        FileUtil.saveCurrencyCode(getActivity(), selectCurrencyCode);
        // Save overtime pay mode
        FileUtil.saveDoorOvertimePayModeValue(getActivity(), selectOvertimePayMode);
        FileUtil.saveMarshallPayModeValue(getActivity(), selectMarshallPayMode);
        // The temperature is saved and its own event posted before any service restart below.
        saveRefrigerationTemperatureSetValue();
        // Restart the services whose serial port changed
        if (!initSensorSerialName.equals(selectSensorSerialName)) {
            // Stopping and then starting runs the service anew after the new port name has been
            // saved above.
            getActivity().stopService(new Intent(getActivity(), RS485DataService.class));
            getActivity().startService(new Intent(getActivity(), RS485DataService.class));
        }
        if (!initRelaySerialName.equals(selectRelaySerialName)) {
            getActivity().stopService(new Intent(getActivity(), RelayService.class));
            getActivity().startService(new Intent(getActivity(), RelayService.class));
        }

        if (!initMarshallPayMode.equals(selectMarshallPayMode)) {
            // 发送支付方式改变消息
            EventMsg eventMsg = new EventMsg();
            // Receivers tell events apart by the variety string. Every event posted in this file
            // carries the value "change".
            eventMsg.setMsgVariety("notify_marshall_pay_mode_change");
            eventMsg.setMsgValue("change");
            EventBus.getDefault().post(eventMsg);
        }

        // Unlike the other settings, the host is saved only when it changed. The baseline moves to
        // the new value, so a second apply posts nothing.
        if (initBackendHost != selectBackendHost) {
            initBackendHost = selectBackendHost;
            FileUtil.saveBackendHostValue(getActivity(), selectBackendHost);
            EventMsg eventMsg = new EventMsg();
            eventMsg.setMsgVariety("notify_backend_host_name_change");
            eventMsg.setMsgValue("change");
            EventBus.getDefault().post(eventMsg);
        }

        // A changed reader mode or reader port restarts the reader service.
        if (initCardReaderMode != selectCardReaderMode || !initCardReaderSerialName.equals(selectCardReaderSerialName)) {
            FileUtil.saveCardReaderModeValue(getActivity(), selectCardReaderMode);
            // MachineStateService is told the new mode before the old service is stopped and the
            // new one started.
            MachineStateService.notifyGuardServiceControlParam(getActivity(),
                    selectCardReaderMode, true);

            // 1 = Marshall, 2 = VTK, 3 = MDB
            if (initCardReaderMode == Keys.CARD_READER_MODE_MARSHALL) {
                getActivity().getApplicationContext().stopService(new Intent(
                        getActivity().getApplicationContext(), MarshallService.class));
            } else if (initCardReaderMode == Keys.CARD_READER_MODE_VTK) {
                getActivity().getApplicationContext().stopService(new Intent(
                        getActivity().getApplicationContext(), VtkReaderService.class));
            } else if (initCardReaderMode == Keys.CARD_READER_MODE_MDB) {
                getActivity().getApplicationContext().stopService(new Intent(
                        getActivity().getApplicationContext(), MdbService.class));
            }
            if (selectCardReaderMode == Keys.CARD_READER_MODE_MARSHALL) {
                getActivity().getApplicationContext().startService(new Intent(
                        getActivity().getApplicationContext(), MarshallService.class));
            } else if (selectCardReaderMode == Keys.CARD_READER_MODE_VTK) {
                getActivity().getApplicationContext().startService(new Intent(
                        getActivity().getApplicationContext(), VtkReaderService.class));
            } else if (selectCardReaderMode == Keys.CARD_READER_MODE_MDB) {
                getActivity().getApplicationContext().startService(new Intent(
                        getActivity().getApplicationContext(), MdbService.class));
            }
            // Moving the baseline means a later apply with no changes does not restart the reader
            // again.
            initCardReaderMode = selectCardReaderMode;
        }

        // Runs last, so the XML snapshot reads the select fields after all the steps above.
        saveXmlConfig();
    }

    /**
     * Turns the open confirmation into the success view, whose confirm button closes it and
     * cancels the timer. Whether or not a dialog is showing, a 5 second auto-dismiss is scheduled;
     * the removeCallbacks just before it keeps at most one pending.
     */
    private void operationFinish() {
        if (aDialog != null && aDialog.isShowing()) {
            aDialog.changeAlertType(2);
            aDialog.setTitleText(getString(R.string.save_success));
            aDialog.setConfirmClickListener(new AwesomeDialog.OnAwesomeClickListener() {
                @Override
                public void onClick(AwesomeDialog dialog) {
                    aDialog.dismiss();
                    aDialog = null;
                    if (mHandler != null) {
                        mHandler.removeCallbacks(dialogRunnable);
                    }
                }
            });
        }
        mHandler.removeCallbacks(dialogRunnable);
        mHandler.postDelayed(dialogRunnable, 5 * 1000);
    }

    /**
     * The type flag goes into the dialog and comes back with the typed value, so one dialog serves
     * both the timeout row and the temperature row. It is sized from the screen: 1920 x 1080 gives
     * 540 x 640.
     */
    private void showNumberInputDialog(int type) {
        if (getActivity() == null) {
            return;
        }
        if (nDialog == null) {
            nDialog = new NumberKeyboardDialog(getActivity(),
                    R.style.DialogInput, width * 9 / 32, height * 16 / 27, type);
            nDialog.setCanceledOnTouchOutside(false);
            nDialog.show();
            nDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    nDialog = null;
                }
            });
            nDialog.setOnInputValueConfirmListener(new NumberKeyboardDialog.OnInputValueConfirmListener() {
                @Override
                public void onConfirmListener(int dialogType, String value) {
                    // The result goes through the handler as MSG_SHOW_INPUT_NUMBER, with the type
                    // in arg1 and the text in obj.
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SHOW_INPUT_NUMBER;
                    message.arg1 = dialogType;
                    message.obj = value;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Empty input leaves the field unchanged, and an unknown type is ignored. The text is not
     * parsed here; it is parsed when saved.
     */
    private void showInputValue(int type, String inputValue) {
        if (TextUtils.isEmpty(inputValue)) {
            return;
        }

        if (type == NumberKeyboardDialog.FLAG_INPUT_OPENING_DOOR_TIMEOUT_VALUE) {
            doorOpenTimeoutValueContent.setText(inputValue);
        } else if (type == NumberKeyboardDialog.FLAG_INPUT_SET_TEMPERATURE_VALUE) {
            temperatureSetValueContent.setText(inputValue);
        }
    }

    /**
     * Builds "localized name(key)" for the four known keys. An empty or unknown key gets the
     * English label, even though languageList still holds the real key at that position.
     */
    private String getShowLanguage(String language) {
        if (!TextUtils.isEmpty(language) && language.equals(LanguageConstant.CHINESE)) {
            return getString(R.string.chinese)
                    + "(" + LanguageConstant.CHINESE + ")";
        } else if (!TextUtils.isEmpty(language) && language.equals(LanguageConstant.ENGLISH)) {
            return getString(R.string.english)
                    + "(" + LanguageConstant.ENGLISH + ")";
        } else if (!TextUtils.isEmpty(language) && language.equals(LanguageConstant.THAI)) {
            return getString(R.string.thai)
                    + "(" + LanguageConstant.THAI + ")";
        } else if (!TextUtils.isEmpty(language) && language.equals(LanguageConstant.RUSSIAN)) {
            return getString(R.string.russian)
                    + "(" + LanguageConstant.RUSSIAN + ")";
        }
        return getString(R.string.english)
                + "(" + LanguageConstant.ENGLISH + ")";
    }

    /**
     * Saves the key first, because changeCurXmlFileByLanguage reads the saved language from its
     * background thread. Then it asks the activity to switch language.
     */
    private void showNewLanguage(String language) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(language)) {
            return;
        }
        LanguageUtil.saveLocalSetLanguage(getActivity(), language);
        changeCurXmlFileByLanguage(getActivity());
        mActivity.changeLanguage();
    }

    /**
     * Fills currencyCodeList from R.array.currency_code and pairs each code by index with
     * R.array.currency_name, giving labels of the form "name(code)". The name array is read at
     * each code's index, so it needs at least as many entries as the code array.
     */
    private List<String> getShowCurrencyNameList() {
        this.currencyCodeList = new ArrayList<>();
        List<String> currencyNameList = new ArrayList<>();
        Collections.addAll(this.currencyCodeList, getResources().getStringArray(R.array.currency_code));
        Collections.addAll(currencyNameList, getResources().getStringArray(R.array.currency_name));
        if (this.currencyCodeList == null || this.currencyCodeList.size() == 0
                || currencyNameList.size() == 0) {
            return null;
        }
        List<String> showNameList = new ArrayList<>();
        for (int i = 0; i < this.currencyCodeList.size(); i++) {
            if (this.currencyCodeList.get(i).equals(RUSSIAN_CURRENCY)) {
                showNameList.add(currencyNameList.get(i) + "(" + RUSSIAN_CURRENCY_UPPER_CASE + ")");
            } else {
                showNameList.add(currencyNameList.get(i) + "(" + this.currencyCodeList.get(i) + ")");
            }
        }
        return showNameList;
    }

    /**
     * value is the tag sent by onClick. It is passed to the dialog and comes back as dialogTag in
     * the button callback.
     */
    private void showInputPinDialog(String value) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (iDialog == null) {
            iDialog = new InputValueDialog(getActivity(), R.style.CardDialog,
                    width / 3, (height / 10) * 3,
                    getString(R.string.input_pin_number),
                    getString(R.string.pin), value);
            iDialog.show();
            iDialog.SetOnDialogButtonClickerListener(new InputValueDialog.OnDialogButtonClickerListener() {
                @Override
                public void onButtonClick(View view, String content, String dialogTag) {
                    if (iDialog != null) {
                        if (iDialog.isShowing()) {
                            iDialog.dismiss();
                        }
                        iDialog = null;
                    }
                    // Only the fixed PIN literal together with the device_id tag opens the
                    // machine-number dialog. Any other entry just closes the prompt.
                    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(dialogTag)) {
                        if (content.equals("1234")
                                && dialogTag.equals("device_id")) {
                            mHandler.sendEmptyMessage(MSG_SHOW_CHANGE_MACHINE_ID_DIALOG);
                        }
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
    }

    /**
     * Keeps at most one machine-number dialog open and gives it curHostFlag from updateParamSet.
     * Its dismiss posts MSG_RECONNECT_WEB_SOCKET, whose case stops WebSocketService.
     */
    private void showChangeMachineIdDialog() {
        if (getActivity() == null) {
            return;
        }
        if (mDialog != null) {
            return;
        }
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

    /**
     * Empty text leaves storage unchanged and posts nothing. intValue drops the fraction toward
     * zero, so "-3.7" saves -3, unlike the half-up rounding of the timeout. The value goes to
     * every MachineBasicInfo record, while loading reads only cabinet 0, and the event is posted
     * even when no record exists.
     */
    private void saveRefrigerationTemperatureSetValue() {
        if (getActivity() == null) {
            return;
        }
        String value = temperatureSetValueContent.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }

        BigDecimal decimal = new BigDecimal(value);
        int saveValue = decimal.intValue();
        MachineBasicInfoOperation operation = new MachineBasicInfoOperation(getActivity());
        List<MachineBasicInfo> machineBasicInfoList = operation.queryAllMachineBasicInfo();
        if (machineBasicInfoList != null && machineBasicInfoList.size() > 0) {
            for (int i = 0; i < machineBasicInfoList.size(); i++) {
                MachineBasicInfo basicInfo = machineBasicInfoList.get(i);
                basicInfo.setSetTemperature(saveValue);
                operation.saveSingleMachineBasicInfo(basicInfo);
            }
        }

        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgVariety("notify_set_temperature_change");
        eventMsg.setMsgValue("change");
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * On a new thread, builds the full config from the select fields and the timeout widgets and
     * hands it to Dom4jXmlUtil. The temperature serial name is always empty and the temperature
     * control mode is always 1.
     */
    private void saveXmlConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigParamXml paramXml = new ConfigParamXml();
                paramXml.setLanguage(selectLanguage);
                paramXml.setCurrencyCode(selectCurrencyCode);
                paramXml.setWeightSensorSerialName(selectSensorSerialName);
                paramXml.setTemperatureSerialName("");
                paramXml.setCardReaderSerialName(selectCardReaderSerialName);
                paramXml.setRelaySerialName(selectRelaySerialName);
                paramXml.setHostFlag(selectBackendHost);
                paramXml.setCardReaderMode(selectCardReaderMode);
                paramXml.setTemperatureControlMode(1);
                paramXml.setMarshallPayMode(selectMarshallPayMode);
                int openDoorMode = doorOpenTimeoutControlToggle.isChecked() ? 1 : 0;
                // XOR flips the toggle state to the 0 = on convention used in saveParamSet:
                // checked gives 1 ^ 1 = 0, unchecked gives 1 ^ 0 = 1.
                paramXml.setOpenDoorControlMode(1 ^ openDoorMode);
                paramXml.setOpenDoorTimeoutPayMode(selectOvertimePayMode);
                String timeoutText = doorOpenTimeoutValueContent.getText().toString().trim();
                // The same half-up rounding as in saveParamSet, so the XML and FileUtil hold the
                // same whole-second value.
                paramXml.setOpenDoorDelayTime(new BigDecimal(timeoutText).setScale(0,
                        RoundingMode.HALF_UP).intValue());
                Dom4jXmlUtil.dom4jXMLCreate(getActivity(), paramXml);
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * Starts from the bundled param_config.xml asset, not from the written config, and replaces
     * only the language with the saved one before writing. If the asset cannot be opened or
     * parsed, nothing is written.
     */
    private void changeCurXmlFileByLanguage(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = context.getAssets();
                InputStream is = null;
                try {
                    is = assetManager.open("param_config.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (is != null) {
                    ConfigParamXml paramXml = Dom4jXmlUtil.dom4jXMLResolve(context, is);
                    if (paramXml != null) {
                        paramXml.setLanguage(LanguageUtil.getLocalSetLanguage(context));
                        Dom4jXmlUtil.dom4jXMLCreate(context, paramXml);
                    }
                }
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * Shows at most one toast dialog, so further messages are dropped while one exists. Its
     * dismiss listener clears the field through dismissToastDialog.
     */
    private void showToastDialog(Context context, String showMessage) {
        if (tDialog == null) {
            tDialog = new ToastDialog(context, R.style.CardDialogTransparent, showMessage);
            tDialog.show();
            tDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissToastDialog();
                }
            });
        }
    }

    private void dismissToastDialog() {
        if (tDialog != null) {
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
            tDialog = null;
        }
    }

    /**
     * Apply and upgrade go through the handler instead of running inline. The device-id row sends
     * the "device_id" tag that the PIN dialog later returns.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.param_back_layout) {
            mActivity.resolveBackOperation();
        } else if (id == R.id.param_apply) {
            mHandler.sendEmptyMessage(MSG_APPLY_OPERATION);
        } else if (id == R.id.upgrade_version_layout) {
            mHandler.sendEmptyMessage(MSG_UPGRADE_APK);
        } else if (id == R.id.door_opening_timeout_value_layout) {
            showNumberInputDialog(NumberKeyboardDialog.FLAG_INPUT_OPENING_DOOR_TIMEOUT_VALUE);
        } else if (id == R.id.change_device_id_layout) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_SHOW_PIN_DIALOG;
            message.obj = "device_id";
            mHandler.sendMessage(message);
        } else if (id == R.id.refrigeration_temperature_layout) {
            showNumberInputDialog(NumberKeyboardDialog.FLAG_INPUT_SET_TEMPERATURE_VALUE);
        }
    }

    /**
     * Only changes the visibility of the timeout row and the on/off label. saveParamSet stores the
     * state later by reading isChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.door_opening_timeout_control_button) {
            if (isChecked) {
                doorOpenTimeoutParamLayout.setVisibility(View.VISIBLE);
                doorOpenTimeoutControlSelectValue.setText(getString(R.string.open));
            } else {
                doorOpenTimeoutParamLayout.setVisibility(View.GONE);
                doorOpenTimeoutControlSelectValue.setText(getString(R.string.close));
            }
        }
    }

    /**
     * An inner, non-static class, so its cases call the fragment's methods and read its dialogs
     * directly.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPGRADE_APK:
                    if (getActivity() == null) {
                        return;
                    }
                    // With no USB path it shows a toast and stops. Otherwise the package path is
                    // the USB root, then USBDiskUtil.ANDROID_APK_FILE_PATH, then touch.apk.
                    String usbPath = USBDiskUtil.getUSBDiskPath(getActivity());
                    if (TextUtils.isEmpty(usbPath)) {
                        showToastDialog(getActivity(), getString(R.string.no_usb_path));
                        return;
                    }
                    String apkPath = usbPath + File.separator + USBDiskUtil.ANDROID_APK_FILE_PATH
                            + File.separator + "touch.apk";

                    File upgradeFile = new File(apkPath);
                    // A missing file shows a toast; an existing one is handed to UpgradeUtil to
                    // install.
                    if (upgradeFile.exists()) {
                        UpgradeUtil.quietInstallApkWithFourthFaith(getActivity(), apkPath);
                    } else {
                        showToastDialog(getActivity(), getString(R.string.no_upgrade_file));
                    }
                    break;
                case MSG_APPLY_OPERATION:
                    applyOperation();
                    break;
                case MSG_SAVE_FINISH:
                    operationFinish();
                    break;
                case MSG_SHOW_INPUT_NUMBER:
                    // The text from the keyboard dialog comes in obj and the row type in arg1, as
                    // posted in showNumberInputDialog.
                    showInputValue(msg.arg1, (String) msg.obj);
                    break;
                case MSG_USING_NEW_LANGUAGE:
                    showNewLanguage((String) msg.obj);
                    break;
                case MSG_SHOW_PIN_DIALOG:
                    showInputPinDialog((String) msg.obj);
                    break;
                case MSG_SHOW_CHANGE_MACHINE_ID_DIALOG:
                    showChangeMachineIdDialog();
                    break;
                case MSG_RECONNECT_WEB_SOCKET:
                    // Stops the service only while attached, through the application context.
                    if (getActivity() != null) {
                        getActivity().getApplicationContext().stopService(new Intent(
                                getActivity().getApplicationContext(), WebSocketService.class));
                    }
                    break;
            }
        }
    }

    /**
     * Scheduled by operationFinish to run 5 seconds later, and cancelled by onHiddenChanged and by
     * the success confirm button. It closes the save dialog if it is still there and clears the
     * field.
     */
    private Runnable dialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    aDialog.dismiss();
                }
                aDialog = null;
            }
        }
    };


}

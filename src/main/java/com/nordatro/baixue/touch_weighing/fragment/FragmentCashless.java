/*
 * Shows the stored settings of the cashless payment device: currency code, decimal places,
 * keep-alive interval and a serial number. The host calls updateCashlessParam with a board flag.
 * showCurrentCashlessParamInfo then reads the saved card reader mode and the one device record
 * under the default id, and fills the value fields. With the Yx board flag set and the reader in
 * MDB mode, it shows the first MDB reader's fields; otherwise it shows the general fields. Labels
 * come from syncLanguage, and every size is set once in initViewSize from the screen dimensions.
 */
package com.nordatro.baixue.touch_weighing.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.objectboxlib.operation.CashlessDeviceInfoOperation;
import com.nordatro.objectboxlib.table.CashlessDeviceInfo;

import org.slf4j.Logger;

/**
 * The host must be a ManagerActivity because onAttach casts to it; the value fields are text views
 * filled from the database, not edited here.
 */
public class FragmentCashless extends Fragment implements View.OnClickListener{

    /**
     * Static, so it is shared by all instances and reassigned each time a view is created.
     */
    private static Logger logger;

    private View mRootView;
    private ManagerActivity mActivity;
    private int width,height;
    private MyHandler mHandler;

    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView backContent;

    private NestedScrollView paramScroll;
    private TextView apply;

    private TextView currencyCodeHint;
    private TextView currencyCodeContent;

    private TextView decimalPlacesHint;
    private TextView decimalPlacesContent;

    private TextView keepAliveIntervalTimeHint;
    private TextView keepAliveIntervalTimeContent;
    private TextView keepAliveIntervalTimeUnit;

    private TextView serialNumHint;
    private TextView serialNumContent;

    /**
     * Set by updateCashlessParam; chooses which set of stored fields is shown.
     */
    private boolean isYxControlBoard = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cashless_layout,container,false);
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that is not a ManagerActivity throws ClassCastException here; the reference is
        // used for back navigation.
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

        // Created on the main thread, so it is bound to the main looper.
        mHandler = new MyHandler();
        // initView must run first because initViewSize reads the layout params of the views it
        // finds.
        initView(mRootView);
        initViewSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing does no work of its own; values are refreshed only when the host calls
        // updateCashlessParam.
        super.onHiddenChanged(hidden);
    }

    private void initView(View mRoot){
        backLayout = mRoot.findViewById(R.id.cashless_param_back_layout);
        backLayout.setOnClickListener(this);
        backImage = mRoot.findViewById(R.id.cashless_param_back_image);
        backContent = mRoot.findViewById(R.id.cashless_param_back_content);

        apply = mRoot.findViewById(R.id.cashless_param_apply);
        apply.setOnClickListener(this);

        paramScroll = mRoot.findViewById(R.id.cashless_param_scroll);

        currencyCodeHint = mRoot.findViewById(R.id.cashless_currency_code_hint);
        currencyCodeContent = mRoot.findViewById(R.id.cashless_currency_code_content);

        decimalPlacesHint = mRoot.findViewById(R.id.cashless_decimal_places_hint);
        decimalPlacesContent = mRoot.findViewById(R.id.cashless_decimal_places_content);

        keepAliveIntervalTimeHint = mRoot.findViewById(R.id.cashless_keep_alive_interval_time_hint);
        keepAliveIntervalTimeContent = mRoot.findViewById(R.id.cashless_keep_alive_interval_time_content);
        keepAliveIntervalTimeUnit = mRoot.findViewById(R.id.cashless_keep_alive_interval_time_unit);

        serialNumHint = mRoot.findViewById(R.id.cashless_serial_num_hint);
        serialNumContent = mRoot.findViewById(R.id.cashless_serial_num_content);
    }

    private void initViewSize(){
        LinearLayout.LayoutParams backImageParams = (LinearLayout.LayoutParams) backImage.getLayoutParams();
        // The back icon is a square of width/24, e.g. 80 px on a 1920-wide screen, and its label
        // is width/10 by height/14.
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

        RelativeLayout.LayoutParams uploadRecordParams = (RelativeLayout.LayoutParams) apply.getLayoutParams();
        uploadRecordParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        uploadRecordParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The button wraps its text with fixed 15 by 10 px padding, and its text size matches the
        // back label at height/32.
        uploadRecordParams.setMargins(10,10,0,10);
        apply.setLayoutParams(uploadRecordParams);
        apply.setPadding(15,10,15,10);
        apply.setTextSize(height/32f);

        LinearLayout.LayoutParams paramScrollParams = (LinearLayout.LayoutParams) paramScroll.getLayoutParams();
        // Division happens before multiplying: width 1000 gives 166*5 = 830, not 833.
        paramScrollParams.width = width/6*5;
        paramScrollParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        paramScroll.setLayoutParams(paramScrollParams);

        RelativeLayout.LayoutParams currencyCodeHintParams = (RelativeLayout.LayoutParams) currencyCodeHint.getLayoutParams();
        // Each hint label takes a quarter of the screen width, and its value field fills the rest
        // of the row with MATCH_PARENT. Text at height/35 is a little smaller than the button text
        // at height/32, e.g. 30.9 against 33.75 sp for height 1080.
        currencyCodeHintParams.width = width/4;
        currencyCodeHintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        currencyCodeHint.setLayoutParams(currencyCodeHintParams);
        currencyCodeHint.setTextSize(height/35f);

        RelativeLayout.LayoutParams currencyCodeContentParams = (RelativeLayout.LayoutParams) currencyCodeContent.getLayoutParams();
        currencyCodeContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        currencyCodeContentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        currencyCodeContent.setLayoutParams(currencyCodeContentParams);
        currencyCodeContent.setTextSize(height/35f);

        RelativeLayout.LayoutParams decimalPlacesHintParams = (RelativeLayout.LayoutParams) decimalPlacesHint.getLayoutParams();
        decimalPlacesHintParams.width = width/4;
        decimalPlacesHintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        decimalPlacesHint.setLayoutParams(decimalPlacesHintParams);
        decimalPlacesHint.setTextSize(height/35f);

        RelativeLayout.LayoutParams decimalPlacesContentParams = (RelativeLayout.LayoutParams) decimalPlacesContent.getLayoutParams();
        decimalPlacesContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        decimalPlacesContentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        decimalPlacesContent.setLayoutParams(decimalPlacesContentParams);
        decimalPlacesContent.setTextSize(height/35f);

        RelativeLayout.LayoutParams keepAliveIntervalTimeHintParams = (RelativeLayout.LayoutParams) keepAliveIntervalTimeHint.getLayoutParams();
        keepAliveIntervalTimeHintParams.width = width/4;
        keepAliveIntervalTimeHintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        keepAliveIntervalTimeHint.setLayoutParams(keepAliveIntervalTimeHintParams);
        keepAliveIntervalTimeHint.setTextSize(height/35f);

        RelativeLayout.LayoutParams keepAliveIntervalTimeContentParams = (RelativeLayout.LayoutParams) keepAliveIntervalTimeContent.getLayoutParams();
        keepAliveIntervalTimeContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        keepAliveIntervalTimeContentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        keepAliveIntervalTimeContent.setLayoutParams(keepAliveIntervalTimeContentParams);
        keepAliveIntervalTimeContent.setTextSize(height/35f);

        RelativeLayout.LayoutParams keepAliveIntervalTimeUnitParams = (RelativeLayout.LayoutParams) keepAliveIntervalTimeUnit.getLayoutParams();
        // The unit label wraps its text so it fits beside the keep-alive value.
        keepAliveIntervalTimeUnitParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        keepAliveIntervalTimeUnitParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        keepAliveIntervalTimeUnit.setLayoutParams(keepAliveIntervalTimeUnitParams);
        keepAliveIntervalTimeUnit.setTextSize(height/35f);

        RelativeLayout.LayoutParams serialNumHintParams = (RelativeLayout.LayoutParams) serialNumHint.getLayoutParams();
        serialNumHintParams.width = width/4;
        serialNumHintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        serialNumHint.setLayoutParams(serialNumHintParams);
        serialNumHint.setTextSize(height/35f);

        RelativeLayout.LayoutParams serialNumContentParams = (RelativeLayout.LayoutParams) serialNumContent.getLayoutParams();
        serialNumContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        serialNumContentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        serialNumContent.setLayoutParams(serialNumContentParams);
        serialNumContent.setTextSize(height/35f);
    }

    /**
     * Called by the host; it writes to the views, so it must come after onViewCreated.
     */
    public void updateCashlessParam(boolean isYxBoard) {
        isYxControlBoard = isYxBoard;
        showCurrentCashlessParamInfo();
    }

    /**
     * Called by the host to set labels in the current language; the value fields are filled only
     * by showCurrentCashlessParamInfo.
     */
    public void syncLanguage(){
        backContent.setText(getString(R.string.back));
        apply.setText(getString(R.string.apply));
        currencyCodeHint.setText(getString(R.string.cashless_currency_code));
        decimalPlacesHint.setText(getString(R.string.decimal_places));
        keepAliveIntervalTimeHint.setText(getString(R.string.keep_alive_interval_time));
        keepAliveIntervalTimeUnit.setText(getString(R.string.second));
        serialNumHint.setText(getString(R.string.serial_num));
    }

    private void showCurrentCashlessParamInfo(){
        // The mode is read fresh on each call, so a changed card reader setting shows on the next
        // update.
        int cardReaderMode = FileUtil.getSavedCardReaderModeValue(getActivity());
        CashlessDeviceInfoOperation cOperation = new CashlessDeviceInfoOperation(getActivity());
        // Only the record under DEFAULT_ID is read; with no record, every field shows empty text.
        CashlessDeviceInfo cInfo = cOperation.queryCashlessDeviceInfo(CashlessDeviceInfoOperation.DEFAULT_ID);
        // Both conditions are needed to show the first MDB reader's fields; if either is false,
        // the general fields are shown.
        if(isYxControlBoard && cardReaderMode == Keys.CARD_READER_MODE_MDB){
            currencyCodeContent.setText(null == cInfo || null == cInfo.getCashless_1_CurrencyCode() ? "" : cInfo.getCashless_1_CurrencyCode());
            decimalPlacesContent.setText(null == cInfo ? "" : Integer.toString(cInfo.getCashless_1_DecimalPlaces()));
            // This mode has no keep-alive value, so the field is cleared, not left with an older
            // value.
            keepAliveIntervalTimeContent.setText("");
            StringBuilder builder = new StringBuilder();
            String serialNum = "";
            if(null != cInfo){
                // Joins serial number, model and software version with underscores, using empty
                // text for null parts: serial 123, a null model and version 2 give 123__2. With no
                // record, the text stays empty rather than two underscores.
                builder.append(null == cInfo.getCashless_1_SerialNumber() ? "" : cInfo.getCashless_1_SerialNumber())
                .append("_")
                .append(null == cInfo.getCashless_1_Model() ? "" : cInfo.getCashless_1_Model())
                .append("_")
                .append(null == cInfo.getCashless_1_SoftwareVersion() ? "" : cInfo.getCashless_1_SoftwareVersion());
                serialNum = builder.toString();
            }
            serialNumContent.setText(serialNum);
        }else {
            currencyCodeContent.setText(null == cInfo ? "" : cInfo.getCurrencyCode());
            decimalPlacesContent.setText(null == cInfo ? "" : Integer.toString(cInfo.getDecimalPlaces()));
            // The keep-alive interval is shown as a whole number, next to the seconds unit label.
            keepAliveIntervalTimeContent.setText(null == cInfo ? "" : Long.toString(cInfo.getKeepAliveIntervalTime()));

            // A record with a null serial number also shows empty text.
            String serialNum = cInfo == null ? "" : cInfo.getSerialNum();
            serialNumContent.setText(null == serialNum ? "" : serialNum);
        }
    }

    @Override
    public void onClick(View v) {
        // The back layout hands navigation to the host activity.
        int id = v.getId();

        if(id == R.id.cashless_param_back_layout){  // 返回
            mActivity.resolveBackOperation();
        }else if(id == R.id.cashless_param_apply){

        }
    }

    /**
     * Created in onViewCreated; it passes every message to the base Handler and handles no message
     * kinds of its own.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }
}

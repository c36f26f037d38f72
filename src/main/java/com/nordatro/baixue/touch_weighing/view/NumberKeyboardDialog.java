/*
 * Shows a numeric keypad dialog and hands the typed number, normalised for the kind of value in
 * functionVariety, to the registered listener. Key presses from the adapter's 3-column grid append
 * to or trim the text in inputValue. The confirm button runs dealInputValue, which validates,
 * rounds and clamps the value, calls the listener and then dismisses the dialog. The window and
 * child views are sized from the width and height given to the constructor. Errors show a single
 * ToastDialog at a time, which is dismissed again in onStop.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.adapter.KeyboardItemAdapter;
import com.nordatro.baixue.touch_weighing.util.ClickFilter;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;

/**
 * 数字键盘输入值类型：1：开门超时时间  2：进货商品有效期 3：通道售价
 *                  4：商品空载值      5：商品误差重量 6:自定义低温报警温度值
 */
public class NumberKeyboardDialog extends Dialog {

    private Context mContext;
    /**
     * Every size in initDialogSize, initView and initKeyboardView is derived from width and
     * height; they stay 0 unless the five-argument constructor is used.
     */
    private int width;
    private int height;

    private TextView inputValue;
    private TextView confirm;
    private TextView cancel;

    private RecyclerView keyboard;
    private KeyboardItemAdapter kAdapter;

    /**
     * One of the FLAG_INPUT_* values; it selects the '.' or '-' key and the normalisation applied
     * in dealInputValue.
     */
    private int functionVariety;
    /**
     * Static, so it is shared by every instance and reassigned each time a dialog runs onCreate.
     */
    private static Logger logger;

    /**
     * At most one notice is held here; showToastDialog does nothing while it is non-null.
     */
    private  ToastDialog tDialog;

    /**
     * 开门超时时间
     */
    public static final int FLAG_INPUT_OPENING_DOOR_TIMEOUT_VALUE = 1;
    /**
     * 进货商品有效期
     */
    public static final int FLAG_INPUT_GOODS_EXPIRY_TIME = 2;
    /**
     * 通道售价
     */
    public static final int FLAG_INPUT_AISLE_PRICE = 3;
    /**
     * 商品空载值
     */
    public static final int FLAG_INPUT_GOODS_SELF_WEIGHT = 4;
    /**
     * 商品误差重量
     */
    public static final int FLAG_INPUT_GOODS_TOLERANCE_WEIGHT = 5;
    /**
     * 进入低温监控值 自定义温度值
     */
    public static final int FLAG_INPUT_SET_TEMPERATURE_VALUE = 6;




    /**
     * Receives the variety the dialog was opened with and the normalised text, before the dialog
     * is dismissed.
     */
    public interface OnInputValueConfirmListener{
        void onConfirmListener(int functionVariety,String value);

    }


    private OnInputValueConfirmListener listener;
    public void setOnInputValueConfirmListener(OnInputValueConfirmListener listener){
        this.listener = listener;
    }


    /**
     * Leaves width, height and functionVariety at 0.
     */
    public NumberKeyboardDialog(Context context) {
        super(context);
        mContext = context;
    }

    public NumberKeyboardDialog(Context context,int theme, int width, int height,int functionVariety) {
        super(context,theme);
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.functionVariety = functionVariety;
    }

    /**
     * Also leaves mContext null, so error notices are not shown for dialogs built this way.
     */
    protected NumberKeyboardDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_keyboard_dialog_layout);

        logger = LogBackUtil.getNormalLogger();
        // The content view must already be set, because initView and initKeyboardView look up
        // their views by id.
        initDialogSize();
        initView();
        initKeyboardView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes a notice still showing so it does not outlast the dialog.
        dismissToastDialog();
    }

    private void initDialogSize(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        mContext.getResources().getDisplayMetrics();
        // Only the width is fixed; the height wraps the content.
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


    private void initView(){
        inputValue = findViewById(R.id.number_input_value);
        confirm = findViewById(R.id.number_input_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from ClickFilter.filter() skips validation and shows the
                // click-too-often notice instead.
                if(!ClickFilter.filter()){
                    dealInputValue(inputValue.getText().toString().trim());
                }else{
                    if(mContext != null){
                        showToastDialog(mContext,mContext.getString(R.string.click_too_often));
                    }
                }
            }
        });
        cancel = findViewById(R.id.number_input_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        keyboard = findViewById(R.id.number_keyboard_view);

        LinearLayout.LayoutParams inputValueParm = (LinearLayout.LayoutParams)inputValue.getLayoutParams();
        // Four fifths of the dialog width, minus 30, so for width 600 it is 600/5*4 - 30 = 450;
        // the integer division happens first.
        inputValueParm.width = width/5*4 - 30;
        inputValueParm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        inputValueParm.setMargins(0,0,0,20);
        inputValue.setLayoutParams(inputValueParm);
        // Text size scales with the width, for example 600/20 = 30.
        inputValue.setTextSize(width/20f);
        inputValue.setPadding(5,10,0,10);

        LinearLayout.LayoutParams confirmParam = (LinearLayout.LayoutParams)confirm.getLayoutParams();
        confirmParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        confirmParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        confirmParam.setMargins(0,0,50,0);
        confirm.setLayoutParams(confirmParam);
        confirm.setPadding(40,10,40,10);
        confirm.setTextSize(width/20f);

        LinearLayout.LayoutParams cancelParam = (LinearLayout.LayoutParams)cancel.getLayoutParams();
        cancelParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        cancelParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cancel.setLayoutParams(cancelParam);
        cancel.setPadding(40,10,40,10);
        cancel.setTextSize(width/20f);

        LinearLayout.LayoutParams keyboardParam = (LinearLayout.LayoutParams)keyboard.getLayoutParams();
        keyboardParam.width = width/5*4;
        keyboardParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        keyboard.setLayoutParams(keyboardParam);


    }

    private void initKeyboardView(){
        // Three columns give the 12 keys as four rows.
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(this.mContext,3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setScrollEnable(false);
        keyboard.setLayoutManager(manager);
        // Each key is width/15*4 wide (160 for width 600) and height/8 tall; the last flag makes
        // the adapter lay out the temperature keypad.
        kAdapter = new KeyboardItemAdapter(mContext,width/15*4,height/8, functionVariety == FLAG_INPUT_SET_TEMPERATURE_VALUE);
        keyboard.setAdapter(kAdapter);
        kAdapter.setOnItemClickListener(new KeyboardItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                logger.warn("keyboard item click : position = " + position);
                // Only positions 0 to 11 map to keys; anything else is ignored.
                if(position < 0 || position >= 12){
                    return;
                }

                String result = "";
                // Positions 0 to 8 are the digits 1 to 9, so position 4 appends "5".
                if(position <=8){
                    if(inputValue != null) {
                        inputValue.append(Integer.toString(position + 1));
                    }
                }else if(position == 9){//按下.号键
                    if(inputValue != null) {
                        // The temperature keypad puts a minus sign in the decimal point's place,
                        // so temperature input can be negative but never fractional.
                        if(functionVariety == FLAG_INPUT_SET_TEMPERATURE_VALUE){
                            result = "-";
                        }else{
                            result = ".";
                        }
                        inputValue.append(result);
                    }
                }else if(position == 10){//按下0号键
                    if(inputValue != null) {
                        inputValue.append("0");
                    }
                }else{//按下删除键
                    if(inputValue != null) {
                        // The text is trimmed first, and then its last character is dropped; empty
                        // text stays empty.
                        String src = inputValue.getText().toString().trim();
                        if(!TextUtils.isEmpty(src)) {
                            result = src.substring(0, src.length() - 1);
                        }else{
                            result = src;
                        }
                        inputValue.setText(result);
                    }
                }
            }
        });
    }


    private void dealInputValue(String value){
        String result = "";
        if (!TextUtils.isEmpty(value)){
            // Splitting on the decimal point catches "1.2.3" (three parts) and "." (no parts),
            // which are rejected below.
            String[] values =  value.split("\\.");
            if(values.length <= 0 || values.length > 2){//无效数字形式
                if(mContext != null){
                    showToastDialog(mContext,mContext.getString(R.string.input_data_error));
                }
                inputValue.setText("");
                return;
            }

            // If parsing fails, for example a lone "-" or "1-2", or a door timeout is beyond the
            // int range, the input error notice is shown and the text is cleared.
            BigDecimal b = new BigDecimal(0);
            try {
                b = new BigDecimal(value);
                if(functionVariety == FLAG_INPUT_OPENING_DOOR_TIMEOUT_VALUE){
                    b.setScale(0, RoundingMode.UP).intValueExact();
                }
            }catch (Exception ex){
                logger.warn("input value format error.error reason = " + ex.getMessage());
                if(mContext != null){
                    showToastDialog(mContext,mContext.getString(R.string.input_data_error));
                }
                inputValue.setText("");
                return;
            }

            if(functionVariety == FLAG_INPUT_OPENING_DOOR_TIMEOUT_VALUE){//处理开门超时时间
                // The timeout is rounded up to a whole number with a floor of 20, so "12.1" gives
                // 20 and "25.3" gives 26.
                result = b.setScale(0, RoundingMode.UP).toString();
                int t = Integer.parseInt(result);
                if(t < 20){
                    result = Integer.toString(20);
                }
            }else if(functionVariety == FLAG_INPUT_AISLE_PRICE){//处理通道售价价格
                // Negative prices become zero; the result always has two decimals, so "3.456"
                // gives "3.46" and a negative value gives "0.00".
                if(b.setScale(2,RoundingMode.HALF_UP).doubleValue() < 0) {
                    b = BigDecimal.valueOf(0.00);
                }
                result = b.setScale(2,RoundingMode.HALF_UP).toString();
            }else if(functionVariety == FLAG_INPUT_GOODS_SELF_WEIGHT || functionVariety == FLAG_INPUT_GOODS_TOLERANCE_WEIGHT){
                //处理商品的空载值/误差重量
                if (b.longValue() <= 0){
                    // The integer part is checked, so "0.7" or "0" becomes 1 rather than rounding.
                    b = BigDecimal.valueOf(1);
                }
                // Half-up rounding, so "5.5" gives "6".
                result = b.setScale(0,RoundingMode.HALF_UP).toString();
            }else if (functionVariety == FLAG_INPUT_SET_TEMPERATURE_VALUE){
                if(functionVariety == FLAG_INPUT_SET_TEMPERATURE_VALUE){
                    // Rounding up leaves whole numbers as they are, so "-5" stays "-5".
                    result = b.setScale(0, RoundingMode.UP).toString();
                }
            }

            // For any other variety, including expiry time, result is still empty here and the
            // listener receives an empty string.
            if(listener != null){
                listener.onConfirmListener(functionVariety,result);
            }
            // Dismissal follows the callback, so the listener can still read the dialog's state.
            dismiss();
        }else{//输入值为空，则提示用户输入正确的数据
            if(mContext != null){
                showToastDialog(mContext,mContext.getString(R.string.input_data_error));
            }
            inputValue.setText("");
        }
    }


    /**
     * 显示toast对话框
     */
    private void showToastDialog(Context context, String msg){
        // A second message while one notice is showing is dropped rather than queued.
        if(tDialog == null){
            tDialog = new ToastDialog(context,R.style.CardDialogTransparent,msg);
            tDialog.show();
            // The listener is attached after show(); when the notice goes away it clears tDialog,
            // so the next error can show again.
            tDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissToastDialog();
                }
            });
        }
    }

    /**
     * 取消显示的toast对话框
     */
    private void dismissToastDialog(){
        // Runs both from onStop and from the notice's own dismiss listener; the isShowing check
        // avoids dismissing twice.
        if(tDialog != null){
            if(tDialog.isShowing()){
                tDialog.dismiss();
            }
            // Clearing the reference is what lets showToastDialog create a new notice.
            tDialog = null;
        }
    }





}

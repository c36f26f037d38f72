/*
 * Lets the user type one value into a modal prompt with a title, a text field and two buttons,
 * sized by the caller in pixels. onCreate sets the layout, then applies the window size, binds the
 * views and finally derives margins, paddings and text sizes from width and height, so the view
 * lookups must come before the sizing step. The confirm button hands the trimmed input and the
 * caller's flag to a registered listener without closing the dialog; the other button only
 * dismisses it.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.R;

/**
 * Serves as its own click listener for both buttons and tells them apart by view id in onClick.
 */
public class InputValueDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private int width;
    private int height;
    private String title;
    private String hint;
    private String flag;

    public static final String EXIT_DIALOG_FLAG = "exit";
    public static final String ENTER_MANAGER = "manager";
    public static final String DEVICE_ID_DIALOG_FLAG = "device_id";

    private TextView titleView;
    private TextView agree;
    private TextView disagree;
    private EditText content;

    /**
     * Leaves width, height, title, hint and flag at 0 and null, so the window and every size
     * derived from them would be 0 unless the seven-argument constructor is used.
     */
    public InputValueDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected InputValueDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * width and height are pixel sizes for the window, and every margin, padding and text size
     * below is derived from them. flag is passed back unchanged to the listener, so one listener
     * can tell dialogs apart, e.g. by the flag constants above.
     */
    public InputValueDialog(Context context, int themeResId, int width, int height, String title, String hint, String flag) {
        super(context, themeResId);
        mContext = context;
        this.width = width;
        this.height = height;
        this.title = title;
        this.hint = hint;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog_layout);
        // Touches outside the window do not close it, so the user has to use a button or the back
        // key.
        setCanceledOnTouchOutside(false);

        // initViewSize reads the views that initView looks up, so these two calls must stay in
        // this order.
        initDialogSize();
        initView();
        initViewSize();
    }

    private void initDialogSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    private void initView() {
        titleView = findViewById(R.id.input_title);
        agree = findViewById(R.id.input_agree);
        agree.setOnClickListener(this);
        disagree = findViewById(R.id.input_disagree);
        disagree.setOnClickListener(this);
        content = findViewById(R.id.input_value);
    }

    /**
     * Every size is integer-divided from width or height; for width 600 and height 300 the title
     * gets margins of 20 left and 15 top and text size 40, which setTextSize treats as sp.
     */
    private void initViewSize() {
        //标题部分
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        lp1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp1.setMargins(width / 30, height / 20, 0, 0);
        titleView.setLayoutParams(lp1);
        titleView.setTextSize(width / 15);
        titleView.setPadding(20, 0, 0, 0);
        titleView.setText(title);

        //输入部分
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) content.getLayoutParams();
        lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp2.setMargins(width / 30, 0, width / 30, 0);
        content.setLayoutParams(lp2);
        content.setPadding(20, 0, 0, 0);
        content.setTextSize(width / 14);
        content.setHint(hint);

        //同意按钮
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) agree.getLayoutParams();
        lp3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With width 600 and height 300 each button gets side margins of 15, a bottom margin of
        // 15, padding of 10 by 5 and text size 37, because 600 / 16 rounds down.
        lp3.setMargins(width / 40, 0, width / 40, height / 20);
        agree.setLayoutParams(lp3);
        agree.setPadding(width / 60, height / 60, width / 60, height / 60);
        agree.setTextSize(width / 16);

        //拒绝按钮
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) disagree.getLayoutParams();
        lp4.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp4.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp4.setMargins(width / 40, 0, width / 40, height / 20);
        disagree.setLayoutParams(lp4);
        disagree.setPadding(width / 60, height / 60, width / 60, height / 60);
        disagree.setTextSize(width / 16);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm does nothing when no listener is set and never dismisses the dialog, so closing
        // it after accepting the input is up to the listener.
        if (id == R.id.input_agree) {
            if (listener != null) {
                // No validation happens here; an empty field reaches the listener as an empty
                // string.
                String inputText = content.getText().toString().trim();
                listener.onButtonClick(v, inputText, flag);
            }
        } else if (id == R.id.input_disagree) {
            dismiss();
        }
    }

    /**
     * Stays null until the setter is called; setting it again replaces the previous listener.
     */
    private OnDialogButtonClickerListener listener;

    public void SetOnDialogButtonClickerListener(OnDialogButtonClickerListener listener) {
        this.listener = listener;
    }

    public interface OnDialogButtonClickerListener {
        void onButtonClick(View v, String content, String flag);
    }
}

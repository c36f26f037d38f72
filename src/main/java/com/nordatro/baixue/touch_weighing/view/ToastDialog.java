/*
 * Shows a fixed hint string in a dialog sized from the screen and closes it on its own 2000 ms
 * after onCreate. onCreate reads the screen size through ScreenUtil, scales the hint from it, and
 * posts runnable on a Handler bound to the creating thread.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;

public class ToastDialog extends Dialog {
    private Context mContext;

    private String hintString;
    private TextView hintText;

    private int width;
    private int height;

    private Handler handler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Checks isShowing so a dialog that was already closed is not dismissed again.
            if(isShowing()){
                dismiss();
            }
        }
    };

    public ToastDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected ToastDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ToastDialog(Context context, int themeResID, String hintString) {
        super(context, themeResID);
        this.mContext = context;
        this.hintString = hintString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_dialog_layout);
        setCanceledOnTouchOutside(false);

        handler = new Handler();
        ScreenUtil screenUtil = new ScreenUtil(mContext);
        width = screenUtil.getWidth();
        height = screenUtil.getHeight();

        hintText = findViewById(R.id.toast_hint);
        LinearLayout.LayoutParams hintLp = (LinearLayout.LayoutParams) hintText.getLayoutParams();
        // Integer division runs first: a screen 1080 wide gives 3*216 = 648.
        hintLp.width = 3*(width/5);
        hintLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        hintText.setLayoutParams(hintLp);

        // Integer division: a height of 1920 gives text size 54, not 54.86.
        hintText.setTextSize(height/35);
        hintText.setText(hintString);

        // Posted once from onCreate, which a Dialog runs only on its first show, so later shows of
        // the same instance stay open.
        handler.postDelayed(runnable, 2000);
    }
}

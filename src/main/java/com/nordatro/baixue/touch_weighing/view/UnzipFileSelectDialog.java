/*
 * Lists file names as radio buttons in a dialog and reports the chosen name, or an empty string,
 * to OnSelectedDataListener before closing. The constructor stores the names and pixel sizes;
 * onCreate clears the selection, enlarges the window and builds the views. The check listener uses
 * each button's id to look up its name, kept in selectedUnzipName until confirm.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class UnzipFileSelectDialog extends Dialog implements View.OnClickListener{

    private static Logger logger;
    private Context mContext;

    private TextView title;
    private RadioGroup unzipView;
    private TextView determine;
    private TextView cancel;

    private int width;
    private int height;

    /**
     * Empty until a button is checked; onCreate resets it, so a dialog confirmed without a choice
     * reports "".
     */
    private String selectedUnzipName = "";
    private List<String> unZipNameList;

    public interface OnSelectedDataListener{
        public void onSelected(String data);
    }

    private OnSelectedDataListener listener;
    public void setOnSelectedDataListener(OnSelectedDataListener listener) {
        this.listener = listener;
    }

    public UnzipFileSelectDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected UnzipFileSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UnzipFileSelectDialog(Context context, int themeResID, int width, int height , List<String> unzipList)
    {
        super(context, themeResID);
        this.mContext = context;
        this.width = width;
        this.height = height;
        // A null or empty list leaves a fresh empty list, so the dialog shows no buttons;
        // otherwise the caller's list itself is kept, not a copy.
        unZipNameList = new ArrayList<>();
        if(null != unzipList && unzipList.size()>0)
            unZipNameList = unzipList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unzip_select_dialog_layout);
        logger = LogBackUtil.getNormalLogger();
        selectedUnzipName = "";
        initDialogSize();
        initDialogView();
    }

    private void initDialogSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 20 pixels larger each way than the given size, so 600 by 400 becomes 620
        // by 420, while the views below scale from 600 and 400.
        lp.width = width +20;
        lp.height = height +20;

        getWindow().setAttributes(lp);
    }

    private void initDialogView() {
        title = findViewById(R.id.unzip_select_title);
        determine = findViewById(R.id.unzip_select_determine);
        determine.setOnClickListener(this);
        cancel = findViewById(R.id.unzip_select_cancel);
        cancel.setOnClickListener(this);
        unzipView = findViewById(R.id.unzip_select_content);
        // Buttons are added before the sizing below; their text size uses height, set in the
        // constructor.
        addRadioGroupItemView(unzipView);

        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // At width 600 and height 400 the title is 50 tall with 50 left padding and text size
        // about 26.7.
        titleLp.height = height/8;
        title.setLayoutParams(titleLp);
        title.setPadding(width/12, 0,0,0);
        title.setText(mContext.getString(R.string.select_unzip_file_title));
        title.setTextSize(height/15f);

        LinearLayout.LayoutParams determineLp = (LinearLayout.LayoutParams) determine.getLayoutParams();
        // Each button takes a third of the width and a tenth of the height, 200 by 40 for 600 by
        // 400, with a width/15 margin on its inner side.
        determineLp.width = width/3;
        determineLp.height = height/10;
        determineLp.setMargins(0,0,width/15,0);
        determine.setLayoutParams(determineLp);
        determine.setTextSize(height/23f);

        LinearLayout.LayoutParams cancelLp = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        cancelLp.width = width/3;
        cancelLp.height = height/10;
        cancelLp.setMargins(width/15,0,0,0);
        cancel.setLayoutParams(cancelLp);
        cancel.setTextSize(height/23f);

        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) unzipView.getLayoutParams();
        // Division comes first: width 600 gives 120*4 = 480 for the radio list.
        contentLp.width = (width/5)*4;
        contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLp.setMargins(10,10,10,10);
        unzipView.setLayoutParams(contentLp);

    }

    private void addRadioGroupItemView(RadioGroup unzipView) {
        // With no names the check listener is never attached, so selectedUnzipName stays "".
        if(null == unzipView || null == unZipNameList || unZipNameList.size()==0) {
            return;
        }

        for (int i = 0; i < unZipNameList.size(); i++) {
            RadioButton button = new RadioButton(mContext);
            button.setTextSize(height/15f);
            button.setText(unZipNameList.get(i));
            button.setPadding(0, 15, 0, 15);
            button.setGravity(Gravity.CENTER);
            // the button id is its index in unZipNameList
            button.setId(i);

            unzipView.addView(button);
        }

        unzipView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                logger.info("UnzipGroup checkedId = "+checkedId);

                // The lookup relies on ids being list positions; the name is copied now and read
                // only on confirm.
                selectedUnzipName = unZipNameList.get(checkedId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.unzip_select_determine) {
            if(null != listener) {
                // Passes the name last checked, or "" if nothing was.
                listener.onSelected(selectedUnzipName);
            }
            dismiss();
        } else if (id == R.id.unzip_select_cancel) {
            if(null != listener) {
                // Cancel reports "", the same value a confirm with nothing checked sends, then
                // closes.
                listener.onSelected("");
            }
            dismiss();
        }
    }
}

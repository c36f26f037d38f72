/*
 * Shows a dialog where the user picks one of five aisle templates from a NiceSpinner and reports
 * the chosen constant through OnSelectAisleTemplateListener. onCreate inflates the layout and
 * sizes the window from the constructor's width and height. It then scales each view from width
 * and fills the spinner. Each spinner selection writes selelctAisleTemplate. Confirm works in two
 * steps: the first hides the spinner and shows a check hint, the second passes the stored value to
 * the listener. Cancel dismisses without calling the listener.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.util.ClickFilter;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class SelectAisleTemplateDialog extends Dialog implements View.OnClickListener {
    /**
     * Static and assigned in onCreate, so the spinner listener can log only once some instance has
     * run onCreate.
     */
    private static Logger logger;

    private Context mContext;
    private MyHandler mHandler;

    private TextView title;
    private TextView confirm;
    private TextView cancel;
    private TextView selectTemplateHint;
    private NiceSpinner selectTemplateSpinner;

    private int width;
    private int height;

    /**
     * Maps a spinner position to a template constant. It is built in initSpinnerView in the same
     * order as the display strings, so position 2 gives AISLE_TEMPLATE_5_6.
     */
    private List<Integer> templateList= null;
    /**
     * Holds the template reported on the second confirm. It is -1 until initSpinnerView sets the
     * default, then changes on each spinner selection.
     */
    private int selelctAisleTemplate = -1;

    /**
     * Template codes run 0 to 4 and equal the spinner positions; each suffix is the grid shown to
     * the user, e.g. 5_6 appears as "5 * 6".
     */
    public static final int AISLE_TEMPLATE_5_2 = 0;
    public static final int AISLE_TEMPLATE_5_4 = 1;
    public static final int AISLE_TEMPLATE_5_6 = 2;
    public static final int AISLE_TEMPLATE_5_8 = 3;
    public static final int AISLE_TEMPLATE_5_10 = 4;

    private OnSelectAisleTemplateListener listener;
    public interface OnSelectAisleTemplateListener{
        public void onSelectListener(int result);
    }

    public void setOnSelectAisleTemplateListener(OnSelectAisleTemplateListener listener) {
        this.listener = listener;
    }

    public SelectAisleTemplateDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected SelectAisleTemplateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor sets width and height, which onCreate and the sizing code read. The
     * other constructors leave them zero, and the protected one leaves mContext null too.
     */
    public SelectAisleTemplateDialog(Context context, int themeResID, int width, int height) {
        super(context, themeResID);
        mContext = context;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initView so its findViewById calls resolve inside this layout.
        setContentView(R.layout.select_aisle_template_dialog);
        logger = LogBackUtil.getNormalLogger();
        logger.info("select aisle template dialog onCreate.");

        mHandler = new MyHandler();

        // Order matters: initView assigns the view fields, including the spinner that
        // initSpinnerView then fills.
        initDialogSize();
        initView();
        initSpinnerView();
    }

    private void initDialogSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        mContext.getResources().getDisplayMetrics();

        // The window takes the given width and height directly as pixel sizes.
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    //初始化对话框控制
    private void initView() {
        title = findViewById(R.id.select_aisle_template_title);
        confirm = findViewById(R.id.select_aisle_template_confirm);
        confirm.setOnClickListener(this);
        cancel = findViewById(R.id.select_aisle_template_cancel);
        cancel.setOnClickListener(this);
        selectTemplateHint = findViewById(R.id.select_aisle_template_hint);
        selectTemplateSpinner = findViewById(R.id.select_aisle_template_spinner);

        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        titleLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        title.setLayoutParams(titleLp);
        // Text sizes follow the dialog width: at width 800 the title gets 40 and the buttons, hint
        // and spinner get 32.
        title.setTextSize(width/20f);

        LinearLayout.LayoutParams confirmLp = (LinearLayout.LayoutParams) confirm.getLayoutParams();
        confirmLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        confirmLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Right margin of 50 keeps confirm apart from cancel in the LinearLayout holding them.
        confirmLp.setMargins(0,0,50,0);
        confirm.setLayoutParams(confirmLp);
        confirm.setPadding(40,10,40,10);
        confirm.setTextSize(width/25f);

        LinearLayout.LayoutParams cancelLp = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        cancelLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        cancelLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cancel.setLayoutParams(cancelLp);
        cancel.setPadding(40,10, 40,10);
        cancel.setTextSize(width/25f);

        LinearLayout.LayoutParams hintLp = (LinearLayout.LayoutParams) selectTemplateHint.getLayoutParams();
        // The hint takes a third of the width and the spinner half, e.g. 266 and 400 at width 800
        // after integer division.
        hintLp.width = width/3;
        hintLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        selectTemplateHint.setLayoutParams(hintLp);
        selectTemplateHint.setTextSize(width/25f);
        selectTemplateHint.setText(R.string.select_aisle_template_title);

        LinearLayout.LayoutParams spinnerLp = (LinearLayout.LayoutParams)selectTemplateSpinner.getLayoutParams();
        spinnerLp.width = width/2;
        spinnerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        selectTemplateSpinner.setLayoutParams(spinnerLp);
        selectTemplateSpinner.setTextSize(width/25f);
        // Visible marks the first confirm step; templateConfirmOperation tests this visibility to
        // tell which step a click is.
        selectTemplateSpinner.setVisibility(View.VISIBLE);
    }

    private void initSpinnerView() {
        templateList = new ArrayList<>();
        templateList.add(AISLE_TEMPLATE_5_2);
        templateList.add(AISLE_TEMPLATE_5_4);
        templateList.add(AISLE_TEMPLATE_5_6);
        templateList.add(AISLE_TEMPLATE_5_8);
        templateList.add(AISLE_TEMPLATE_5_10);

        List<String> dataSet = new ArrayList<>();
        dataSet.add("5 * 2");
        dataSet.add("5 * 4");
        dataSet.add("5 * 6");
        dataSet.add("5 * 8");
        dataSet.add("5 * 10");

        selectTemplateSpinner.setTextColor(mContext.getResources().getColor(R.color.material_blue_grey_95));
        selectTemplateSpinner.attachDataSource(dataSet);
        selectTemplateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes templateList, which has the same five entries as dataSet, so
                // every spinner position maps to a template code.
                logger.info("select aisle template mode  = " + templateList.get(position));
                selelctAisleTemplate = templateList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //默认选中5 * 4
        selectTemplateSpinner.setSelectedIndex(1);
        // Set directly so a confirm reports AISLE_TEMPLATE_5_4 even if no item-selected callback
        // ever arrives.
        selelctAisleTemplate = AISLE_TEMPLATE_5_4;
    }

    private void templateConfirmOperation() {
        // The first confirm hides the spinner and swaps in the check hint, which freezes the
        // choice. The second confirm finds the spinner GONE and reports selelctAisleTemplate. The
        // dialog stays open after reporting, and with a null listener the second step does
        // nothing.
        if (selectTemplateSpinner.getVisibility() == View.VISIBLE) {
            selectTemplateSpinner.setVisibility(View.GONE);
            selectTemplateHint.setText(R.string.check_select_aisle_template_hint);
        } else {
            if (null != listener) {
                listener.onSelectListener(selelctAisleTemplate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_aisle_template_confirm) {
            // A click for which ClickFilter.filterFast() returns true does nothing, so it cannot
            // advance the two-step confirm.
            if (!ClickFilter.filterFast()) {
                templateConfirmOperation();
            }
        } else if (id == R.id.select_aisle_template_cancel) {
            // Cancel closes without notifying the listener.
            dismiss();
        }
    }

    /**
     * handleMessage only defers to Handler's default handling and acts on no message codes.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }
}

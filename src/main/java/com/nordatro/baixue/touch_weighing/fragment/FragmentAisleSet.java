/*
 * Shows the aisle grid of the machine, lets the operator edit price, expiry date, self weight and
 * tolerance weight per aisle or switch to a grid template, and uploads the adjusted aisles before
 * saving them to the local store. updataAisleList posts MSG_SHOW_AISLE to MyHandler, which loads
 * the aisles and builds an AisleSetAdapter in a two-column grid. Item clicks open a number
 * keyboard or date picker, and their results come back as MSG_SHOW_INPUT_VALUE. Apply opens a
 * confirm dialog whose confirm starts syncAisleConfigOperation, and each early return and each
 * HTTP callback posts MSG_SAVE_FINISH, which writes adjustAisleList locally and rebuilds both
 * aisle tables after a template change. aisleList, adjustAisleList, selectTemplateFlag,
 * curHostFlag and the three dialog fields are the shared state, and each dialog field is nulled
 * when its dialog is dismissed.
 */
package com.nordatro.baixue.touch_weighing.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.adapter.AisleSetAdapter;
import com.nordatro.baixue.touch_weighing.awesomedialog.AwesomeDialog;
import com.nordatro.baixue.touch_weighing.mode.web.WebAisleSetParam;
import com.nordatro.baixue.touch_weighing.util.ClickFilter;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.baixue.touch_weighing.util.StringUtil;
import com.nordatro.baixue.touch_weighing.view.NumberKeyboardDialog;
import com.nordatro.baixue.touch_weighing.view.SelectAisleTemplateDialog;
import com.nordatro.objectboxlib.operation.AisleBasicInfoOperation;
import com.nordatro.objectboxlib.operation.AisleStateInfoOperation;
import com.nordatro.objectboxlib.table.AisleBasicInfo;
import com.nordatro.objectboxlib.table.AisleStateInfo;
import com.nordatro.objectboxlib.table.GoodsLibParam;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class FragmentAisleSet extends Fragment implements View.OnClickListener {
    /**
     * Static, but assigned in onViewCreated, so the click and input handlers that log rely on the
     * view having been created first.
     */
    private static Logger logger;
    private View mRootView;
    /**
     * Set by a cast in onAttach, so hosting this fragment in any activity other than
     * ManagerActivity throws ClassCastException there.
     */
    private ManagerActivity mActivity;

    private TextView changeAisleTemplate;
    private LinearLayout backLayout;
    private TextView backContent, emptyExpiryTime, apply;
    private ImageView backImage;
    private RecyclerView aisleView;
    /**
     * Screen size from ScreenUtil; every view, cell and dialog size in this fragment is a fraction
     * of these two values.
     */
    private int width, height;

    private NumberKeyboardDialog nDialog;
    private SelectAisleTemplateDialog atDialog;
    private AisleSetAdapter aAdapter;
    private AwesomeDialog aDialog;
    /**
     * aisleList is the list the adapter shows and the input handlers edit in place;
     * adjustAisleList holds only the adjusted aisles that have a goods code and is what
     * saveFinishOperation writes to the store.
     */
    private List<AisleBasicInfo> aisleList = null, adjustAisleList = null;
    /**
     * Host choice passed in by updataAisleList; it picks the upload host and, when it is 3, adds
     * ".do" to the upload path.
     */
    private int curHostFlag = -1;
    private int selectTemplateFlag = -1;//用户选择模板
    /**
     * While true, hiding the fragment keeps the adapter and its items, so the position handed to
     * the activity for a goods reset still exists when updataGoods comes back with the chosen
     * goods.
     */
    private boolean isResetGoodsOperation = false;//是否是重置商品操作

    /**
     * Message codes dispatched by MyHandler; arg1, arg2 and obj carry the values listed at each
     * sender.
     */
    private static final int MSG_SHOW_AISLE = 1,MSG_SHOW_INPUT_VALUE = 2,
            MSG_SAVE_FINISH = 3,MSG_CHANGE_AISLE_TEMPLATE = 4;

    /**
     * Created in onViewCreated with the no-argument Handler constructor, so it is bound to the
     * thread that ran onViewCreated and every message, including those sent from the HTTP
     * callbacks, is handled there.
     */
    private MyHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_aisle_set_layout, container, false);
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach so the activity reference is ready as soon as the fragment
        // is attached.
        this.mActivity = (ManagerActivity) activity;

        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logger = LogBackUtil.getNormalLogger();

        ScreenUtil screenUtil = new ScreenUtil(getActivity());
        width = screenUtil.getWidth();
        height = screenUtil.getHeight();

        // updataAisleList and every dialog callback send through mHandler, so none of them may run
        // before this line.
        mHandler = new MyHandler();
        // A fresh view never starts in the middle of a goods reset.
        isResetGoodsOperation = false;

        initView(mRootView);
        initViewSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On hide, the grid items are released unless a goods reset is in progress, and all open
        // dialogs are closed and forgotten so the next showing starts with none.
        if (hidden) {
            if (!isResetGoodsOperation) {
                if (aAdapter != null) {
                    aAdapter.emptyItem();
                }
                if (aisleView != null) {
                    aisleView.removeAllViews();
                }
            }

            if (nDialog != null) {
                if (nDialog.isShowing()) {
                    nDialog.dismiss();
                }
                // Cleared here even though the dismiss listener also clears it, because the
                // listener runs later than this line.
                nDialog = null;
            }

            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    aDialog.dismiss();
                }
                aDialog = null;
            }

            if (atDialog != null) {
                if (atDialog.isShowing()) {
                    atDialog.dismiss();
                }
                atDialog = null;
            }

            // aDialog is already closed above, so a pending auto-dismiss from saveFinishOperation
            // has nothing left to do.
            if (mHandler != null) {
                mHandler.removeCallbacks(dismissRunnable);
            }
        }
    }

    private void initView(View rootView) {
        backLayout = rootView.findViewById(R.id.aisle_set_back_layout);
        backLayout.setOnClickListener(this);
        backImage = rootView.findViewById(R.id.aisle_set_back_image);
        backContent = rootView.findViewById(R.id.aisle_set_back_content);
        apply = rootView.findViewById(R.id.aisle_set_apply);
        apply.setOnClickListener(this);
        emptyExpiryTime = rootView.findViewById(R.id.aisle_set_empty_expiry_time);
        emptyExpiryTime.setOnClickListener(this);
        changeAisleTemplate = rootView.findViewById(R.id.aisle_set_change_aisle_template);
        changeAisleTemplate.setOnClickListener(this);
        aisleView = rootView.findViewById(R.id.aisle_set_view);
    }

    /**
     * Sizes follow the screen: on a 1920 by 1080 screen the back image is 80 by 80, the back text
     * 192 by 77 with text size 33.75, and the grid 274 * 6 = 1644 wide because width / 7 is an
     * integer division.
     */
    private void initViewSize() {
        LinearLayout.LayoutParams backImageParams = (LinearLayout.LayoutParams) backImage.getLayoutParams();
        backImageParams.width = width / 24;
        backImageParams.height = width / 24;
        backImage.setLayoutParams(backImageParams);

        LinearLayout.LayoutParams backContentParams = (LinearLayout.LayoutParams) backContent.getLayoutParams();
        backContentParams.width = width / 10;
        backContentParams.height = height / 14;
        backContent.setLayoutParams(backContentParams);

        // setTextSize with one float argument takes scaled pixels, so the text also grows with the
        // system font scale.
        backContent.setTextSize(height / 32.0F);

        LinearLayout.LayoutParams backLayoutParams = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        backLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        backLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        backLayoutParams.setMargins(0, 0, 0, 15);
        backLayout.setLayoutParams(backLayoutParams);

        RelativeLayout.LayoutParams applyParams = (RelativeLayout.LayoutParams) apply.getLayoutParams();
        applyParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        applyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        applyParams.setMargins(10, 10, 0, 10);
        apply.setLayoutParams(applyParams);
        apply.setPadding(15, 10, 15, 10);
        apply.setTextSize(height / 32.0F);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aisleView.getLayoutParams();
        // Matches two adapter cells of width / 7 * 3 each, set in showAllAisleList.
        layoutParams.width = (width /7) * 6;
        layoutParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(0, 20, 0, 0);
        aisleView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams emptyExpiryTimeParams = (RelativeLayout.LayoutParams) emptyExpiryTime.getLayoutParams();
        emptyExpiryTimeParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        emptyExpiryTimeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        emptyExpiryTimeParams.setMargins(10, 10, 10, 10);
        emptyExpiryTime.setLayoutParams(emptyExpiryTimeParams);
        emptyExpiryTime.setPadding(15, 10, 15, 10);
        emptyExpiryTime.setTextSize(height / 32.0F);

        RelativeLayout.LayoutParams changeAisleTemplateParams = (RelativeLayout.LayoutParams) changeAisleTemplate.getLayoutParams();
        changeAisleTemplateParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        changeAisleTemplateParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        changeAisleTemplateParams.setMargins(10, 10, 10, 10);
        changeAisleTemplate.setLayoutParams(changeAisleTemplateParams);
        changeAisleTemplate.setPadding(15, 10, 15, 10);
        changeAisleTemplate.setTextSize(height / 32.0F);
    }

    public void updataAisleList(int cabinetId, int flag) {
        // Kept for the later upload, which needs it to choose host and request format.
        curHostFlag = flag;
        isResetGoodsOperation = false;

        // A negative cabinetId reloads the whole list and discards pending edits and any chosen
        // template. arg1 0 reloads from the store; 1 (a template change) shows the template list.
        if (cabinetId < 0) {//cabinetId 小于0，刷新整个货道列表
            adjustAisleList = new ArrayList<>();
            selectTemplateFlag = -1;

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOW_AISLE;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        } else {//cabinetId 大于等于0，刷新指定称列表
            // A non-negative cabinetId does not reload here; the activity is asked to refresh the
            // position instead.
            mActivity.refreshAisleSetPosition();
        }

    }

    /**
     * Ignores a negative position, a null goods entry or a position outside aisleList; otherwise
     * the adapter fills the goods into that item.
     */
    public void updataGoods(int position, GoodsLibParam mGoodsLibParam) {
        if (position < 0) {
            return;
        }
        if (mGoodsLibParam == null) {
            return;
        }
        if (aisleList == null || position >= aisleList.size()) {
            return;
        }
        if (aAdapter != null) {
            aAdapter.updataGoodsInfo(position, mGoodsLibParam);
        }
    }

    /**
     * Reapplies the current locale's strings to the three labels after a language switch.
     */
    public void syncLanguage() {
        backContent.setText(getString(R.string.back));
        apply.setText(getString(R.string.apply));
        emptyExpiryTime.setText(getString(R.string.empty_expiry_time));
    }

    /**
     * reload true reads every aisle from the store; false keeps aisleList as it is, which is how a
     * template built in changeAisleTemplateOperation is shown. An empty or null list leaves the
     * grid as it was.
     */
    private void showAllAisleList(boolean reload) {
        if (getActivity() == null) {
            return;
        }
        AisleBasicInfoOperation operation = new AisleBasicInfoOperation(getActivity());
        aisleList = reload ? operation.queryAllAisleBasicInfo() : aisleList;

        if (aisleList == null || aisleList.size() == 0) {
            return;
        }

        // Old child views are dropped before a new layout manager and adapter are attached, so no
        // stale cells remain.
        aisleView.removeAllViews();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        aisleView.setLayoutManager(gridLayoutManager);

        // A new adapter is built on each call, so any edits held by the previous one are lost;
        // cells are width / 7 * 3 by height / 20 * 7, which is 822 by 378 on a 1920 by 1080
        // screen.
        aAdapter = new AisleSetAdapter(getActivity(), width / 7 * 3, height /20 * 7, aisleList);
        aisleView.setAdapter(aAdapter);
        aAdapter.setOnItemClickListener(new AisleSetAdapter.OnItemClickListener() {
            @Override
            public void onResetClick(View view, int position) {
                logger.info("aisle item operation - reset goods");

                // The flag is set before the activity switches screens, so the hide that follows
                // keeps this adapter; updataAisleList and onViewCreated clear it again.
                isResetGoodsOperation = true;
                mActivity.resetAisleGoods(position);
            }

            @Override
            public void onAislePriceClick(View view, int position) {
                logger.info("aisle item operation - change price");
                showNumberInputDialog(NumberKeyboardDialog.FLAG_INPUT_AISLE_PRICE, position);
            }

            @Override
            public void onExpiryTimeClick(View view, int position) {
                logger.info("aisle item operation - change expiry time");

                // The picker opens on today's date, not on the aisle's stored expiry date.
                showDatePickerDialog(getActivity(), Calendar.getInstance(), position);
            }

            @Override
            public void onSelfWeightClick(View view, int position) {
                logger.info("aisle item operation - change self weight");

                showNumberInputDialog(NumberKeyboardDialog.FLAG_INPUT_GOODS_SELF_WEIGHT, position);
            }

            @Override
            public void onToleranceWeightClick(View view, int position) {
                logger.info("aisle item operation - change tolerance weight");

                showNumberInputDialog(NumberKeyboardDialog.FLAG_INPUT_GOODS_TOLERANCE_WEIGHT, position);
            }

            @Override
            public void onAddGoods(View view, int position) {
                logger.info("aisle item operation - add goods");

                // Adding goods takes the same reset path as onResetClick, so both end in
                // updataGoods for this position.
                isResetGoodsOperation = true;
                mActivity.resetAisleGoods(position);
            }
        });
    }

    private void showDatePickerDialog(Context context, Calendar calendar, final int position) {
        // Theme 0 leaves the dialog on the default theme of the context.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Logs the raw 0-based month, so the logged month is one less than the month that
                // is stored.
                logger.info("select data = " + year + "-" + monthOfYear + "-" + (dayOfMonth));

                // DatePickerDialog months are 0-based, hence the + 1. The day is padded to two
                // digits like the month.
                String inputValue = Integer.toString(year) + "-"
                        + StringUtil.changeCharLength(Integer.toString(monthOfYear + 1), 2) + "-"
                        + StringUtil.changeCharLength(Integer.toString(dayOfMonth), 2);

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_SHOW_INPUT_VALUE;
                // arg1 routes the date to the expiry branch of showInputValueOperation.
                msg.arg1 = NumberKeyboardDialog.FLAG_INPUT_GOODS_EXPIRY_TIME;
                // The position travels with the date, so the handler edits the aisle that was
                // tapped even though the answer arrives later.
                msg.arg2 = position;
                msg.obj = inputValue;
                mHandler.sendMessage(msg);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Opens at most one number keyboard at a time; the dismiss listener clears nDialog so it can
     * be reopened. Callers pass the keyboard's price, self weight or tolerance input type, which
     * showInputValueOperation reads back. The confirmed value comes back through mHandler as
     * MSG_SHOW_INPUT_VALUE, with the listener's input type in arg1 and the aisle position in arg2.
     */
    private void showNumberInputDialog(int type, final int position) {
        if (getActivity() == null) {
            return;
        }
        // A second tap while the keyboard is open does nothing, because the field is only nulled
        // by the dismiss listener.
        if (nDialog == null) {
            // On a 1920 by 1080 screen the keyboard is 540 by 640; the type passed here decides
            // which value the keyboard collects.
            nDialog = new NumberKeyboardDialog(getActivity(), R.style.CardDialog, width * 9 / 32, height * 16 / 27, type);
            nDialog.setCanceledOnTouchOutside(false);
            nDialog.show();
            nDialog.setOnInputValueConfirmListener(new NumberKeyboardDialog.OnInputValueConfirmListener() {
                @Override
                public void onConfirmListener(int inputType, String inputValue) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_SHOW_INPUT_VALUE;
                    msg.arg1 = inputType;
                    msg.arg2 = position;
                    msg.obj = inputValue;
                    mHandler.sendMessage(msg);
                }
            });
            nDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    nDialog = null;
                }
            });
        }
    }

    /**
     * inputType selects the edited field: expiry date, price, self weight or tolerance weight. An
     * empty input or a position outside aisleList changes nothing.
     */
    private void showInputValueOperation(int inputType, int position, String inputValue) {
        // Runs on the handler thread after a dialog confirm; aisleList may have been replaced by a
        // template since the dialog opened, so the bound is checked again here.
        if (aisleList != null && position < aisleList.size()) {
            if (!TextUtils.isEmpty(inputValue)) {
                AisleBasicInfo info = aisleList.get(position);

                if (inputType == NumberKeyboardDialog.FLAG_INPUT_GOODS_EXPIRY_TIME) {
                    logger.info("change expiry time = " + inputValue);

                    // Writes into the AisleBasicInfo held by aisleList, so the new date is part of
                    // the same object the adapter already holds.
                    info.setExpiryDate(inputValue);
                } else if (inputType == NumberKeyboardDialog.FLAG_INPUT_AISLE_PRICE) {
                    logger.info("change aisle price = " + inputValue);

                    if (aAdapter != null) {
                        aAdapter.updataSameGoodsParam(inputType, info.getGoodsCode(), inputValue);
                    }

                    // Price, self weight and tolerance are pushed to the adapter by goods code
                    // rather than by position. Clearing info stops the per-item update below, so
                    // that step runs only for the expiry date and for types this chain does not
                    // match.
                    info = null;
                } else if (inputType == NumberKeyboardDialog.FLAG_INPUT_GOODS_SELF_WEIGHT) {
                    logger.info("change goods self weight = " + inputValue);

                    if (aAdapter != null) {
                        aAdapter.updataSameGoodsParam(inputType, info.getGoodsCode(), inputValue);
                    }

                    info = null;
                } else if (inputType == NumberKeyboardDialog.FLAG_INPUT_GOODS_TOLERANCE_WEIGHT){
                    logger.info("change goods tolerance weight = " + inputValue);

                    if (aAdapter != null) {
                        aAdapter.updataSameGoodsParam(inputType, info.getGoodsCode(), inputValue);
                    }

                    info = null;
                }

                if (aAdapter != null && info != null) {
                    // Reached with info set only for the expiry date or for an input type the
                    // chain above does not match.
                    aAdapter.updataItemAisle(inputType, position, info);
                }
            }
        }
    }

    /**
     * Only aisles whose expiry date is not empty are cleared and redrawn, so pressing the button
     * twice redraws nothing the second time.
     */
    private void emptyAllExpiryTimeOperation() {
        if (aisleList != null && aisleList.size() != 0) {
            AisleBasicInfo info = null;
            for (int i = 0; i < aisleList.size(); i++) {
                info = aisleList.get(i);
                if (!TextUtils.isEmpty(info.getExpiryDate())) {//过期时间不为空才能清空
                    info.setExpiryDate("");
                    aisleList.set(i, info);

                    if (aAdapter != null) {
                        // The same 2 is passed to updataItemAisle for every cleared aisle.
                        aAdapter.updataItemAisle(2, i, info);
                    }
                }
            }

            info = null;
        }
    }

    /**
     * Builds a single confirm dialog; confirm turns it into a progress dialog and starts the
     * upload, cancel closes it, and closing it nulls the field and cancels any pending
     * auto-dismiss.
     */
    private void applyAisleListOperation() {
        if (getActivity() == null) {
            return;
        }
        // While the dialog exists a further Apply tap is ignored, so only one upload can be
        // started from one dialog.
        if (aDialog == null) {
            aDialog = new AwesomeDialog(getActivity(), 3);
            aDialog.setCanceledOnTouchOutside(false);
            aDialog.setTitleText(getString(R.string.save_aisle_hint));
            aDialog.setConfirmText(getString(R.string.confirm));
            aDialog.setCancelText(getString(R.string.cancel));
            aDialog.showCancelButton(true);
            aDialog.show();
            aDialog.setConfirmClickListener(new AwesomeDialog.OnAwesomeClickListener() {
                @Override
                public void onClick(AwesomeDialog awesomeDialog) {
                    // The cancel button is hidden before the upload starts, so the operator cannot
                    // close the dialog through it while the save runs.
                    if (aDialog.isShowing()) {
                        aDialog.setCancelText("");
                        aDialog.showCancelButton(false);
                        aDialog.changeAlertType(5);
                        aDialog.setTitleText(getString(R.string.save_aisle_progress));
                    }

                    syncAisleConfigOperation();
                }
            });
            aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    aDialog.dismiss();
                }
            });
            aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    aDialog = null;

                    mHandler.removeCallbacks(dismissRunnable);
                }
            });
        }
    }

    /**
     * Collects the aisles the adapter marks as adjusted, uploads them as a JSON list, and in every
     * case ends by posting MSG_SAVE_FINISH so the dialog always leaves its progress state.
     */
    private void syncAisleConfigOperation() {
        if (getActivity() == null) {
            mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
            return;
        }
        if (aAdapter == null) {
            mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
            return;
        }

        Map<String, AisleBasicInfo> allAdjustMap = aAdapter.getAllAdjustMap();
        if (allAdjustMap == null || allAdjustMap.size() == 0) {
            mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
            return;
        }

        // Rebuilt only when the adjust map has entries; serviceList keeps every adjusted aisle
        // while adjustAisleList keeps only those with a goods code for the local save.
        adjustAisleList = new ArrayList<>();
        List<AisleBasicInfo> serviceList = new ArrayList<>();
        for (Map.Entry<String, AisleBasicInfo> item: allAdjustMap.entrySet()) {
            if (item == null) {
                continue;
            }
            AisleBasicInfo info = item.getValue();
            if (info == null) {
                continue;
            }

            serviceList.add(info);
            if (!TextUtils.isEmpty(info.getGoodsCode())) {
                adjustAisleList.add(info);
            }
        }

        if (serviceList.size() == 0) {
            mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
            return;
        }

        List<WebAisleSetParam> params = new ArrayList<>();
        for (int i = 0; i < serviceList.size(); i++) {
            WebAisleSetParam sParam = new WebAisleSetParam();
            sParam.setAisle(serviceList.get(i).getAisleNum());
            // An aisle emptied by a template change goes up with goods, capacity, price and
            // threshold 0.
            if (TextUtils.isEmpty(serviceList.get(i).getGoodsCode())) {
                params.add(sParam);
                continue;
            }
            // intValue drops any fraction, so a capacity of 12.7 is sent as 12; the threshold
            // below is handled the same way.
            sParam.setCapacity((new BigDecimal(serviceList.get(i).getAisleCapacity()).intValue()));
            // A goods code that is not a plain decimal number makes Long.parseLong throw
            // NumberFormatException, which stops the save before the request is sent.
            long goodsCode = Long.parseLong(serviceList.get(i).getGoodsCode());
            sParam.setGoods(goodsCode);
            // The price is rounded to two places with HALF_UP, so 3.456 is sent as 3.46.
            double aislePrice = (new BigDecimal(serviceList.get(i).getAislePrice())
                    .setScale(2, RoundingMode.HALF_UP)).doubleValue();
            sParam.setPrice(aislePrice);
            sParam.setThreshold((new BigDecimal(serviceList.get(i).getAisleThreshold()).intValue()));
            params.add(sParam);
        }

        logger.info("update aisle config = " + JSON.toJSONString(params));

        OkHttpUtil okHttpUtil = new OkHttpUtil();
        // A special host configured for this endpoint takes part in choosing the host along with
        // curHostFlag.
        String specialHostName = OkHttpUtil.checkSpecialHost("upload_aisle_config");
        String appHostName = OkHttpUtil.getCurUsedAppHostName(curHostFlag, specialHostName);

        // The path is the endpoint name followed by the machine number, with ".do" added only for
        // host flag 3.
        String method = "upload_aisle_config/" + FileUtil.getMachineNum();
        if (curHostFlag == 3) {
            method += ".do";
        }

        // Whether the JSON goes as a string body is decided per host flag and endpoint by
        // isStringBodyRequest.
        okHttpUtil.sendPostRequestWithAppHost(appHostName, method,
                OkHttpUtil.isStringBodyRequest(curHostFlag, "upload_aisle_config"),
                null,JSON.toJSONString(params), new OkHttpUtil.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        logger.warn("upload_aisle_config response = " + (!TextUtils.isEmpty(response) ? response : "null"));
                        if (TextUtils.isEmpty(response)) {
                            mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
                            return;
                        }
                        // An HTML page, such as a server error page, is not parsed as JSON and
                        // goes straight to the finish step.
                        if (response.contains("<html")) {
                            mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        Integer status = jsonObject.getInteger("status");
                        if (status != null) {
                            status.intValue();
                        }
                        mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        logger.warn("upload_aisle_config fail msg = " + (TextUtils.isEmpty(errorMsg) ? "null" : errorMsg));
                        mHandler.sendEmptyMessage(MSG_SAVE_FINISH);
                    }
                });

    }

    /**
     * With a template chosen, the aisle table is emptied and refilled from adjustAisleList and the
     * state table is regenerated from it; without one, the adjusted rows are saved into the
     * existing table. Nothing is written when adjustAisleList is empty.
     */
    private void saveFinishOperation() {
        if (getActivity() != null) {
            if (adjustAisleList != null && adjustAisleList.size() > 0) {
                AisleBasicInfoOperation operation = new AisleBasicInfoOperation(getActivity());
                if (selectTemplateFlag >= 0) {
                    operation.emptyAllAisleBasicInfo();
                    operation.saveAllAisleBasicInfo(adjustAisleList);
                    saveNewAisleStateInfo();
                } else {
                    operation.saveAllAisleBasicInfo(adjustAisleList);
                }
            }
        }
        // The template choice and the adapter's adjust map are cleared whether or not anything was
        // saved, so the next Apply starts with no pending edits.
        selectTemplateFlag = -1;
        if (aAdapter != null) {
            aAdapter.emptyAdjustMap();
        }

        if (aDialog != null) {
            if (aDialog.isShowing()) {
                // Turns the progress dialog into a success dialog whose confirm closes it.
                aDialog.changeAlertType(2);
                aDialog.setTitleText(getString(R.string.save_success));
                aDialog.setConfirmClickListener(new AwesomeDialog.OnAwesomeClickListener() {
                    @Override
                    public void onClick(AwesomeDialog awesomeDialog) {
                        aDialog.dismiss();
                    }
                });
            }
        }

        // Removing first leaves at most one pending auto-dismiss, which closes the dialog 5000 ms
        // later if the operator has not.
        mHandler.removeCallbacks(dismissRunnable);
        mHandler.postDelayed(dismissRunnable, 5000);
    }

    /**
     * Opens a half-screen template chooser; a choice is posted as MSG_CHANGE_AISLE_TEMPLATE before
     * the dialog is dismissed, and dismissing it nulls the field so it can be opened again.
     */
    private void showChangeAisleTemplateDialog() {
        if (getActivity() == null) {
            return;
        }
        if (atDialog == null) {
            atDialog = new SelectAisleTemplateDialog(getActivity(),R.style.CardDialog,
                    width / 2, height / 2);
            atDialog.setCanceledOnTouchOutside(false);
            atDialog.show();
            atDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    atDialog = null;
                }
            });
            atDialog.setOnSelectAisleTemplateListener(new SelectAisleTemplateDialog.OnSelectAisleTemplateListener() {
                @Override
                public void onSelectListener(int templateFlag) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CHANGE_AISLE_TEMPLATE;
                    msg.arg1 = templateFlag;
                    mHandler.sendMessage(msg);
                    atDialog.dismiss();
                }
            });
        }
    }

    private void changeAisleTemplateOperation(int templateFlag) {
        // A negative flag is ignored and leaves the current list and template choice unchanged.
        if (templateFlag < 0) {
            return;
        }
        logger.info("select aisle template = " + templateFlag);

        selectTemplateFlag = templateFlag;

        // Choosing a template leaves the stored aisle tables untouched until Apply is confirmed.
        // selectTemplateFlag records the choice so saveFinishOperation rewrites the tables from
        // scratch.

        aisleList = new ArrayList<>();
        int aisleNumber = getAllAisleNumber(templateFlag);
        int columnNumber = getTemplateColumnNumber(templateFlag);
        for (int i = 0; i < aisleNumber; i++) {
            // Aisle numbers are "0", then the row from 1, then the column from 0: with template 1
            // (four columns) index 5 gives row 2, column 1, so "021".
            String aisleNum = "0"
                    + Integer.toString((i / columnNumber + 1))
                    + Integer.toString(i % columnNumber);

            AisleBasicInfo info = new AisleBasicInfo();
            // The aisle number is read as hexadecimal for the row id, so "021" becomes 33 and
            // "010" becomes 16.
            long idLong = Long.parseLong(aisleNum, 16);
            if (idLong < 1) {
                idLong = 1;
            }
            info.setId(idLong);
            info.setAisleNum(aisleNum);
            // Every template aisle starts in cabinet 0 with no goods, so on upload it goes out
            // with only its aisle number set.
            info.setCabinetId(0L);
            info.setGoodsCode("");
            aisleList.add(info);
        }

        // An existing adapter swaps to the new list; without one, arg1 1 builds the grid from
        // aisleList in memory instead of reloading from the store.
        if (aAdapter != null) {
            aAdapter.changeTemplate(aisleList);
        } else {
            Message msgShow = mHandler.obtainMessage();
            msgShow.what = MSG_SHOW_AISLE;
            msgShow.arg1 = 1;
            mHandler.sendMessage(msgShow);
        }
    }

    /**
     * Each known template has five rows times its column count, so flag 0 gives 10 aisles and flag
     * 4 gives 50; any other flag gives 0 and no aisles are built.
     */
    private int getAllAisleNumber(int flag) {
        if (flag == 0) {
            return 2 * 5;
        } else if (flag == 1) {
            return 4 * 5;
        } else if (flag == 2) {
            return 6 * 5;
        } else if (flag == 3) {
            return 8 * 5;
        } else if (flag == 4) {
            return 10 * 5;
        }

        return 0;
    }

    /**
     * Returns 1 for unknown flags so the column count is never zero and the divisions in
     * changeAisleTemplateOperation cannot throw.
     */
    private int getTemplateColumnNumber(int flag) {
        if (flag == 0) {
            return 2;
        } else if (flag == 1) {
            return 4;
        } else if (flag == 2) {
            return 6;
        } else if (flag == 3) {
            return 8;
        } else if (flag == 4) {
            return 10;
        }

        return 1;
    }

    /**
     * Reads the freshly saved basic rows back and writes one state row per aisle with state and
     * value 0, replacing the whole state table.
     */
    private void saveNewAisleStateInfo() {
        if (getActivity() == null) {
            return;
        }
        AisleBasicInfoOperation aOperation = new AisleBasicInfoOperation(getActivity());
        // This local list hides the aisleList field, so the state rows come from what the store
        // holds now, not from the list on screen.
        List<AisleBasicInfo> aisleList = aOperation.queryAllAisleBasicInfo();
        if (aisleList == null || aisleList.size() == 0) {
            return;
        }

        List<AisleStateInfo> stateList = new ArrayList<>();
        // Starting at cabinet 0 means a list that begins in cabinet 0 counts on without a reset,
        // and its first aisle gets address 11.
        long tempCabinetId = 0;
        int weightingPosition = 0;
        for (int i = 0; i < aisleList.size(); i++) {
            AisleBasicInfo info = aisleList.get(i);
            // Weighing positions restart at 1 for each new cabinet.
            if (tempCabinetId != info.getCabinetId()) {
                tempCabinetId = info.getCabinetId();
                weightingPosition = 0;
            }
            weightingPosition++;

            AisleStateInfo stateInfo = new AisleStateInfo();
            stateInfo.setId(info.getId());
            stateInfo.setAisleNum(info.getAisleNum());

            // Address = 10 + cabinet * 50 + position within the cabinet, as saveChannelBasicInfo
            // numbers them: the second aisle of cabinet 0 gives 12. The state row reuses the basic
            // info id so the two tables line up.
            long baseAddress = (50 * tempCabinetId) + 10 + weightingPosition;
            stateInfo.setWeightingAddress(new BigDecimal(baseAddress).intValue());
            stateInfo.setWeightingState(0);
            stateInfo.setWeightingValue(0L);
            stateList.add(stateInfo);
        }

        AisleStateInfoOperation sOperation = new AisleStateInfoOperation(getActivity());
        sOperation.emptyAllAisleStateInfo();
        // Emptied before saving so rows of aisles the template removed do not stay behind.
        sOperation.saveAllAisleStateInfo(stateList);
    }

    @Override
    public void onClick(View view) {
        // Back goes to the activity unfiltered; the three action buttons act only when their
        // ClickFilter call returns false, which throttles repeated taps.
        int viewId = view.getId();

        if (viewId == R.id.aisle_set_back_layout) {
            mActivity.resolveBackOperation();
        } else if (viewId == R.id.aisle_set_empty_expiry_time) {
            if (!ClickFilter.filter()) {
                emptyAllExpiryTimeOperation();
            }
        } else if (viewId == R.id.aisle_set_apply) {
            if (!ClickFilter.filterFast()) {
                applyAisleListOperation();
            }
        } else if (viewId == R.id.aisle_set_change_aisle_template) {
            if (!ClickFilter.filterFast()) {
                showChangeAisleTemplateDialog();
            }
        }
    }

    /**
     * Non-static inner class, so it reads and changes the fragment's fields directly; unknown
     * message codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_AISLE) {
                showAllAisleList(msg.arg1 == 0);
            } else if (msg.what == MSG_SHOW_INPUT_VALUE) {
                showInputValueOperation(msg.arg1, msg.arg2, (String) msg.obj);
            } else if (msg.what == MSG_SAVE_FINISH) {
                saveFinishOperation();
            } else if (msg.what == MSG_CHANGE_AISLE_TEMPLATE) {
                changeAisleTemplateOperation(msg.arg1);
            }
        }
    }

    /**
     * Closes the save dialog after the delay set in saveFinishOperation, and nulls the field as
     * the dismiss listener would.
     */
    private Runnable dismissRunnable = new Runnable() {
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

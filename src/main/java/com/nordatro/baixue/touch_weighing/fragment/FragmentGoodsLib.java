/*
 * Shows the locally stored goods library as a six-column grid with a letter index bar. The user
 * can replace that library with a network download or with an archive on a USB disk, or export it
 * to the USB disk. Each user action and background result becomes a message for the fragment's
 * handler, so dialog and view changes run on the thread that created the handler in onViewCreated.
 * Import and export file work runs on a new thread each time. The goods list, the progress dialog
 * and the storage root are shared between these paths, and updataGoodsLib must run before sync,
 * import or export because they read the host flag and storage root it stores.
 */
package com.nordatro.baixue.touch_weighing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eric.android.view.letterbar.LetterBar;
import com.github.promeg.pinyinhelper.Pinyin;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.adapter.GoodsLibItemAdapter;
import com.nordatro.baixue.touch_weighing.awesomedialog.AwesomeDialog;
import com.nordatro.baixue.touch_weighing.constant.LanguageConstant;
import com.nordatro.baixue.touch_weighing.mode.PostResponse;
import com.nordatro.baixue.touch_weighing.mode.web.BaseInfo;
import com.nordatro.baixue.touch_weighing.mode.web.GoodsBasicNetInfo;
import com.nordatro.baixue.touch_weighing.mode.web.GoodsLibBasicInfo;
import com.nordatro.baixue.touch_weighing.util.ClickFilter;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.GoodsNameSortUtil;
import com.nordatro.baixue.touch_weighing.util.LanguageUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;
import com.nordatro.baixue.touch_weighing.util.ScreenUtil;
import com.nordatro.baixue.touch_weighing.util.USBDiskUtil;
import com.nordatro.baixue.touch_weighing.util.ZipUtils;
import com.nordatro.baixue.touch_weighing.view.ToastDialog;
import com.nordatro.baixue.touch_weighing.view.UnzipFileSelectDialog;
import com.nordatro.objectboxlib.operation.GoodsLibParamOperation;
import com.nordatro.objectboxlib.table.GoodsLibParam;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * 商品库界面
 */
public class FragmentGoodsLib extends Fragment implements View.OnClickListener {
    /**
     * Message codes handled by MyHandler. For MSG_SHOW_HINT_DIALOG, arg1 holds the action (0 sync,
     * 1 export, 2 import, 3 unzip) and arg2 holds the dialog step (0 show, 1 hide, 2 retitle). For
     * MSG_GOODS_LIB_OPERATION_FINISH, arg1 is 0 for success and any other value for failure.
     */
    private static final int MSG_SHOW_GOODS_LIB = 1;
    private static final int MSG_SYNC_GOODS_LIB_BY_NET = 2;
    private static final int MSG_SCROLL_TO_SELECT_GOODS = 3;
    private static final int MSG_SHOW_HINT_DIALOG = 4;
    private static final int MSG_SELECT_IMPORT_FILE = 5;
    private static final int MSG_EXPORT_GOODS_LIB_OPERATION = 6;
    private static final int MSG_IMPORT_GOODS_LIB_OPERATION = 7;
    private static final int MSG_GOODS_LIB_OPERATION_FINISH = 8;

    /**
     * With six grid columns, 18 items make three rows. scrollToSelectCharPosition adds this offset
     * to a target index so the view moves past the target instead of stopping with the target at
     * the lower edge.
     */
    private static final int ONE_PAGE_GOODS_NUM = 18;  //搜索需要跳转的商品数量
    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView backContent;
    private TextView syncGoodsLibByNet;
    private RecyclerView goodsLibView;
    private LetterBar searchBar;
    private TextView tvLetter;  //选中的字符
    private TextView importGoodsLib;
    private TextView exportGoodsLib;
    private TextView noGoodsHint;
    private View mRootView;
    /**
     * Set in onAttach by a cast, so the fragment can only attach to a ManagerActivity. It receives
     * the chosen goods item and the back action.
     */
    private ManagerActivity mActivity;
    /**
     * Progress and result dialog shared by sync, import and export. It is null whenever no dialog
     * is active, and showHintDialog relies on that to decide whether to create one.
     */
    private AwesomeDialog aDialog;
    private UnzipFileSelectDialog zDialog;
    private ToastDialog tDialog;  //警告(通用)

    /**
     * Created in onViewCreated, so it delivers on that thread's looper. Worker threads and network
     * callbacks send messages here instead of touching views themselves.
     */
    private MyHandler mHandler;
    private GoodsLibItemAdapter gAdapter;
    /**
     * Sorted in-memory copy of the stored library. The adapter, the click handler and the scroll
     * logic all index into it, and the paths that replace it queue MSG_SHOW_GOODS_LIB so the
     * adapter is rebuilt over the new list.
     */
    private List<GoodsLibParam> goodsLibParamList;

    /**
     * Index letters used when the local language is not Russian: 26 letters plus "#", which
     * scrolls to the top.
     */
    public static String[] enStrCharArray = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Index letters used when the local language setting equals the Russian constant: 33 letters
     * plus the same "#" entry.
     */
    public static String[] ruStrCharArray = {"\u0410", "\u0411", "\u0412", "\u0413", "\u0414", "\u0415", "\u0401", "\u0416", "\u0417", "\u0418", "\u0419", "\u041a", "\u041b", "\u041c", "\u041d", "\u041e", "\u041f", "\u0420", "\u0421", "\u0422", "\u0423", "\u0424", "\u0425", "\u0426", "\u0427", "\u0428", "\u0429", "\u042a", "\u042b", "\u042c", "\u042d", "\u042e", "\u042f", "#"};

    /**
     * Screen size in pixels from ScreenUtil. Every view size and the grid cell size are fractions
     * of these.
     */
    private int width, height;

    /**
     * Selects the request and response format. Hosts 1 and 2 send a machineNum form field and
     * expect a BaseInfo reply; host 3 appends the machine number to the path and expects a
     * PostResponse. The value stays -1 until updataGoodsLib is called.
     */
    private int curHostFlag = -1;  //当前数据来源标志
    /**
     * Root of external storage, filled by updataGoodsLib. Import unpacks archives here, and export
     * stages its files here before zipping.
     */
    private String curStorageEnvironment = "";  //当前存储路径

    private static Logger logger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_goods_lib_layout, container, false);
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host of any other activity type causes a ClassCastException here.
        mActivity = (ManagerActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The logger is static, so every instance shares whichever logger was set last.
        logger = LogBackUtil.getNormalLogger();

        ScreenUtil sUtil = new ScreenUtil(getActivity());
        width = sUtil.getWidth();
        height = sUtil.getHeight();

        // The handler must exist before initGoodsLibView, which sends MSG_SHOW_GOODS_LIB, and
        // before any letter-bar callback fires. Width and height must be read before initViewSize
        // uses them.
        mHandler = new MyHandler();
        initView(mRootView);
        initViewSize();

        initGoodsLibView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, this closes its dialogs and drops the pending auto-close so
        // nothing stays over another screen. The fields are nulled so the next show builds fresh
        // dialogs.
        if (hidden) {
            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    aDialog.dismiss();
                }
                aDialog = null;
            }

            if (zDialog != null) {
                if (zDialog.isShowing()) {
                    zDialog.dismiss();
                }
                zDialog = null;
            }

            dismissToastDialog();

            if (mHandler != null) {
                mHandler.removeCallbacks(dismissRunnable);
            }
        }
    }

    /**
     * 初始化视图组件
     */
    private void initView(View view) {
        backLayout = view.findViewById(R.id.goods_lib_back_layout);
        backLayout.setOnClickListener(this);
        backImage = view.findViewById(R.id.goods_lib_back_image);
        backContent = view.findViewById(R.id.goods_lib_back_content);
        syncGoodsLibByNet = view.findViewById(R.id.goods_lib_sync_data_by_net);
        syncGoodsLibByNet.setOnClickListener(this);
        importGoodsLib = view.findViewById(R.id.goods_lib_import_data);
        importGoodsLib.setOnClickListener(this);
        exportGoodsLib = view.findViewById(R.id.goods_lib_export_data);
        exportGoodsLib.setOnClickListener(this);
        goodsLibView = view.findViewById(R.id.goods_lib_view);
        noGoodsHint = view.findViewById(R.id.goods_lib_no_date_hint);
        searchBar = view.findViewById(R.id.goods_lib_search_bar);
        tvLetter = view.findViewById(R.id.goods_lib_tv_letter);
        // While the user drags, the large letter preview follows the finger. On release the
        // preview hides and the scroll is queued through the handler instead of being done inline.
        searchBar.setOnLetterChangeListener(new LetterBar.OnLetterChangeListner() {

            @Override
            public void onLetterChanged(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setAlpha(1.0f);
                tvLetter.setText(letter);
            }

            @Override
            public void onLetterChoosed(String letter) {
                tvLetter.setVisibility(View.GONE);
                logger.info("select letter = " + letter);

                Message msg = mHandler.obtainMessage();
                msg.obj = letter;
                msg.what = MSG_SCROLL_TO_SELECT_GOODS;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 初始化视图组件尺寸
     */
    private void initViewSize() {
        // Sizes come from screen pixels. On 1920x1080, for example, the back icon is 80 px square
        // (1920/24), and text sizes are 1080/32 = 33.75, which setTextSize treats as scaled
        // pixels.
        LinearLayout.LayoutParams backLayoutParams = (LinearLayout.LayoutParams) backImage.getLayoutParams();
        backLayoutParams.width = width/24;
        backLayoutParams.height = width/24;
        backImage.setLayoutParams(backLayoutParams);

        backLayoutParams = (LinearLayout.LayoutParams) backContent.getLayoutParams();
        backLayoutParams.width = width/10;
        backLayoutParams.height = height/14;
        backContent.setLayoutParams(backLayoutParams);
        backContent.setTextSize((float)height/32);

        backLayoutParams = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        backLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        backLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        backLayoutParams.setMargins(0, 0, 0, 15);
        backLayout.setLayoutParams(backLayoutParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) syncGoodsLibByNet.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(10, 10, 0, 10);
        syncGoodsLibByNet.setLayoutParams(params);
        syncGoodsLibByNet.setPadding(15, 10, 15, 10);
        syncGoodsLibByNet.setTextSize((float)height/32);

        params = (RelativeLayout.LayoutParams) importGoodsLib.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(10, 10, 10, 10);
        importGoodsLib.setLayoutParams(params);
        importGoodsLib.setPadding(15, 10, 15, 10);
        importGoodsLib.setTextSize((float)height/32);

        params = (RelativeLayout.LayoutParams) exportGoodsLib.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(10, 10, 10, 10);
        exportGoodsLib.setLayoutParams(params);
        exportGoodsLib.setPadding(15, 10, 15, 10);
        exportGoodsLib.setTextSize((float)height/32);

        params = (RelativeLayout.LayoutParams) noGoodsHint.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(10, 10, 10, 10);
        noGoodsHint.setLayoutParams(params);
        noGoodsHint.setTextSize((float)height/32);

        params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        params.width = width/12;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(0, 0, 10, 0);
        searchBar.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tvLetter.getLayoutParams();
        params.width = width/18;
        params.height = width/18;
        tvLetter.setLayoutParams(params);
        tvLetter.setTextSize((float)width/40);

        // Division happens first: 1920/7 = 274, and 274 × 6 = 1644. That equals six grid cells of
        // width/7, the cell width passed to the adapter.
        params = (RelativeLayout.LayoutParams) goodsLibView.getLayoutParams();
        params.width = width/7 * 6;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(0,20,0, 0);
        goodsLibView.setLayoutParams(params);
    }

    /**
     * 展示商品库视图
     */
    private void initGoodsLibView() {
        // Reads every stored item and sorts it. If items exist, it queues MSG_SHOW_GOODS_LIB to
        // build the grid; if none exist, it shows the empty hint and hides the grid and the index
        // bar.
        if (getActivity() == null) return;

        GoodsLibParamOperation operation = new GoodsLibParamOperation(getActivity());
        goodsLibParamList = operation.queryAllGoodsLibParam();
        goodsLibParamList = sortGoodsBasicInfo(goodsLibParamList);
        if ((goodsLibParamList != null) && (goodsLibParamList.size() > 0)) {
            goodsLibView.setVisibility(View.VISIBLE);
            noGoodsHint.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);

            mHandler.sendEmptyMessage(MSG_SHOW_GOODS_LIB);
        } else {
            goodsLibView.setVisibility(View.GONE);
            noGoodsHint.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
        }
    }

    /**
     * 排序商品
     */
    private List<GoodsLibParam> sortGoodsBasicInfo(List<GoodsLibParam> goodsLibParamList) {
        // Sorts in place with GoodsNameSortUtil and returns the same list. Null or empty input
        // returns null, so callers test for null as well as size.
        if (goodsLibParamList != null && goodsLibParamList.size() > 0) {
            Collections.sort(goodsLibParamList, new GoodsNameSortUtil());  //排序
            return goodsLibParamList;
        }
        return null;
    }

    /**
     * 刷新商品
     * @param hostFlag 数据来源标志
     */
    public void updataGoodsLib(int hostFlag) {
        // Stores the host flag and storage root that sync, import and export read later.
        curHostFlag = hostFlag;
        curStorageEnvironment = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The scroll to the top and the choice of index letters happen only when items exist. An
        // empty library keeps whatever letters the bar had before.
        if ((goodsLibParamList != null) && (goodsLibParamList.size() > 0)) {
            if (goodsLibView != null) {
                goodsLibView.scrollToPosition(0);
            }

            String localLanguage = LanguageUtil.getLocalSetLanguage(getActivity());
            if ((!TextUtils.isEmpty(localLanguage)) && (localLanguage.equals(LanguageConstant.RUSSIAN))) {
                searchBar.setLetters(Arrays.asList(ruStrCharArray));
            } else {
                searchBar.setLetters(Arrays.asList(enStrCharArray));
            }
        }
    }

    /**
     * 切换语言
     */
    public void syncLanguage() {
        // Reloads each label from resources so a language switch takes effect without recreating
        // the view.
        backContent.setText(getString(R.string.back));
        syncGoodsLibByNet.setText(getString(R.string.sync_goods_lib_by_net));
        importGoodsLib.setText(getString(R.string.import_goods_lib));
        exportGoodsLib.setText(getString(R.string.export_goods_lib));
        noGoodsHint.setText(getString(R.string.no_goods_lib_hint));
    }

    /**
     * 展示商品库信息
     */
    private void showGoodsLibBasicInfo() {
        // Rebuilds the grid each time with a new six-column manager and a new adapter over
        // goodsLibParamList, using cells width/7 by height/4. The manager is kept in gm because
        // scrollToSelectCharPosition needs its visible range.
        if (getActivity() == null) return;
        if ((goodsLibParamList == null)||(goodsLibParamList.size() == 0)){
            return;
        }

        goodsLibView.setVisibility(View.VISIBLE);
        noGoodsHint.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);

        goodsLibView.removeAllViews();
        gm = new GridLayoutManager(getActivity(), 6);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        goodsLibView.setLayoutManager(gm);
        gAdapter = new GoodsLibItemAdapter(getActivity(), width/7, height/4, goodsLibParamList);
        goodsLibView.setAdapter(gAdapter);

        gAdapter.setOnItemClickListener(new GoodsLibItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A true result from ClickFilter.filter() leads only to the "click too often"
                // toast. Otherwise the clicked item is logged and passed to the activity.
                if (!ClickFilter.filter()) {
                    logger.warn("select new goods = " + JSON.toJSONString(goodsLibParamList.get(postion)));
                    mActivity.selectGoodsBasicInfo(goodsLibParamList.get(postion));
                } else {
                    showToastDialog(getActivity(), FragmentGoodsLib.this.getString(R.string.click_too_often));
                }
            }
        });
    }

    /**
     * 通过网络同步商品库信息
     */
    private void syncGoodsLibFromNetOperation() {
        // Without a machine number, no request is sent and no dialog appears.
        String machineNum = FileUtil.getMachineNum();
        if (TextUtils.isEmpty(machineNum)) return;

        // Shows the sync progress dialog (action 0, step 0) before the request, so it is visible
        // while the app waits for the reply.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_HINT_DIALOG;
        msg.arg1 = 0;
        msg.arg2 = 0;
        mHandler.sendMessage(msg);

        Map<String, String> formMap = null;
        // Hosts 1 and 2 send the machine number as a form field. Host 3 sends no form and puts the
        // number in the path instead, e.g. "download_goods_lib/ABC.do" for machine number ABC.
        if ((curHostFlag == 1)||(curHostFlag == 2)) {
            formMap = new HashMap<>();
            formMap.put("machineNum", machineNum);
        }

        OkHttpUtil oUtil = new OkHttpUtil();
        oUtil.sendPostRequestWithAppHost(OkHttpUtil.getCurUsedAppHostName(curHostFlag, OkHttpUtil.checkSpecialHost("download_goods_lib")),
                "download_goods_lib" + ((curHostFlag == 3)? "/"+machineNum+".do":""), OkHttpUtil.isStringBodyRequest(curHostFlag, "download_goods_lib"),
                formMap, null, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(String responseData) {
                logger.warn("download_goods_lib response = " + ((TextUtils.isEmpty(responseData))?"null":responseData));
                // A body containing "<html" is skipped. Conversion runs before
                // emptyAllGoodsLibParam because dealReceiveGoodsLibBasicInfo reads the old rows to
                // keep their tax rates. Only a non-empty result replaces the store, so a rejected
                // or empty download leaves the old library in place.
                if ((!TextUtils.isEmpty(responseData))&&(!responseData.contains("<html"))) {
                    String goodsLibParam = parseDownloadGoodsLibDetailInfo(curHostFlag, responseData);
                    if (!TextUtils.isEmpty(goodsLibParam)) {
                        List<GoodsLibParam> goodsLibParamList = dealReceiveGoodsLibBasicInfo(getActivity(), curHostFlag, goodsLibParam);
                        if ((goodsLibParamList != null)&&(goodsLibParamList.size() > 0)) {
                            GoodsLibParamOperation operation = new GoodsLibParamOperation(getActivity());
                            operation.emptyAllGoodsLibParam();
                            operation.saveAllGoodsLibParamInfo(goodsLibParamList);
                            FragmentGoodsLib.this.goodsLibParamList = sortGoodsBasicInfo(goodsLibParamList);
                            mHandler.sendEmptyMessage(MSG_SHOW_GOODS_LIB);
                        }
                    }
                }

                // The progress dialog is closed (step 1) whatever the outcome. Unlike import and
                // export, sync shows no success or failure result.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_SHOW_HINT_DIALOG;
                msg.arg1 = 0;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String failInfo) {
                logger.warn("download_goods_lib fail msg = " + ((TextUtils.isEmpty(failInfo))?"null":failInfo));

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_SHOW_HINT_DIALOG;
                msg.arg1 = 0;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 解析商品库信息
     * @param hostFlag 数据来源路径标志
     */
    public static String parseDownloadGoodsLibDetailInfo(int hostFlag, String responseData) {
        // Returns the inner data string only when the envelope reports success. For host 3 that
        // means non-empty data, msg equal to "SUCCESS" and status 0; for hosts 1 and 2 it means
        // return_code and result_code are both "SUCCESS". Any other host flag, or a rejected
        // envelope, gives "".
        if (TextUtils.isEmpty(responseData)) return "";
        String goodsLibDetailInfo = "";

        if (hostFlag == 3) {
            PostResponse response = JSON.parseObject(responseData, PostResponse.class);
            if ((response != null)&&(!TextUtils.isEmpty(response.getData()))
                    && (!TextUtils.isEmpty(response.getMsg())) && (response.getMsg().equals("SUCCESS"))
                    && (response.getStatus() == 0)) {
                goodsLibDetailInfo = response.getData();
            }
        }else if ((hostFlag == 1) || (hostFlag == 2)) {
            BaseInfo baseInfo = JSON.parseObject(responseData, BaseInfo.class);
            if ((baseInfo != null)&&(baseInfo.getReturn_code().equals("SUCCESS"))
                    && (baseInfo.getResult_code().equals("SUCCESS"))) {
                goodsLibDetailInfo = baseInfo.getData();
            }
        }

        return goodsLibDetailInfo;
    }

    /**
     * 处理接收到的商品信息
     * @param hostFlag 数据来源路径标志
     */
    public static List<GoodsLibParam> dealReceiveGoodsLibBasicInfo(Context context, int hostFlag, String responseData) {
        // Maps each downloaded record to a GoodsLibParam, with goodsNum used as both id and id
        // code. A null context or empty text yields null, and a host flag other than 1, 2 or 3
        // yields an empty list. Tax rates are not in the download, so they are copied from the
        // current store by id code.
        if ((context == null) || (TextUtils.isEmpty(responseData))) return null;
        Map<String, Double> localGoodsTaxMap = getSaveGoodsTax(context);

        List<GoodsLibParam> goodsLibParamList = new ArrayList<>();
        if (hostFlag == 3) {
            List<GoodsBasicNetInfo> goodsBasicInfoList = JSON.parseArray(responseData, GoodsBasicNetInfo.class);
            if ((goodsBasicInfoList != null)&&(goodsBasicInfoList.size() > 0)) {
                for (int i = 0; i < goodsBasicInfoList.size(); i ++) {
                    GoodsLibParam goodsLibParam = new GoodsLibParam();
                    goodsLibParam.setId(goodsBasicInfoList.get(i).getGoodsNum());
                    goodsLibParam.setGoodsIdCode(goodsBasicInfoList.get(i).getGoodsNum());
                    goodsLibParam.setGoodsDescribe("");
                    goodsLibParam.setGoodsSpecification(goodsBasicInfoList.get(i).getGoodsSpec());
                    goodsLibParam.setGoodsName(goodsBasicInfoList.get(i).getGoodsName());  //设置原语言名字
                    // For names starting with a Chinese character, the English name is the pinyin
                    // without separators; otherwise it is the name itself. Either way it is
                    // uppercased, so "苹果" gives "PINGGUO" and "Apple" gives "APPLE". The charAt(0)
                    // call requires each name to be non-empty.
                    if (Pinyin.isChinese(goodsBasicInfoList.get(i).getGoodsName().charAt(0))) {  //默认为拼音
                        goodsLibParam.setGoodsNameEn(Pinyin.toPinyin(goodsBasicInfoList.get(i).getGoodsName(), "").toUpperCase());
                    } else {
                        goodsLibParam.setGoodsNameEn(goodsBasicInfoList.get(i).getGoodsName().toUpperCase());
                    }
                    // BigDecimal.valueOf works from the double's decimal text, so 12.345 rounds
                    // half up to 12.35 and is not skewed by its binary form.
                    goodsLibParam.setGoodsGuidancePrice((BigDecimal.valueOf(goodsBasicInfoList.get(i).getGoodsPrice())).setScale(2, RoundingMode.HALF_UP).doubleValue());
                    goodsLibParam.setGoodsImageNetPath(goodsBasicInfoList.get(i).getGoodsImg());
                    goodsLibParam.setGoodsInputCode("");

                    // Items already in the store keep their tax rate. New items, and items stored
                    // with a null rate, get 0.
                    if ((localGoodsTaxMap != null)&&(localGoodsTaxMap.containsKey(Long.toString(goodsLibParam.getGoodsIdCode())))) {  //补充本地的进货税率数据
                        Double taxRate = localGoodsTaxMap.get(Long.toString(goodsLibParam.getGoodsIdCode()));
                        goodsLibParam.setGoodsTax((taxRate != null)?taxRate:0);
                    } else {
                        goodsLibParam.setGoodsTax(0);
                    }

                    goodsLibParamList.add(goodsLibParam);
                }
            }
        }else if ((hostFlag == 1) || (hostFlag == 2)) {
            List<GoodsLibBasicInfo> goodsLibBasicInfoList = JSON.parseArray(responseData, GoodsLibBasicInfo.class);
            if ((goodsLibBasicInfoList != null)&&(goodsLibBasicInfoList.size() > 0)) {
                for (int i = 0; i < goodsLibBasicInfoList.size(); i ++) {
                    GoodsLibParam goodsLibParam = new GoodsLibParam();
                    goodsLibParam.setId(goodsLibBasicInfoList.get(i).getGoodsNum());
                    goodsLibParam.setGoodsIdCode(goodsLibBasicInfoList.get(i).getGoodsNum());
                    goodsLibParam.setGoodsDescribe("");
                    goodsLibParam.setGoodsSpecification(goodsLibBasicInfoList.get(i).getGoodsSpec());
                    goodsLibParam.setGoodsName(goodsLibBasicInfoList.get(i).getGoodsName());  //设置原语言名字
                    if (Pinyin.isChinese(goodsLibBasicInfoList.get(i).getGoodsName().charAt(0))) {  //默认为拼音
                        goodsLibParam.setGoodsNameEn(Pinyin.toPinyin(goodsLibBasicInfoList.get(i).getGoodsName(), "").toUpperCase());
                    } else {
                        goodsLibParam.setGoodsNameEn(goodsLibBasicInfoList.get(i).getGoodsName().toUpperCase());
                    }
                    goodsLibParam.setGoodsGuidancePrice((BigDecimal.valueOf(goodsLibBasicInfoList.get(i).getGoodsPrice())).setScale(2, RoundingMode.HALF_UP).doubleValue());
                    // Hosts 1 and 2 send a relative image path, so the record's server host is put
                    // in front of it. These hosts also carry an age limit and an MD5 value that
                    // host 3 records lack.
                    goodsLibParam.setGoodsImageNetPath(goodsLibBasicInfoList.get(i).getServerHost() + goodsLibBasicInfoList.get(i).getGoodsImg());
                    goodsLibParam.setGoodsInputCode("");
                    goodsLibParam.setGoodsAgeLimit(goodsLibBasicInfoList.get(i).getAgeLimit());
                    goodsLibParam.setGoodsMd5Value(goodsLibBasicInfoList.get(i).getMd5Value());

                    if ((localGoodsTaxMap != null)&&(localGoodsTaxMap.containsKey(Long.toString(goodsLibParam.getGoodsIdCode())))) {  //补充本地的进货税率数据
                        Double taxRate = localGoodsTaxMap.get(Long.toString(goodsLibParam.getGoodsIdCode()));
                        goodsLibParam.setGoodsTax((taxRate != null)?taxRate:0);
                    } else {
                        goodsLibParam.setGoodsTax(0);
                    }

                    goodsLibParamList.add(goodsLibParam);
                }
            }
        }

        return goodsLibParamList;
    }

    /**
     * 获取本地保存的商品税
     */
    private static Map<String, Double> getSaveGoodsTax(Context context) {
        // Builds a map from the id code, as decimal text, to the stored tax rate. When two stored
        // rows share an id code, the first one wins. An empty store returns null, which callers
        // treat as having no rates.
        if (context == null) return null;
        Map<String, Double> localGoodsTax = null;

        GoodsLibParamOperation operation = new GoodsLibParamOperation(context);
        List<GoodsLibParam> goodsLibParams = operation.queryAllGoodsLibParam();
        if ((goodsLibParams != null)&&(goodsLibParams.size() > 0)) {
            localGoodsTax = new HashMap<>();
            for (int i = 0; i < goodsLibParams.size(); i ++) {
                if (!localGoodsTax.containsKey(Long.toString(goodsLibParams.get(i).getGoodsIdCode()))) {
                    localGoodsTax.put(Long.toString(goodsLibParams.get(i).getGoodsIdCode()), goodsLibParams.get(i).getGoodsTax());
                }
            }
        }

        return localGoodsTax;
    }

    /**
     * Grid manager of the current adapter, replaced in showGoodsLibBasicInfo. It is set just
     * before gAdapter, so the gAdapter null check in scrollToSelectCharPosition also covers it.
     */
    private GridLayoutManager gm;

    /**
     * 滚动到选中字母方位
     */
    private void scrollToSelectCharPosition(String letter) {
        // "#" jumps to the top. Other letters are uppercased and passed to the adapter for a
        // position, and a negative result leaves the grid where it is.
        if ((TextUtils.isEmpty(letter))||(gAdapter == null)) return;

        int position;
        if (letter.equals("#")) {
            position = 0;
        } else {
            position = gAdapter.getPositionForGoodsName(letter.toUpperCase());
        }

        logger.info("select goods position = " + position);
        if (position >= 0) {
            int curLastIndex = gm.findLastCompletelyVisibleItemPosition();
            logger.info("current goods position = " + curLastIndex);
            // If the target is at or before the last fully visible cell, scrolling straight to it
            // is enough. Otherwise the view scrolls to the cell three rows later. For example,
            // target 40 in a list of 100 scrolls to 58; in a list of 50 the index is clamped to
            // the last cell, 49.
            if (curLastIndex >= position) {  //说明此时的索引goodsLibParamList并没有完全占满
                goodsLibView.scrollToPosition(position);  //直接滚动到指定位置
            } else {  //需要预留空间移动位置,使得最后一个商品置于底部
                int needMoveGoodsIndex = position + ONE_PAGE_GOODS_NUM;
                if (needMoveGoodsIndex < goodsLibParamList.size()) {
                    goodsLibView.scrollToPosition(needMoveGoodsIndex);
                } else {
                    goodsLibView.scrollToPosition(goodsLibParamList.size() - 1);
                }
            }
        }
    }

    /**
     * 提示框
     */
    private void showHintDialog(int actionType, int hintDialogOperationType) {
        // Step 0 creates the dialog only if none exists, so a second show request while one is
        // open is ignored and the first title stays. Step 1 closes and forgets the dialog. Step 2
        // only retitles an open dialog, which import uses to move from unzipping to importing.
        if (hintDialogOperationType == 0) { //显示
            String showHint = "";
            if (actionType == 0) {
                showHint = getString(R.string.sync_goods_lib);
            } else if (actionType == 1) {
                showHint = getString(R.string.export_goods_lib_progress);
            } else if (actionType == 2){
                showHint = getString(R.string.import_goods_lib_progress);
            } else if (actionType == 3){
                showHint = getString(R.string.unzip_progress);
            }
            if (aDialog == null) {
                aDialog = new AwesomeDialog(getActivity(), 5);
                aDialog.setTitleText(showHint);
                aDialog.setCanceledOnTouchOutside(false);
                // Whoever closes the dialog, this clears the field and drops the pending
                // auto-close, so that timer cannot act on a later dialog.
                aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        aDialog = null;

                        if (mHandler != null) {
                            mHandler.removeCallbacks(dismissRunnable);
                        }
                    }
                });
                aDialog.show();
            }
        } else if (hintDialogOperationType == 1) {//隐藏
            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    aDialog.dismiss();
                }

                aDialog = null;
            }
        } else if (hintDialogOperationType == 2) {  //更新提示语
            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    String showHint = "";
                    if (actionType == 0) {
                        showHint = getString(R.string.sync_goods_lib);
                    } else if (actionType == 1) {
                        showHint = getString(R.string.export_goods_lib_progress);
                    } else if (actionType == 2){
                        showHint = getString(R.string.import_goods_lib_progress);
                    } else if (actionType == 3){
                        showHint = getString(R.string.unzip_progress);
                    }
                    aDialog.setTitleText(showHint);
                }
            }
        }
    }

    /**
     * 导入导出操作
     * @param operationType 0:导入 1:导出
     */
    private void importOrExportGoodsLibOperation(int operationType) {
        // Both import and export need a mounted USB disk path. Without one, a toast is shown and
        // nothing is queued; otherwise the path is passed on in msg.obj.
        if (getActivity() == null) return;
        String usbPath = USBDiskUtil.getUSBDiskPath(getActivity());
        if (TextUtils.isEmpty(usbPath)) {
            showToastDialog(getActivity(), getString(R.string.no_usb_path));
            return;
        }

        if (operationType == 0) {  //导入商品库
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SELECT_IMPORT_FILE;
            msg.obj = usbPath;
            mHandler.sendMessage(msg);
        } else if (operationType == 1) {  //导出商品库
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_EXPORT_GOODS_LIB_OPERATION;
            msg.obj = usbPath;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 显示可选的导入文件
     */
    private void showSelectImportFileDialog(final String path) {
        // Lists matching archives at the USB root and returns without showing anything when there
        // are none. A chosen file name is joined to the path and sent on as
        // MSG_IMPORT_GOODS_LIB_OPERATION.
        if ((getActivity() == null) || (TextUtils.isEmpty(path))) return;

        List<String> localIpcConfigList = getAllIpcConfigInfo(path);
        if ((localIpcConfigList == null)||(localIpcConfigList.size() == 0)) return;
        // Only one chooser is open at a time. Its dismiss listener clears the field so a later
        // import can open a new one.
        if (zDialog == null) {
            zDialog = new UnzipFileSelectDialog(getActivity(), R.style.CardDialog, width/5*2, height/5*3, localIpcConfigList);
            zDialog.setCanceledOnTouchOutside(false);
            zDialog.show();
            zDialog.setOnSelectedDataListener(new UnzipFileSelectDialog.OnSelectedDataListener() {
                @Override
                public void onSelected(String fileName) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_IMPORT_GOODS_LIB_OPERATION;
                    msg.obj = path + File.separator + fileName;
                    mHandler.sendMessage(msg);
                }
            });

            zDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    zDialog = null;
                }
            });
        }
    }

    /**
     * 获取目录下所有IPC配置压缩文件名
     */
    private List<String> getAllIpcConfigInfo(String path) {
        // Keeps plain files whose names contain "IPC_Config" and whose extension passes isZipFile.
        // A missing directory gives null; an unreadable or empty one gives an empty list.
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        if (!file.exists()) return null;

        List<String> localIpcConfigList = new ArrayList<>();
        File[] files = file.listFiles();
        if (files!= null) {
            if (files.length > 0) {
                for (File file1 : files) {
                    String fileName = file1.getName();
                    if ((!file1.isDirectory())&&(!TextUtils.isEmpty(fileName))&&(fileName.contains("IPC_Config"))&&(isZipFile(fileName))) {
                        localIpcConfigList.add(fileName);
                    }
                }
            }
        }

        return localIpcConfigList;
    }

    /**
     * 是否为压缩文件
     */
    private boolean isZipFile(String fileName) {
        if (TextUtils.isEmpty(fileName)&&(!fileName.contains("."))) return false;
        boolean zipFlag = false;

        // Takes the text after the last dot and lowercases it, accepting zip, rar and 7z. For
        // example, "IPC_Config.2.ZIP" yields "zip" and is accepted, while "IPC_Config" has no dot
        // and is rejected.
        String[] fileNameTypes = fileName.split("\\.");
        if (fileNameTypes.length <= 1) return false;
        String fileType = fileNameTypes[fileNameTypes.length - 1].toLowerCase();
        if ((fileType != null)&&((fileType.equals("zip"))||(fileType.equals("rar"))||(fileType.equals("7z")))) {
            zipFlag = true;
        }

        return zipFlag;
    }

    /**
     * 商品库导入操作
     */
    private void goodsLibImportOperation(String importPath) {
        // The chooser is closed first so it does not cover the progress dialog.
        if (zDialog != null) {
            if (zDialog.isShowing()) {
                zDialog.dismiss();
            }

            zDialog = null;
        }

        if (TextUtils.isEmpty(importPath)) return;
        final File unzipFile = new File(importPath);  //获取压缩文件
        if (!unzipFile.exists()) return;

        // Shows the unzip progress dialog (action 3). It then clears the IPC_Config folder under
        // the storage root so extracted files do not mix with leftovers from an earlier run.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_HINT_DIALOG;
        msg.arg1 = 3;
        msg.arg2 = 0;
        mHandler.sendMessage(msg);

        File goodsImageDir = new File(curStorageEnvironment + File.separator + "IPC_Config");  //删除原先目录
        if (goodsImageDir.exists() && goodsImageDir.isDirectory()) {
            FileUtil.delFile(goodsImageDir, true);
        }

        // Unzipping, database writes and file copies all run off the UI thread, and each result
        // goes back through mHandler. A failed unzip reports failure and skips every later step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isUnzipSuccess = false;
                try {
                    ZipUtils.unzipFile(unzipFile, curStorageEnvironment);
                    isUnzipSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isUnzipSuccess) {
                    Message failMsg = mHandler.obtainMessage();
                    failMsg.what = MSG_GOODS_LIB_OPERATION_FINISH;
                    failMsg.arg1 = 1;
                    mHandler.sendMessage(failMsg);
                    Thread.currentThread().interrupt();
                    return;
                }

                // Retitles the open dialog to import progress (action 2, step 2).
                Message hintMsg = mHandler.obtainMessage();
                hintMsg.what = MSG_SHOW_HINT_DIALOG;
                hintMsg.arg1 = 2;
                hintMsg.arg2 = 2;
                mHandler.sendMessage(hintMsg);

                File goodsLibInfoFile = new File(curStorageEnvironment + File.separator + USBDiskUtil.GOODS_LIB_DIR_PATH + File.separator + "goodsLibParam.txt");
                // If the unpacked archive has no goodsLibParam.txt, the stored library stays
                // unchanged, but images are still copied and success is reported. A parsed list
                // replaces the whole store only when it is non-empty.
                if (goodsLibInfoFile.exists()) {  //导入商品信息
                    String goodsLibInfoJson = "";
                    try {
                        goodsLibInfoJson = FileUtil.readFile(curStorageEnvironment + File.separator + USBDiskUtil.GOODS_LIB_DIR_PATH + File.separator + "goodsLibParam.txt", true);
                    } catch (IOException e) {
                        logger.info("read file content error. reason = " + e.getMessage());
                    }
                    // An unreadable or empty info file removes the unpacked folder and reports
                    // failure, before any image is copied.
                    if (TextUtils.isEmpty(goodsLibInfoJson)) {
                        zipOperationAfterGoodsLibOperationFinish(0, importPath);
                        Message emptyMsg = mHandler.obtainMessage();
                        emptyMsg.what = MSG_GOODS_LIB_OPERATION_FINISH;
                        emptyMsg.arg1 = 1;
                        mHandler.sendMessage(emptyMsg);
                        return;
                    }
                    List<GoodsLibParam> goodsLibParamList = JSON.parseArray(goodsLibInfoJson, GoodsLibParam.class);
                    if ((goodsLibParamList != null)&&(goodsLibParamList.size() > 0)) {
                        GoodsLibParamOperation operation = new GoodsLibParamOperation(getActivity());
                        operation.emptyAllGoodsLibParam();
                        operation.saveAllGoodsLibParamInfo(goodsLibParamList);
                    }
                }

                // Copies images from the unpacked image folder into the app's image folder.
                // Operation type 0 then deletes the unpacked IPC_Config folder.
                FileUtil.copyFolder(curStorageEnvironment + File.separator + USBDiskUtil.GOODS_IMAGE_DIR_PATH, FileUtil.GOODS_IMAGE_PATH);  //复制图片文件

                zipOperationAfterGoodsLibOperationFinish(0, importPath);

                Message finishMsg = mHandler.obtainMessage();
                finishMsg.what = MSG_GOODS_LIB_OPERATION_FINISH;
                finishMsg.arg1 = 0;
                mHandler.sendMessage(finishMsg);

                // The store is reread and sorted on this worker thread. The field is assigned by a
                // posted runnable queued ahead of MSG_SHOW_GOODS_LIB, so on the handler's thread
                // the new list is in place before showGoodsLibBasicInfo reads it.
                GoodsLibParamOperation gOperation = new GoodsLibParamOperation(getActivity());
                final List<GoodsLibParam> reloadedList = sortGoodsBasicInfo(gOperation.queryAllGoodsLibParam());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        goodsLibParamList = reloadedList;
                    }
                });
                mHandler.sendEmptyMessage(MSG_SHOW_GOODS_LIB);
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * 商品库导出操作
     */
    private void goodsLibExportOperation(final String exportPath) {
        // Shows export progress (action 1), then does the work on a new thread.
        if ((getActivity() == null) || (TextUtils.isEmpty(exportPath))) return;
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_HINT_DIALOG;
        msg.arg1 = 1;
        msg.arg2 = 0;
        mHandler.sendMessage(msg);

        new Thread(new Runnable() {
            @Override
            public void run() {
                GoodsLibParamOperation gOperation = new GoodsLibParamOperation(getActivity());
                List<GoodsLibParam> goodsLibParamList = gOperation.queryAllGoodsLibParam();
                // Writes the whole store as a JSON array to goodsLibParam.txt in the staging
                // folder. An empty store skips the file but still copies images and zips. A write
                // error reports failure and stops at once.
                if ((goodsLibParamList != null)&&(goodsLibParamList.size() > 0)) {
                    try {
                        FileUtil.writeFile(curStorageEnvironment + File.separator + USBDiskUtil.GOODS_LIB_DIR_PATH, "goodsLibParam.txt", JSON.toJSONString(goodsLibParamList), true);
                    } catch (IOException e) {
                        logger.info("write goods lib info error. reason = " + e.getMessage());
                        Message failMsg = mHandler.obtainMessage();
                        failMsg.what = MSG_GOODS_LIB_OPERATION_FINISH;
                        failMsg.arg1 = 1;
                        mHandler.sendMessage(failMsg);
                        return;
                    }
                }

                FileUtil.copyFolder(FileUtil.GOODS_IMAGE_PATH, curStorageEnvironment + File.separator + USBDiskUtil.GOODS_IMAGE_DIR_PATH);

                // The zip result decides the reported outcome; a missing staging folder counts as
                // success.
                boolean isZipSuccess = zipOperationAfterGoodsLibOperationFinish(1, exportPath);

                Message finishMsg = mHandler.obtainMessage();
                finishMsg.what = MSG_GOODS_LIB_OPERATION_FINISH;
                finishMsg.arg1 = isZipSuccess ? 0 : 1;
                mHandler.sendMessage(finishMsg);
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * 商品库导入和导出操作结束后的处理
     * @param operationType  操作类型
     * @param zipPath  压缩文件路径
     * @return false when zipping the export failed
     */
    private boolean zipOperationAfterGoodsLibOperationFinish(int operationType, String zipPath) {
        // Operation 0 only deletes the staging IPC_Config folder under the storage root. Operation
        // 1 first rebuilds Local_IPC_Config.zip at the storage root from that folder, then
        // replaces any file of that name in zipPath with a copy. An empty zipPath returns true
        // without touching any files.
        if (TextUtils.isEmpty(zipPath)) return true;
        File sourceFile = new File(curStorageEnvironment + File.separator + "IPC_Config");

        if (operationType == 1) {
            File localIpcConfigZipFile = new File(curStorageEnvironment + File.separator + "Local_IPC_Config.zip");  //先删除原先文件
            if (localIpcConfigZipFile.exists()) {
                localIpcConfigZipFile.delete();
            }
            if (sourceFile.exists()) {  //存在配置目录时才压缩
                Collection<File> resFileList = new ArrayList<>();
                resFileList.add(sourceFile);

                try {
                    ZipUtils.zipFiles(resFileList, localIpcConfigZipFile);
                } catch (IOException e) {
                    // The staging folder is removed here because the early return skips the normal
                    // cleanup below.
                    logger.warn("zip operation fail. reason = " + e.getMessage());
                    e.printStackTrace();
                    FileUtil.delFile(sourceFile, true);
                    return false;
                }

                File currentLocalIpcConfigZipFile = new File(zipPath + File.separator + "Local_IPC_Config.zip");  //目标路径中原有的压缩文件
                if (currentLocalIpcConfigZipFile.exists()) {
                    currentLocalIpcConfigZipFile.delete();
                }
                FileUtil.copyFile(curStorageEnvironment + File.separator + "Local_IPC_Config.zip", zipPath + File.separator + "Local_IPC_Config.zip");
            }
        }

        if (sourceFile.exists()) {
            FileUtil.delFile(sourceFile, true);
        }
        return true;
    }

    /**
     * 操作结束
     * @param errorCode 0:成功 其他:失败
     */
    private void showOperationFinish(int errorCode) {
        // Turns the open progress dialog into a result dialog, type 2 on success and 1 on failure,
        // whose confirm button closes it. If no dialog is open, only the timer below is set.
        if (aDialog != null) {
            if (aDialog.isShowing()) {
                aDialog.changeAlertType(errorCode == 0 ? 2 : 1);
                aDialog.setTitleText(errorCode == 0 ? getString(R.string.operation_success) : getString(R.string.operation_fail));
                aDialog.setConfirmClickListener(new AwesomeDialog.OnAwesomeClickListener() {
                    @Override
                    public void onClick(AwesomeDialog dialog) {
                        aDialog.dismiss();
                    }
                });
            }
        }

        // Any earlier timer is cancelled first so only one auto-close is pending. The dialog then
        // closes itself after 5000 ms.
        mHandler.removeCallbacks(dismissRunnable);
        mHandler.postDelayed(dismissRunnable, 5000);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when the field is already null, since the user or the dismiss listener
            // may have closed the dialog first.
            if (aDialog != null) {
                if (aDialog.isShowing()) {
                    aDialog.dismiss();
                }
                aDialog = null;
            }
        }
    };

    /**
     * 显示警告框
     */
    private void showToastDialog(Context context, String text) {
        // Only one toast dialog is shown at a time, and new text that arrives while one is open is
        // dropped. The dismiss listener clears the field so the next call can show a new one.
        if (tDialog == null) {
            tDialog = new ToastDialog(context, R.style.CardDialogTransparent, text);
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
     * 隐藏警告框
     */
    private void dismissToastDialog() {
        if (tDialog != null) {
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }

            tDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Network sync starts through the handler. Import and export are called directly but queue
        // their next step as a message.
        int id = v.getId();
        if (id == R.id.goods_lib_back_layout) {  //返回
            mActivity.resolveBackOperation();
        } else if (id == R.id.goods_lib_sync_data_by_net) { //网络同步数据库
            mHandler.sendEmptyMessage(MSG_SYNC_GOODS_LIB_BY_NET);
        } else if (id == R.id.goods_lib_import_data) {
            importOrExportGoodsLibOperation(0);
        } else if (id == R.id.goods_lib_export_data) {
            importOrExportGoodsLibOperation(1);
        }
    }

    /**
     * Sends each message code to its method on the handler's thread, so callers on worker threads
     * never touch views directly. Unknown codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == MSG_SHOW_GOODS_LIB) {  //显示商品库信息
                showGoodsLibBasicInfo();
            } else if (what == MSG_SYNC_GOODS_LIB_BY_NET) {  //通过网络同步商品库信息
                syncGoodsLibFromNetOperation();
            } else if (what == MSG_SCROLL_TO_SELECT_GOODS) {  //滚动到指定字母位置
                String letter = (String) msg.obj;
                scrollToSelectCharPosition(letter);
            } else if (what == MSG_SHOW_HINT_DIALOG) {
                showHintDialog(msg.arg1, msg.arg2);  //提示
            } else if (what == MSG_SELECT_IMPORT_FILE) {  //从外界设备导入IPC配置文件
                String importPath = (String) msg.obj;
                showSelectImportFileDialog(importPath);
            } else if (what == MSG_IMPORT_GOODS_LIB_OPERATION) {  //导入商品库数据
                String filePath = (String) msg.obj;
                goodsLibImportOperation(filePath);
            } else if (what == MSG_EXPORT_GOODS_LIB_OPERATION) {  //导出商品库数据
                String filePath = (String) msg.obj;
                goodsLibExportOperation(filePath);
            } else if (what == MSG_GOODS_LIB_OPERATION_FINISH) {
                showOperationFinish(msg.arg1);
            }
        }
    }
}

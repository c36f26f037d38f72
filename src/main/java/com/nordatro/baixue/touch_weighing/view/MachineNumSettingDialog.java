/*
 * Asks the user for a machine number, checks it against one or more servers and saves it locally
 * once a server echoes it back. The confirm button validates the length and then either checks the
 * single host given by curHostFlag or, when that is -1, queries hosts 1 to 3 one after another,
 * collecting the lowest host that knew the number. Every step, from network callbacks to toasts
 * and saving, is routed as a message through MyHandler, so work resumes on the thread that created
 * the dialog. Errors appear in a single reusable toast dialog, and a found host index is reported
 * through OnQueryResultListener.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.mode.web.BaseInfo;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.baixue.touch_weighing.util.Md5Util;
import com.nordatro.baixue.touch_weighing.util.OkHttpUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;

public class MachineNumSettingDialog extends Dialog {

    private Context mContext;
    /**
     * Created in onCreate on the thread that runs it, so every message, including those sent from
     * network callbacks, is handled on that thread; it is null before onCreate.
     */
    private MyHandler mHandler;
    private EditText machineNumEdit;
    private Button confirm, cancel;
    private int width;

    //设置公用弹窗
    private ToastDialog tDialog;
    /**
     * Static and assigned in onCreate, so it is shared by all instances and null until the first
     * dialog is created.
     */
    private static Logger logger;

    /**
     * Message ids that drive the flow; the query-host message carries the host index in arg1 and
     * the machine number in obj.
     */
    private static final int MESSAGE_CHECK_MACHINE_NUM = 1;
    private static final int MESSAGE_SAVE_MACHINE_NUM = 2;
    private static final int MESSAGE_HINT_MACHINE_NUM_ERROR = 3;
    private static final int MESSAGE_HINT_NETWORK_ERROR = 4;
    /**
     * 查询机器码的服务器地址
     */
    private static final int MESSAGE_QUERY_HOST_MACHINE_NUM = 5;
    private static final int MESSAGE_QUERY_RESULT = 6;
    //到了哪个服务器
    private int curHostFlag = -1;
    //本来需要保存的服务器地址
    private int needToSavedHost = 0;
    /**
     * Together with needToSavedHost, these hold the multi-host search state: whether any host
     * matched and which number to save. They are reset before each search starts.
     */
    private boolean isCanSaveMachineNum = false;
    private String inputMachineNum = "";

    public MachineNumSettingDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected MachineNumSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A curHostFlag of -1, which the other public constructor leaves in place, makes confirm
     * search hosts 1 to 3; any other value is used for a single check against that host.
     */
    public MachineNumSettingDialog(Context context, int themeResId, int curHostFlag) {
        super(context, themeResId);
        mContext = context;
        this.curHostFlag = curHostFlag;
    }

    private OnQueryResultListener listener;

    public void setOnQueryResultListener(OnQueryResultListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_num_setting_dialog);
        setCanceledOnTouchOutside(false);
        mHandler = new MyHandler();
        logger = LogBackUtil.getNormalLogger();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // On a 1080 by 1920 screen the window is 360 wide and 768 high (1920 / 5 = 384, times 2),
        // and each button margin is width / 6 = 60.
        width = displayMetrics.widthPixels / 3;
        params.width = displayMetrics.widthPixels / 3;
        params.height = displayMetrics.heightPixels / 5 * 2;
        getWindow().setAttributes(params);

        initView();
    }

    @Override
    public void dismiss() {
        dismissToastDialog();
        super.dismiss();
    }

    private void initView() {
        machineNumEdit = findViewById(R.id.machineNum_input_edit);
        // Pre-fills the field with the stored machine number, or leaves it empty when none is
        // stored.
        machineNumEdit.setText(FileUtil.getMachineNum() == null ? "" : FileUtil.getMachineNum());

        confirm = findViewById(R.id.confirm_machineNum);
        cancel = findViewById(R.id.cancel_machineNum);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) confirm.getLayoutParams();
        lp.setMargins(0, 0, width / 6, 0);
        confirm.setLayoutParams(lp);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        lp1.setMargins(width / 6, 0, 0, 0);
        cancel.setLayoutParams(lp1);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed and upper-cased before checking, so the servers must return the number
                // in upper case for the exact match later to succeed.
                String checkMachineNum = machineNumEdit.getText().toString().trim().toUpperCase(Locale.CHINA);
                logger.error("checkMachineNum = " + checkMachineNum);
                // Accepts only 12 to 24 characters; for example "ABC123" (6 characters) shows the
                // error toast without any request.
                if (checkMachineNum.equals("") || checkMachineNum.length() < 12 || checkMachineNum.length() > 24) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_HINT_MACHINE_NUM_ERROR);
                    }
                } else {
                    // Resets the search state left by an earlier search and starts the chain at
                    // host 1.
                    if (curHostFlag == -1) {
                        needToSavedHost = 0;
                        isCanSaveMachineNum = false;
                        inputMachineNum = "";
                        Message msg = mHandler.obtainMessage();
                        msg.what = MESSAGE_QUERY_HOST_MACHINE_NUM;
                        msg.arg1 = 1;
                        msg.obj = checkMachineNum;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MESSAGE_CHECK_MACHINE_NUM;
                        msg.obj = checkMachineNum;
                        mHandler.sendMessage(msg);
                    }
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示公用toast弹窗
     *
     * @param hint 提示语
     */
    private void showToastDialog(String hint) {
        // Shows at most one toast at a time; while one is visible, a new hint is dropped instead
        // of replacing it.
        if (tDialog == null) {
            tDialog = new ToastDialog(mContext, R.style.CardDialogTransparent, hint);
            tDialog.show();
            // Clears tDialog when the toast closes by itself, so the next hint can create a new
            // one.
            tDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissToastDialog();
                }
            });
        }
    }

    /**
     * 关闭公用toast弹窗
     */
    private void dismissToastDialog() {
        if (tDialog != null) {
            if (tDialog.isShowing()) {
                tDialog.dismiss();
            }
            tDialog = null;
        }
    }

    /**
     * Checks a single host: only a success response whose data echoes the same machine_num leads
     * to saving, and any other answer shows the number error.
     */
    private void checkMachineNum(String machineNum) {
        Map<String, String> params = new HashMap<String, String>();
        String keys[] = new String[1];
        keys[0] = "machine_num";
        String values[] = new String[1];
        values[0] = machineNum;
        params.put("machine_num", machineNum);
        // The sign is computed over the parallel keys and values arrays and sent next to the plain
        // number.
        params.put("sign", Md5Util.getSignWithArray(keys, values));

        OkHttpUtil okHttpsUtil = new OkHttpUtil();
        okHttpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(curHostFlag), "machineconfiguration", params, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(final String result) {
                // An empty body or one containing "<html" is treated as an invalid answer instead
                // of being parsed as JSON.
                if (TextUtils.isEmpty(result) || result.contains("<html")) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_HINT_MACHINE_NUM_ERROR);
                    }
                } else {
                    BaseInfo baseInfo = JSON.parseObject(result, BaseInfo.class);
                    if (baseInfo != null && baseInfo.getReturn_code().equals("SUCCESS") && baseInfo.getResult_code().equals("SUCCESS")) {
                        JSONObject jsonO = JSON.parseObject(baseInfo.getData());
                        //如果返回了合法的机器号，保存即可
                        if (jsonO == null || TextUtils.isEmpty(jsonO.getString("machine_num")) || !jsonO.getString("machine_num").equals(machineNum)) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MESSAGE_HINT_MACHINE_NUM_ERROR);
                            }
                        } else {
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = MESSAGE_SAVE_MACHINE_NUM;
                                msg.obj = machineNum;
                                mHandler.sendMessage(msg);
                            }

                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MESSAGE_HINT_MACHINE_NUM_ERROR);
                        }
                    }
                }
            }

            @Override
            public void onFailure(final String result) {
                logger.error("configuration_error = " + result);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MESSAGE_HINT_NETWORK_ERROR);
                }
            }
        });

    }

    /**
     * Queries one host during the search, records a match in the shared state and then sends the
     * message that queries the next host or evaluates the results.
     */
    private void queryMachineNumHostOperation(int hostFlag, String checkMachineNum) {
        if (TextUtils.isEmpty(checkMachineNum)) {
            return;
        }

        // Host indices run from 1 to 3; nextHost decides whether the chain goes on after this
        // reply.
        final int nextHost = hostFlag + 1;

        Map<String, String> params = new HashMap<String, String>();
        String keys[] = new String[1];
        keys[0] = "machine_num";
        String values[] = new String[1];
        values[0] = checkMachineNum;
        params.put("machine_num", checkMachineNum);
        params.put("sign", Md5Util.getSignWithArray(keys, values));

        OkHttpUtil okHttpsUtil = new OkHttpUtil();
        okHttpsUtil.sendPostRequest(OkHttpUtil.getCurUsedMainHostName(hostFlag), "machineconfiguration", params, new OkHttpUtil.CallBack() {
            @Override
            public void onSuccess(final String result) {
                logger.info("configuration_response = " + (!TextUtils.isEmpty(result) ? result : "null"));
                if (!TextUtils.isEmpty(result) && !result.contains("<html")) {
                    BaseInfo baseInfo = JSON.parseObject(result, BaseInfo.class);
                    // Replies without success codes are skipped silently, and the chain goes on to
                    // the next host.
                    if (baseInfo == null || !baseInfo.getReturn_code().equals("SUCCESS") || !baseInfo.getResult_code().equals("SUCCESS")) {
                        //查询不到结果不处理就行了
                        //不符合要求的数据不进行处理
                    } else {
                        JSONObject jsonO = JSON.parseObject(baseInfo.getData());
                        //如果返回了合法的机器号，保存即可
                        if (jsonO != null && !TextUtils.isEmpty(jsonO.getString("machine_num")) && jsonO.getString("machine_num").equals(checkMachineNum)) {
                            // 0 means no host has matched yet; otherwise the lower index wins.
                            // Because hosts are queried in ascending order, the first matching
                            // host is the one kept.
                            if (needToSavedHost == 0) {
                                //空服务器保存当前服务器
                                needToSavedHost = hostFlag;
                            } else {
                                if (hostFlag < needToSavedHost) {
                                    //当前序号更靠前，更换为最前者。
                                    needToSavedHost = hostFlag;
                                }
                            }

                            // Only the first match sets the number to save; later matches change
                            // nothing here.
                            if (!isCanSaveMachineNum) {
                                isCanSaveMachineNum = true;
                                inputMachineNum = checkMachineNum;
                            }

                        }
                    }
                }

                // For hostFlag 1 this queries host 2, for 2 it queries host 3, and for 3 (nextHost
                // 4) it evaluates the collected results, so the search takes exactly three
                // successful round trips.
                if (nextHost <= 3) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MESSAGE_QUERY_HOST_MACHINE_NUM;
                    msg.arg1 = nextHost;
                    msg.obj = checkMachineNum;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MESSAGE_QUERY_RESULT);
                }

            }

            @Override
            public void onFailure(String s) {
                logger.info("configuration_error = " + s);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MESSAGE_HINT_NETWORK_ERROR);
                }
            }
        });
    }

    private void dealCurrentQueryResultOperation() {
        // An empty inputMachineNum means no host returned a match, so the number error is shown.
        if (TextUtils.isEmpty(inputMachineNum)) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_HINT_MACHINE_NUM_ERROR);
            }
        } else {
            // Saving is queued as a message, so the listener below receives the host index before
            // the save and dismiss run.
            Message msg = mHandler.obtainMessage();
            msg.what = MESSAGE_SAVE_MACHINE_NUM;
            msg.obj = inputMachineNum;
            mHandler.sendMessage(msg);

            if (listener != null) {
                listener.onResult(needToSavedHost);
            }
        }
    }

    /**
     * Runs each step of the flow in order on the dialog's thread; unknown message ids are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String checkMachineNum;
            switch (msg.what) {
                case MESSAGE_CHECK_MACHINE_NUM:
                    checkMachineNum = (String) msg.obj;
                    checkMachineNum(checkMachineNum);
                    break;
                case MESSAGE_SAVE_MACHINE_NUM:
                    String machineNum = (String) msg.obj;
                    // The number is stored and then the dialog closes, which also closes any open
                    // toast.
                    FileUtil.saveMachineNum(machineNum);
                    dismiss();
                    break;
                case MESSAGE_HINT_MACHINE_NUM_ERROR:
                    showToastDialog(mContext.getString(R.string.machine_num_error_hint));
                    break;
                case MESSAGE_HINT_NETWORK_ERROR:
                    showToastDialog(mContext.getString(R.string.net_error_hint));
                    break;
                case MESSAGE_QUERY_HOST_MACHINE_NUM:
                    checkMachineNum = (String) msg.obj;
                    queryMachineNumHostOperation(msg.arg1, checkMachineNum);
                    break;
                case MESSAGE_QUERY_RESULT:
                    dealCurrentQueryResultOperation();
                    break;
            }
        }
    }

    /**
     * Receives the lowest host index, from 1 to 3, whose server confirmed the number; it is only
     * called after a multi-host search.
     */
    public interface OnQueryResultListener {
        void onResult(int needToSavedHostFlag);
    }
}

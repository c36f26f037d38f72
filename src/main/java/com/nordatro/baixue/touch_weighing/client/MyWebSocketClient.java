/*
 * Keeps one process-wide WebSocket connection to a backend chosen from saved settings, forwards
 * every non-empty incoming text to the EventBus as an EventMsg, and keeps the link alive.
 * Reconnection runs on two paths: before the server's "Link Success" reply, an unexpected close
 * queues a Handler message that retries 60 s later. After that reply, a 3 s timer sends the
 * heartbeat and also reconnects whenever the socket is closing or closed. A stop event on the
 * EventBus tears everything down and clears the singleton, so the next getInstance builds a fresh
 * client.
 */
package com.nordatro.baixue.touch_weighing.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nordatro.baixue.touch_weighing.constant.EventBusOrderVariety;
import com.nordatro.baixue.touch_weighing.constant.GlobalWebSocketConstants;
import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;

public class MyWebSocketClient extends WebSocketClient {
    private static final String HUA_DONG_WEB_SOCKET_HOST = "ws://api.vending-cloud.example:6565";
    private static final String SINGAPORE_WEB_SOCKET_HOST = "ws://oversea.vending-cloud.example:6565";
    private static final String RUSSIAN_WEB_SOCKET_HOST = "ws://monitor.vending-partner.example:6565";
    private static final String HEART_VALUE = "HT";

    private static final int MSG_EMPTY_RECONNECT = 1;
    private static final int MSG_SERVICE_STOP = 2;

    private static Logger logger;
    private Context mContext;
    private static volatile MyWebSocketClient mInstance = null;
    private static Timer heartTimer;
    private HeartTimerTask heartTimerTask = null;
    /**
     * Static, so these flags outlive a discarded instance; getInstance resets all three whenever
     * it builds a new client. isActiveClose makes onClose and onError only log after a requested
     * stop, and isStartHeart tells onClose whether the heart timer already handles reconnecting.
     */
    private static boolean isActiveClose, isConnectSuccess, isStartHeart;
    private MyHandler mHandler;
    /**
     * Ticks left until the next heartbeat: the timer sends only when it reads 0, then sets 16 and
     * decrements, so tick 0 sends and ends at 15, tick 15 ends at 0, and tick 16 sends again, one
     * heartbeat per 48 s at 3 s per tick.
     */
    private int heartCount = 0;

    /**
     * Builds the URI from the saved backend and machine number, so a host change only takes effect
     * through a new instance. Handler's no-argument constructor binds MyHandler to the calling
     * thread's Looper, so the first getInstance call must come from a thread that has one.
     */
    private MyWebSocketClient(Context context) {
        super(URI.create(getCurUsedWebSocketHost(context) + "?id=" + FileUtil.getMachineNum()));
        this.mContext = context.getApplicationContext();
        this.mHandler = new MyHandler();
        logger = LogBackUtil.getNormalLogger();
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking on the volatile mInstance builds at most one client; later calls
     * ignore their context. A connection-lost timeout of 0 turns off the library's own ping check,
     * leaving liveness to HeartTimerTask, and nothing here opens the connection.
     */
    public static MyWebSocketClient getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MyWebSocketClient.class) {
                if (mInstance == null) {
                    mInstance = new MyWebSocketClient(context);
                    mInstance.setConnectionLostTimeout(0);
                    isActiveClose = false;
                    isConnectSuccess = false;
                    isStartHeart = false;
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        logger.info("WebSocket : ...MyWebSocketClient...onOpen...");
        //连接上服务器之后初始化
        GlobalWebSocketConstants.webSocketConnectNumber = 0;
        isConnectSuccess = true;
        heartCount = 0;
        // Zeroing heartCount makes the next timer tick send a heartbeat, and cancelling the queued
        // retry keeps MSG_EMPTY_RECONNECT from acting on a socket that is already open.
        mHandler.removeMessages(MSG_EMPTY_RECONNECT);
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            logger.info("WebSocket : ...MyWebSocketClient...onMessage...###message:" + message);
            sendReceiveMessage(EventBusOrderVariety.WEB_SOCKET_RECEIVE_MESSAGE, message);
            // startHeartTimer does nothing if a timer already runs, but heartCount is still
            // zeroed, so each "Link Success" reply brings a heartbeat on the next tick.
            if (!TextUtils.isEmpty(message) && message.contains("Link Success")) {
                heartCount = 0;
                startHeartTimer();
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // After a requested stop the close is only logged, so no event is posted and no retry is
        // queued.
        if (isActiveClose) {
            logger.info("WebSocket : ...MyWebSocketClient...onClose...###reason:active close");
            return;
        }
        logger.info("WebSocket : ...MyWebSocketClient...onClose...###reason:" + reason);
        if (isConnectSuccess) {
            // Once any connection has opened, each unexpected close posts HEART_VALUE to
            // subscribers as if it had been received.
            sendReceiveMessage(EventBusOrderVariety.WEB_SOCKET_RECEIVE_MESSAGE, HEART_VALUE);
        }
        // A running heart timer already reconnects every 3 s; otherwise one retry is queued 60 s
        // out, and removeMessages first keeps repeated closes down to a single pending retry.
        if (!isStartHeart) {
            //如果没有收到后台返回的成功信息则出错重连
            mHandler.removeMessages(MSG_EMPTY_RECONNECT);
            mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RECONNECT, 60000);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (isActiveClose) {
            logger.info("WebSocket : ...MyWebSocketClient...onError...###reason:active close");
            return;
        }
        logger.info("WebSocket : ...MyWebSocketClient...onError...###reason:" + ex.getMessage());
    }

    private void sendReceiveMessage(String msgVariety, String msgValue) {
        // TextUtils.isEmpty treats null and "" alike, so neither kind of blank value is ever
        // posted.
        if (TextUtils.isEmpty(msgValue) || TextUtils.isEmpty(msgVariety)) {
            return;
        }
        EventMsg msg = new EventMsg();
        msg.setMsgVariety(msgVariety);
        msg.setMsgValue(msgValue);
        EventBus.getDefault().post(msg);
    }

    private void startHeartTimer() {
        if (heartTimer == null) {
            // A daemon timer thread does not keep the process alive; delay 0 runs the first tick
            // at once, then fixed-delay runs follow 3000 ms after each one.
            heartTimer = new Timer(true);
            heartTimerTask = new HeartTimerTask();
            heartTimer.schedule(heartTimerTask, 0, 3000);
            isStartHeart = true;
        }
    }

    private void stopHeartTimer() {
        if (heartTimer != null) {
            // A cancelled Timer cannot be rescheduled, so both references are dropped and
            // isStartHeart cleared, letting startHeartTimer build a new one and onClose queue
            // retries again.
            heartTimer.cancel();
            heartTimerTask = null;
            heartTimer = null;
            isStartHeart = false;
        }
    }

    class HeartTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                logger.info(mInstance != null ? "Client is ok. ReadyState:" + mInstance.getReadyState() : "Client is null");
                // Reads the singleton rather than the enclosing instance, so once a stop has
                // cleared mInstance a late tick only logs.
                if (mInstance != null && mInstance.getReadyState().equals(ReadyState.OPEN)) {
                    logger.info("client : send start");
                    if (heartCount == 0) {
                        heartCount = 16;
                        mInstance.send(HEART_VALUE);
                    }
                } else if (mInstance != null && (mInstance.getReadyState().equals(ReadyState.CLOSING) || mInstance.getReadyState().equals(ReadyState.CLOSED))) {
                    logger.info("client : reconnect");
                    mInstance.reconnect();
                } else if (mInstance != null && mInstance.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                    logger.info("client : " + ReadyState.NOT_YET_CONNECTED.toString());
                }
            } catch (Exception e) {
                logger.error("heart_error = " + e.getMessage());
                // Any failure in the tick closes the socket, which a later tick then sees as
                // CLOSING or CLOSED and reopens.
                mInstance.close();
            }
            // heartCount keeps falling while the socket is not open; at -1000 it wraps to 0, so
            // the next open tick sends a heartbeat.
            if (heartCount == -1000) {
                heartCount = 0;
            } else {
                heartCount--;
            }
        }
    }

    // 1: Singapore, 2: Russia, otherwise the default host
    private static String getCurUsedWebSocketHost(Context context) {
        int savedBackendHostValue = FileUtil.getSavedBackendHostValue(context);
        if (savedBackendHostValue == Keys.BACKEND_SINGAPORE) {
            return SINGAPORE_WEB_SOCKET_HOST;
        } else if (savedBackendHostValue == Keys.BACKEND_RUSSIAN) {
            return RUSSIAN_WEB_SOCKET_HOST;
        } else {
            return HUA_DONG_WEB_SOCKET_HOST;
        }
    }

    /**
     * Runs on an EventBus background thread and only forwards the stop request, so teardown runs
     * on mHandler's thread in order with any queued reconnect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(EventMsg msg) {
        if (msg != null) {
            String msgVariety = msg.getMsgVariety();
            String msgValue = msg.getMsgValue();
            if (!TextUtils.isEmpty(msgVariety) && !TextUtils.isEmpty(msgValue)) {
                if (msgVariety.equals(EventBusOrderVariety.WEB_SOCKET_STOP_CLIENT) &&
                        msgValue.equals("stop")) {
                    mHandler.sendEmptyMessage(MSG_SERVICE_STOP);
                }
            }
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_EMPTY_RECONNECT:
                    logger.info("WebSocket : webSocketConnectNumber = " + GlobalWebSocketConstants.webSocketConnectNumber);
                    if (mInstance != null) {
                        ReadyState readyState = mInstance.getReadyState();//用于获取该websocket的当前状态
                        // Only CLOSED and CLOSING trigger a retry; an open socket or one that
                        // never began connecting is left alone.
                        if (!readyState.equals(ReadyState.NOT_YET_CONNECTED)) {
                            if (readyState.equals(ReadyState.CLOSED) || readyState.equals(ReadyState.CLOSING)) {
                                logger.info("WebSocket : reconnect");
                                mInstance.reconnect();
                            }
                        }
                    }
                    break;
                case MSG_SERVICE_STOP:
                    if (mInstance != null) {
                        // Set before close() so the resulting onClose and onError only log instead
                        // of posting events or queuing a retry.
                        isActiveClose = true;
                        mInstance.close();
                        // Clearing the singleton lets the next getInstance build a new client with
                        // all flags reset.
                        mInstance = null;
                        GlobalWebSocketConstants.webSocketConnectNumber = 0;
                        // 解除消息，以及停止timer
                        removeMessages(MSG_EMPTY_RECONNECT);
                        stopHeartTimer();
                        // 解除事件总线
                        EventBus.getDefault().unregister(MyWebSocketClient.this);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Plays a bundled beep sound in timed bursts while the dialog is shown, using an ExoPlayer
 * rendered in a PlayerView. onStart starts a 500 ms Timer whose task posts play and pause messages
 * to a Handler created in onCreate, which drives the player on that thread. onStop cancels the
 * timer and releases the player, and the next onStart builds a new one.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.nordatro.baixue.touch_weighing.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VolumePlayerDialog extends Dialog {
    private Context mContext;
    private MyHandler mHandler;

    private PlayerView playerView;
    private ExoPlayer volumePlayer;

    private BeepTimerTask beepTimerTask;
    /**
     * Static, so one timer exists across all instances; startBeepTimer schedules only when this is
     * null.
     */
    private static Timer beepTimer;
    private int timerCount = 0;

    private static final int MSG_VOLUME_CONTROL = 1;

    private int width;
    private int height;

    protected VolumePlayerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public VolumePlayerDialog(Context context, int themeResID, int width, int height) {
        super(context, themeResID);
        mContext = context;
        this.width = width;
        this.height = height;
    }

    public VolumePlayerDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_player_dialog);

        mHandler = new MyHandler();

        initDialogSize();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        timerCount = 0;
        // onStop releases and nulls the player, so a dialog shown again rebuilds it here; on the
        // first show onCreate has already built one.
        if(null == volumePlayer)
            initView();
        startBeepTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopBeepTimer();
        if(null != volumePlayer) {
            // Nulled after release so volumeControlOperation ignores any play or pause message
            // still queued.
            volumePlayer.release();
            volumePlayer = null;
        }
    }

    private void initDialogSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        mContext.getResources().getDisplayMetrics();

        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        playerView = findViewById(R.id.volume_player);
        volumePlayer = new ExoPlayer.Builder(mContext).build();
        playerView.setPlayer(volumePlayer);

        // Repeat-one loops the short beep for as long as play lasts. playWhenReady false keeps
        // prepare from starting sound before the timer's first message.
        volumePlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        volumePlayer.setPlayWhenReady(false);

        initializePlayer();
    }

    private void initializePlayer() {
        if(null == mContext)
            return;
        // Points at the raw beep_sound resource inside this app's package.
        Uri videoUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.beep_sound);
        MediaItem mediaItem = null;
        try {
            mediaItem = MediaItem.fromUri(videoUri);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        if(null != mediaItem) {
            volumePlayer.clearMediaItems();
            List<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(mediaItem);
            volumePlayer.addMediaItems(mediaItems);
            if(!volumePlayer.isLoading())
                volumePlayer.prepare();
        }
    }

    private void startBeepTimer() {
        if(null == beepTimer) {
            // Daemon timer firing every 500 ms after a 500 ms delay; its thread is not the
            // player's, so the task only sends messages.
            beepTimer = new Timer(true);
            beepTimerTask = new BeepTimerTask();
            beepTimer.schedule(beepTimerTask, 500, 500);
        }
    }

    private void stopBeepTimer() {
        if(null != beepTimer) {
            beepTimer.cancel();
            beepTimerTask = null;
            beepTimer = null;
        }
    }

    class BeepTimerTask extends TimerTask {
        @Override
        public void run() {
            timerCount++;
            // With ticks every 500 ms, count 1 at 500 ms plays and count 5 at 2500 ms pauses and
            // resets. Count 1 comes again at 3000 ms, giving 2 s of beeping then 0.5 s of silence.
            if(timerCount == 1) {
                //开启音量
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_VOLUME_CONTROL;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            } else if (timerCount == 5) {
                //停止beep声音
                timerCount = 0;
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_VOLUME_CONTROL;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    // 0 plays, 1 pauses
    private void volumeControlOperation(int operation) {
        if(null == volumePlayer)
            return;
        // Any other operation value is ignored.
        if(operation == 0) {
            volumePlayer.play();
        } else if(operation == 1) {
            volumePlayer.pause();
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOLUME_CONTROL:
                    volumeControlOperation(msg.arg1);
                    break;
            }
        }
    }
}

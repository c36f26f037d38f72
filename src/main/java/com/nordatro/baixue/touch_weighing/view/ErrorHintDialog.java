/*
 * Shows a dialog sized to the given pixel width and height that loops a playlist of video files in
 * an ExoPlayer-backed view. onCreate sets the layout, applies the size, then builds the player and
 * queues the paths. Only paths whose file name FileDownloadUtil classifies as advertisement video
 * are played. onStop releases the player.
 */
package com.nordatro.baixue.touch_weighing.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.nordatro.baixue.touch_weighing.R;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class ErrorHintDialog extends Dialog {

    private Context mContext;

    private ExoPlayer errorPlayer;
    private PlayerView errorAdView;

    /**
     * Pixel sizes written straight into the window's layout params; with the one-argument
     * constructor they stay 0.
     */
    private int width, height;
    private List<String> adPathList;

    public ErrorHintDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * A null or empty list becomes a new empty list, so loading is later skipped; a non-empty list
     * is kept by reference rather than copied.
     */
    public ErrorHintDialog(@NonNull Context context, int themeResId, int width, int height, List<String> adPathList) {
        super(context, themeResId);
        mContext = context;
        this.width = width;
        this.height = height;
        this.adPathList = new ArrayList<>();
        if (null != adPathList && adPathList.size() > 0) {
            this.adPathList = adPathList;
        }
    }

    protected ErrorHintDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_hint_dialog_layout);
        initDialogSize();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers onStop running before onCreate has built the player.
        if (null!=errorPlayer){
            errorPlayer.release();
        }
    }

    /**
     * 初始化对话框的宽和高
     */
    private void initDialogSize() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        mContext.getResources().getDisplayMetrics();
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        errorAdView = findViewById(R.id.error_hint_video);
        errorPlayer = new ExoPlayer.Builder(mContext).build();
        errorAdView.setPlayer(errorPlayer);
        errorPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        //加载广告播放文件
        loadErrorAddFile(adPathList);
    }

    /**
     * 加载播放视频文件
     */
    private void loadErrorAddFile(List<String> path) {
        if (null != path && path.size() != 0) {
            errorPlayer.clearMediaItems();

            List<MediaItem> mediaItemList = new ArrayList<>();
            for (int i = 0; i < path.size(); i++) {
                String name = path.get(i);
                //获取资源文件名称
                String backName = name.substring(name.lastIndexOf("/") + 1);
                // Non-video files are dropped, so the list handed to the player may be empty.
                if (FileDownloadUtil.getAdFileDir(backName).equals(FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH )) {
                    mediaItemList.add(MediaItem.fromUri(name));
                }
            }
            errorPlayer.addMediaItems(mediaItemList);

            // Prepare is called only when the player is not already loading; playWhenReady then
            // starts playback once ready, and REPEAT_MODE_ALL loops the whole list.
            if (!errorPlayer.isLoading()) {
                errorPlayer.prepare();
            }
            errorPlayer.setPlayWhenReady(true);
        }
    }
}

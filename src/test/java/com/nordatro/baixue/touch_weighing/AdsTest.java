/*
 * Drives the sale screen's advertising area from the backend down to the views. setUp brings up
 * the backend with Stage.up and stores the machine number. The test starts MainActivity and
 * WebSocketService, waits for the heartbeat and has the backend push a sync_ad command. It then
 * checks that the image ad shows first and that the video takes over once Bean.IMAGE_AD_SHOW_TIME
 * of main-looper time has passed. Finally it rewrites the stored tactics and posts an ad update
 * event, and the screen must start again from the image.
 */
package com.nordatro.baixue.touch_weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nordatro.baixue.touch_weighing.constant.Bean;
import com.nordatro.baixue.touch_weighing.mode.EventMsg;
import com.nordatro.baixue.touch_weighing.service.WebSocketService;
import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.util.FileUtil;
import com.nordatro.objectboxlib.operation.AdTacticsInfoOperation;
import com.nordatro.objectboxlib.table.AdTacticsInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.Host;
import standin.Stage;

/** Ads synced from the backend on the sale screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> sale;

    @Before
    public void setUp() throws Exception {
        Stage.up(1);
        // The sync_ad push in the test is addressed to this same number.
        FileUtil.saveMachineNum("STANDIN000001");
    }

    @After
    public void tearDown() throws Exception {
        // The activity goes first, then the service, then 300 ms of host time to let their pending
        // work finish before Stage.down takes the backend away.
        sale.pause().stop().destroy();
        app.stopService(new Intent(app, WebSocketService.class));
        Host.run(300);
        Stage.down();
    }

    @Test
    public void syncedAdsShowImageThenVideoAndReloadOnNewTactics() throws Exception {
        sale = Robolectric.buildActivity(MainActivity.class).setup();
        View image = sale.get().findViewById(R.id.main_ad_image);
        View video = sale.get().findViewById(R.id.main_ad_video);
        app.startService(new Intent(app, WebSocketService.class));
        // Waits up to 10 s for an HT message at the backend, so the socket is known to be up
        // before anything is pushed on it.
        assertTrue(Host.runUntil(() -> !Stage.backend.received("HT").isEmpty(), 10_000));

        Stage.backend.push("STANDIN000001", "sync_ad", "run", "");
        assertTrue(Host.runUntil(() -> ((ImageView) image).getDrawable() != null, 15_000));
        // The video has already been downloaded into the advertisement video directory by the time
        // the image shows.
        assertTrue(new File(FileDownloadUtil.ADVERTISEMENT_VIDEO_PATH, "clip.mp4").exists());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, video.getVisibility());
        // Moves the main-looper clock on by exactly the image display time, the point at which the
        // image must give way to the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Bean.IMAGE_AD_SHOW_TIME));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, image.getVisibility());

        AdTacticsInfoOperation store = new AdTacticsInfoOperation(app);
        List<AdTacticsInfo> tactics = store.queryAllAdTacticsInfo();
        // Changes the first stored tactics to library AD001 and rewrites the whole table (empty,
        // then save all), so the update event below finds changed data. The list is not empty
        // because the sync above filled it.
        tactics.get(0).setAdLib("AD001");
        store.emptyAllAdTacticsInfo();
        store.saveAllAdTacticsInfo(tactics);
        EventMsg update = new EventMsg();
        update.setMsgVariety("event_ad_info_update");
        update.setMsgValue("ad_update");
        EventBus.getDefault().post(update);
        // Runs the event's main-thread work; a visible image with the video gone shows the ads
        // were reloaded from the start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, video.getVisibility());
    }
}

package com.cmcm.common.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KVideoViewTest {

    @Test
    public void clipStartsLoopsPausesAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        KVideoView view = new KVideoView(app);
        view.setLoop(true);
        view.start("/sdcard/clip.mp4");
        assertEquals(KVideoView.STATUS_PREPARING, view.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KVideoView.STATUS_PREPARED, view.getStatus());

        // Playback starts once the surface is there too.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertEquals(KVideoView.STATUS_RUNNING, view.getStatus());
        assertEquals(1000, view.getDuration());

        // Past the clip's end it starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(KVideoView.STATUS_RUNNING, view.getStatus());

        view.pause();
        assertEquals(KVideoView.STATUS_PAUSE, view.getStatus());
        view.resume();
        assertEquals(KVideoView.STATUS_RUNNING, view.getStatus());
        view.stop();
        assertEquals(KVideoView.STATUS_IDLE, view.getStatus());
        assertEquals(0, view.getDuration());
    }
}

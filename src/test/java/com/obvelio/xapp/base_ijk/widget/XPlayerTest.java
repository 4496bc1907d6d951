package com.obvelio.xapp.base_ijk.widget;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XPlayerTest {
    private static final String URL = "http://video.example/lesson.mp4";
    private final List<Integer> events = new ArrayList<>();
    private XPlayer player;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new XPlayer(activity, null);
        activity.setContentView(player);
        player.setOnPlayerEventListener(events::add);
        player.setData(URL);
    }

    @Test
    public void pauseAndResumeReportOnlyRealChangesAndTheEndIsReported() {
        player.resume();
        player.start();
        assertTrue(player.isPlaying());
        shadowOf(getMainLooper()).idle();
        player.pause();
        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        player.resume();
        assertEquals(asList(10000, 20000, 20007, 20008), events);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(player.isPlaying());
        assertEquals(20006, (int) events.get(events.size() - 1));
    }

    @Test
    public void pauseAndSeekWhilePreparingTakeEffectOncePrepared() {
        player.start();
        player.seekTo(4000);
        player.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(player.isPlaying());
        assertEquals(4000, player.getCurrentPosition());
        assertEquals(asList(10000, 20007, 20000, 20005), events);
    }
}

/*
 * Robolectric tests of AudioPlayer's queue: a second play call made while one sound is playing
 * waits in paths, and a queued sound that fails to load is skipped. ShadowMediaPlayer.addMediaInfo
 * gives a data source a 2000 ms duration so that it can prepare and play, and addException makes
 * setting that source throw.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Test
    public void alertSoundPlaysAtItsVolumeAndTheNextOneWaits() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File first = new File(context.getCacheDir(), "follow.mp3");
        File second = new File(context.getCacheDir(), "raid.mp3");
        // The files exist but are empty; only the shadow's registered media info decides whether
        // they play.
        first.createNewFile();
        second.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        AudioPlayer player = new AudioPlayer(context);
        player.play(first.getPath(), 0.5f);
        // This sound is played while the first is still going, so it must queue rather than
        // interrupt.
        player.play(second.getPath(), 0.25f);

        ShadowMediaPlayer media = shadowOf(player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        assertEquals(DataSource.toDataSource(first.getPath()), media.getDataSource());
        // 0.5 is the first sound's own volume, not the queued sound's 0.25.
        assertEquals(0.5f, media.getLeftVolume(), 0f);
        // The second path waits at the head of the queue.
        assertEquals(second.getPath(), player.paths.get(0));
    }

    @Test
    public void aQueuedSoundThatCannotBePlayedIsSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File first = new File(context.getCacheDir(), "follow.mp3");
        File broken = new File(context.getCacheDir(), "broken.mp3");
        File third = new File(context.getCacheDir(), "raid.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(third.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        AudioPlayer player = new AudioPlayer(context);
        player.play(first.getPath(), 0.5f);
        player.play(broken.getPath(), 0.5f);
        player.play(third.getPath(), 0.5f);
        // Advancing 2500 ms passes the first sound's 2000 ms, so its completion moves on to the
        // broken sound, whose failure moves on to the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        ShadowMediaPlayer media = shadowOf(player.mediaPlayer);
        assertEquals(DataSource.toDataSource(third.getPath()), media.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // An empty queue shows that both queued paths were taken, the broken one included.
        assertEquals(0, player.paths.size());
    }
}

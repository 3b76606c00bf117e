/*
 * Tests the process-wide AudioPlayer against Robolectric's media player shadow. setUp gives each
 * known path a length, an error or an opening failure, resets the singleton and records every
 * callback as text. Each test advances the main looper clock to let playback run.
 */
package g.f.a.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnevel.corelib.core.AudioStateCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private final List<String> events = new ArrayList<>();
    private AudioPlayer player;

    @Before
    public void setUp() {
        for (String path : Arrays.asList("/audio/a.mp3", "/audio/b.mp3", "/audio/c.mp3")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // broken.mp3 fails 300 ms in, and gone.mp3 throws on opening.
        broken.scheduleErrorAtOffset(300, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/audio/broken.mp3"), broken);
        ShadowMediaPlayer.addException(DataSource.toDataSource("/audio/gone.mp3"), new FileNotFoundException("/audio/gone.mp3"));
        // The player is process-wide; each test starts a new one.
        ReflectionHelpers.setStaticField(AudioPlayer.class, "instance", null);
        player = AudioPlayer.getInstance();
        player.addCallback(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long duration) {
                events.add("duration " + duration);
            }

            @Override
            public void audioPlayError() {
                events.add("error");
            }

            @Override
            public void audioPlayComplete() {
                events.add("complete");
            }
        });
    }

    /**
     * Playback in the shadow moves forward only with the main looper clock, so this call advances
     * playback time.
     */
    private void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aPlaylistPlaysThroughAndEndsOnce() {
        player.playList(true, new ArrayList<>(Arrays.asList("/audio/a.mp3", "/audio/b.mp3", "/audio/c.mp3")));
        // Six steps of 600 ms give 3600 ms, more than the three 1000 ms files. Exactly one
        // complete is expected, with no duration events, and the index stays on the last file, 2.
        for (int i = 0; i < 6; i++) {
            play(600);
        }
        assertEquals(Arrays.asList("complete"), events);
        assertEquals(2, player.playlistIndex);
    }

    @Test
    public void aStopWhilePreparingKeepsItSilent() {
        player.playSingle(true, "/audio/a.mp3");
        // The second call, with false, comes while the first file is still being prepared. The
        // duration is still reported once, but playback must not start.
        player.playSingle(false, "/audio/a.mp3");
        play(2000);
        assertEquals(false, player.isPlaying());
        assertEquals(Arrays.asList("duration 1000"), events);
        // An empty path must not start playback either.
        player.playSingle(true, "");
        assertEquals(false, player.isPlaying());
    }

    @Test
    public void anErrorIsToldAndDoesNotAdvanceTheList() {
        player.playList(true, new ArrayList<>(Arrays.asList("/audio/broken.mp3", "/audio/b.mp3")));
        play(2000);
        assertEquals(Arrays.asList("error"), events);
        // The error stops the list at index 0, so b.mp3 never plays.
        assertEquals(0, player.playlistIndex);
    }

    @Test
    public void aFileThatCannotBeOpenedIsPassedOver() {
        player.playList(true, new ArrayList<>(Arrays.asList("/audio/gone.mp3", "/audio/b.mp3")));
        play(2000);
        assertEquals(Arrays.asList("complete"), events);
        assertEquals(1, player.playlistIndex);

        events.clear();
        player.playList(true, new ArrayList<>(Arrays.asList("/audio/gone.mp3", "/audio/gone.mp3")));
        // When every file fails to open, complete is reported at once, before the looper is run.
        assertEquals(Arrays.asList("complete"), events);
    }
}

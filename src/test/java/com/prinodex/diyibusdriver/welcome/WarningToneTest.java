package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The warning tones of TrackApplication.startSound and stopAllSound. */
@Config(application = WarningToneTest.App.class)
public class WarningToneTest extends AppTestBase {
    private static final List<MediaPlayer> players = new ArrayList<>();

    /** The app, with the media info that Robolectric's MediaPlayer needs to open the tone files. */
    public static class App extends TrackApplication {
        @Override
        public void onCreate() {
            players.clear();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            super.onCreate();
        }
    }

    private static boolean playing(int tone) {
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == tone) return player.isPlaying();
        }
        throw new AssertionError("no player of " + tone);
    }

    /** The tones start in turn after the given waits and keep sounding; after a stop they play again. */
    @Test
    public void tonesPlayInTurnAndAgainAfterAStop() {
        for (MediaPlayer player : players) {
            // Calls in a wrong state fail as on a device.
            shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        }
        TrackApplication app = TrackApplication.getInstance();
        app.startSound(2, 3, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(playing(R.raw.a01));
        assertFalse(playing(R.raw.a02ambulance));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(playing(R.raw.a01) && playing(R.raw.a02ambulance) && playing(R.raw.a03brakes));
        assertFalse(playing(R.raw.a04screaming));

        app.stopAllSound();
        assertFalse(playing(R.raw.a01) || playing(R.raw.a02ambulance) || playing(R.raw.a03brakes));
        app.startSound(-1);
        // Again while the first tone sounds: it goes on.
        app.startSound(-1);
        assertTrue(playing(R.raw.a01));
        assertFalse(playing(R.raw.a02ambulance));
    }
}

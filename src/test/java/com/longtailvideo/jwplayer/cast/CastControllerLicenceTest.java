/*
 * Checks that a cast session is dropped without side effects when the player's licence does not
 * allow casting. The CastManager's connection listener, the controller's two callbacks and the
 * fake player all append to one shared log, mSeen, so a single final assertion on that log catches
 * any step the controller took. A local player sits at index 0 and a CastPlayer at index 1, and
 * mActivePlayer records any switch between them. After a device is selected and the application
 * connects, the only entry allowed is "session dropped": no connection notice, player switch,
 * pause, load or added view.
 */
package com.longtailvideo.jwplayer.cast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.Player;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.Playlist;
import com.longtailvideo.jwplayer.core.player.MediaPlayer2;
import com.longtailvideo.jwplayer.core.player.RemotePlayer;
import com.longtailvideo.jwplayer.license.License;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CastControllerLicenceTest {

    /**
     * Shared by every fake and listener in this test. Its order is the order of the calls, and the
     * assertions compare it whole.
     */
    private final List<String> mSeen = new ArrayList<>();
    private final PlaylistItem mItem = new PlaylistItem("http://localhost:8080/media/lesson.mp4");
    private final PlayerConfig mConfig = new PlayerConfig.Builder().file(mItem.getFile()).build();
    /**
     * Starts at 0 and changes only through TestPlayer.setActivePlayer, which also logs the switch.
     */
    private int mActivePlayer;

    @Test
    public void aCastSessionIsDroppedWhenTheLicenceDoesNotEnableCasting() {
        Context context = RuntimeEnvironment.getApplication();
        CastManager castManager = new CastManager(new VideoCastManager());
        // Each connection event logs its own word, so the expected list can tell them apart; only
        // onDisconnected may fire here.
        castManager.addConnectionListener(new CastEvents.ConnectionListener() {
            @Override
            public void onConnected() {
                mSeen.add("connected");
            }

            @Override
            public void onDisconnected() {
                mSeen.add("session dropped");
            }

            @Override
            public void onConnectionSuspended(int statusMessage) {
                mSeen.add("suspended");
            }

            @Override
            public void onConnectivityRecovered() {
                mSeen.add("recovered");
            }

            @Override
            public void onConnectionFailed() {
                mSeen.add("failed");
            }
        });
        FrameLayout container = new FrameLayout(context);
        // Index 0 is the local player and index 1 the cast player; TestPlayer.getMediaPlayer hands
        // these out by index.
        final MediaPlayer2[] players = {new LocalPlayer(), new CastPlayer(context, castManager, mConfig)};
        // Both lambdas log too, so a call to either one, such as a casting switch or a
        // cast-support notice, would add an entry and fail the test.
        CastController controller = new CastController(context, castManager, new PlayingPlaylist(), container,
                casting -> mSeen.add("casting " + casting), () -> mSeen.add("cast support loaded"));
        // Set directly on the field, so the controller reads this player's licence and players.
        controller.player = new TestPlayer(players);

        // The device is selected first, and then the application reports a connected session; by
        // the end of these two calls the licence must have ended the session.
        controller.onDeviceSelected(new CastDevice("Living room TV"));
        controller.onApplicationConnected("session-1", true);

        // Comparing with singletonList means exactly one entry; any extra log line, even
        // "connected" before the drop, fails here.
        assertEquals(Collections.singletonList("session dropped"), mSeen);
        // Still 0, because setActivePlayer was never called; a call with any index would also have
        // added "active player N" to the log.
        assertEquals(0, mActivePlayer);
        // No view may be left in the container once the session is dropped.
        assertEquals(0, container.getChildCount());
    }

    /**
     * A local player that reports position 42000 of 600000 and logs both pauses and quality-level
     * sends, so either call would show up in the log.
     */
    private final class LocalPlayer extends RemotePlayer {

        LocalPlayer() {
            super(mConfig);
        }

        @Override
        public void pause() {
            super.pause();
            mSeen.add("local paused");
        }

        @Override
        public long getPosition() {
            return 42000L;
        }

        @Override
        public long getDuration() {
            return 600000L;
        }

        @Override
        public boolean supports(MediaSource source) {
            return true;
        }

        @Override
        public void sendQualityLevels() {
            mSeen.add("quality levels");
        }
    }

    /**
     * Reports playback in progress: state PLAYING at item 0 and position 42000, the same position
     * LocalPlayer gives.
     */
    private final class PlayingPlaylist implements Playlist {

        @Override
        public PlayerState getState() {
            return PlayerState.PLAYING;
        }

        @Override
        public int getCurrentIndex() {
            return 0;
        }

        @Override
        public PlaylistItem getItem(int index) {
            return mItem;
        }

        @Override
        public long getPosition() {
            return 42000L;
        }
    }

    /**
     * A Player fake that gives the controller the licence without casting and the two players;
     * every call that changes state is logged.
     */
    private final class TestPlayer implements Player {

        private final MediaPlayer2[] mPlayers;

        TestPlayer(MediaPlayer2[] players) {
            mPlayers = players;
        }

        @Override
        public License getLicense() {
            // A licence the test relies on not enabling casting; the key is passed through
            // unchanged.
            return new License("key-of-an-edition-without-casting");
        }

        @Override
        public MediaPlayer2 getMediaPlayer(int index) {
            return mPlayers[index];
        }

        @Override
        public int getActivePlayerIndex() {
            return mActivePlayer;
        }

        /**
         * Stores the index and also logs it, so mActivePlayer and mSeen must agree.
         */
        @Override
        public void setActivePlayer(int index) {
            mActivePlayer = index;
            mSeen.add("active player " + index);
        }

        @Override
        public PlaylistItem getCurrentItem() {
            return mItem;
        }

        @Override
        public void loadItem(PlaylistItem item) {
            mSeen.add("load " + item.getFile());
        }

        @Override
        public void handlePlaylistItem() {
            mSeen.add("playlist item");
        }

        @Override
        public void disableCaptions() {
            mSeen.add("captions off");
        }

        /**
         * Errors also land in the log, so a reported error fails the single-entry assertion as
         * well.
         */
        @Override
        public void reportError(String source, String message, Exception cause) {
            mSeen.add("error " + message);
        }
    }
}

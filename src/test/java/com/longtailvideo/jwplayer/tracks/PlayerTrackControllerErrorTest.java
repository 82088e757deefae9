/*
 * Checks how PlayerTrackController reports source errors to its playback listener, logging each
 * callback as a short string. For a live playlist URL, an IOException caused by
 * BehindLiveWindowException should log the error and then, at once, a state change with
 * playWhenReady false and state 5. For a file URL with a plain IOException, only the error is
 * logged, and the same state change follows once resumePlayback is called.
 */
package com.longtailvideo.jwplayer.tracks;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTrackControllerErrorTest {

    /**
     * Shared by both controllers; it is cleared between the two cases so each assertion sees only
     * its own events.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Test
    public void aLiveStreamBehindItsWindowResumesAtOnceAndOtherErrorsWaitForResume() {
        PlayerTrackController live = controllerFor("http://localhost:8080/media/live/index.m3u8");
        // The BehindLiveWindowException is wrapped as the cause of an IOException, which is how
        // the source error carries it.
        live.onPlayerError(ExoPlaybackException.createForSource(new IOException(new BehindLiveWindowException())));
        assertEquals(Arrays.asList("error", "state false 5"), mEvents);

        mEvents.clear();
        PlayerTrackController file = controllerFor("http://localhost:8080/media/lesson.mp4");
        file.onPlayerError(ExoPlaybackException.createForSource(new IOException("connection reset")));
        assertEquals(Collections.singletonList("error"), mEvents);

        // The state entry appears only after this call, which shows the plain error left playback
        // waiting.
        file.resumePlayback();
        assertEquals(Arrays.asList("error", "state false 5"), mEvents);
    }

    private PlayerTrackController controllerFor(String url) {
        // Both cases build the controller the same way and differ only in the URL, so the URL
        // alone separates the live path from the file path.
        PlayerTrackController controller = new PlayerTrackController(RuntimeEnvironment.getApplication(), url, -1, null,
                new Handler(Looper.getMainLooper()), null);
        controller.addPlaybackListener(new PlaybackControl.PlaybackStateListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                mEvents.add("state " + playWhenReady + " " + playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                mEvents.add("error");
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                mEvents.add("size " + width + "x" + height);
            }
        });
        return controller;
    }
}

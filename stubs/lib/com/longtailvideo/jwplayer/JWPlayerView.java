// Stand-in for the JW Player SDK's JWPlayerView (com.longtailvideo.jwplayer:jwplayer-core, not served): a FrameLayout holding an android.widget.VideoView (MediaPlayer) that plays the configured file or URL, with MediaController controls, fullscreen and error listeners. load() plays the item; a configured file plays on its own only with autostart. While it plays, its position follows the clock (SystemClock.uptimeMillis), up to the clip's length read from the MP4's movie header.
package com.longtailvideo.jwplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Much thinner than JW Player's view: it exposes no play, pause, time or complete listeners, so
 * only error listeners, fed from the VideoView's MediaPlayer errors, ever hear of playback.
 */
public class JWPlayerView extends FrameLayout {

    private final VideoView mVideoView;
    private final MediaController mController;
    private final List<VideoPlayerEvents.OnErrorListenerV2> mErrorListeners = new ArrayList<>();
    private boolean mFullscreen;
    private boolean mBackgroundAudio;
    private boolean mPlayOnResume;
    /** Milliseconds played before the current run; a run started at mPlayingSince (uptime), -1 while paused. */
    private long mPlayed;
    private long mPlayingSince = -1;
    private volatile long mDuration;
    private ViewGroup mInlineParent;
    private int mInlineIndex;
    private ViewGroup.LayoutParams mInlineParams;
    private Integer mOrientationBefore;

    public JWPlayerView(Context context, PlayerConfig config) {
        this(context, (AttributeSet) null);
        if (config.getFile() != null) {
            open(config.getFile());
            if (config.getAutostart()) {
                play();
            }
        }
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mController = new MediaController(context);
        mVideoView.setMediaController(mController);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ErrorEvent event = new ErrorEvent("Error playing media (what " + what + ", extra " + extra + ")");
                for (VideoPlayerEvents.OnErrorListenerV2 listener : new ArrayList<>(mErrorListeners)) {
                    listener.onError(event);
                }
                return true;
            }
        });
    }

    /** Loads the item and plays it from the start. */
    public void load(PlaylistItem item) {
        open(item.getFile());
        play();
    }

    private void open(final String file) {
        mVideoView.setVideoPath(file);
        mPlayed = 0;
        mPlayingSince = -1;
        mDuration = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDuration = readDuration(file);
            }
        }).start();
    }

    /** The clip's length in ms from its MP4 'mvhd' box (inside 'moov'), or 0 when it can't be read. */
    private static long readDuration(String file) {
        // Only an MP4-style box layout yields a duration here; other formats, a failed open or a
        // stream ending before 'mvhd' all give 0, whereas JW Player reports the loaded media's
        // duration.
        try (InputStream stream = file.contains("://") ? new URL(file).openStream() : new FileInputStream(file)) {
            DataInputStream in = new DataInputStream(stream);
            byte[] type = new byte[4];
            while (true) {
                int size = in.readInt();
                in.readFully(type);
                String box = new String(type, "US-ASCII");
                if (box.equals("mvhd")) {
                    boolean longTimes = in.readInt() >>> 24 == 1; // version 1 has 64-bit times and duration
                    in.skipBytes(longTimes ? 16 : 8);
                    long timescale = in.readInt();
                    long duration = longTimes ? in.readLong() : in.readInt() & 0xffffffffL;
                    // Version 0 example: timescale 600 and duration 6000 give 6000 * 1000 / 600 =
                    // 10000 ms; a zero timescale throws ArithmeticException and so also ends as 0.
                    return duration * 1000 / timescale;
                }
                if (!box.equals("moov")) {
                    in.skipBytes(size - 8);
                }
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private boolean isPlaying() {
        return mPlayingSince >= 0;
    }

    private void play() {
        if (!isPlaying()) {
            mPlayingSince = SystemClock.uptimeMillis();
        }
        mVideoView.start();
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListenerV2 listener) {
        mErrorListeners.add(listener);
    }

    public void seek(long positionMillis) {
        mPlayed = positionMillis;
        if (isPlaying()) {
            mPlayingSince = SystemClock.uptimeMillis();
        }
        mVideoView.seekTo((int) positionMillis);
    }

    public long getPosition() {
        // Clock time, not the VideoView's real position: mPlayed 5000, a run started at uptime
        // 10000 and now 12500 give 7500. Capping by mDuration keeps it at 0 until the background
        // read finishes, and for good when the length can't be read.
        return Math.min(mPlayed + (isPlaying() ? SystemClock.uptimeMillis() - mPlayingSince : 0), mDuration);
    }

    public long getDuration() {
        return mDuration;
    }

    public void pause() {
        if (isPlaying()) {
            mPlayed += SystemClock.uptimeMillis() - mPlayingSince;
            mPlayingSince = -1;
        }
        mVideoView.pause();
    }

    /** true pauses, false resumes playback. */
    public void pause(boolean state) {
        if (state) {
            pause();
        } else {
            play();
        }
    }

    public void stop() {
        pause();
        mVideoView.stopPlayback();
    }

    public void destroySurface() {
        mVideoView.stopPlayback();
        removeView(mVideoView);
    }

    public void setControls(boolean controls) {
        mVideoView.setMediaController(controls ? mController : null);
    }

    public void setBackgroundAudio(boolean backgroundAudio) {
        mBackgroundAudio = backgroundAudio;
    }

    public void onPause() {
        mPlayOnResume = isPlaying();
        if (!mBackgroundAudio) {
            pause();
        }
    }

    public void onResume() {
        if (getPosition() > 0) {
            mVideoView.seekTo((int) getPosition());
        }
        if (mPlayOnResume) {
            play();
        }
    }

    public void onDestroy() {
        mController.hide();
        mVideoView.stopPlayback();
    }

    public boolean getFullscreen() {
        return mFullscreen;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        Activity activity = findActivity();
        if (fullscreen == mFullscreen || activity == null) {
            return;
        }
        mFullscreen = fullscreen;
        long position = getPosition();
        boolean playing = isPlaying();
        if (fullscreen) {
            mInlineParent = (ViewGroup) getParent();
            if (mInlineParent != null) {
                mInlineIndex = mInlineParent.indexOfChild(this);
                mInlineParams = getLayoutParams();
                mInlineParent.removeView(this);
            }
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setBackgroundColor(Color.BLACK);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (allowRotation) {
                mOrientationBefore = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (mInlineParent != null) {
                mInlineParent.addView(this, mInlineIndex, mInlineParams);
            }
            setBackground(null);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mOrientationBefore != null) {
                activity.setRequestedOrientation(mOrientationBefore);
                mOrientationBefore = null;
            }
        }
        mVideoView.seekTo((int) position);
        if (playing) {
            mVideoView.start();
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }
}

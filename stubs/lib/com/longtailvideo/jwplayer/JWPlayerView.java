// Stand-in for the JW Player SDK's JWPlayerView (com.longtailvideo.jwplayer:jwplayer-core, not served): a FrameLayout holding an android.widget.VideoView (MediaPlayer) that plays the configured file or URL, with MediaController controls, fullscreen and error listeners.
package com.longtailvideo.jwplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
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

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends FrameLayout {

    private final VideoView mVideoView;
    private final MediaController mController;
    private final List<VideoPlayerEvents.OnErrorListenerV2> mErrorListeners = new ArrayList<>();
    private boolean mAutostart;
    private boolean mFullscreen;
    private boolean mBackgroundAudio;
    private boolean mPlayOnResume;
    private int mPausedAt;
    private ViewGroup mInlineParent;
    private int mInlineIndex;
    private ViewGroup.LayoutParams mInlineParams;
    private Integer mOrientationBefore;

    public JWPlayerView(Context context, PlayerConfig config) {
        this(context, (AttributeSet) null);
        mAutostart = config.getAutostart();
        if (config.getFile() != null) {
            load(new PlaylistItem(config.getFile()));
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

    public void load(PlaylistItem item) {
        mVideoView.setVideoPath(item.getFile());
        if (mAutostart) {
            mVideoView.start();
        }
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListenerV2 listener) {
        mErrorListeners.add(listener);
    }

    public void seek(long positionMillis) {
        mVideoView.seekTo((int) positionMillis);
    }

    public long getPosition() {
        return mVideoView.getCurrentPosition();
    }

    public long getDuration() {
        return Math.max(0, mVideoView.getDuration());
    }

    public void pause() {
        mVideoView.pause();
    }

    /** true pauses, false resumes playback. */
    public void pause(boolean state) {
        if (state) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }

    public void stop() {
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
        mPausedAt = mVideoView.getCurrentPosition();
        mPlayOnResume = mVideoView.isPlaying();
        if (!mBackgroundAudio) {
            mVideoView.pause();
        }
    }

    public void onResume() {
        if (mPausedAt > 0) {
            mVideoView.seekTo(mPausedAt);
        }
        if (mPlayOnResume) {
            mVideoView.start();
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
        int position = mVideoView.getCurrentPosition();
        boolean playing = mVideoView.isPlaying();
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
        mVideoView.seekTo(position);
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

/*
 * Connects the IMA VideoAdPlayer interface to a player taken from the AdLoader. loadAd releases
 * any active loader player and loads a new one for the URL, starting at the remembered position.
 * playAd marks content inactive and starts playback. pauseAd saves the position and gives the
 * player back, so resumeAd can reload from that point. Player state changes are passed on as IMA
 * callbacks only while active, and they drive the play and buffer trackers. stopAd and reset
 * return to content and clear the saved position and duration.
 */
package com.longtailvideo.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.tracking.BufferTracker;
import com.longtailvideo.jwplayer.core.tracking.PlayTracker;
import com.longtailvideo.jwplayer.tracks.PlaybackController;
import com.longtailvideo.jwplayer.tracks.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays IMA ads on a player obtained from the ad loader.
 */
public class ImaVideoAdPlayer implements VideoAdPlayer, VideoPlayer.Listener {

	private final List<VideoAdPlayerCallback> callbacks;
	private final com.longtailvideo.jwplayer.tracks.AdLoader adLoader;
	private final com.longtailvideo.jwplayer.core.PlayerController playerController;
	private static final String TAG = "ImaVideoAdPlayer";

	/**
	 * A value of -1 means no saved position. loadAd passes this to loadPlayer, so a reload after
	 * pauseAd resumes where the ad stopped. reset puts it back to -1.
	 */
	private long currentPosition = -1L;
	private long duration = -1L;
	private String adUrl;
	boolean active;
	AdPlayback adPlayback;

	private VideoPlayer mediaPlayer;
	private PlaybackController playbackController;
	private PlayTracker playTracker;
	private BufferTracker bufferTracker;

	public ImaVideoAdPlayer(com.longtailvideo.jwplayer.tracks.AdLoader adLoader, com.longtailvideo.jwplayer.core.PlayerController player) {
		this.callbacks = new ArrayList<VideoAdPlayerCallback>(1);
		this.playerController = player;
		this.adLoader = adLoader;
	}

	private void notifyResume() {
		if (active) {
			for (VideoAdPlayerCallback cb : callbacks) {
				cb.onResume();
			}
		}
	}

	@Override
	public VideoProgressUpdate getAdProgress() {
		// A duration of -1 is treated as not yet known, so IMA gets the not-ready marker instead
		// of a zero-length progress.
		if (!active || mediaPlayer == null || mediaPlayer.getDuration() == -1) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}

		currentPosition = mediaPlayer.getCurrentPosition();
		duration = mediaPlayer.getDuration();

		return new VideoProgressUpdate((currentPosition), (duration));
	}

	@Override
	public void playAd() {
		active = true;
		// The player is null before the first load and after pauseAd has released it. In both
		// cases it is reloaded from adUrl and the saved position before starting.
		if (mediaPlayer == null) {
			loadAd(adUrl);
			notifyResume();
		}

		playerController.setContentActive(false);
		if (playbackController != null) {
			playbackController.start();
		}
	}

	@Override
	public void loadAd(String adUrl) {
		active = true;
		this.adUrl = adUrl;
		// The trackers are nulled so that onPlayerStateChanged builds new ones bound to the newly
		// loaded player, not the released one.
		stopPlayTracker();
		stopBufferTracker();
		playTracker = null;
		bufferTracker = null;
		if (adLoader.getActivePlayer() != null) {
			adLoader.releasePlayer(true);
		}
		mediaPlayer = adLoader.loadPlayer(this.adUrl, currentPosition);
		if (mediaPlayer != null) {
			mediaPlayer.addListener(this);
			playbackController = mediaPlayer.getPlaybackController();
		}
	}

	@Override
	public void stopAd() {
		playerController.setContentActive(true);
		reset();
	}

	@Override
	public void pauseAd() {
		if (mediaPlayer != null) {
			stopPlayTracker();
			stopBufferTracker();
			currentPosition = mediaPlayer.getCurrentPosition();
			adLoader.releasePlayer(false);
			// Clearing the reference makes resumeAd see null and reload the ad at the position
			// saved above.
			mediaPlayer = null;
		}

		if (active) {
			for (VideoAdPlayerCallback cb : callbacks) {
				cb.onPause();
			}
		}
	}

	@Override
	public void resumeAd() {
		// The ad is reloaded if it was paused, or if another player has since become the loader's
		// active one.
		if (mediaPlayer == null || adLoader.getActivePlayer() != mediaPlayer) {
			loadAd(adUrl);
			playAd();
		}
		notifyResume();
	}

	@Override
	public void addCallback(VideoAdPlayerCallback callback) {
		callbacks.add(callback);
	}

	@Override
	public void removeCallback(VideoAdPlayerCallback callback) {
		callbacks.remove(callback);
	}

	private void stopPlayTracker() {
		if (playTracker != null) {
			playTracker.stop();
		}	
	}

	private void stopBufferTracker() {
		if (bufferTracker != null) {
			bufferTracker.stop();
		}
	}

	@Override
	public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		switch (playbackState) {
			case 2: // buffering
				stopPlayTracker();
				// The buffer tracker is created lazily, once per loaded player, and reused across
				// repeated buffering states.
				if (bufferTracker == null) {
					bufferTracker = new BufferTracker(playerController, mediaPlayer);
				}
				bufferTracker.start();
				break;
			case 3: // ready
				if (active) {
					for (VideoAdPlayerCallback cb : callbacks) {
						cb.onPlay();
					}
					playerController.onAdPlay();
				}
				if (playTracker == null) {
					playTracker = new PlayTracker(mediaPlayer, adPlayback);
				}
				// The play tracker is started only when playback should proceed, so a ready but
				// paused player is not tracked as playing.
				if (playWhenReady) {
					playTracker.start();
				} 
				break;
			case 4: // ended
				stopPlayTracker();
				stopBufferTracker();
				if (active) {
					for (VideoAdPlayerCallback cb : callbacks) {
						cb.onEnded();
					}
				}
				break;
			case 1:
			case 5:
			default:;
		}
		
	}

	@Override
	public final void onPlayerError(final Exception cause) {
		cause.printStackTrace();
		if (active) {
			for (VideoAdPlayerCallback cb : callbacks) {
				cb.onError();
			}
		}
	}

	public final void reset() {
		stopPlayTracker();
		stopBufferTracker();
		// The loader's player is released only if it is still this ad's player, so a player that
		// has since replaced it is left alone.
		if (mediaPlayer != null && adLoader.getActivePlayer() == mediaPlayer) {
			adLoader.releasePlayer(true);
			mediaPlayer = null;
		}
		
		currentPosition = -1L;
		duration = -1L;
		active = false;
	}

	@Override
	public final void onVideoSizeChanged(int width, int height,
			int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		;
	}
}

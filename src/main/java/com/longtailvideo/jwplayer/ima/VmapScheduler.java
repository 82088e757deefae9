/*
 * Schedules one VMAP tag, whose ad breaks are worked out by the AdManager's ad requests.
 * setSchedule accepts only VMAPAdvertising, and it must run before the first playlist item event,
 * because onPlaylistItem reads that tag to set it with position UNKNOWN. prepareAds requests ads
 * on every call. setCuePoints notes whether a -1 point was present and forwards only the positive
 * points. advance moves that flag into previousPreRoll and clears it. hasPostRoll and
 * isPostRollPlayed report these two flags.
 */
package com.longtailvideo.jwplayer.ima;

import com.longtailvideo.jwplayer.core.events.EventDispatcher;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public final class VmapScheduler implements AdScheduler, VideoPlayerEvents.OnPlaylistItemListener {
	private final AdManager adManager;
	private final EventDispatcher eventDispatcher;

	private VMAPAdvertising vmapAdvertising;
	private boolean preRoll = false;
	private boolean previousPreRoll = false;

	public VmapScheduler(AdManager adManager, EventDispatcher eventDispatcher) {
		this.adManager = adManager;
		this.eventDispatcher = eventDispatcher;

		this.eventDispatcher.addListener(this);
	}

	@Override
	public void setSchedule(AdvertisingBase advertising, List<PlaylistItem> items) {
		if (!(advertising instanceof VMAPAdvertising)) {
			throw new AdvertisingException("ImaPlaylistScheduler can only schedule VMAPs");
		}
		this.vmapAdvertising = (VMAPAdvertising) advertising;
	}

	@Override
	public boolean prepareAds() {
		this.adManager.requestAds();
		return true;
	}

	@Override
	public void setCuePoints(List<Float> points) {
		for (Float point : points) {
			// A single -1 point is enough to set the flag, so the scan stops at the first one.
			if (point == -1) {
				preRoll = true;
				break;
			}
		}

		// Remove all cue points at or below zero
		for (int i = 0; i < points.size(); i++) {
			if (points.get(i) <= 0) {
				points.remove(i);
				// This steps back after a removal so the element that shifted into slot i is
				// checked too. For example, [-1, 0, 30] becomes [0, 30], then [30]. The caller's
				// list is changed in place, so it must be modifiable.
				i--;
			}
		}

		this.adManager.setCuePoints(points);
	}

	@Override
	public void onPlaylistItem(PlaylistItemEvent event) {
		this.adManager.setAdTag(vmapAdvertising.getTag(), AdPosition.UNKNOWN, "");
	}

	@Override
	public boolean canPlayContent() {
		return true;
	}

	@Override
	public boolean hasPostRoll() {
		return preRoll;
	}

	@Override
	public boolean isPreRollPlaying() {
		return false;
	}

	@Override
	public boolean isPostRollPlayed() {
		return previousPreRoll;
	}

	@Override
	public void onPostRoll() {
		return;
	}

	@Override
	public void advance() {
		// The flag set by the last setCuePoints call is kept for isPostRollPlayed, then cleared
		// until cue points arrive again.
		previousPreRoll = preRoll;
		preRoll = false;
	}

	@Override
	public void release() {
		this.eventDispatcher.removeListener(this);
	}

	@Override
	public void removeHeadCue() {
		return;
	}
}

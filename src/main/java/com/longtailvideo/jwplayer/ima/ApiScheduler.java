/*
 * Plays a fixed list of ad tags one after another through the AdManager, as API-position ads. The
 * constructor sets and requests the first tag, and each advance() call sets and requests the next
 * one. Content may play only once the last tag is reached. The schedule, cue and post-roll methods
 * do nothing here or return fixed values. At least one tag is needed, since the constructor reads
 * index 0.
 */
package com.longtailvideo.jwplayer.ima;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public final class ApiScheduler implements AdScheduler {
	private int currentIndex = 0;
	private AdManager adManager;
	private String[] adTags;

	public ApiScheduler(AdManager adManager, String... adTags) {
		this.adManager = adManager;
		this.adTags = adTags;
		
		// Play the first one
		playAdTag(currentIndex);
	}

	private void playAdTag(int index) {
		this.adManager.setAdTag(adTags[index], AdPosition.API, "");
		this.adManager.requestAds();
	}

	@Override
	public void setSchedule(AdvertisingBase advertising, List<PlaylistItem> items) {
		return; // no-op
	}

	@Override
	public boolean prepareAds() {
		return true; // No-op
	}

	@Override
	public void setCuePoints(List<Float> points) {
		return; // Not used
	}

	@Override
	public boolean canPlayContent() {
		// This is true once currentIndex is at least length - 1. With three tags, it is false at
		// indexes 0 and 1 and true at 2, so content waits until the last tag is under way.
		return currentIndex > adTags.length - 2;
	}

	@Override
	public boolean hasPostRoll() {
		return false;
	}

	@Override
	public boolean isPreRollPlaying() {
		return false;
	}

	@Override
	public boolean isPostRollPlayed() {
		return false;
	}

	@Override
	public void onPostRoll() {
		return;
	}

	@Override
	public void advance() {
		// Incrementing past the end requests nothing more. After release() sets the index to
		// length, it lands at length + 1 and stays out of range.
		if (++currentIndex < adTags.length) {
			playAdTag(currentIndex);
		}
	}

	@Override
	public void release() {
		// This moves the index past every tag, so canPlayContent() returns true and advance()
		// requests nothing further.
		currentIndex = adTags.length;
	}

	@Override
	public void removeHeadCue() {
		return;
	}
}

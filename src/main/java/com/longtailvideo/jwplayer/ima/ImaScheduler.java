package com.longtailvideo.jwplayer.ima;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.events.EventDispatcher;
import com.longtailvideo.jwplayer.core.player.RemotePlayer;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Ad scheduling class to handle the various cases for scheduling situations.
 * This class must handle MID, POST and PRE rolls, as well as percentage-based
 * and static offsets.
 * 
 * The {@link #prepareAds()} method starts the next cue if it is a PRE roll and
 * starts a thread that polls the content position every 500ms. A cue is played
 * once the content is within ten seconds of it, and the next ad request is
 * started (via {@link #startNextCue()}) once its offset has been reached.
 * Percentage-based cues are postponed until the content duration is known.
 */
public class ImaScheduler implements AdScheduler, 
								AdvertisingEvents.OnAdCompleteListener, 
								AdvertisingEvents.OnAdErrorListener,
								AdvertisingEvents.OnAdSkippedListener, 
								VideoPlayerEvents.OnPlaylistItemListener
{
	
	private static final String TAG = "ImaScheduler";

	private final AdManager adManager;
	private final ContentProgressProvider progressProvider;
	private final RemotePlayer remotePlayer;
	private final EventDispatcher eventDispatcher;
	private final Handler handler;
	
	private AdvertisingBase advertising;
	private List<PlaylistItem> playlistItems;
	private Queue<AdCue> cueQueue = new ConcurrentLinkedQueue<AdCue>();
	private List<AdCue> postponedCues = new ArrayList<AdCue>();
	
	private volatile boolean adRequested;
	private boolean adStarted;
	private boolean hasSchedule;
	private boolean needsResync;
	private boolean adErrored;

	/**
	 * The cue that was last taken from the queue.
	 */
	private AdCue currentCue;
	private boolean postRollPlayed;

	private PollThread pollThread;

	public ImaScheduler(final AdManager adManager, ContentProgressProvider progressProvider,
			RemotePlayer remotePlayer, EventDispatcher sourceEventReporter, Handler handler) {
		this.adManager = adManager;
		this.progressProvider = progressProvider;
		this.remotePlayer = remotePlayer;
		this.eventDispatcher = sourceEventReporter;
		this.handler = handler;

		this.eventDispatcher.addListener((VideoPlayerEvents.OnPlaylistItemListener) this);
		this.eventDispatcher.addListener((AdvertisingEvents.OnAdCompleteListener) this);
		this.eventDispatcher.addListener((AdvertisingEvents.OnAdErrorListener) this);
		this.eventDispatcher.addListener((AdvertisingEvents.OnAdSkippedListener) this);
	}

	@Override
	public final void setSchedule(AdvertisingBase advertising, List<PlaylistItem> items) {
		if (advertising instanceof VMAPAdvertising) {
			throw new AdvertisingException("VMAP Advertisements must be scheduled on the ImaPlaylistScheduler!");
		}
		if (items != null)
		for (PlaylistItem item : items) {
			if (item.getAdSchedule() != null)
			for (AdBreak breakItem : item.getAdSchedule()) {
				if (breakItem.getSource() != AdSource.IMA) {
					throw new AdvertisingException("You are not allowed to mix " +
							"regular VAST Ads and IMA VAST Ads!");
				}
			}
		}
		this.advertising = advertising;
		this.playlistItems = items;

		this.hasSchedule = true;
	}

	@Override
	public final void setCuePoints(List<Float> cues) {
		return; // Not used by this scheduler
	}

	/**
	 * Plays the given AdCue in the AdManager.
	 * 
	 * @param adCue
	 *            the cue to play
	 */
	private synchronized void playCue(AdCue adCue) {
		if (adStarted) {
			return;
		}
		adErrored = false;
		// Only the first tag of a break is used; an empty tag list throws here.
		String url = (String) adCue.adBreak.getTag().get(0);
		int offset = 0;
		
		// Offsets use -1 for PRE and -2 for POST; anything else is a mid-roll in milliseconds.
		AdPosition pos = adCue.offset == -1 ? 
				AdPosition.PRE :
				adCue.offset == -2 ? 
					AdPosition.POST : AdPosition.MID;
		
		if (pos == AdPosition.MID) {
			// Milliseconds to whole seconds, truncated: an offset of 90500 becomes 90.
			offset = (int) (float) adCue.offset / 1000;
		}
		
		String offsetValue = pos == AdPosition.MID ? 
				Integer.toString(offset) : 
				pos.toString();
						
		this.adManager.setAdTag(url, pos, offsetValue);

		adStarted = true;
	}
	

	/**
	 * Requests the ads and takes the next cue from the queue.
	 */
	private synchronized void startNextCue() {
		// At most one request is outstanding, and an error blocks further requests until playCue
		// clears the flag.
		if (adRequested || adErrored) {
			return;
		}
		
		// The next cue starts a new ad break unless it shares the current cue's offset
		AdCue nextCue = cueQueue.peek();
		// Cues with equal offsets belong to one break, so the ad manager is told not to start a
		// new break between them.
		if(currentCue == null || nextCue == null || currentCue.offset != nextCue.offset){
			this.adManager.newAdBreak = true;
		} else{
			this.adManager.newAdBreak = false;
		}
		
		this.adRequested = true;
		this.adManager.requestAds();
			
		// The head is taken only after the request is issued, so currentCue is the cue that
		// request serves.
		currentCue = cueQueue.poll();
	}
	
	/**
	 * Passes the non-negative cue times, in seconds, to the AdManager.
	 * 
	 */
	private void sendCueTimes() {
		List<Float> cueList = new ArrayList<Float>();
		for(AdCue cue : cueQueue)
			if (cue.offset >= 0)
			cueList.add((float)cue.offset / 1000);
		adManager.setCuePoints(cueList);
	}

	@Override
	public final boolean prepareAds() {
		// Postponed cues must be resolved before the next cue must be started
		// or else we're operating on stale data.
		if (!postponedCues.isEmpty()) {
			resolvePostponedCues();
		}
		
		boolean canPlayBack = true;
		
		/*
		 * Send the cue times once and start a pending PRE roll.
		 */
		if (!cueQueue.isEmpty()) {
			// Playback is held back only while a started PRE roll heads the queue and no poll
			// thread exists yet.
			canPlayBack = pollThread != null || !adStarted
					|| cueQueue.peek().offset != -1;
			// needsResync is set once the times are sent, so they go out once until a new item or
			// resolved percentages clear it.
			if (!needsResync) {
				sendCueTimes();
				this.needsResync = true;
			}
			if (cueQueue.peek().offset == -1) {
				startNextCue();
			}
		}

		/*
		 * Start polling the player position to play the right content ad at the
		 * right time.
		 */
		if (!cueQueue.isEmpty() || !postponedCues.isEmpty()) {
			// A finished thread cannot be restarted, so a new one is created when the old one has
			// ended.
			if (pollThread == null || !pollThread.isAlive()) {
				pollThread = new PollThread();
				pollThread.start();
			}
		}
		
		return canPlayBack;
	}

	@Override
	public final void advance() {
		// The ad is no longer requested, so we can start the next one.
		adRequested = false;
		
		// Clearing adStarted lets playCue run again for the next due cue, for example back-to-back
		// post-rolls.
		if (shouldPlayNext()) {
			adStarted = false;
			playCue(this.cueQueue.peek());
			startNextCue();
		} 
	}
	
	@Override
	public final void removeHeadCue() { this.cueQueue.poll(); }

	@Override
	public final void release() {
		this.eventDispatcher.removeListener((AdvertisingEvents.OnAdErrorListener) this);
		this.eventDispatcher.removeListener((AdvertisingEvents.OnAdCompleteListener) this);
		this.eventDispatcher.removeListener((VideoPlayerEvents.OnPlaylistItemListener) this);
		this.eventDispatcher.removeListener((AdvertisingEvents.OnAdSkippedListener) this);
		
		if (this.pollThread != null) {
			this.pollThread.interrupt();
			this.pollThread = null;
		}
	}

	/**
	 * Resolving postponed cues requires knowing the total content length.
	 * 
	 * Once the duration is known, all postponed cues are resolved to absolute
	 * timings in milliseconds.
	 * 
	 * The postponed cues are merged with the existing cues, which may contain
	 * some untouched cues (i.e. start-of-stream pre-rolls, etc.), before the
	 * postponed cues list is reset.
	 */
	private void resolvePostponedCues() {
		// With no known duration yet, nothing changes and the postponed cues stay pending for the
		// next poll.
		long duration = remotePlayer.getDuration();

		// Only resolve cues if duration is sane
		if (duration > 0) {
			// resolve percentages
			for (AdCue adCue : postponedCues) {
				adCue.resolveOffset(duration);
			}

			// Copy the main queue so the entire cue list can be rearranged
			List<AdCue> mainQueueCuesToSort = new ArrayList<AdCue>(cueQueue);

			mainQueueCuesToSort = sortCues(mainQueueCuesToSort);
			postponedCues = sortCues(postponedCues);

			// Get a single queue of all the cues, sorted
			cueQueue = mergeCues(mainQueueCuesToSort, postponedCues);

			// Clear the postponed list and let the cue times be sent again.
			postponedCues.clear();
			needsResync = false;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPlaylistItem(PlaylistItemEvent event) {
		int index = event.getIndex();
		
		// Old cues are dropped first, so the cueQueue.isEmpty check below always passes.
		cueQueue.clear();
		postponedCues.clear();

		// If the next item has an ad schedule, or IMA is the advertising
		// client, reset the scheduling state.
		if ((playlistItems != null && 
				playlistItems.get(index).getAdSchedule() != null &&
				playlistItems.get(index).getAdSchedule().size() > 0) ||
				(advertising != null && advertising.getClient() == AdSource.IMA)) {

			hasSchedule = true;
			this.needsResync = false;
			this.currentCue = null;
			
			if (pollThread != null) {
				pollThread.interrupt();
				pollThread = null;
			}
		}

		try {
			if (hasSchedule && cueQueue.isEmpty()) {
				List<AdCue> cues = new ArrayList<AdCue>();
				if (playlistItems != null) {
					List<AdBreak> adSchedule = playlistItems.get(index).getAdSchedule();
					// The item's own schedule takes priority; the global Advertising schedule is
					// used when the item's is missing or empty.
					if (((adSchedule == null) && (advertising instanceof Advertising)) ||
							(adSchedule != null && adSchedule.size() == 0 && advertising instanceof Advertising)) {
						adSchedule = ((Advertising)advertising).getSchedule();
					}
					
					if (adSchedule != null) {
						for (AdBreak adBreak : adSchedule) {
							AdCue adCue = new AdCue(adBreak);
							
							// Percentage offsets wait until the duration is known
							if (adCue.adBreak.getOffset().contains("%")) {
								postponedCues.add(adCue);
							} else {
								// Fixed offsets are resolved now; the duration may be unknown at
								// this point.
								adCue.resolveOffset(remotePlayer.getDuration());
								cues.add(adCue);
							}
						}
					}
				}
					// Get a sorted cue list we can queue
					Collections.sort(cues);
					// A fresh concurrent queue replaces the old one, which the poll thread also
					// reads.
					cueQueue = new ConcurrentLinkedQueue<AdCue>(cues);
					
					// And play the PRE roll, if there is one
					AdCue adCue = cueQueue.peek();
					if (adCue != null && adCue.offset == -1) {
						playCue(adCue);
					} 
				}
			
		} catch (AdvertisingException error) {
			error.printStackTrace();
		}
	}

	/**
	 * Starts the next cue if it is a POST roll.
	 */
	@Override
	public final void onPostRoll() {
		if (hasSchedule && !cueQueue.isEmpty()) {
			AdCue adCue = cueQueue.peek();
			if (adCue != null && adCue.offset == -2) {
				startNextCue();
				postRollPlayed = true;
			}
		}
	}

	@Override
	public final boolean hasPostRoll() {
		// Any queued post-roll cue means we have a post-roll
		if (hasSchedule && !cueQueue.isEmpty()) {
			for (AdCue c : cueQueue) {
				if (c.offset == -2)
					return true;
			}
		}
		return false;
	}

	/**
	 * Whether a post-roll was started.
	 */
	@Override
	public final boolean isPostRollPlayed() {
		return postRollPlayed;
	}

	/**
	 * Checks whether the next cue is due.
	 * 
	 * @return true if a post roll follows a post roll, or if the next cue is
	 *         not a post roll and lies within 250ms of the player position.
	 */
	public final boolean shouldPlayNext() {
		AdCue nextCue = cueQueue.peek();
		// Consecutive post-rolls chain straight away; otherwise a non-post cue is due within 250
		// ms of the player position.
		return (currentCue != null && nextCue != null && currentCue.offset == -2
				&& nextCue.offset == -2)
				|| (nextCue != null
						&& remotePlayer.getPosition() + 250 >= nextCue.offset
						&& nextCue.offset != -2);
	}

	@Override
	public final boolean canPlayContent() {
		if (currentCue != null && currentCue.offset == -2) { // Post-roll playing
			return false;
		}
		AdCue nextCue = cueQueue.peek();
		return nextCue == null || nextCue.offset != -1; // No upcoming pre-roll
	}

	@Override
	public final boolean isPreRollPlaying() {
		return currentCue != null && currentCue.offset == -1;
	}

	private final class PollThread extends Thread {
		public PollThread() {
			super();
		}

		@Override
		public void run() {
			try {
				// Loops until no cues remain; an interrupt from release or a new item ends it
				// during sleep.
				while(!cueQueue.isEmpty() || !postponedCues.isEmpty()){
					if(!adRequested){
						
						// Work runs on the handler's thread, so cue state is only changed there
						// and in the synchronized methods.
						handler.post(new Runnable() {
						    @Override
						    public void run() {
								VideoProgressUpdate update = progressProvider.getContentProgress();
								if (update != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
									// Resolve percentage-based cues, if any
									if (!postponedCues.isEmpty()) {
										resolvePostponedCues();
										sendCueTimes();
									}
									if (update != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
										AdCue nextCue = cueQueue.peek();
										if (nextCue != null) {
											float currTimeMS = update.getCurrentTime() * 1000;
											float totalDurationMS = update.getDuration() * 1000;
											
											// Starting the ad ten seconds early gives it time to
											// load: at 50 s, a cue at 60000 ms is played.
											float timeBuffer = 10 * 1000; // ten seconds
											float bufferedTime = timeBuffer + currTimeMS;
											boolean hasCueBeenReached = 
													(nextCue.offset != -2) && (bufferedTime >= nextCue.offset)
														|| ((nextCue.offset == -2) && bufferedTime >= totalDurationMS);
											if (hasCueBeenReached) {
												playCue(nextCue);
											}
											
											if (nextCue.offset != -2) {
												currTimeMS = update.getCurrentTime() * 1000;
												// The next request starts only once the cue offset
												// is actually reached, not at the buffered time.
												if (currTimeMS >= nextCue.offset) {
													startNextCue();
												} 
											}
										}
									} 
								}
						    }
						});
					}
					
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				// Polling was stopped
			}
		}
	}
	
	@Override
	public void onAdComplete(AdCompleteEvent event) {
		adRequested = false;
		adStarted = false;
	}

	@Override
	public void onAdError(AdErrorEvent event) {
		adRequested = false;
		adStarted = false;
		adErrored = true;
		
		// Need to remove it, since we'll keep running into it over and over if we don't
		if (currentCue != null && !cueQueue.isEmpty() && cueQueue.peek().equals(currentCue)) {
			cueQueue.poll();
		}
	}

	@Override
	public void onAdSkipped(AdSkippedEvent event) {
		// A skip is handled the same as a completed ad.
		this.onAdComplete(new AdCompleteEvent(event.getClient(), event.getCreativeType(), event.getTag()));
	}
	
	
	private static List<AdCue> sortCues(List<AdCue> cues) {
		List<AdCue> adCues = new ArrayList<AdCue>();

		for (AdCue a : cues) {
			// A post-roll is appended where it appears, and cues are inserted before the first cue
			// they do not exceed, so earlier equal cues end up after it.
			if (!adCues.isEmpty() && a.offset != -2) {
				boolean added = false;
				for (int i = 0; i < adCues.size(); i++) {
					if (a.offset <= adCues.get(i).offset) {
						adCues.add(i, a);
						added = true;
						break;
					}
				}

				if (!added)
					adCues.add(a);
			} else {
				adCues.add(a);
			}
		}

		return adCues;
	}

	private static Queue<AdCue> mergeCues(List<AdCue> list1, List<AdCue> list2) {
		Queue<AdCue> adCues = new ConcurrentLinkedQueue<AdCue>();

		int l1Item = 0;
		int l2Item = 0;
		// Each pass outputs one cue, so the loop runs exactly once per input element. If neither
		// branch matches, for example a cue whose offset is still unresolved, no cue is added on
		// that pass and a cue is lost.
		for (int i = 0; i < list1.size() + list2.size(); i++) {
			if (l1Item < list1.size() && l2Item < list2.size()) {
				AdCue c1 = list1.get(l1Item);
				AdCue c2 = list2.get(l2Item);

				if (c1.offset == -1 || c2.offset == -2 || (c1.offset >= 0 && c1.offset <= c2.offset)) {
					/*
					 * c1 is a preroll, c2 is a postroll, or c1 is a normal
					 * cue which is not later
					 */
					adCues.add(c1);
					l1Item++;
				} else if (c2.offset == -1 || c1.offset == -2 || (c2.offset >= 0 && c1.offset > c2.offset)) {
					/*
					 * c2 is a preroll, c1 is a postroll, or c2 is a normal
					 * cue which is earlier
					 */
					adCues.add(c2);
					l2Item++;
				}
			} else {
				if (l1Item < list1.size()) {
					adCues.add(list1.get(l1Item));
					l1Item++;
				} else if (l2Item < list2.size()) {
					adCues.add(list2.get(l2Item));
					l2Item++;
				}
			}
		}
		return adCues;
	}
}

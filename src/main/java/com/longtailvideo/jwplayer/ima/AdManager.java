/*
 * Drives IMA ads for the player. requestAds tears down any previous loader, manager and ad player,
 * builds a new ImaVideoAdPlayer, AdPlayback and request, and asks a fresh AdsLoader for ads. The
 * AdsManager is initialised by whichever of onAdsManagerLoaded and start runs second, so these two
 * calls can happen in either order. Ad events are first mirrored to the page through AdPlayback
 * and then acted on in handleAdEvent, which pauses content for an ad and reloads it afterwards, as
 * the AdScheduler in adController allows. Errors are reported the same way, and the handler then
 * tries to get back to content.
 */
package com.longtailvideo.jwplayer.ima;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.Playlist;
import com.longtailvideo.jwplayer.core.handlers.AdDelegate;
import com.longtailvideo.jwplayer.core.remote.RemotePlayer;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.tracks.PlaybackControl;
import com.longtailvideo.jwplayer.tracks.PlaybackProvider;
import com.longtailvideo.jwplayer.tracks.PlayerControlAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdManager implements AdsLoader.AdsLoadedListener {

    private static final String TAG = "AdManager";
    public final AdViewHierarchyListener hierarchyListener;
    public final RemotePlayer playerBridge;
    public final ProgressProvider progressProvider;
    public final AdEvent.AdEventListener adEventListener = new AdEvent.AdEventListener() {
        @Override
        public final void onAdEvent(AdEvent event) {
            if (!adActive) {
                // Events outside an active ad break are ignored
                return;
            }

            // Captured so the whole event uses the AdPlayback of the current request.
            AdPlayback playback = eventBridge;
            switch (event.getType()) {
                case STARTED:
                    // Remember the running ad and report its impression
                    Ad ad = event.getAd();
                    playback.currentAd = ad;
                    playback.trigger("jwplayer.events.JWPLAYER_AD_IMPRESSION", ad, null);
                    playback.triggerPlay(ad);
                    break;
                case CLICKED:
                    playback.trigger("jwplayer.events.JWPLAYER_AD_CLICK", event.getAd(), null);
                    break;
                case RESUMED:
                    playback.triggerPlay(event.getAd());
                    break;
                case PAUSED:
                    playback.trigger("jwplayer.events.JWPLAYER_AD_PAUSE", event.getAd(), AdPlayback.stateChangeParams("PLAYING", "PAUSED"));
                    break;
                case SKIPPED:
                    playback.currentAd = null;
                    playback.trigger("jwplayer.events.JWPLAYER_AD_SKIPPED", event.getAd(), null);
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // Reports the ad still held at content resume as complete, unless a COMPLETED
                    // or SKIPPED event has already cleared it.
                    if (playback.currentAd != null) {
                        playback.trigger("jwplayer.events.JWPLAYER_AD_COMPLETE", playback.currentAd, null);
                    }
                    break;
                case COMPLETED:
                    playback.currentAd = null;
                    playback.trigger("jwplayer.events.JWPLAYER_AD_COMPLETE", event.getAd(), null);
                    break;
                default:
                    break;
            }

            // The page receives the event before the player state is changed.
            handleAdEvent(event);
        }
    };
    public AdsLoader adsLoader;
    public AdsManager adsManager;
    public AdsRequest adsRequest;
    public ImaVideoAdPlayer adPlayer;
    /**
     * Never assigned in this class; it must be set before any ad event or error arrives, because
     * it is used without a null check.
     */
    public AdScheduler adController;
    public final AdErrorEvent.AdErrorListener adErrorListener = new AdErrorEvent.AdErrorListener() {
        @Override
        public final void onAdError(AdErrorEvent event) {
            AdPlayback playback = eventBridge;
            int domImaErrorCode;
            // IMA error codes are mapped onto the page's ad error codes; any code not listed
            // passes its own IMA number through.
            switch (event.getError().getErrorCode()) {
                case FAILED_TO_REQUEST_ADS:
                case ADS_REQUEST_NETWORK_ERROR:
                    domImaErrorCode = 301;
                    break;
                case UNKNOWN_AD_RESPONSE:
                    domImaErrorCode = 101;
                    break;
                case UNKNOWN_ERROR:
                case INTERNAL_ERROR:
                case PLAYLIST_NO_CONTENT_TRACKING:
                case INVALID_ARGUMENTS:
                    domImaErrorCode = 900;
                    break;
                default:
                    domImaErrorCode = event.getError().getErrorCodeNumber();
                    break;
            }

            String code = String.valueOf(domImaErrorCode);
            String msg = "Ad Error: " + event.getError().getMessage();
            Map<String, String> params = new HashMap<>();
            params.put("id", "-1");
            params.put("message", msg);
            params.put("code", code);
            // No ad is attached, so the event data holds only the tag, the progress and these
            // params.
            playback.trigger("jwplayer.events.JWPLAYER_AD_ERROR", null, params);

            adController.onAdError();

            Log.e(TAG, "Ad Error: " + event.getError().getMessage());

            restoreMainPlayer();
            PlaybackControl control = playerControl.getPlayback();
            PlayerState state = player.getModel().getState();
            // Recovery depends on the content state. Completed content is left alone. Buffering or
            // playing content is reloaded from the configured position when the scheduler allows
            // it, or the failure is passed to the player if there is no content URL. Otherwise,
            // content already loaded from the same URL is restarted if it has a position, or the
            // break is simply marked active.
            if (state == PlayerState.COMPLETE) {
                return;
            } else if (state == PlayerState.BUFFERING || state == PlayerState.PLAYING) {
                if (playerBridge.getContentUrl() == null) {
                    player.handleAdFailure();
                    return;
                }

                // The playlist position in seconds becomes milliseconds for the reload.
                contentPosition = config.getPositionSeconds() * 1000L;
                adTagUrl = playerBridge.getContentUrl();
                adTagParameters = playerBridge.getContentParameters();
                if (adController.shouldResumeContent()) {
                    loadAdTag();
                }
            } else if ((control != null) && TextUtils.equals(playerControl.getCurrentUrl(), playerBridge.getContentUrl())) {
                PlayerControlAdapter adapter = control.getPlayerAdapter();
                if (adapter.getCurrentPosition() > 0) {
                    adapter.start();
                } else {
                    // Marking the break active this way makes a later start() do nothing, while ad
                    // events are no longer ignored.
                    adActive = true;
                }
            }
        }
    };
    /**
     * Copy-on-write, so listeners can be added while loadAdTag notifies them.
     */
    public final Set<AdManagerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * When true, pause requests save the content URL, parameters and position for the reload; when
     * false, content always resumes.
     */
    boolean saveContentState = true;
    private final ImaSdkSettings sdkSettings;
    private final Playlist config;
    private final PlayerController player;
    private final PlaybackProvider playerControl;
    private final ViewGroup adContainer;
    public final AdDelegate adDelegate;
    private final Context context;
    private final ImaSdkFactory sdkFactory;
    private Map<String, String> adTagParameters;
    private long contentPosition;
    private String adTagUrl;
    /**
     * startRequested and managerReady let start() and onAdsManagerLoaded run in either order, with
     * whichever runs second calling init(). requestAds clears both.
     */
    private boolean startRequested;
    private boolean managerReady;
    /**
     * Cleared when content is paused within its last second, so the reload after the ads is
     * skipped unless resume is forced.
     */
    private boolean shouldResume = true;
    private AdPlayback eventBridge;
    /**
     * Set by start() and by error recovery. While it is false, IMA ad events are ignored; start()
     * acts only while it is false. requestAds resets it.
     */
    private boolean adActive;

    public AdManager(Context context, ImaSdkFactory sdkFactory, ImaSdkSettings sdkSettings, ProgressProvider progressProvider, ViewGroup adContainer, AdViewHierarchyListener hierarchyListener, RemotePlayer playerBridge, PlaybackProvider playerControl, Playlist config, PlayerController player, AdDelegate adDelegate, AdManagerListener listener) {
        this.context = context;
        this.sdkSettings = sdkSettings;
        this.sdkFactory = sdkFactory;
        this.adContainer = adContainer;
        this.progressProvider = progressProvider;
        this.hierarchyListener = hierarchyListener;
        this.playerBridge = playerBridge;
        this.playerControl = playerControl;
        this.config = config;
        this.player = player;
        this.adDelegate = adDelegate;

        this.listeners.add(listener);

        // The container reports child view changes to the hierarchy listener when one is supplied.
        if (this.hierarchyListener != null) {
            this.adContainer.setOnHierarchyChangeListener(this.hierarchyListener);
        }
    }

    /**
     * Begins the ad break once; further calls while it is active do nothing. init() is deferred if
     * the loader has not delivered the manager yet.
     */
    public final void start() {
        if (!adActive) {
            adActive = true;
            playerBridge.onAdStart();
            player.onAdStart();

            if (managerReady) {
                adsManager.init();
            } else {
                startRequested = true;
            }
        }
    }

    /**
     * Returns the player to content and reloads the content URL at contentPosition, but only when
     * a URL exists and shouldResume holds. Listeners are told after the load call.
     */
    private void loadAdTag() {
        if (adController.shouldPrepareContent()) {
            player.prepareContent();
        }

        player.setContentActive(true);
        player.onContentResume();
        // Read again, so the URL saved on the pause request is replaced by the bridge's current
        // one.
        adTagUrl = playerBridge.getContentUrl();
        if ((adTagUrl != null) && shouldResume) {
            if (playerControl.getPlayback() != null) {
                // Undoes the suspend applied on the pause request, but only when a playback
                // exists.
                playerControl.setSuspended(false);
            }

            playerBridge.load(adTagUrl, true, playerBridge.getLoadOptions(), adTagParameters, contentPosition);

            for (AdManagerListener listener : listeners) {
                listener.onContentReloaded();
            }
        }
    }

    private void restoreMainPlayer() {
        if (config.hasControls()) {
            player.setControlsEnabled(true);
        }
    }

    private void handleAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                // Start the ad once loaded
                adsManager.start();
                return;
            case RESUMED:
                adPlayer.resumeAd();
                return;
            case CONTENT_PAUSE_REQUESTED:
                // Pause the content player
                if (saveContentState) {
                    adTagUrl = playerBridge.getContentUrl();
                    adTagParameters = playerBridge.getContentParameters();
                    contentPosition = playerBridge.getPosition();
                    long duration = playerBridge.getDuration();
                    // Example: with duration 60000 and position 59500, content is in its last
                    // second and is not resumed unless forced. An unknown, negative duration
                    // always resumes.
                    shouldResume = duration < 0 || contentPosition < (duration - 1000) || playerBridge.isResumeForced();
                } else {
                    shouldResume = true;
                }

                playerBridge.pauseContent();
                playerControl.setSuspended(true);

                if (config.hasControls()) {
                    player.setControlsEnabled(false);
                }
                return;
            case CONTENT_RESUME_REQUESTED:
                // Resume the content player
                if (adController.shouldResumeContent()) {
                    loadAdTag();
                }

                // Controls are re-enabled unless the scheduler is an ImaScheduler that reports it
                // will play a next item.
                if (!(adController instanceof ImaScheduler) || !((ImaScheduler) adController).shouldPlayNext()) {
                    restoreMainPlayer();
                }
                return;
            case ALL_ADS_COMPLETED:
                // Destroy the ad manager
                if (adsManager != null) {
                    // With the manager gone, pause and resume do nothing until a new request loads
                    // one.
                    adsManager.destroy();
                    adsManager = null;
                }
                adController.onAllAdsCompleted();

                // Playback completes only when no scheduled ads remain and the content itself has
                // finished.
                if (!adController.hasPendingAds() && adController.isContentComplete()) {
                    playerBridge.onPlaybackComplete();
                }
                break;
            default:
                break;
        }
    }

    public final boolean isAdPlaying() {
        return adPlayer != null && adPlayer.active;
    }

    public final void pause() {
        if (adsManager != null && isAdPlaying()) {
            adsManager.pause();
        }
    }

    public final void resume() {
        if (adsManager != null && isAdPlaying()) {
            adsManager.resume();
        }
    }

    public final void setCuePoints(List<Float> points) {
        player.setCuePoints(points);
    }

    /**
     * Starts a new ad request. Everything left from the previous one is released first, and the
     * flags and contentPosition are reset, so the new manager waits for a fresh start().
     */
    protected final void requestAds(String adTagUrl, AdPosition adPosition, String offset) {
        hierarchyListener.reset();

        adActive = false;

        startRequested = false;
        managerReady = false;
        contentPosition = 0;
        if (adsLoader != null) {
            adsLoader.contentComplete();
        }

        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }

        if (adPlayer != null) {
            adPlayer.release();
            adPlayer = null;
        }

        adPlayer = new ImaVideoAdPlayer(playerControl, player);
        eventBridge = new AdPlayback(adTagUrl, player, adPlayer);
        // trigger inserts the event name into the script as written, so the quotes make it a
        // string literal. Position and offset are lowercased with Locale.US.
        eventBridge.trigger("'adRequest'", null, new HashMap<String, String>() {{
            put("adposition", adPosition.toString().toLowerCase(Locale.US));
            put("offset", offset.toLowerCase(Locale.US));
        }});


        AdDisplayContainer container = sdkFactory.createAdDisplayContainer();
        container.setPlayer(adPlayer);
        container.setAdContainer(adContainer);

        adsRequest = sdkFactory.createAdsRequest();
        adsRequest.setAdTagUrl(adTagUrl);
        adsRequest.setAdDisplayContainer(container);

        // IMA polls content progress through this provider, which reports not-ready while this ad
        // player is active.
        progressProvider.adState = adPlayer;
        adsRequest.setContentProgressProvider(progressProvider);

        // The old loader's listeners are removed so it cannot call back into this manager.
        if (adsLoader != null) {
            adsLoader.removeAdErrorListener(adErrorListener);
            adsLoader.removeAdsLoadedListener(this);

            adsLoader = null;
        }

        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings);
        adsLoader.addAdErrorListener(adErrorListener);
        adsLoader.addAdsLoadedListener(this);

        adsLoader.requestAds(adsRequest);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();

        // Add listeners to the AdsManager.
        adsManager.addAdErrorListener(adErrorListener);
        adsManager.addAdEventListener(adEventListener);

        // The scheduler gets the cue points before init, whether init happens here or in start().
        adController.onCuePointsLoaded(adsManager.getAdCuePoints());

        if (startRequested) {
            adsManager.init();
        } else {
            managerReady = true;
        }
    }

}

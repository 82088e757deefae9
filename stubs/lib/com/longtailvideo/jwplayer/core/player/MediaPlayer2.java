// Stand-in for the JW Player SDK's internal MediaPlayer2 (jwplayer-core, not served): the base of a media player the web player drives. It keeps the loaded item and source and the chosen quality, track and scaling, and reports through its Controller.
package com.longtailvideo.jwplayer.core.player;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

public abstract class MediaPlayer2 {

    /** The web player side: the setup, error reports and the page's script. */
    public interface Controller {

        PlayerConfig getConfig();

        void onError(String itemId, String message, Exception cause);

        void runScript(String script);
    }

    protected Controller controller;
    protected boolean playing;
    protected float seekPosition;
    protected int activeTrack;
    protected boolean scaledMode;
    private String mItemId;
    private String mSource;
    private int mCurrentQuality;

    public MediaPlayer2(PlayerConfig playerConfig) {
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public void load(String itemId, String uri, String type, String mediaId, boolean useTextureView, float playbackRate, boolean playOnAttach) {
        mItemId = itemId;
        mSource = uri;
        playing = playOnAttach;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        seekPosition = 0;
    }

    public void seek(float position) {
        seekPosition = position;
    }

    public String getQualityLevels() {
        return "[]";
    }

    public int getCurrentQuality() {
        return mCurrentQuality;
    }

    public void setCurrentQuality(int position) {
        mCurrentQuality = position;
    }

    public void setActiveTrack(int index) {
        activeTrack = index;
    }

    public boolean setScaledMode(boolean scaledMode) {
        this.scaledMode = scaledMode;
        return true;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract boolean supports(MediaSource source);

    public abstract void sendQualityLevels();
}

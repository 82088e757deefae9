/*
 * Polls the playback's buffer percentage on each update and, when it differs from the last
 * reported value, triggers a bufferChange event on the page's playerInstance. The event carries
 * the percentage plus the position and duration, divided by 1000 to turn milliseconds into
 * seconds.
 */
package com.longtailvideo.jwplayer.core.playback;

import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.tracks.PlaybackControl;

import org.json.JSONException;
import org.json.JSONObject;

public final class BufferChangeTrigger extends UpdateTask {
    private final PlayerController bridge;
    private final PlaybackControl playback;
    /**
     * Starts at -1, so the first update reports any non-negative percentage.
     */
    private int lastBufferPercent = -1;

    public BufferChangeTrigger(PlayerController bridge, PlaybackControl playback) {
        this.bridge = bridge;
        this.playback = playback;
    }

    @Override
    public final void update() {
        int percent = playback.getBufferPercentage();
        if (percent != lastBufferPercent) {
            try {
                JSONObject data = new JSONObject();
                data.put("bufferPercent", percent);
                data.put("position", playback.getPosition() / 1E3F);
                data.put("duration", playback.getDuration() / 1E3F);

                // Recorded only after the data is built, so a JSON failure leaves it unchanged and
                // the next update tries again.
                lastBufferPercent = percent;

                bridge.executeJs("playerInstance.trigger('bufferChange', " + data.toString() + ");");
            } catch (JSONException exc) {
                exc.printStackTrace();
            }
        }
    }
}

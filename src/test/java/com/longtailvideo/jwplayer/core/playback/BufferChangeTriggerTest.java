/*
 * Drives a BufferChangeTrigger through three update calls. Between calls the test changes the
 * buffered percent and the position held in fields, which a fake PlaybackControl reads back, and a
 * fake PlayerController catches every script the trigger sends. A page event is expected only when
 * the percent differs from the last one sent: 40 at 1500 sends, 40 at 2500 sends nothing, and 55
 * at 2500 sends again. Each script's JSON is then checked with times given in seconds, for example
 * 1500 becomes 1.5 and a duration of 60000 becomes 60.0.
 */
package com.longtailvideo.jwplayer.core.playback;

import static org.junit.Assert.assertEquals;

import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.tracks.PlaybackControl;
import com.longtailvideo.jwplayer.tracks.PlayerControlAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BufferChangeTriggerTest {

    /**
     * Every sent script must start with exactly this text; sent() checks it before reading the
     * JSON that follows.
     */
    private static final String PREFIX = "playerInstance.trigger('bufferChange', ";

    /**
     * Also collects the other bridge calls, so any of them would break the count of two.
     */
    private final List<String> mScripts = new ArrayList<>();
    private int mPercent;
    private long mPosition;

    @Test
    public void theBufferStateIsSentToThePageOnlyWhenThePercentChanges() throws Exception {
        BufferChangeTrigger trigger = new BufferChangeTrigger(new PageBridge(), new Playback());

        mPercent = 40;
        mPosition = 1500L;
        trigger.update();
        // Only the position changes here, and the test expects no script for this update.
        mPosition = 2500L;
        trigger.update();
        mPercent = 55;
        trigger.update();

        assertEquals(2, mScripts.size());
        JSONObject first = sent(0);
        assertEquals(40, first.getInt("bufferPercent"));
        assertEquals(1.5, first.getDouble("position"), 0.0001);
        assertEquals(60.0, first.getDouble("duration"), 0.0001);
        JSONObject second = sent(1);
        assertEquals(55, second.getInt("bufferPercent"));
        assertEquals(2.5, second.getDouble("position"), 0.0001);
    }

    private JSONObject sent(int index) throws Exception {
        String script = mScripts.get(index);
        assertEquals(PREFIX, script.substring(0, PREFIX.length()));
        // Cuts off the prefix and the two characters that trail the JSON object, leaving only the
        // object to parse.
        return new JSONObject(script.substring(PREFIX.length(), script.length() - 2));
    }

    private final class PageBridge implements PlayerController {

        @Override
        public void executeJs(String script) {
            mScripts.add(script);
        }

        @Override
        public void setContentActive(boolean active) {
            mScripts.add("content active " + active);
        }

        @Override
        public void onAdPlay() {
            mScripts.add("ad play");
        }
    }

    private final class Playback implements PlaybackControl {

        @Override
        public void addPlaybackListener(PlaybackStateListener listener) {
            // Throws, so the test fails if the trigger tries to register a listener or use the
            // controls; the trigger may only poll the three getters.
            throw new UnsupportedOperationException();
        }

        @Override
        public int getBufferedPercent() {
            return mPercent;
        }

        @Override
        public long getDuration() {
            return 60000L;
        }

        @Override
        public long getCurrentPosition() {
            return mPosition;
        }

        @Override
        public PlayerControlAdapter getControls() {
            throw new UnsupportedOperationException();
        }
    }
}

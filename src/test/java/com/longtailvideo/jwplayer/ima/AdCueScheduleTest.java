/*
 * Checks that ad cues cannot be sorted until their offsets are resolved. It then resolves six
 * break offsets against a 200000 duration and expects: pre first at -1, 12.5 as 12500, 30 as
 * 30000, 00:01:30 as 90000, 50% as 100000, and post last at -2. Seconds, clock times and percents
 * therefore share one scale, and post sorts last even though its value is the lowest.
 */
package com.longtailvideo.jwplayer.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdCueScheduleTest {

    @Test
    public void adBreaksResolveAgainstTheDurationAndPlayPreFirstPostLast() {
        List<AdCue> cues = new ArrayList<>();
        for (String offset : new String[]{"post", "00:01:30", "50%", "pre", "12.5", "30"}) {
            cues.add(new AdCue(new AdBreak(offset)));
        }
        // Sorting at this point must throw UnsupportedOperationException; reaching fail means
        // unresolved cues were compared.
        try {
            Collections.sort(cues);
            fail("cues were ordered before their offsets were known");
        } catch (UnsupportedOperationException expected) {
        }

        for (AdCue cue : cues) {
            cue.calculateOffset(200000L);
        }
        Collections.sort(cues);

        List<String> order = new ArrayList<>();
        List<Long> offsets = new ArrayList<>();
        for (AdCue cue : cues) {
            order.add(cue.adBreak.getOffset());
            offsets.add(cue.offsetMs);
        }
        assertEquals(Arrays.asList("pre", "12.5", "30", "00:01:30", "50%", "post"), order);
        assertEquals(Arrays.asList(-1L, 12500L, 30000L, 90000L, 100000L, -2L), offsets);
    }
}

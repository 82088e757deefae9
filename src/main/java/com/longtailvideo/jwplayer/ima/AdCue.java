/*
 * Holds one ad break and converts its offset string into milliseconds so breaks can be sorted.
 * calculateOffset must run on both cues before compareTo, which throws while either cue still
 * holds the -3 unknown marker. Pre-rolls are stored as -1 and sort first, and post-rolls are
 * stored as -2 and sort last. Every other cue sorts by its millisecond offset.
 */
package com.longtailvideo.jwplayer.ima;

import android.support.annotation.NonNull;
import android.util.Log;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps an AdBreak and resolves its offset so ad breaks can be ordered.
 */
final class AdCue implements Comparable {

    /**
     * The groups are hours, minutes, seconds and up to three fraction digits; the character before
     * the fraction can be any single character or none.
     */
    private static final Pattern TIMECODE_PATTERN = Pattern.compile("([0-9]+):([0-9]+):([0-9]+).?([0-9]{0,3})");
    /* The offset in milliseconds */
    long offsetMs = -3L;

    /* The AdBreak */
    AdBreak adBreak;

    public AdCue(AdBreak adBreak) {
        this.adBreak = adBreak;
    }

    /**
     * Tries the forms in this order: pre, post, percentage, timecode, decimal seconds, whole
     * seconds. An unparsable value is logged and leaves offsetMs at its previous value, which is
     * -3 if it was never set. contentDuration is used only for percentages.
     */
    public final long calculateOffset(long contentDuration) {
        String offset = adBreak.getOffset();
        if (offset.equalsIgnoreCase("pre")) {
            offsetMs = -1L;
        } else if (offset.equalsIgnoreCase("post")) {
            offsetMs = -2L;
        } else if (offset.contains("%")) {
            String percentInt = offset.substring(0, offset.indexOf("%"));
            try {
                long percent = Long.parseLong(percentInt);
                // Integer arithmetic divides before multiplying: 95050 ms at 10% gives 950 * 10 =
                // 9500.
                offsetMs = (contentDuration / 100) * percent;
            } catch (NumberFormatException exc) {
                Log.e("JWPlayerSDK", "Invalid AdBreak offset: " + offset);
            }
        } else if (offset.contains(":")) {
            Matcher matcher = TIMECODE_PATTERN.matcher(offset);
            if (matcher.find()) {
                // The fraction digits are a decimal fraction of a second: "01:02:03.5" gives 3600000
                // + 120000 + 3000 + 500 = 3723500.
                String hh = matcher.group(1);
                String mm = matcher.group(2);
                String ss = matcher.group(3);
                String ms = matcher.group(4);
                try {
                    // A timecode without milliseconds counts them as zero
                    offsetMs = (ms.isEmpty() ? 0L : Long.parseLong((ms + "00").substring(0, 3))) + Long.parseLong(ss) * 1000L + Long.parseLong(mm) * 60L * 1000L + Long.parseLong(hh) * 60L * 60L * 1000L;
                } catch (NumberFormatException exc) {
                    Log.e("JWPlayerSDK", "Invalid AdBreak offset timecode: " + offset);
                }
            } else {
                Log.e("JWPlayerSDK", "Invalid AdBreak offset timecode: " + offset);
            }
        } else if (offset.contains(".")) {
            int dot = offset.indexOf(".");
            String seconds = offset.substring(0, dot);
            String fraction = offset.substring(dot + 1, offset.length());
            try {
                // The part after the dot is a decimal fraction of a second: "12.25" gives 12000 + 250 =
                // 12250.
                offsetMs = (Long.parseLong(seconds) * 1000L) + Math.round(Long.parseLong(fraction) * 1000.0 / Math.pow(10, fraction.length()));
            } catch (NumberFormatException exc) {
                Log.e("JWPlayerSDK", "Invalid AdBreak fractional offset: " + offset);
            }
        } else  {
            try {
                // Whole seconds: "30" gives 30000.
                offsetMs = Long.parseLong(offset) * 1000L;
            } catch (NumberFormatException npe) {
                Log.e("JWPlayerSDK", "Invalid AdBreak offset: " + offset);
            }
        }
        return offsetMs;
    }

    @Override
    public final int compareTo(@NonNull Object another) {
        AdCue other = (AdCue) another;
        if ((offsetMs == -3) || (other.offsetMs == -3)) {
            throw new UnsupportedOperationException("Cannot compare ImaAdBreaks when offset is unknown. Call ImaAdBreak.calculateOffset() first before comparing ImaAdBreaks");
        } else if (this.offsetMs == other.offsetMs) {
            return 0;
        } else if (this.offsetMs == -1) {
            return -1;
        } else if (this.offsetMs == -2) {
            return 1;
        } else if (other.offsetMs == -1) {
            return 1;
        } else if (other.offsetMs == -2) {
            return -1;
        } else {
            // Both are real offsets at this point, so the earlier one sorts first.
            return Float.compare(this.offsetMs, other.offsetMs);
        }
    }
}

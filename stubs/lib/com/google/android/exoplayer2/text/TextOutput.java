// Stand-in for ExoPlayer's TextOutput (com.google.android.exoplayer2, not served): receives the caption cues to show.
package com.google.android.exoplayer2.text;

import java.util.List;

public interface TextOutput {

    void onCues(List<Cue> cues);
}

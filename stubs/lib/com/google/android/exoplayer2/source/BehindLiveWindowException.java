// Stand-in for ExoPlayer's BehindLiveWindowException (com.google.android.exoplayer2, not served): playback fell behind the available part of a live stream.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}

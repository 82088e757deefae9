// Stand-in for the JW Player SDK's internal licence Feature (jwplayer-core, not served): the features a licence edition can enable.
package com.longtailvideo.jwplayer.license.checks;

public enum Feature {
    CASTING
}

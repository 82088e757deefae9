// Stand-in for the JW Player SDK's internal LicenseChecker (jwplayer-core, not served): the licence service is not available, so no key enables any feature and every check refuses.
package com.longtailvideo.jwplayer.license.checks;

import android.content.Context;

public final class LicenseChecker {

    public static boolean isFeatureEnabled(Context context, Feature feature, String key) {
        return false;
    }
}

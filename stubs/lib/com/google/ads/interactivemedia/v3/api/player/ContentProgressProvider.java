// Stand-in for the IMA SDK's ContentProgressProvider (com.google.ads.interactivemedia.v3:interactivemedia, not served): reports the content's progress to the ad loader.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {

    VideoProgressUpdate getContentProgress();
}

// Stand-in for the IMA SDK's Ad (com.google.ads.interactivemedia.v3:interactivemedia, not served): the ad being played, as the ad events report it.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {

    String getContentType();

    boolean isLinear();

    AdPodInfo getAdPodInfo();

    String getTitle();

    String getAdSystem();

    String getUniversalAdIdRegistry();

    String getUniversalAdIdValue();
}

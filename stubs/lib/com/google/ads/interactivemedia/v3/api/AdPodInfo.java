// Stand-in for the IMA SDK's AdPodInfo (com.google.ads.interactivemedia.v3:interactivemedia, not served): where an ad sits in its break.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {

    int getPodIndex();

    int getAdPosition();

    int getTotalAds();
}

/*
 * Sends ad events to the page by formatting a playerInstance.trigger script and running it through
 * PlayerController.executeJs. Each event's data is built as JSON from the tag URL, the ad player's
 * current progress, details of the given ad when one is passed, and any extra string params. The
 * params are added last, so they override keys with the same name. The constructor links this
 * instance into the ad player through its adPlayback field.
 */
package com.longtailvideo.jwplayer.ima;

import android.support.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.PlayerController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlayback {
    private static final String TAG = "AdPlayback";
    private final String adTagUrl;
    private final PlayerController player;
    private final ImaVideoAdPlayer adPlayer;

    /**
     * The running ad, which AdManager sets on STARTED and clears on SKIPPED and COMPLETED.
     */
    Ad currentAd;

    AdPlayback(String adTagUrl, PlayerController player, ImaVideoAdPlayer adPlayer) {
        this.adTagUrl = adTagUrl;
        this.player = player;
        this.adPlayer = adPlayer;
        adPlayer.adPlayback = this;
    }

    final void triggerPlay(Ad ad) {
        this.trigger("jwplayer.events.JWPLAYER_AD_PLAY", ad, stateChangeParams("IDLE", "PLAYING"));
    }

    /**
     * The event is inserted unquoted, so it must already be a valid script expression, such as a
     * quoted name or a jwplayer.events constant.
     */
    public final void trigger(String event, Ad ad, Map<String, String> params) {
        String jsCode = String.format("playerInstance.trigger(%s, %s);", event, buildEventData(ad, params));
        player.executeJs(jsCode);
    }

    private String buildEventData(@Nullable Ad ad, @Nullable Map<String, String> params) {
        VideoProgressUpdate progress = adPlayer.getAdProgress();
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("client", "googima");
            eventData.put("tag", adTagUrl);
            eventData.put("position", progress.getCurrentTime());
            eventData.put("duration", progress.getDuration());
            if (ad != null) {
                // Keeps only the part before the first slash, so video/mp4 becomes video.
                String creativetype = ad.getContentType().replaceAll("/.*", "");
                String linear = ad.isLinear() ? "linear" : "non-linear";
                String adposition;
                // Pod index 0 is reported as pre, -1 as post, and any other index as mid.
                switch (ad.getAdPodInfo().getPodIndex()) {
                    case 0:
                        adposition = "pre";
                        break;
                    case -1:
                        adposition = "post";
                        break;
                    default:
                        adposition = "mid";
                        break;
                }

                eventData.put("creativetype", creativetype);
                eventData.put("linear", linear);
                eventData.put("adtitle", ad.getTitle());
                eventData.put("adposition", adposition);
                eventData.put("sequence", ad.getAdPodInfo().getAdPosition());
                eventData.put("podCount", ad.getAdPodInfo().getTotalAds());
                eventData.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                eventData.put("universalAdIdValue", ad.getUniversalAdIdValue());
                eventData.put("adsystem", ad.getAdSystem());
            }
            if (params != null) {
                putAll(eventData, params);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return eventData.toString();
    }

    private static void putAll(JSONObject jsonObject, Map<String, String> mapData) throws JSONException {
        for (Map.Entry<String, String> entry : mapData.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Builds the old and new player states that play and pause events report.
     */
    static Map<String, String> stateChangeParams(String oldState, String newState) {
        Map<String, String> params = new HashMap<>();
        params.put("oldstate", oldState);
        params.put("newstate", newState);
        return params;
    }

}

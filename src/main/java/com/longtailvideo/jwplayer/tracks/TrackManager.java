/*
 * Holds the quality levels, audio tracks and captions of the current media, and keeps the selected
 * index of each kind in selectedTracks, indexed by the static type constants 0, 1 and 2. The load
 * methods build the lists from ExoPlayer Format objects and read the host's current selection.
 * selectTrack applies a choice through the host and records it. Every change is announced to the
 * JavaScript side by a triggerEvent call carrying the player id, the list as a JSON array and the
 * selected index.
 */
package com.longtailvideo.jwplayer.tracks;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.core.Player;
import com.longtailvideo.jwplayer.json.JsonSerializable;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.captions.CaptionType;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackManager {

    public PlayerTrackController host;
    public boolean ready = false;
    public LinkedList<QualityLevel> qualityLevels = new LinkedList();
    private LinkedList<AudioTrack> audioTracks = new LinkedList();
    public LinkedList<Caption> captions = new LinkedList();
    /**
     * One slot per type constant, each -1 until a load method or selectTrack fills it.
     */
    public int[] selectedTracks = new int[]{-1, -1, -1};
    /**
     * Left unassigned, so it is 0. The type constants are static and shared by every instance.
     */
    public static int qualityType;
    public static int audioType = 1;
    public static int captionType = 2;
    public boolean captionsSent = false;
    private final Player player;
    private final String playerId;

    public TrackManager(PlayerTrackController host, Player player, String playerId) {
        this.host = host;
        this.player = player;
        this.playerId = playerId;
    }

    public final void selectTrack(int trackType, int value) {
        // For quality, value is a position in the sorted list, and an out-of-range value is
        // ignored. The position is mapped to the level's track index: with levels [A (track 3),
        // auto (track 0)], value 1 selects track 0.
        if (trackType == qualityType && this.qualityLevels.size() > value) {
            int newTrackIndex = this.qualityLevels.get(value).getTrackIndex();
            this.host.setTrack(qualityType, newTrackIndex);
            this.selectedTracks[qualityType] = newTrackIndex;
            this.player.executeJavascript("triggerEvent(\'qualityChanged\', \'" + this.playerId + "\', " + toJsonArray(this.qualityLevels) + ", " + value + ");");
        } else if (trackType == audioType) {
            // Audio values are passed to the host as given, with no range check.
            this.host.setTrack(audioType, value);
            this.selectedTracks[audioType] = value;
            this.player.executeJavascript("triggerEvent(\'audioTrackChange\', \'" + this.playerId + "\', " + toJsonArray(this.audioTracks) + ", " + value + ");");
        } else if (trackType == captionType) {
            // Caption values coming in are one-based
            int captionPos = value - 1;
            this.host.captionSelectedByUser = true;
            this.host.setCaptionTrack(captionPos);
            this.selectedTracks[captionType] = captionPos;
            // The event carries the one-based value again: value 2 gives captionPos 1, and 2 is
            // sent.
            this.player.executeJavascript("triggerEvent(\'subtitlesTrackChanged\', \'" + this.playerId + "\', " + toJsonArray(this.captions) + ", " + (captionPos + 1) + ");");
        }
    }

    public final void loadQualityLevels(List<Format> qualities) {
        this.selectedTracks[qualityType] = this.host.getSelectedTrack(qualityType);
        QualityLevel autoLevel = QualityLevelFactory.constructAutoQualityLevel();
        // The auto level takes track index 0, so format i gets i + 1; three formats get 1, 2 and
        // 3.
        autoLevel.setTrackIndex(0);
        this.qualityLevels.add(autoLevel);
        for (int i = 0; i < qualities.size(); ++i) {
            Format quality = qualities.get(i);
            QualityLevel newQualityLevel = QualityLevelFactory.constructSimpleQualityLevel(quality.width, quality.height, quality.bitrate);
            int id = i + 1;
            newQualityLevel.setTrackIndex(id);
            this.qualityLevels.add(newQualityLevel);
        }

        // Sorting by QualityLevel's natural order and then reversing gives descending order. The
        // track indices stay with their levels, which is why selectTrack maps positions to track
        // indices.
        Collections.sort(this.qualityLevels);
        Collections.reverse(this.qualityLevels);
        this.player.executeJavascript("triggerEvent(\'qualityLevels\', \'" + this.playerId + "\', " + toJsonArray(this.qualityLevels) + ", 0);");
    }

    public final void loadAudioTracks(List<Format> audio) {
        this.selectedTracks[audioType] = this.host.getSelectedTrack(audioType);

        for (int i = 0; i < audio.size(); ++i) {
            Format audioFormat = audio.get(i);
            AudioTrack track = new AudioTrack();
            // A track is marked default when its position equals the host's selected audio track.
            track.setDefaultTrack(i == this.selectedTracks[audioType]);
            track.setLanguage(audioFormat.language);
            // The group id is the sample MIME type without its "audio/" prefix, so
            // "audio/mp4a-latm" becomes "mp4a-latm".
            track.setGroupId(audioFormat.sampleMimeType.replace("audio/", ""));
            track.setName(audioFormat.id);
            track.setAutoSelect(true);
            this.audioTracks.add(track);
        }

        this.player.executeJavascript("triggerEvent(\'audioTracks\', \'" + this.playerId + "\', " + toJsonArray(this.audioTracks) + ", " + this.selectedTracks[audioType] + ");");
    }

    public final void loadCaptionTracks(List<Format> captions) {
        int selectedTrack = this.host.getSelectedTrack(captionType);
        this.selectedTracks[captionType] = selectedTrack;

        for (int i = 0; i < captions.size(); ++i) {
            Format format = captions.get(i);
            Caption track = new Caption();
            track.setDefault(i == selectedTrack);
            track.setKind(CaptionType.CAPTIONS);
            track.setLabel(format.id);
            this.captions.add(track);
        }

        // Tracks are sent to JavaScript only when there are at least two; otherwise the host is
        // set to caption track 0 and nothing is announced.
        if (this.captions.size() > 1) {
            this.sendCaptionTracks(this.captions, this.selectedTracks[captionType]);
        } else {
            this.host.setTrack(captionType, 0);
        }

    }

    public final void sendCaptionTracks(List<Caption> captions, int defaultTrack) {
        this.captionsSent = true;
        JSONArray captionsArray = toJsonArray(captions);

        // Each track gets an _id of "track" plus its position, so the third is "track2". A
        // JSONException leaves that track without an id.
        for (int i = 0; i < captionsArray.length(); ++i) {
            try {
                JSONObject track = captionsArray.getJSONObject(i);
                track.put("_id", "track" + i);
            } catch (JSONException ignored) {
            }
        }

        // The default index is sent one-based: 0 becomes 1, and -1 becomes 0.
        this.player.executeJavascript("triggerEvent(\'subtitlesTracks\', \'" + this.playerId + "\', " + captionsArray + ", " + (defaultTrack + 1) + ");");
    }

    /**
     * The JSON array keeps the order of the list.
     */
    private static JSONArray toJsonArray(List<? extends JsonSerializable> sources) {
        JSONArray array = new JSONArray();
        Iterator iterator = sources.iterator();

        while (iterator.hasNext()) {
            JsonSerializable source = (JsonSerializable) iterator.next();
            array.put(source.toJson());
        }

        return array;
    }
}

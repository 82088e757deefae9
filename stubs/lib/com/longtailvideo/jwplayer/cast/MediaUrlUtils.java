// Stand-in for the JW Player SDK's internal MediaUrlUtils (jwplayer chromecast module, not served): which files a default cast receiver plays (by extension) and the MediaInfo sent for them.
package com.longtailvideo.jwplayer.cast;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MediaUrlUtils {

    private static final List<String> MEDIA = Arrays.asList("mp4", "m4v", "webm", "mp3", "m4a", "aac", "wav", "m3u8", "mpd", "ism");
    private static final List<String> CAPTIONS = Arrays.asList("vtt");

    public static boolean isSupported(String url) {
        return MEDIA.contains(extension(url));
    }

    public static boolean isSupportedFile(String url) {
        return CAPTIONS.contains(extension(url));
    }

    public static MediaInfo buildMediaInfo(String file, String title, List<MediaTrack> tracks) {
        return new MediaInfo(file, title, tracks);
    }

    public static String getConfigMetadata(PlayerConfig config) {
        return Uri.parse(config.getFile()).getLastPathSegment();
    }

    public static String getMetadata(PlaylistItem item) {
        return item.getFile() == null ? null : Uri.parse(item.getFile()).getLastPathSegment();
    }

    public static List<MediaTrack> getTracks(PlaylistItem item) {
        List<MediaTrack> tracks = new ArrayList<>();
        List<Caption> captions = item.getTracks();
        for (int i = 0; i < captions.size(); i++) {
            if (isSupportedFile(captions.get(i).getFile())) {
                tracks.add(new MediaTrack(i + 1, captions.get(i).getFile()));
            }
        }
        return tracks;
    }

    private static String extension(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }
}

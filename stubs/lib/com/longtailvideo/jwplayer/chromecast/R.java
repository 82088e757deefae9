// Stand-in for the R class of the JW Player SDK's chromecast module (not served): its jw_error_cast_* strings are the app's own resources.
package com.longtailvideo.jwplayer.chromecast;

public final class R {

    public static final class string {
        public static final int jw_error_cast_loading_failed = com.torridor.R.string.jw_error_cast_loading_failed;
        public static final int jw_error_cast_loading_failed_no_connection = com.torridor.R.string.jw_error_cast_loading_failed_no_connection;
        public static final int jw_error_cast_loading_failed_with_status_code = com.torridor.R.string.jw_error_cast_loading_failed_with_status_code;
        public static final int jw_error_cast_media_format_unsupported = com.torridor.R.string.jw_error_cast_media_format_unsupported;
    }
}

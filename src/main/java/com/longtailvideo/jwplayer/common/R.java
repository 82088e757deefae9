package com.longtailvideo.jwplayer.common;

public final class R {
	
	public static final class attr {
		public static final int jw_autostart	= 0x7f040140;
		public static final int jw_captions_backgroundColor	= 0x7f040141;
		public static final int jw_captions_backgroundOpacity	= 0x7f040142;
		public static final int jw_captions_color	= 0x7f040143;
		public static final int jw_captions_edgeStyle	= 0x7f040144;
		public static final int jw_captions_fontFamily	= 0x7f040145;
		public static final int jw_captions_fontOpacity	= 0x7f040146;
		public static final int jw_captions_fontSize	= 0x7f040147;
		public static final int jw_captions_windowColor	= 0x7f040148;
		public static final int jw_captions_windowOpacity	= 0x7f040149;
		public static final int jw_controls	= 0x7f04014a;
		public static final int jw_file	= 0x7f04014b;
		public static final int jw_image	= 0x7f04014c;
		public static final int jw_logo_file	= 0x7f04014d;
		public static final int jw_logo_hide	= 0x7f04014e;
		public static final int jw_logo_link	= 0x7f04014f;
		public static final int jw_logo_margin	= 0x7f040150;
		public static final int jw_logo_position	= 0x7f040151;
		public static final int jw_mute	= 0x7f040152;
		public static final int jw_preload	= 0x7f040153;
		public static final int jw_related_autoplayMessage	= 0x7f040154;
		public static final int jw_related_autoplayTimer	= 0x7f040155;
		public static final int jw_related_file	= 0x7f040156;
		public static final int jw_related_heading	= 0x7f040157;
		public static final int jw_related_onComplete	= 0x7f040158;
		public static final int jw_repeat	= 0x7f040159;
		public static final int jw_skin_active	= 0x7f04015a;
		public static final int jw_skin_background	= 0x7f04015b;
		public static final int jw_skin_inactive	= 0x7f04015c;
		public static final int jw_skin_name	= 0x7f04015d;
		public static final int jw_skin_url	= 0x7f04015e;
		public static final int jw_stretching	= 0x7f04015f;
		public static final int jw_time_slider_above	= 0x7f040160;
	}
	public static final class string {
		public static final int jw_error_cast_loading_failed	= 0x7f11014c;
		public static final int jw_error_cast_loading_failed_no_connection	= 0x7f11014d;
		public static final int jw_error_cast_loading_failed_with_status_code	= 0x7f11014e;
		public static final int jw_error_cast_media_format_unsupported	= 0x7f11014f;
		public static final int jw_error_decoder_initialization_exception	= 0x7f110150;
		public static final int jw_error_http_data_source_exception	= 0x7f110151;
		public static final int jw_error_illegal_argument_exception	= 0x7f110152;
		public static final int jw_error_invalid_response_code_exception	= 0x7f110153;
		public static final int jw_error_io_exception	= 0x7f110154;
		public static final int jw_error_unrecognized_input_format_exception	= 0x7f110155;
		public static final int invalid_key_edition	= 0x7f110149;
		public static final int license_contains_expiration	= 0x7f11015a;
		public static final int license_edition_not_valid_for_player	= 0x7f11015b;
		public static final int license_error	= 0x7f11015c;
		public static final int license_has_expired	= 0x7f11015d;
		public static final int segmentation_log_tag	= 0x7f1101de;
	}
	public static final class styleable {
		public static final int[] JWPlayerView	= {0x7f040140, 0x7f040141, 0x7f040142,
			0x7f040143, 0x7f040144, 0x7f040145,
			0x7f040146, 0x7f040147, 0x7f040148,
			0x7f040149, 0x7f04014a, 0x7f04014b,
			0x7f04014c, 0x7f04014d, 0x7f04014e,
			0x7f04014f, 0x7f040150, 0x7f040151,
			0x7f040152, 0x7f040153, 0x7f040154,
			0x7f040155, 0x7f040156, 0x7f040157,
			0x7f040158, 0x7f040159, 0x7f04015a,
			0x7f04015b, 0x7f04015c, 0x7f04015d,
			0x7f04015e, 0x7f04015f, 0x7f040160 };
		public static final int JWPlayerView_jw_autostart	= 0;
		public static final int JWPlayerView_jw_captions_backgroundColor	= 1;
		public static final int JWPlayerView_jw_captions_backgroundOpacity	= 2;
		public static final int JWPlayerView_jw_captions_color	= 3;
		public static final int JWPlayerView_jw_captions_edgeStyle	= 4;
		public static final int JWPlayerView_jw_captions_fontFamily	= 5;
		public static final int JWPlayerView_jw_captions_fontOpacity	= 6;
		public static final int JWPlayerView_jw_captions_fontSize	= 7;
		public static final int JWPlayerView_jw_captions_windowColor	= 8;
		public static final int JWPlayerView_jw_captions_windowOpacity	= 9;
		public static final int JWPlayerView_jw_controls	= 10;
		public static final int JWPlayerView_jw_file	= 11;
		public static final int JWPlayerView_jw_image	= 12;
		public static final int JWPlayerView_jw_logo_file	= 13;
		public static final int JWPlayerView_jw_logo_hide	= 14;
		public static final int JWPlayerView_jw_logo_link	= 15;
		public static final int JWPlayerView_jw_logo_margin	= 16;
		public static final int JWPlayerView_jw_logo_position	= 17;
		public static final int JWPlayerView_jw_mute	= 18;
		public static final int JWPlayerView_jw_preload	= 19;
		public static final int JWPlayerView_jw_related_autoplayMessage	= 20;
		public static final int JWPlayerView_jw_related_autoplayTimer	= 21;
		public static final int JWPlayerView_jw_related_file	= 22;
		public static final int JWPlayerView_jw_related_heading	= 23;
		public static final int JWPlayerView_jw_related_onComplete	= 24;
		public static final int JWPlayerView_jw_repeat	= 25;
		public static final int JWPlayerView_jw_skin_active	= 26;
		public static final int JWPlayerView_jw_skin_background	= 27;
		public static final int JWPlayerView_jw_skin_inactive	= 28;
		public static final int JWPlayerView_jw_skin_name	= 29;
		public static final int JWPlayerView_jw_skin_url	= 30;
		public static final int JWPlayerView_jw_stretching	= 31;
		public static final int JWPlayerView_jw_time_slider_above	= 32;
	}
}

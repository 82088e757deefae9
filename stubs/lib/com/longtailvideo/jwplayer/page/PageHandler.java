// Stand-in for the JW Player SDK's internal PageHandler (jwplayer-core, not served): what sets the player up once its page has loaded.
package com.longtailvideo.jwplayer.page;

import com.longtailvideo.jwplayer.core.web.PlayerWebViewClient;

public interface PageHandler extends PlayerWebViewClient.PageListener {
}

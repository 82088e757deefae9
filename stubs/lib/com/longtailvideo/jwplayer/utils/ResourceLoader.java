// Stand-in for the JW Player SDK's internal ResourceLoader (jwplayer-core, not served): opens a file the SDK ships, here a resource on the class path, by its URL path (percent-escapes decoded); null when there is none.
package com.longtailvideo.jwplayer.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public final class ResourceLoader {

    public static InputStream open(Context context, String path) throws IOException, URISyntaxException {
        String name = new URI(path).getPath();
        return ResourceLoader.class.getClassLoader().getResourceAsStream(name);
    }
}

// Stand-in for ExoPlayer's HttpDataSource (com.google.android.exoplayer2, not served): only the request properties (headers) HTTP loads send.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource {

    final class RequestProperties {

        private final Map<String, String> mProperties = new HashMap<>();

        public synchronized void set(Map<String, String> properties) {
            mProperties.putAll(properties);
        }
    }
}

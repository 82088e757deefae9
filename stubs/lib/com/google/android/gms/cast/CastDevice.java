// Stand-in for Play Services' CastDevice (com.google.android.gms:play-services-cast, not served): a receiver device and its name.
package com.google.android.gms.cast;

public class CastDevice {

    private final String mFriendlyName;

    public CastDevice(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}

package com.torridor.mixpanalManager;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/** The Mixpanel client shared by MixPanelManager (made by APIUtility.getMixPanelManager). */
public class AppConstants {

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static MixpanelAPI mixpanelAPI;
}

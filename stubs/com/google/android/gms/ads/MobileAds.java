// Stand-in for the ad SDK, which is not served here and has no ad server to talk to.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, while the real call starts the ad SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
